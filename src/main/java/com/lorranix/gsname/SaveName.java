/*
 * Lists names saved in the UserSaveName table in a grid with a score for each, and opens a tapped
 * name in a detail screen. onCreate reads the intent extras, builds the grid and starts a worker
 * thread that walks up to 800 rows, newest first. The worker builds one map per row and hands it
 * to PubClass.AddOnUi, while the main-thread handler updates the tip text and refreshes the grid.
 * Two flags shared between the threads steer the worker: showname false parks it in wait() on this
 * activity until resume() notifies it, and Thredbool false makes it leave its loop. Sorting and
 * item clicks are accepted only while the worker is paused or stopped.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.gsshuli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SaveName extends Activity {
	GridView gridview;// 关联ID
	ArrayList<HashMap<String,Object>> lstItem = new ArrayList<HashMap<String,Object>>();//用HashMap存放
	SimpleAdapter saImageItems;
	private Thread newThread;//名字列表获取线程
    Button btnpause;
	/**
	 * The cursor outlives one run: a restart rewinds it instead of querying again, and it is
	 * closed by the worker or in onDestroy once the activity is being destroyed.
	 */
	Cursor  getlist = null;
	
	boolean showname=true;//是否显示名字的控制
	boolean PauseState=true;
	boolean Thredbool=true; //线程开关 true为 打开
	int OrderID=0;
    Button orderby ;
	/**
	 * Set in onDestroy so that a worker still running closes the cursor itself when its loop ends.
	 */
	boolean CloseActivity=false;
    SharedPreferences shared;
    String xing;
	String Shengre;
	String NameNum;
	String Sex;
	String WuxingNum;
	String Wuxing;
	private Handler handler;
	TextView showtip;
	ProgressBar progressBar1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quming);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		Intent intent=getIntent();
		xing=intent.getStringExtra("Xing");
		Shengre= intent.getStringExtra("ShengRe");
		NameNum=intent.getStringExtra("NameNum");
		Sex=intent.getStringExtra("Sex");
		WuxingNum= intent.getStringExtra("wuxingNum");
		Wuxing= intent.getStringExtra("wuxing");
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_Quming, MODE_PRIVATE);
        gridview = (GridView) findViewById(R.id.gridName);	
        btnpause=(Button)findViewById(R.id.btnpause);
        gridview.setOnScrollListener(onScrollListener);
        showtip=(TextView)findViewById(R.id.showtip);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        orderby  =(Button)findViewById(R.id.btnorderby);//排序按钮
        orderby.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Message msg=new Message();
				// Sorting lstItem while the worker appends to it would race, so it is sorted only
				// in a paused or stopped state; arg1 lets the handler show the matching tip on the
				// main thread.
				if(ThreadPause()){
					descSort();
					msg.arg1=101;
				}else{
					msg.arg1=102;
				}
				handler.sendMessage(msg);
			}        	
        });
        //暂停按钮事件
        btnpause.setOnClickListener(new OnClickListener(){
			public void onClick(View v){		
				// Thredbool true means a worker is running, so the button toggles pause. Otherwise
				// it restarts: position -1 makes the next moveToNext return the first row again,
				// and the list is cleared so rows are not shown twice.
				if(Thredbool){
					onclickpause();
				}else{
					if(getlist!=null) getlist.moveToPosition(-1);
					Thredbool=true;
					lstItem.clear();
					btnpause.setText("暂停");
					Start();
				}
			}        	
        });
        //停止按钮事件
        Button btnbreak  =(Button)findViewById(R.id.btnbreak);
        btnbreak.setOnClickListener(new OnClickListener(){
			public void onClick(View v){
				Thredbool=false;
				// A worker waiting in the pause loop is woken, as onPause does, so it ends instead
				// of waiting on beside a restarted one.
				if(newThread!=null) newThread.interrupt();
				// Wakes a parked worker so it rechecks Thredbool and finishes.
				if(!showname) { showname=true; resume(); }
				btnpause.setText("开始");
				
				progressBar1.setVisibility(View.GONE);
			}        	
        });  
      
        //加载适配器
        saImageItems = new SimpleAdapter(this,
                                  lstItem,// 数据来源
                                  R.layout.griditem,
                                  
                                  //动态数组与ImageItem对应的子项        
                                  new String[] {"itemName", "itemPoint"}, 
                                  
                                  //ImageItem的XML文件里面的两个TextView ID
                                  new int[] {R.id.ItemName,R.id.ItemPoint}
        );
        //添加并且显示
        gridview.setAdapter(saImageItems);		
        //添加消息处理
        gridview.setOnItemClickListener(new ItemClickListener());
        // Every view change happens here on the main thread; worker messages carry arg1 0 and only
        // refresh the tip and grid.
        handler = new Handler() {
        	@Override
        	public void handleMessage(Message msg) {
        		super.handleMessage(msg);
        		if(lstItem!=null){
	        		int tempsize=lstItem.size(); 
		        	// Above 1000 items a running list is paused automatically; resume() later
		        	// clears the list before the worker goes on.
		        	if(tempsize>1000){
		        		if(showname){
		        			onclickpause();
		        		}else{
		        			showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！"); 
		        		}    				    
		    		}else{
		    			showtip.setText("已经生成满足条件的名字"+tempsize+"个"); 
		    			progressBar1.setVisibility(View.GONE);
		    		}
		        	
		        	if(msg.arg1==101){
			        	PubClass.ShowTip(SaveName.this,"排序完成！");
		        	}else if(msg.arg1==102){
		        		PubClass.ShowTip(SaveName.this,"请先点击右上角 暂停 才能排序！");
		        	}
		        	if(saImageItems!=null) saImageItems.notifyDataSetChanged();
        		}
        	}
        } ;
        Start();
    }
     
    /**
     * Toggles pause; going back to running must call resume() or the parked worker is never
     * notified.
     */
    private void onclickpause(){
    	if(showname){
			btnpause.setText("继续");
			showname=false;
			progressBar1.setVisibility(View.GONE);
    	}else{
			btnpause.setText("暂停");
			showname=true;
			resume();
			progressBar1.setVisibility(View.VISIBLE);
    	}
    }
    /**
     * Each call creates a new thread, and newThread keeps only the latest one.
     */
    private void Start(){
    	newThread = new Thread(new Runnable() {
    		public void run() {
	    		QuMingTwo();
	    	}
    	});
    	//开启线程获取生成名字
    	newThread.start();
    }
	private void QuMingTwo() {
		String sqlstr="select xing,ming,backname,Birthday,sex from UserSaveName order by ID desc  limit 0,800;";
		// The query runs only when no cursor is kept yet; a null result lists nothing and just
		// clears Thredbool at the end.
		if(showname&&getlist==null) getlist =DataBase.getInstance().execQuery(sqlstr);
		
		if(getlist!=null){
			int ii =0;
			while(getlist.moveToNext()&&Thredbool){
				// The lock is the activity itself, the same monitor resume() notifies on. The
				// inner while rechecks showname after every wake-up, including one caused by an
				// interrupt.
				synchronized(this) {
					//判断当前状态是否为暂停，如果是暂停就使线程等待。
					while(showname==false) { 
						try {
							PauseState=false;
							wait( );//使线程等待。
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				// The score comes from feeding shuli the value for column 1 and then the sum of
				// the values for columns 1 and 2; GetWgPoint returns text that is parsed to a
				// float.
				gsshuli shuli = new gsshuli();
				int buihua =shuli.Rgetbuhua(getlist.getString(1));
				shuli.GetGsShuli(buihua);
				int buihua1 =shuli.Rgetbuhua(getlist.getString(2));
				shuli.GetGsShuli(buihua+buihua1);
				float point =Float.parseFloat(shuli.GetWgPoint());
				HashMap<String, Object> map = new HashMap<String, Object>();
				// The full name is columns 0, 1 and 2 joined; the parts are also stored separately
				// for the detail screen.
				String xingming=getlist.getString(0)+getlist.getString(1)+getlist.getString(2);
				map.put("itemName",   xingming);
				map.put("itemPoint",   point);
				map.put("shengre",   getlist.getString(3));
				map.put("sex",   getlist.getString(4));
				map.put("xing",   getlist.getString(0));
				map.put("ming",   getlist.getString(1));
				map.put("backname",   getlist.getString(2));
				PubClass.AddOnUi(handler, lstItem, map);				
				// The counter sends a refresh after the 5th row and then after every 4th: ii is
				// reset to 0 on sending and then incremented to 1.
				if(ii==4){
					handler.sendEmptyMessage(0);
					ii =0;
				}
				ii++;
			}
			// The final refresh covers the rows added after the last batch message.
			handler.sendEmptyMessage(0);
			PauseState=false;
			// Without a pending destroy, the cursor stays open so a restart can rewind and reuse
			// it.
			if(CloseActivity){
				 getlist.close();
		    	 getlist=null;
			}
		}
		// Cleared on every exit, so the pause button next starts a new run instead of pausing.
		Thredbool=false;
	}
   
     
    /**
     * Synchronized because notify() needs the monitor. Clearing a list over 1000 stops the handler
     * from pausing again as soon as the worker adds the next row.
     */
    public synchronized  void resume( ) {
		showname=true;
		if(lstItem.size()>1000){ lstItem.clear();}
		notify( );//唤醒线程
	}
	//创建OnScrollListener
	OnScrollListener onScrollListener = new OnScrollListener() {
		// Records whether the last onScroll saw at most 20 visible items; if so, any change of
		// scroll state jumps the grid to position 1.
		boolean flag = false;
		public void onScrollStateChanged(AbsListView absListView, int scrollState) {
			if (flag) {
				absListView.setSelection(1);
			}
		}
		public void onScroll(AbsListView absListView, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if (visibleItemCount <= 20) {
				flag = true;
			} else {
				flag = false;
			}
		}
	};
   
   
    class ItemClickListener implements OnItemClickListener{     
           public void onItemClick(AdapterView<?> parent,//The AdapterView where the click happened 
                           View view,//The view within the AdapterView that was clicked      
                           int position,//The position of the view in the adapter    
                           long rowid//The row id of the item that was clicked
                           ) {           //在本例中position=rowid           
             // The item is one of the maps the worker built, so every key read below was put there
             // in QuMingTwo.
             HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);

             // Building the detail page and leaving the screen happen only when ThreadPause
             // reports the worker as paused or stopped.
             if(ThreadPause()){        	 
   				  String s = (String) item.get("itemName");       
                  String tShengre=(String) item.get("shengre");
	              String sexs=(String) item.get("sex");
                  NameParse parse=new NameParse(SaveName.this);
	              String Html=parse.GethtmlData((String) item.get("xing"),(String) item.get("ming"),(String) item.get("backname"),sexs,tShengre);
                  Intent intent = new Intent();   
          		  intent.setClass(SaveName.this, CeMingDetailActivity.class); 	   
          		  intent.putExtra("arg", Html);
          		  intent.putExtra("Xing",(String) item.get("xing"));
          		  intent.putExtra("Ming",(String) item.get("ming"));
            	  intent.putExtra("backname",(String) item.get("backname"));
            	  intent.putExtra("Shengre",tShengre);
            	  intent.putExtra("Sex",sexs);
            	  intent.putExtra("Save","1");
            	  startActivity(intent);
             }else{
                 PubClass.ShowTip(SaveName.this,"请先点击右上角 暂停 按钮");
             }
           }
    }
    /*
      * 按分值升序排列
      */
     private void descSort(){

         Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
             public int compare(HashMap<String, Object> left, HashMap<String, Object> right) {
  	        	// itemPoint holds a Float, turned into text and parsed back. Returning 1 when the
  	        	// left value is larger puts lower scores first: for 80.5 and 72, compare returns 1
  	        	// and 72 comes first.
  	        	float temp1 =Float.parseFloat(""+left.get("itemPoint"));
  	        	float temp2 =Float.parseFloat(""+right.get("itemPoint"));
                 if (temp1 > temp2) {
                     return 1;
                 } else if (temp1 < temp2) {
                     return -1;
                 } else {
                     return 0;
                 }
             }
         });
     }
   /**
    * True in exactly two states: not paused but stopped (showname true, Thredbool false), or
    * running but paused (showname false, Thredbool true). A running, unpaused worker has both
    * flags true and yields false.
    */
   private boolean ThreadPause(){
	   boolean Ret=false;
	   if(showname&&!Thredbool){
		   Ret =true;
	   }
	   else if(!showname&&Thredbool){
		   Ret =true;
	   }
	   return Ret;
	    
   }
   /**
    * Leaving the screen stops the worker; a parked worker is first woken so it can see the flag
    * and end.
    */
   protected void onPause() {
	   Thredbool=false;
	   if(!showname)  {
		   showname=true;
		   resume();
	   }
	   super.onPause();
   }
   protected void onDestroy(){
	   CloseActivity=true;
		Thredbool=false;
		if(!showname)  {
			showname=true;
			resume();
		
		}	
	   // A worker that has already ended no longer closes its cursor.
	   if(newThread!=null && !newThread.isAlive() && getlist!=null) getlist.close();
	   setContentView(R.layout.clear);
	   super.onDestroy();
   }  
       
}
