/*
 * Shows the logged-in account page: the account name from GlobalVar and a VIP or ordinary-member
 * label. Buttons call PubClass.BuyVip, open Changepw, close the page, log out by clearing the
 * account, password and session in GlobalVar, or cancel the membership after a confirm dialog.
 * Cancelling goes through StartOpen, which calls the server on a new thread and posts the result
 * to handler. handler then shows a tip and closes the page on success.
 */
package com.cyrovan.quname.member;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lorranix.gsname.Changepw;
import com.lorranix.gsname.GlobalVar;
import com.lorranix.gsname.PubClass;
import com.lorranix.gsname.R;
import com.cyrovan.http.ComFactory;

public class Member extends Activity {
	/**
	 * Created in onCreate on the UI thread, so messages sent from StartOpen's worker thread are
	 * handled on that thread.
	 */
	Handler handler;
	@Override  
	public void onCreate(Bundle savedInstanceState)  
	{  
	 super.onCreate(savedInstanceState);
	 this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
	 setContentView(R.layout.member);
	 TextView username = (TextView) findViewById(R.id.username);
	 username.setText(GlobalVar.getInstance().getAccounts()); 
	 TextView usertype = (TextView) findViewById(R.id.usertype);
	 Button taobaobtn = (Button) findViewById(R.id.taobaobtn);
	 taobaobtn.setOnClickListener(new Button.OnClickListener(){    		//创建监听
			@Override
			public void onClick(View v){
                PubClass.BuyVip(Member.this,1);
			}
		});
	 Button change=(Button) findViewById(R.id.changepw); 
		change.setOnClickListener(new Button.OnClickListener(){    		//创建监听
			@Override
			public void onClick(View v){
				Intent intent = new Intent();
				intent.setClass(Member.this, Changepw.class);
				startActivity(intent);
				}
		});

	 // A session ID of exactly "1" marks a VIP, so the buy button is hidden; any other value shows
	 // the ordinary-member label.
	 if(GlobalVar.getInstance().getSessenID().equals("1")){
		 usertype.setText("Vip会员");
		 taobaobtn.setVisibility(View.GONE);
	 } else{
		 usertype.setText("普通会员");
	 }
	 Button returnquming = (Button) findViewById(R.id.returnquming);
	 returnquming.setOnClickListener(new Button.OnClickListener(){    		//创建监听
			@Override
			public void onClick(View v){
			     	finish();
			    }
		});
	 
	 handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg2 is 1 only after a "1" reply. The failure branch and the empty message sent
				// on an exception both leave it 0, so they show the failure tip.
				if(msg.arg2==1){
					PubClass.ShowTip(Member.this, "会员注销成功，注销后的会员将不能使用!");
					Member.this.finish();
				}else{
					PubClass.ShowTip(Member.this, "注销失败，请检查网络或者会员名是否正确！");
				}
			}
		};

	 Button quit = (Button) findViewById(R.id.quitlogin);
	 quit.setOnClickListener(new Button.OnClickListener(){    		//创建监听
			@Override
			public void onClick(View v){
				// Logs out locally only, with no server call.
				GlobalVar.getInstance().setAccounts("");
                GlobalVar.getInstance().setAccountsPassWord("");
                GlobalVar.getInstance().setSessenID("");
				 	finish();
			    }
		});
	 Button zuxiaomember = (Button) findViewById(R.id.zuxiaomember);
	 zuxiaomember.setOnClickListener(new Button.OnClickListener(){    		//创建监听
			@Override
			public void onClick(View v){
				new AlertDialog.Builder(Member.this)    
				.setTitle("会员注销")    
				.setMessage("您在使用会员注销功能，会员注销后,所有的会员功能将不能正常使用,请慎重操作此功能！")    
				.setPositiveButton("确定注销", new DialogInterface.OnClickListener() {    
				@Override    
				public void onClick(DialogInterface dialog, int which) {     
                    StartOpen();
				}    
				})    
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {    
				@Override    
				public void onClick(DialogInterface dialog, int which) {    
				dialog.dismiss();    
				}    
				})    
				.show();    

			       }
		});
	}  
	/**
	 * Returns 0 at once, before the request ends; the outcome reaches the page only through
	 * handler.
	 */
	public int StartOpen() {    
		int ret=0;  
        Thread newThread = new Thread(new Runnable() {    
        @Override
        public void run() {    
        try {
        	// The reply is trimmed, so a "1" with surrounding whitespace still counts as success.
        	String Ret = ComFactory.getInstance().getNamedata().zuxiao(GlobalVar.getInstance().getAccounts()).trim(); 
 		    Message msg = new Message();
        	if(Ret.equals("1")){
        		GlobalVar.getInstance().setAccounts("");
                GlobalVar.getInstance().setAccountsPassWord("");
                GlobalVar.getInstance().setSessenID("");
        		msg.arg2 =1; 
        	}else{
        		msg.arg2 =0; 
        	}
        	 handler.sendMessage(msg);
        } catch (Exception e) {e.printStackTrace(); handler.sendEmptyMessage(0);}    
            }    
        });    
            
        newThread.start();    
        return ret;  
    } 
}
