/*
 * Runs a login form that can swap its own content to a registration form in the same activity.
 * Both forms feed one background task, which sends the typed name and password plus the mode in
 * userTag (0 for login, 1 for register) and stores the server's raw reply in RetSuccess. The task
 * listener reads that reply. After registration, "10" rebuilds the login form with the new name
 * filled in. After login, "1" writes the account to shared preferences and opens Member. Any
 * method that calls setContentView must rebind the widget fields with findViewById, because the
 * old views are gone.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovan.http.ComFactory;
import com.cyrovan.http.HttpAuthException;
import com.cyrovan.http.HttpException;
import com.cyrovan.http.HttpServerException;
import com.cyrovan.quname.member.Member;
import com.cyrovan.task.GenericTask;
import com.cyrovan.task.TaskAdapter;
import com.cyrovan.task.TaskListener;
import com.cyrovan.task.TaskParams;
import com.cyrovan.task.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

public class loginActivity extends Activity{
	
	/**
	 * These widget fields point at whichever layout is showing. The registration handler rebinds
	 * userName and userPwd, so the task reads the registration fields while that form is up.
	 */
	Button userlogin;
	Button userReg;
	Button userRegSubmit;
	EditText userName;
	EditText userPwd;
	CheckBox check;
	EditText qruserPwd;
	
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute, so only one dialog exists per task
	 * run.
	 */
	private ProgressDialog m_dialog;
	
	GlobalVar gvar;
	/**
	 * Only one task runs at a time (see StartLogin). userTag below picks the request mode and
	 * stays 1 from the first registration attempt until a registration succeeds.
	 */
	private LoginTask loginTask = null;
	
	//注册还是登录修改
	private int userTag = 0;
	
	SharedPreferences shared;
	/**
	 * Holds the server's raw reply string. Null means no reply arrived, and the listener compares
	 * the text against "10" or "1".
	 */
	String RetSuccess = null;
	
	/**
	 * Holds the session ID as it was at onCreate; after login it is compared with the current one
	 * to pick what goes into preferences.
	 */
	String vip = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// Saved preferences are read into GlobalVar before init, because init fills the fields
		// from GlobalVar's account and password.
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_userNAME, Context.MODE_PRIVATE);
		ExitApp.getInstance().uReadShare(shared);
		
		vip = GlobalVar.getInstance().getSessenID();
		
		init();
	}
	
	/**
	 * Binds the login layout's widgets, so it only works right after
	 * setContentView(R.layout.login), as onCreate and the post-registration path do.
	 */
	private void init(){
		
		userName = (EditText)findViewById(R.id.userName);
		userName.setText(GlobalVar.getInstance().getAccounts());
		userPwd = (EditText)findViewById(R.id.userPwd);
		userPwd.setText(GlobalVar.getInstance().getAccountsPassWord());
		
		//登录
		userlogin = (Button)findViewById(R.id.userlogin);
		userlogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(!TextUtils.isEmpty(userName.getText().toString()) 
						&& !TextUtils.isEmpty(userPwd.getText().toString()))
				{
					
					StartLogin();
				}else
				{
					PubClass.ShowTip(loginActivity.this, "用户名或密码不能为空！");
				}
			}
		});
		
		//注册
		userReg = (Button)findViewById(R.id.userReg);
		userReg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Replaces the whole content view, which leaves the login-form listeners with no
				// views until init runs again.
				setContentView(R.layout.reg);
		    	
		    	check = (CheckBox)findViewById(R.id.yscheck);
		    	
		    	TextView ystext = (TextView)findViewById(R.id.ysinstro);
				ystext.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(loginActivity.this, ysshow.class);	
						startActivity(intent);
					}
				});
				
				TextView xytext = (TextView)findViewById(R.id.userxy);
				xytext.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						Intent intent = new Intent();
						// "1" selects ysshow's second page; the earlier link with no extra gets
						// the default first page.
						intent.putExtra("user", "1");
						intent.setClass(loginActivity.this, ysshow.class);
						startActivity(intent);
					}
				});
				
		    	qruserPwd = (EditText)findViewById(R.id.qruserPwd);
		    	
				userName = (EditText)findViewById(R.id.userName);
				userPwd = (EditText)findViewById(R.id.userPwd);
				
				userRegSubmit = (Button)findViewById(R.id.regsubmit);
				userRegSubmit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						//注册
						Reg();
					}
				});
			}
		});
		
		Button buyvip = (Button)findViewById(R.id.buyvip);
		buyvip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PubClass.BuyVip(loginActivity.this, 0);
			}
		});
		
		Button buyalivip = (Button)findViewById(R.id.buyalivip);
		buyalivip.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button needs a known account, which comes from saved preferences, a
				// successful registration or a successful login.
				if(GlobalVar.getInstance().getAccounts() == null || GlobalVar.getInstance().getAccounts().equals("")){
					PubClass.ShowTip(loginActivity.this, "亲，请选点击注册按钮，注册用户，然后返回支付!");
				}else{
					PubClass.BuyVip(loginActivity.this, 1);
				}
			}
		});
		
		
		TextView ystext1 = (TextView)findViewById(R.id.yslogininstro);
		ystext1.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(loginActivity.this, ysshow.class);		
				// "2" selects the same first page that no extra would.
				intent.putExtra("user", "2");
				startActivity(intent);
			}
		});
		
		TextView ystext2 = (TextView)findViewById(R.id.userqx);
		ystext2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("user", "1");
				intent.setClass(loginActivity.this, ysshow.class);
				startActivity(intent);
			}
		});
	}
	
	//注册
	private void Reg()
	{
		// Checks run in order: agreement box ticked, both fields non-empty, then password equals
		// its confirmation.
		if(check.isChecked())
		{
			if(!TextUtils.isEmpty(userName.getText().toString()) 
					&& !TextUtils.isEmpty(userPwd.getText().toString()))
			{
				// The mode is set before the confirmation is compared, so a mismatch still leaves
				// userTag at 1.
				userTag = 1;
				if(userPwd.getText().toString().equals(qruserPwd.getText().toString()))
				{
					//注册 
					StartLogin();
				}else
				{
					PubClass.ShowTip(loginActivity.this, "两次输入密码不一样在,请重新输入!");
				}
			}else
			{
				PubClass.ShowTip(loginActivity.this, "用户名或密码不能为空！");
			}
		}else
		{
			PubClass.ShowTip(loginActivity.this, "请勾选《隐私声明》与《用户协议》");
		}
	}
	
	//登录或注册
	private void StartLogin(){

		// An AsyncTask can execute only once, so each request gets a new instance. Taps while one
		// is running are ignored.
		if(loginTask == null || loginTask.getStatus() != AsyncTask.Status.RUNNING){

			loginTask = new LoginTask();
			loginTask.setListener(mLoginTaskListener);

			// The parameters are empty because the task reads the EditText fields directly.
			TaskParams params = new TaskParams();
			// 执行后台任务
			loginTask.execute(params);
		}
	}
	private class LoginTask extends GenericTask{
		
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			
			try{
				JSONObject json = new JSONObject();
				json.put("userName", userName.getText().toString());
				json.put("userPwd",userPwd.getText().toString());
				json.put("loginReg", ""+userTag);
				
				json.put("UserLaiyu", "201");
				
				try {
					RetSuccess = null; // an earlier answer must not stand for a failed request
					RetSuccess = ComFactory.getInstance().getNamedata().login(json, "");
				} catch (HttpAuthException e) {
					e.printStackTrace();
				} 
				catch (HttpServerException e) {
					e.printStackTrace();
				}
				catch (HttpException e) {
					e.printStackTrace();
				}
			}catch(JSONException e){
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			
			// OK only means some reply came back; whether that reply means success is decided in
			// the listener.
			if(RetSuccess != null)
			{
				return TaskResult.OK; 
			}
			else 
				return TaskResult.FAILED; 
		}
	}
	
	private TaskListener mLoginTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			onBegin("提示", "信息加载中.....");
		}
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (m_dialog != null)
				m_dialog.dismiss();
			if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
				loginTask.cancel(true);					
			}
			
			if (result == TaskResult.OK) {
				
				// In registration mode any reply other than "10" is reported as a name already
				// taken.
				if(userTag == 1)
				{
					//标示为1注册
					if(RetSuccess.equals("10"))
					{
						
						setContentView(R.layout.login);
						
						// The mode is reset so the rebuilt login button sends login requests, and
						// init rebinds the fields to the new login layout.
						userTag = 0;
						
						//保存注册用户名，方便登录
						GlobalVar.getInstance().setAccounts(userName.getText().toString().trim());
						
						init();
						PubClass.ShowTip(loginActivity.this, "会员注册成功，请登录！");
					}else
					{
						PubClass.ShowTip(loginActivity.this, "此用户名已经注册，请更换用户名！");
					}
				}else
				{
					if(RetSuccess.equals("1"))
					{
						 
						PubClass.ShowTip(loginActivity.this, "登录成功！");
						
						//写入配置文件
						if(!vip.equals(GlobalVar.getInstance().getSessenID()))
						{
							ExitApp.getInstance().uWriteShare(userName.getText().toString(), userPwd.getText().toString(), GlobalVar.getInstance().getSessenID(), "vip", shared);
							
							//同时清除取名新写入
							SharedPreferences qumingshared = loginActivity.this.getSharedPreferences(ExitApp.getInstance().PREFERENCES_Quming, Context.MODE_PRIVATE);
							ExitApp.getInstance().WriteQuming(qumingshared, "", "", "", "", "", "", 0);
						}else
						{
							ExitApp.getInstance().uWriteShare(userName.getText().toString(), userPwd.getText().toString(), GlobalVar.getInstance().getSessenID(), "3", shared);
						}
						
						// Kept in GlobalVar so onResume can refill the fields when the user comes
						// back from Member.
						GlobalVar.getInstance().setAccounts(userName.getText().toString());
						GlobalVar.getInstance().setAccountsPassWord(userPwd.getText().toString());
						
						Intent intent = new Intent();
						intent.setClass(loginActivity.this, Member.class);
						startActivity(intent);
					}else
					{
						PubClass.ShowTip(loginActivity.this, "登录失败，请检查用户名与密码是否输入正确！");
					}
				}
			}else
			{
				// Both a missing reply and a JSON error end here with the network message.
				PubClass.ShowTip(loginActivity.this, "登录失败！请检查网络是否正常连接");
			}
		}
	};

	private void onBegin(String title, String msg) {
		// The dialog is indeterminate and cancelable, so back dismisses it without stopping the
		// task.
		m_dialog = ProgressDialog.show(this, title, msg, true);
		m_dialog.setCancelable(true);
		m_dialog.show();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The registration form keeps what the user typed there.
		if (findViewById(R.id.qruserPwd) != null) return;
		// These locals shadow the fields, so the fields the task reads are not rebound here.
		EditText userName = (EditText)findViewById(R.id.userName);
		userName.setText(GlobalVar.getInstance().getAccounts());
		EditText userPwd = (EditText)findViewById(R.id.userPwd);
		userPwd.setText(GlobalVar.getInstance().getAccountsPassWord());
	}
	
	@Override
    protected void onDestroy() {
		// The content view is swapped to the clear layout before the activity is torn down.
		setContentView(R.layout.clear);
        super.onDestroy();
	}

}
