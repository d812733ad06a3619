/*
 * Lists names similar to a given name for a surname. A background thread walks word pairs from a
 * table chosen by sex that match the given name's characters, scores each pair with NameWg, and
 * hands the results to the grid through handler. The UI thread and the worker share lstItem, the
 * cursor getlist and the flags showname (not paused), Thredbool (worker should keep running) and
 * CloseActivity. Pausing makes the worker wait on the activity's monitor until resume() notifies
 * it, and a restart after a stop rewinds the same cursor. Sorting and opening a name's detail are
 * only allowed while the worker is paused or stopped.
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class XianShiMing  extends Activity{
	GridView gridview;
	ArrayList<HashMap<String, Object>> lstItem=new ArrayList<HashMap<String,Object>>();
	String xing,Shengre,NameNum,Sex;
	String Ming,Desxing;
	String Wuxing;
	SimpleAdapter saImageItems=null;
	/**
	 * Kept across restarts: it is queried once and then rewound, not queried again.
	 */
	Cursor getlist=null;
	Button btnpause;
	/**
	 * True while generation is not paused; the worker waits on each row while it is false.
	 */
	boolean showname =true;
	boolean PauseState=true;
	/**
	 * True while the worker should keep reading rows; it is cleared by the stop button, by the
	 * worker at its end, and in onDestroy.
	 */
	boolean Thredbool=true;
	private Thread newThread;
	Button orderby;
	SharedPreferences shared;//外存
	int OrderID=0;
	ProgressBar progressBar1;
	TextView showtip;
	private Handler handler;
	boolean CloseActivity=false;//当程序退出时 全局变量 清零
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.quming);
		Intent intent=getIntent();
		xing=intent.getStringExtra("Xing");
		Shengre=intent.getStringExtra("Shengre");
		NameNum = intent.getStringExtra("NameNum");
		Sex = intent.getStringExtra("Sex");
		Ming= intent.getStringExtra("Ming");
		Wuxing= intent.getStringExtra("wuxing");
		shared=this.getSharedPreferences(ExitApp.getInstance().PREFERENCES_Quming,MODE_PRIVATE);//外存
		gridview = (GridView) findViewById(R.id.gridName);
		btnpause=(Button)findViewById(R.id.btnpause);//暂停
		gridview.setOnScrollListener(onScrollListener);//滚动事件
		showtip=(TextView)findViewById(R.id.showtip);
		progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
		// Passed together with xing to GetMXBihuaID for every pair.
		Desxing=DesBase64.StrtoBase64Des(xing);//加密
		
		
	       Button vipmember=(Button)findViewById(R.id.vipmember);
	       vipmember.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					PubClass.ShowTip(XianShiMing.this, "请返回上一层,点击右下角 会员 专区,成为VIP会员可查80分以上的相似名");
				}
			});
		
		orderby=(Button)findViewById(R.id.btnorderby);
		orderby.setOnClickListener(new View.OnClickListener() {//排序
			
			@Override
			public void onClick(View v) {
				Message msg=new Message();
				// The worker appends to lstItem at the same time, so sorting waits for a pause or
				// stop; the message routes the toast and refresh through handleMessage.
				if(ThreadPause()){//判断 线程是不是 暂停 或停止
					descSort();
					msg.arg1=101;
				}else{
					msg.arg1=102;
				}
				handler.sendMessage(msg);
			}
		});
		
		
		//暂停 继续
		btnpause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {//暂停 或 继续
				// While Thredbool is set this button toggles pause; once the worker has stopped,
				// it restarts from the first row with an empty list.
				if(Thredbool){//由于线程 没有执行 完成
					onclickpause();
				}else{
					if(getlist!=null){
						// Position -1 makes the worker's first moveToNext land on row 0; QuMingTwo
						// queries only when getlist is null, so the old cursor is reused.
						getlist.moveToPosition(-1);
					}
					Thredbool=true;
					lstItem.clear();
					btnpause.setText("暂停");
					Start();
					
				}
			}
			
		});
		
		Button btnbreak=(Button) findViewById(R.id.btnbreak);
		btnbreak.setOnClickListener(new View.OnClickListener() {//终止取名动作 线程
			
			@Override
			public void onClick(View v) {
				// Stop is ignored while paused, so a waiting worker is left for resume or
				// onDestroy to wake.
				if(showname){
					Thredbool=false;
					if(newThread!=null){
						// Clearing Thredbool is what ends the loop, at its next condition check
						// after the current row.
						newThread.interrupt();
					}
					btnpause.setText("开始");
					progressBar1.setVisibility(View.GONE);
				}
			}
		});
		
		//生成适配器
         saImageItems = new SimpleAdapter(this, //列表 
                lstItem,                        //数据来源 
                R.layout.griditem,      //ListItem XML 文件 griditem 
                //动态数组与 Item 对应子项                
               new String[] {"itemName","itemPoint"}, 
               //Item 的 XML 文件 布局对应的 ID
               new int[] {R.id.ItemName,R.id.ItemPoint}  
    );
		
		//添加适配Item 
			gridview.setAdapter(saImageItems);
				
			gridview.setOnItemClickListener(new ItemClickListener()); //点击事件
			
			// Created on the main thread in onCreate, so handleMessage runs on the UI thread even
			// for messages the worker sends.
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if(lstItem!=null){
						int tempsize=lstItem.size();
						// Above 1000 entries a running generation is paused, for example at 1001;
						// resume() later clears the list before the worker goes on.
						if(tempsize>1000){
							if(showname){
								onclickpause ();
							}else{
								showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
							}
						}else{
							showtip.setText("已经生成   "+xing+Ming+" 的相似名"+tempsize+"个");
						}
						
						// Only the sort button sets arg1 to 101 or 102; worker messages leave it
						// at 0 and just refresh the count and grid.
						if(msg.arg1==101){
							PubClass.ShowTip(XianShiMing.this, "排序完成！");
						}else if(msg.arg1==102){
							PubClass.ShowTip(XianShiMing.this, "请先点击右上角 暂停 才能排序！");
						}
						if(saImageItems!=null){
							saImageItems.notifyDataSetChanged();
						}
					}
				}
				
			};
			Start(); // the worker posts to handler, so it starts once handler is set
	}

	private void onclickpause() {//暂停 或 继续
		// Clearing showname makes the worker block in wait() at its next row; the else branch
		// calls resume() to notify it.
		if(showname){
			btnpause.setText("继续");
			showname=false;
			progressBar1.setVisibility(View.GONE);
		}
		else{
			btnpause.setText("暂停");
			showname=true;
			resume();
			progressBar1.setVisibility(View.VISIBLE);
		}
	
		}
	
	private void Start() {
    	newThread = new Thread(new Runnable() {
			@Override
			public void run() {
				QuMingTwo();
			}
		});
    	newThread.start();
	}

	
	/**
	 * Runs on the worker thread and reads rows until the cursor is exhausted or Thredbool is
	 * cleared.
	 */
	private void QuMingTwo() {//双取名
		String sqlstr = "";
		// Any Sex value other than "男" selects the girl table.
		if (Sex.equals("男")) {
			sqlstr = "select   wordstart,wordend from WordTjboy ";
		} else {
			sqlstr = "select   wordstart,wordend from WordTjgirl ";
		}
		  String  strming = DataBase.getInstance().StrSplitID(Ming);
		 // With one id, only wordstart is matched; with two, temp[0] matches wordstart or temp[1]
		 // matches wordend.
		 if(strming.indexOf(",")==-1){
			 sqlstr+=" where  wordstart =" +strming;
		 }else{
			 String[] temp= strming.split(",");
			 sqlstr+=" where  wordstart ="+temp[0] +" or wordend="+temp[1];
		 }
		 
		 
		 if(showname){
			if(getlist==null){
				getlist=DataBase.getInstance().execQuery(sqlstr);
			}
		}
		
		
		int ii=0;
		while(getlist.moveToNext()&& Thredbool){
			// wait() needs the activity's monitor, the same one resume() locks; the inner loop
			// checks showname again after every wake-up.
			synchronized (this) {
				while(!showname){
					try {
						PauseState=false;
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					} 
				}
			}
			int ming1=	getlist.getInt(0);
			int ming2=	getlist.getInt(1);
			
			
	        NameWg wxsl= new NameWg();//五格
	        String xingming =wxsl.GetMXBihuaID(xing, Desxing,ming1,ming2);//计算 格局
			wxsl.GetStrGe();//天 地 人 总 外
			float point = Float.parseFloat(wxsl.GetNamePoint());
			// VIP users only get names scoring 80 or more; a VIP name below 80 fails both branches
			// and is skipped.
			if(point >=80 && GlobalVar.getInstance().GetVip()){//如果超过 80 分 并且是VIP  则 把  名字放入 table
				HashMap<String ,Object>map=new HashMap<String,Object>();
				map.put("itemName",xingming);
				map.put("itemPoint", point);
			
				PubClass.AddOnUi(handler, lstItem, map);
				// The first refresh comes at the fifth name, because ii is 4 there; after the
				// reset and increment ii is 1, so later refreshes come every fourth name.
				if(ii==4){
					handler.sendEmptyMessage(0);
					ii=0;
				}
				ii++;
				continue;
			}else if(!GlobalVar.getInstance().GetVip()){//普通会员 只能显示部分结果
				HashMap<String ,Object>map=new HashMap<String,Object>();
				// An ordinary user sees a name scoring 80 or more only as the surname plus "**";
				// the '*' later blocks opening it.
				if(point >=80)
					map.put("itemName", xing+"**");
				else
					map.put("itemName",xingming);
				map.put("itemPoint", point);
			
				PubClass.AddOnUi(handler, lstItem, map);
				if(ii==4){
					handler.sendEmptyMessage(0);
					ii=0;
				}
				ii++;
				
			}
			
		}
		PauseState=false;
		Thredbool=false;
		// The final refresh is sent only when every row was read; a stop part-way relies on the
		// earlier batch messages.
		if(getlist.isAfterLast()){
			handler.sendEmptyMessage(0);
		}
		// If the activity was destroyed during the run, the worker releases the cursor and the
		// list itself after its loop.
		if(CloseActivity){
			getlist.close();
			getlist=null;
			lstItem.clear();
			lstItem=null;
			
		}
	}


	/**
	 * Runs on the UI thread; a list over 1000 entries is emptied so generation continues from an
	 * empty grid, and notify wakes the waiting worker.
	 */
	public synchronized void resume(){
		showname=true;
		if(lstItem.size()>1000){
			lstItem.clear();//清除数据 量大的时时候
		}
		notify();
	    }
	
	 /**
	  * Orders by itemPoint parsed back from its string form; the comparator returns 1 when t1 >
	  * t2, which puts lower scores first.
	  */
	 private void descSort(){//排序
	        Collections.sort(lstItem, 
	                new Comparator<HashMap<String,Object>>(){
	                    @Override
	                    public int compare(HashMap<String,Object> o1, HashMap<String,Object> o2) {
	                    	float t1=Float.parseFloat(""+o1.get("itemPoint"));
	                        float t2=Float.parseFloat(""+o2.get("itemPoint"));
	                        if(t1==t2){
	                            return 0;
	                        }
	                        return t1>t2?1:-1;
	                                    
	                    }       
	            });
	         
	        
	    }
	
	
	 //================点击 事件======================================================================
class ItemClickListener implements AdapterView.OnItemClickListener  
    { 
        /**
         * Works only while paused or stopped. A masked name is refused; any other name opens the
         * detail screen with the text after the surname as Ming.
         */
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long rowid) {
        	HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position); 
            //显示所选Item的ItemText
            if(ThreadPause()){//判断 线程是不是 暂停或停止
            	String itemText=(String)item.get("itemName");
            	if(itemText.indexOf("*")==-1){//有*号的 为普通用户 不允许查看
				Intent intent = new Intent();
            	intent.setClass(XianShiMing.this, CeMingDetailActivity.class);//起名界面
            	     
					intent.putExtra("Xing", xing);
					// Removes the surname, one character or two.
					intent.putExtra("Ming", itemText.substring(xing.length()));
					intent.putExtra("Shengre", Shengre);
					intent.putExtra("Sex", Sex);
					startActivity(intent);
                }else{
				PubClass.ShowTip(XianShiMing.this, "成为VIP会员,可查询高分名");
            	
            }
            }else{
                PubClass.ShowTip(XianShiMing.this, "请先点击右上角 暂停 按钮");
            	
            }
        }  
       
             
    } //列表结束


/**
 * Returns false while running, and also when both flags are cleared.
 */
private boolean ThreadPause() {//线程暂停或停止时返回 true
	boolean Ret = false;
	if (showname && !Thredbool){//此线程停止了
	    	Ret =true;
		}else if( !showname && Thredbool){//暂停状态
			Ret =true;
		}
	return Ret;
}
	


	/**
	 * A paused worker is woken so that it sees Thredbool cleared and leaves its loop.
	 */
	@Override
protected void onDestroy() {//当程序退出时 全局变量 清零
	
	CloseActivity=true;//当程序退出时 操作成全局变量 清零
	Thredbool=false;
	if(!showname ){
		showname=true;
		resume();
		
	}
	// A worker that has already ended no longer closes its cursor.
	if(newThread!=null && !newThread.isAlive() && getlist!=null) getlist.close();
	setContentView(R.layout.clear);
	super.onDestroy();

}



/**
 * When at most 20 items are visible, every scroll-state change moves the selection to position 1.
 */
AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

	boolean flag = false;

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		if (flag) {
			absListView.setSelection(1);
		}

	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (visibleItemCount <= 20) {
			flag = true;
		} else {

			flag = false;
		}

	}

};
}
