/*
 * Binds a list of string-keyed maps to rows inflated from a layout, showing each entry's
 * "ItemName" underlined, its "wuxing" text and a fixed underlined link label. Rows are recycled
 * through a holder object kept as the view's tag. Tapping the name or the link splits the name
 * into its first character and the rest, adds birth date, time and sex read from shared
 * preferences, and starts CeMingDetailActivity with the built address as the "arg" extra. The two
 * launch methods differ only in the page path.
 */
package com.lorranix.gsname;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class JplistAdapter extends BaseAdapter {
	
	private LayoutInflater listContainer;// 使用LayoutInflater为给定的XML资源文件实例出对应的View
	private Context context;
	private ArrayList<HashMap<String, Object>> listItems;
	private boolean[] hasChecked;
	SharedPreferences shared;
	
	
	
	
	public JplistAdapter(Context context, ArrayList<HashMap<String, Object>> listItem) {
		
		this.context = context;
		listContainer = LayoutInflater.from(context);
		listItems = listItem;
		// Sized once from the list's size at construction, so hasChecked(int) throws for any index
		// at or beyond that original size.
		hasChecked = new boolean[getCount()];
		// The preference file name comes from the ExitApp singleton; the user data is read again
		// on each click, so the latest saved values are used.
		shared = context.getSharedPreferences(ExitApp.getInstance().PREFERENCES_NAME,Context.MODE_PRIVATE);
	}

	public int getCount() {
		return listItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	
	public boolean hasChecked(int checkedID) {
		return hasChecked[checkedID];
	}
	
	private void showDetailInfo(int clickID){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The "Point" entry is turned into the message with toString(), so an entry without
		// "Point" throws here.
		builder.setTitle("物品详情：" + listItems.get(clickID).get("ItemName"));
		builder.setMessage(listItems.get(clickID).get("Point").toString());
		builder.setPositiveButton("确定", null);
		builder.show();
	}
	
	
	/**
	 * 启动测名
	 */
	private void startCeming(int clickID){
		// The first character is sent as strxing and the rest as strming, e.g. "ABC" gives "A" and
		// "BC". A one-character name gives an empty strming, and an empty name throws in
		// substring.
		String xingming=listItems.get(clickID).get("ItemName").toString();
		
		String url="http://www.names.example/NamePrase.aspx";
		// The one-argument URLEncoder.encode uses the platform default charset.
		url+="?strxing="+URLEncoder.encode(xingming.substring(0,1));
		url+="&strming="+URLEncoder.encode(xingming.substring(1));
		UserInfo user= ExitApp.getInstance().ReadShare(shared);
		// The stored values are joined as returned, with no padding, e.g. year 1990, month 5, day
		// 3, hour 8, minute 7 gives "1990-5-3 8:7".
		String senre=user.getYear()+"-"+user.getMonth()+"-"+user.getDay()+" "+user.getHour()+":"+user.getMinute();
		
		url+="&senre="+URLEncoder.encode(senre);
		url+="&sex="+URLEncoder.encode(user.getSex());
		Intent  intent= new Intent();
		intent.setClass(context, CeMingDetailActivity.class);
		intent.putExtra("arg", url);
		context.startActivity(intent); 
		
	}
	
	
	/**
	 * 启动相似名
	 */
	private void startxiangshi(int clickID){
	
		// Builds its address the same way as startCeming, only against a different page path.
		String xingming=listItems.get(clickID).get("ItemName").toString();
		
		String url="http://www.names.example/NearQuMlist.aspx";
		url+="?strxing="+URLEncoder.encode(xingming.substring(0,1));
		url+="&strming="+URLEncoder.encode(xingming.substring(1));
		UserInfo user=ExitApp.getInstance().ReadShare(shared);
		String senre=user.getYear()+"-"+user.getMonth()+"-"+user.getDay()+" "+user.getHour()+":"+user.getMinute();
		
		url+="&senre="+URLEncoder.encode(senre);
		url+="&sex="+URLEncoder.encode(user.getSex());
		Intent  intent= new Intent();
		intent.setClass(context, CeMingDetailActivity.class);
		intent.putExtra("arg", url);
		context.startActivity(intent);
		
 }


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.e("method", "getView");
		// Copied into a final local so the anonymous listeners below can capture the position of
		// this bind.
		final int selectID = position; //用于控件单击响应事件
		ListItemView listItemView = null;
		// A fresh row is inflated only when there is no recycled view; otherwise the holder saved
		// in the tag avoids repeated findViewById calls.
		if (convertView == null) {
			listItemView = new ListItemView();// 自定义控件集合
			convertView = listContainer.inflate(R.layout.listitem, null);// 获取list_item布局文件的视图
			
			// 获取控件对象
			listItemView.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
			listItemView.wuxing = (TextView) convertView.findViewById(R.id.wuxing);
			listItemView.xiangshi = (TextView) convertView.findViewById(R.id.xiangshi);
		
			convertView.setTag(listItemView); // 设置控件集到convertView
		} else {
			listItemView = (ListItemView) convertView.getTag();
		}
		
		// 设置文字
		listItemView.ItemName.setText(Html.fromHtml("<u>"+(String) listItems.get(position).get("ItemName")+"</u>"));
		listItemView.wuxing.setText((String) listItems.get(position).get("wuxing"));
		// Point 不在布局中查找，可能为空
		if (listItemView.Point != null) {
			listItemView.Point.setText((String) listItems.get(position).get("Point"));
		}
		listItemView.xiangshi.setText(Html.fromHtml("<u>相似名</u>"));
		
		// A new listener is set on every bind, replacing the one left from the row's previous
		// position.
		listItemView.ItemName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startCeming(selectID);
			}
		});
		
		listItemView.xiangshi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startxiangshi(selectID);
			}
		});
		
		return convertView;
	}

	/**
	 * Holder for one row's views; Point is never looked up from the layout, so it stays null
	 * unless set elsewhere.
	 */
	public final class ListItemView { // 自定义控件集合
		public TextView ItemName;
		public TextView wuxing;
		public TextView Point;
		public TextView xiangshi;
	
	}
}
