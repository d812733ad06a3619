/*
 * Shows nickname suggestions in one of three forms chosen by the LittleNametype extra. A worker
 * thread reads characters from the name table, filtered by sex and an optional wuxing value, and
 * builds each nickname with its score text from NameWg. It keeps only entries whose wgjx contains
 * "吉" and stops after 20 kept entries for ordinary users or 1000 for VIP users. Entries pass
 * through listItems under its lock, and handler moves them into listItems1, the adapter's data, on
 * the UI thread. Tapping an entry shows its wgdetail in a dialog.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.HashMap;

public class littleNameList extends Activity{
	ListView listview = null;
	String littletype="1";
	/**
	 * Staging batch that the worker fills and handler drains; both sides lock on it.
	 */
	private ArrayList<HashMap<String,Object>> listItems =new ArrayList<HashMap<String, Object>>();
	/**
	 * Adapter data, changed only on the UI thread in handleMessage.
	 */
	private ArrayList<HashMap<String,Object>> listItems1 =new ArrayList<HashMap<String, Object>>();
	private Handler handler;
	private Thread newThread;
	private boolean endboolean = false;
	SimpleAdapter saImageItems=null;
	/**
	 * Counts kept entries, not rows read; it is volatile because onDestroy writes it from the UI
	 * thread to stop the worker.
	 */
	volatile int tempnum=0;
	String shengre;
	String wuxing;
	String sex;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题栏
		this.setContentView(R.layout.littlenamelist);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//弹出全屏
		this.listview=(ListView)findViewById(R.id.littlelistView);
		if(!GlobalVar.getInstance().GetVip()){//普通会员
			Button btn=new Button(this);
			btn.setText("普通会员只能查看20个小名,	VIP会员无限制");
			btn.setFocusable(true);
			// The footer is added before setAdapter, which older Android versions require for list
			// footers.
			listview.addFooterView(btn);
		}
		Intent intent=getIntent();//获得接收的信息 
		littletype=intent.getStringExtra("LittleNametype");
		shengre=intent.getStringExtra("ShengRe");
		sex=intent.getStringExtra("Sex");
		wuxing=intent.getStringExtra("wuxing");
		saImageItems = new SimpleAdapter(this, //列表 
        		listItems1,                        //数据来源 
                R.layout.littleitem,      //ListItem XML 文件 littleitem 
                //动态数组与 Item 对应子项                
               new String[] {"littlename","littlewg","littlejx","littlewuxing"}, 
               //Item 的 XML 文件 布局对应的 ID
               new int[] {R.id.littlename,R.id.littlewg,R.id.littlejx,R.id.littlewuxing}  
			);
		listview.setAdapter(saImageItems);
		listview.setOnItemClickListener(new ItemClickListener()); //点击事件
		PubClass.ShowTip(littleNameList.this, "点击小名可查阅详细解析");
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 移入显示列表后清空，下一批只带新查到的小名
				synchronized (listItems) {
					littleNameList.this.listItems1.addAll(listItems);
					listItems.clear();
				}
				if(saImageItems!=null){
					saImageItems.notifyDataSetChanged();
					resume();
				}
				}
			
		};
		Start();
		
	}
	private void Start() {
    	newThread = new Thread(new Runnable() {
			@Override
			public void run() {
				getlist();
			}
		});
    	newThread.start();
	}

	// 单引号转义, 防止 SQL 注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	private void  getlist(){
		String strsql="";
		//选出来的都是xiong=0和sex=性别的
		strsql="select  namechr,strokes,wuxing from [name] where  xiong='0'  and (sex='"+escapeSql(sex)+"' or sex='0') ";
		// A null wuxing leaves out the five-element filter.
		if(wuxing!=null){
			strsql+=" and wuxing='"+escapeSql(wuxing)+"'";
		}
		Cursor getlist=DataBase.getInstance().execQuery(strsql); 
		// A null or non-numeric extra throws here; a type other than 1 to 3 leaves every map
		// empty.
		int tempys=Integer.parseInt(littletype);//小名类型
		//1双单,2单宫小名,3双宫三才
		NameWg wg=new NameWg();
		int ii=0;
		int vipnum=20;//普通会员查20个
		if(GlobalVar.getInstance().GetVip()){//vip会员
			vipnum=1000;
		}
		while(getlist.moveToNext()&& tempnum <vipnum){
			HashMap<String,Object> map =new HashMap<String, Object>();
			switch(tempys){
				case 1://双单
				{			
					map.put("littlename", DesBase64.Base64toDes(getlist.getString(0))+DesBase64.Base64toDes(getlist.getString(0)));
					// GetOneNumWg sets wg.wgjx and wg.wgjxjiexi, so they are read only after this
					// call. For a 6-stroke character the number is 12 here, 9 for type 2 and 14
					// for type 3.
					map.put("littlewg","数理解析:"+wg.GetOneNumWg(getlist.getInt(1)*2));
					map.put("littlejx","五格:"+wg.wgjx);
					map.put("littlewuxing","五行:"+getlist.getString(2));
					map.put("wgdetail",wg.wgjxjiexi);
				}
				break;
				case 2://单宫小名
				{
					map.put("littlename", "小"+DesBase64.Base64toDes(getlist.getString(0)));
					map.put("littlewg", "数理解析:"+wg.GetOneNumWg(getlist.getInt(1)+3));
					map.put("littlejx", "五格:"+wg.wgjx);
					map.put("littlewuxing", "五行:"+getlist.getString(2));
					map.put("wgdetail", wg.wgjxjiexi);
				}
				break;
				case 3: //双宫三才
				{
					map.put("littlename", DesBase64.Base64toDes(getlist.getString(0))+"儿");
					map.put("littlewg", "数理解析:"+wg.GetOneNumWg(getlist.getInt(1)+8));
					map.put("littlejx", "五格:"+wg.wgjx);
					map.put("littlewuxing", "五行:"+getlist.getString(2));
					map.put("wgdetail", wg.wgjxjiexi);
				}
				break;
			}
			// A message goes out every 20 rows scanned, first at row 21, and before that row's
			// entry is added; the send after the loop flushes the rest.
			if(ii==20){
				handler.sendEmptyMessage(0);
				ii=0;
			}
			ii=ii+1;
			
			// Only kept entries count toward the 20 or 1000 limit, so a run may scan many more
			// rows.
			if(wg.wgjx.contains("吉")){
				synchronized (listItems) {
					listItems.add(map);
				}
				tempnum+=1;//加一个数
			}
		}
		handler.sendEmptyMessage(0);
		endboolean=true;
		getlist.close();
	}
	 
public synchronized void resume(){//唤醒 暂停的进程
		
		notify();
	}
	
	@Override
protected void onDestroy() {//让查询线程结束循环
		// 1200 is above both limits, so the worker leaves its loop at the next check and closes
		// its cursor.
		tempnum=1200;
		super.onDestroy();
		
	}

//==================点击 事件=====================================
class ItemClickListener implements AdapterView.OnItemClickListener  
{ 
    /**
     * Shows the tapped nickname as the title and its wgdetail text as the message.
     */
    public void onItemClick(AdapterView<?> parent, View view,
        int position, long rowid) {
    	HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position); 
    	String title=(String)item.get("littlename");
    	String title1=(String)item.get("wgdetail");
    	new AlertDialog.Builder(littleNameList.this).setTitle(title).setMessage(title1).setPositiveButton("确定",null).show();
    }  
   
         
} 

}
