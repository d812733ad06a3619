/*
 * Runs a started service that, on some days after the user's registration, posts one
 * recommendation notification during the registration hour. onStart loads the registration time
 * and a "time@@flag" record through NFile, keeping the already-shown flag when the record is under
 * 24 hours old and resetting it otherwise. A Timer begun in onCreate runs timerTask every two
 * minutes. On days 2, 4, 6 and 8 of each 10-day cycle, the task calls ShowRecommend when the
 * current hour equals the registration hour. StarttodayTag is shared by the main thread and the
 * timer thread, and it limits the notification to one per matching hour.
 */
package com.lorranix.gsname;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class NameService  extends Service{

	    private static final String TAG = "NameService";
	    /**
	     * Its single background thread runs timerTask, and onDestroy cancels it.
	     */
	    Timer timer = new Timer();
	    /**
	     * Registration time in yyyy-MM-dd HH:mm:ss form, set in onStart and parsed on every tick;
	     * while it is empty or unparsable, each tick ends in the ParseException catch.
	     */
	    String Rtime="";
	    Intent sintent;
	    /**
	     * 1 once a notification has gone out in the current matching hour, 0 otherwise; written by
	     * onStart and by the timer thread.
	     */
	    int StarttodayTag=0;
	    /**
	     * The last tick's time, which ShowRecommend reuses as the timestamp it writes to
	     * Today.txt.
	     */
	    String nowdate="";
	    Context context;
	    @Override
	    public IBinder onBind(Intent intent) {
	        // Returning null means clients can only start this service, not bind to it.
	        return null;
	    }
	    @Override
	    public void onCreate() {
	        Log.d(TAG, "onCreate");
	        //--调用定时事件，模拟某一时间触发服务；每个服务只安排一次
	        timer.schedule(timerTask, 1*60*1000,2*60*1000);//1分钟后开始，每2分钟检查一次。
	    }
	    @Override
	    public void onDestroy() {
	        // Stops the timer thread so no tick runs after the service is destroyed.
	        timer.cancel();
	        Toast.makeText(this, "My Service Stopped", Toast.LENGTH_LONG).show();
	        Log.d(TAG, "onDestroy");
	    }
	    @Override
	    public void onStart(Intent intent, int startid) {
	    	sintent=intent;
	        Log.d(TAG, "onStart");
	        context=this;
	        NFile file=new NFile(context);
	        Rtime=file.readFileData("MymRegtime.txt");//取出注册时间
	        System.out.println("INSTALL==="+Rtime);
	        
	        // Today.txt holds "yyyy-MM-dd HH:mm:ss@@flag", written here and by ShowRecommend.
	        String today=file.readFileData("Today.txt");
	        //--判断今日有没推荐过         
	        SimpleDateFormat sDateFormat1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        Date nowtime2=new Date();
	       
	        System.out.println("today="+today);
	        if(!today.equals(""))
	        {
	            String[]today2=today.split("@@");
	            System.out.println("today2="+today2[0]);

	        	try {
					Date nowtime1 = sDateFormat1.parse(today2[0]);
					
					// This counts whole 24-hour periods, not calendar days: a record from 23:00
					// read at 08:00 the next day is 9 hours old, so nDay is 0 and the stored flag
					// is kept.
					int nDay = (int) ((nowtime2.getTime() - nowtime1.getTime()) / (1000 * 60 * 60 * 24));
					if(nDay==0)//还是今日，沿用文件里的推荐标记
					{
						StarttodayTag=Integer.parseInt(today2[1]);
					}else//否则用当前信息更新
					{
						  String	tempstr=sDateFormat1.format(nowtime2)+"@@0";
						 // A stale record restarts the day in the file with flag 0, while
						 // StarttodayTag keeps its current field value.
						 file.writeFileDataF("Today.txt", tempstr);
					}
					
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        }else{//没有记录，新建。
	        	 String	tempstr=sDateFormat1.format(nowtime2)+"@@0";
				 file.writeFileDataF("Today.txt", tempstr);        	
	        }
	    }
	    TimerTask timerTask = new TimerTask() {
	        public void run() {
	        	//注册后第2、4、6、8天（按10天循环）在注册时的同一小时推送一条推荐通知
	    		 SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	             try {
				
	            	System.out.println("regtime="+Rtime);
	            	Date Regtime = sDateFormat.parse(Rtime);
	            	nowdate=sDateFormat.format(new Date()); 
	            	// Formatting and then parsing drops the milliseconds, and nowdate is kept for
	            	// ShowRecommend.
	            	Date nowtime = sDateFormat.parse(nowdate);
	            	
	            	// Example: a registration 12 days and 3 hours ago gives nDay 12 and modday 2,
	            	// a recommendation day; a registration time in the future gives a negative
	            	// nDay whose remainder matches no case.
	            	int nDay = (int) ((nowtime.getTime() - Regtime.getTime()) / (1000 * 60 * 60 * 24));
	            	System.out.println("nDay="+nDay+"---StarttodayTag="+StarttodayTag);
	            	int modday=nDay%10;
			        if(StarttodayTag==0)
			        {
		            	// Remainders 0, odd values and negatives match no case, so such ticks do
		            	// nothing.
		            	switch(modday)
		            	{
		            	case 2:
		            		if(compare_date(Rtime, nowdate)==0)
		            		{
		            			ShowRecommend();
		            			// Set after showing, so the later ticks in the same hour, two
		            			// minutes apart, skip the switch.
		            			StarttodayTag=1;
		            		}
		            		break;
		            	case 4:
		            		if(compare_date(Rtime, nowdate)==0)
		            		{
		            			ShowRecommend();
		            			StarttodayTag=1;
		            		}
		            		break;
		            	case 6:
		            		if(compare_date(Rtime, nowdate)==0)
		            		{	ShowRecommend();
		            			StarttodayTag=1;
		            		}
		            		break;
		            	case 8:
		            		if(compare_date(Rtime, nowdate)==0)
		            		{ShowRecommend();
		            			StarttodayTag=1;
		            		
		            		}
		            		break;
		            	}
			        }else if(StarttodayTag==1)//过了推送的小时后清除标记
			        { 
				       // Once the hour differs from the registration hour the flag clears, so the
				       // next matching day can notify again.
				       if(compare_date(Rtime, nowdate)!=0)
				       {
				    	   StarttodayTag=0;
				       }
			        }
			        
	        	
				} catch (ParseException e) {
					e.printStackTrace();
				}
	        }
	     };
		 private void ShowRecommend(){
		        
		        String getcontent="点击查看今日最新精品名字推荐";
		        // Persisting flag 1 lets onStart restore it if the service restarts within 24
		        // hours.
		        String	tempstr=nowdate+"@@1";
				new NFile(context).writeFileDataF("Today.txt", tempstr);  
	         
	     NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        int icon = R.drawable.name;
	        CharSequence text = "美易取名测名最新推荐信息";
	        long when = System.currentTimeMillis();

	        Intent intent1 = new Intent(this, Index.class);
	        intent1.putExtra("arg", "Service");
	        // Opens Index with extra arg=Service; FLAG_ONE_SHOT lets this PendingIntent be sent
	        // only once.
	        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent1, PendingIntent.FLAG_ONE_SHOT);
	        
	        Notification notification = new Notification.Builder(this).setSmallIcon(icon).setTicker(text)
	                .setWhen(when).setContentTitle("美易名提示：").setContentText(getcontent)
	                .setContentIntent(pendingIntent).setAutoCancel(true).build();

	        // Fixed id 1 replaces any earlier recommendation still showing.
	        manager.notify(1, notification);
		    
		 }
		 
		 /**
		  * Compares only the hour-of-day of two yyyy-MM-dd HH:mm:ss strings and ignores date and
		  * minutes: it returns 1 if DATE1's hour is later, -1 if earlier, and 0 if equal, so 09:05
		  * against 09:58 on different days gives 0. A parse failure also returns 0, after the
		  * stack trace is printed.
		  */
		 public  int compare_date(String DATE1, String DATE2) {   
		     int i=0;
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
		     try {   
		         Date dt1 = df.parse(DATE1);   
		         Date dt2 = df.parse(DATE2);   
		         if (dt1.getHours() > dt2.getHours()) {   
		             System.out.println("dt1 在dt2前=1");   
		             i=1;
		         } else if (dt1.getHours() < dt2.getHours()) {   
		             System.out.println("dt1在dt2后=-1");   
		             i=-1;
		         } else {   
		             System.out.println("dt1=dt2=0");   
		         }   
		     } catch (Exception exception) {   
		         exception.printStackTrace();   
		     }   
		     return i;   
		 }   
}
