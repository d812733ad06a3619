/*
 * Lists the characters that match the search passed in from NewHuaActivity. onCreate binds a
 * SimpleAdapter to listItems1 and starts a worker thread that runs getlist, which queries the name
 * table, turns each row into a map and adds it to listItems under that list's lock. The worker
 * signals the handler in batches. On the main thread, the handler moves each batch into listItems1
 * and refreshes the adapter, so the adapter's list is changed only on that thread. Non-VIP users
 * get at most 15 rows and a footer that says so.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.util.ArrayList;
import java.util.HashMap;

public class NewHuaListActivity extends Activity{

	ListView listview = null;
	String littletype="1";
	SimpleAdapter saImageItems;
    private ArrayList<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();// 后台线程新查到的列表项
    private ArrayList<HashMap<String, Object>> listItems1 = new ArrayList<HashMap<String, Object>>();// 列表显示的数据
    /**
     * Set by the worker after its last row so that the final handler pass shows the total.
     */
    private boolean endboolean=false;
    
    private Thread newThread;
    private Handler handler;
    /**
     * Counts the rows loaded and caps the worker's loop; onDestroy raises it to stop the worker.
     */
    volatile int tempnum=0;//找到的字总数
    String zdzhi,bihua,wuxing;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.littlenamelist);
		listview=(ListView)this.findViewById(R.id.littlelistView);
		
		LinearLayout bottom_home_return = (LinearLayout) this
		.findViewById(R.id.bottom_home_return);
		bottom_home_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				     NewHuaListActivity.this.finish();
				}
		});
		if(!GlobalVar.getInstance().GetVip())//非vip 给出标注
		{
			Button  btn=new Button(this);
			btn.setText("普通会员只能查看15个字,	VIP会员无限制");
			btn.setFocusable(true);
			listview.addFooterView(btn);  
		}
		//获得传来的参数
		Intent intent=getIntent();
		littletype=intent.getStringExtra("LittleNametype");
		
		zdzhi=intent.getStringExtra("zdzhi");
		bihua=intent.getStringExtra("bihua");
		wuxing=intent.getStringExtra("wuxing");
		
		
		saImageItems = new SimpleAdapter(this, listItems1,// 数据源 
		R.layout.xinhuaitem,// 显示布局
		new String[] { "littlename","littlewg","littlejx","littlewuxing" }, 	// 分别对应view的id
		new int[] { R.id.littlename,R.id.littlewg,R.id.littlejx,R.id.littlewuxing });
		listview.setAdapter(saImageItems);
		listview.setOnItemClickListener(new ItemClickListener());
		
		handler=new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
   				// 存入列表项
				  synchronized (listItems) {
					  // Draining under the same lock the worker adds under means no row is lost or
					  // shown twice.
					  listItems1.addAll(listItems);
					  listItems.clear();
				  }
				  
				  if(endboolean)
				  {
					  PubClass.ShowTip(NewHuaListActivity.this, "查找到 "+tempnum+" 字，点击某一个字可看详细解释.");
				  }
				  // 刷新列表
				if(saImageItems!=null)
				{
					saImageItems.notifyDataSetChanged();
					resume();
				} 				
			};
		};
		Start();
	}
    class ItemClickListener implements AdapterView.OnItemClickListener {
    	public void onItemClick(AdapterView<?> parent, //当用户点击列表中的某一项时，执行
        View view, int position, long rowid) 
        {
    		// Each map also carries wgdetail, which is shown in the dialog with <br> turned into
    		// line breaks.
    		HashMap<String, Object> item = (HashMap<String, Object>) parent.getItemAtPosition(position);
    		String title= (String)item.get("littlename");
    		String title1= (String)item.get("wgdetail");
    	
    		title1=title1.replace("<br>", "\n");
    		   new AlertDialog.Builder(NewHuaListActivity.this)
    		   .setTitle(title).setMessage(title1).setPositiveButton("确定", null).show();
    	}
    }
	
    private void Start() {   
		   newThread=new Thread(new Runnable(){
			    public void run(){
			        getlist();
			    }
			});  
			newThread.start(); 
		} 

	/**
	 * Builds the WHERE clause from the extras, runs the query on the worker thread and passes rows
	 * to the handler.
	 */
	private void getlist(){
		
		String strsql="";
		strsql="select  namechr,jbihua,strokes,wuxing,Xhjianjie from [name] where   ";
		
		String temp="";
		//开始找内容
	    if(!wuxing.equals(""))
	    {
	    // Text values are quoted with sqlEscapeString; the stroke count is added as a number after
	    // Long.parseLong.
	    temp ="  wuxing="+DatabaseUtils.sqlEscapeString(wuxing)+"  and xiong='0'  ";   
	    }
	    if(!zdzhi.equals(""))
	    {
	    	// A given character replaces any element condition rather than adding to it, and it
	    	// matches the encoded form stored in namechr.
	    	temp ="  namechr="+DatabaseUtils.sqlEscapeString(DesBase64.StrtoBase64Des(zdzhi));   
	    }
	    if(!bihua.equals("")){
	    	// Strokes are ANDed only onto an element condition; otherwise they replace temp.
	    	// Element 金 with strokes 8 gives wuxing='金' and xiong='0' and strokes=8, while a
	    	// character plus strokes leaves only strokes=8.
	    	if(temp.indexOf("wuxing")!=-1)
	    	temp +="  and strokes="+Long.parseLong(bihua);  
	    	else
	    	temp =" strokes="+Long.parseLong(bihua);  
	    }
		strsql=strsql+temp;

		Cursor getlist=DataBase.getInstance().execQuery(strsql);
		int ii=0;
		// Row cap: 15, or 1000 for VIP.
		int vipnum=15;
		if(GlobalVar.getInstance().GetVip())
		{
			vipnum=1000;
		}
		while(getlist.moveToNext()&&tempnum<vipnum)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
	        map.put("littlename",DesBase64.Base64toDes(getlist.getString(0)));
	        map.put("littlewg","康熙字典笔画"+getlist.getInt(2)+"画    [点击查解释]");
	        map.put("littlejx","简笔画:"+getlist.getInt(1));
	        map.put("littlewuxing","五行:"+getlist.getString(3));
	        map.put("wgdetail",getlist.getString(4));
	      
			// ii is checked before it is incremented, so the first message goes out after 20 rows
			// are queued and each later one after 19 more.
			if(ii==20)
			{
			  handler.sendEmptyMessage(0);
			  ii=0;
			}ii++;

	        synchronized (listItems) {
	        	listItems.add(map);
	        }
	        tempnum++;
		}
		// Set before the last message so that pass shows the count toast.
		endboolean=true;
		handler.sendEmptyMessage(0);
		getlist.close();
	}
	/**
	 * notify() requires holding this activity's monitor, hence synchronized; it wakes one thread
	 * waiting on it, if any.
	 */
	public synchronized void resume()
	{
		notify();
	}	
	
	@Override
	protected void onDestroy() {
		// 1200 exceeds both caps, so the worker's loop ends at its next check.
		tempnum=1200;
		super.onDestroy();
	}
 
}
