/*
 * Main menu: buttons open the other screens, and a list shows stored news titles. onCreate wires
 * the buttons and starts a background thread that reads the News table into listItem, then
 * messages mHandler. The handler, on the UI thread, binds a SimpleAdapter and hides the spinner.
 * Tapping a row builds HTML for that news ID with NewsParse and opens CeMingDetailActivity with
 * it.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.cyrovan.http.ComFactory;
import com.cyrovan.http.NetConfig;
import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.wxwg.NewsParse;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class NameMemuActivity extends Activity {
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private Button member,jdquming,scbz,shiciquming,littleName,xinghuazd;
	private ProgressBar tprogressBar = null;
	private ListView list;
	private Handler mHandler;
	String url = "";
	private Thread newThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		// Resets ExitApp's shared isexit flag each time this menu is created.
		ExitApp.getInstance().isexit=false;
		tprogressBar = (ProgressBar) findViewById(R.id.tprogressBar);
		// Stays visible until mHandler receives the message sent when loading ends.
		tprogressBar.setVisibility(View.VISIBLE);
		member = (Button) findViewById(R.id.member);
		member.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameMemuActivity.this, loginActivity.class);
				startActivity(intent);
			}
		});
		scbz = (Button) findViewById(R.id.scbz);
		scbz.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameMemuActivity.this, ScbzActivity.class);
				startActivity(intent);				
			}
		});
		shiciquming = (Button) findViewById(R.id.shiciquming);
		shiciquming.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameMemuActivity.this, CeMing.class);
				startActivity(intent);				
			}
		});
		littleName = (Button) findViewById(R.id.littleName);
		littleName.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				url = NetConfig.getNetURL()+"wangName.aspx";
				intent.setClass(NameMemuActivity.this, MainActivity.class);
				startActivity(intent);				
			}
		});
		xinghuazd = (Button) findViewById(R.id.xinhua);
		xinghuazd.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NameMemuActivity.this, NewHuaActivity.class);
				startActivity(intent);				
			}
		});
		// Created on the UI thread, so a message from either loader rebinds the list and hides the
		// spinner there, whatever the message contains.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				updateData();
				tprogressBar.setVisibility(View.GONE);				
			}
		};
		list = (ListView) findViewById(R.id.newslistView);
		newThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getnews();	
			}
		});
		newThread.start(); 		
	}
	private void GetNetNews(){
		try {
			listItem = ComFactory.getInstance().getNamedata().GetNews();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(0);
	}
	private void getnews(){
		// Newest first by ID, at most 300 rows: offset 0, count 300.
		String sql = "select ID,NewsTitle from News order by ID Desc  limit 0,300";
		Cursor getlist =  DataBase.getInstance().execQuery(sql);	
		while(getlist.moveToNext()){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Column 1 is NewsTitle, stored under "Title"; column 0 is ID, stored as a String
			// under "ID".
			map.put("Title", getlist.getString(1));
			map.put("ID", getlist.getString(0));
			listItem.add(map);
		}
		// The cursor is closed before signalling, so updateData reads only the copied maps.
		getlist.close();
		// listItem is filled on this thread; the UI thread reads it only after this message
		// arrives.
		mHandler.sendEmptyMessage(0);
	}
	private void updateData() {
		if(listItem !=null){
			// Maps "Title" to ItemName and "ID" to the wuxing view in each newsitem row.
			SimpleAdapter listItemAdapter = new SimpleAdapter(NameMemuActivity.this, listItem,
					R.layout.newsitem, new String[] { "Title","ID" }, new int[] {
							R.id.ItemName, R.id.wuxing });
			list.setAdapter(listItemAdapter);
			list.setOnItemClickListener(new OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	            	ListView listView = (ListView)parent;
	            	// The row item is one of listItem's maps. Its values were stored as Strings,
	            	// so the cast to String values holds for rows from getnews.
	            	HashMap<String,String> map=(HashMap<String, String>) listView.getItemAtPosition(position);
	            	 String newsid = map.get("ID");
	            	NewsParse news = new NewsParse();
	            	String html=news.getnewshtml(newsid,NameMemuActivity.this);
					Intent intent = new Intent();
					// The HTML travels as the "arg" extra, and "news" set to "1" is passed along
					// with it.
					intent.putExtra("arg", html); 
					intent.putExtra("news", "1");
					intent.setClass(NameMemuActivity.this, CeMingDetailActivity.class);
					startActivity(intent);
	            }
	        });
		}
	}

}
