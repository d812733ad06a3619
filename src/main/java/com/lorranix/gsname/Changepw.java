/*
 * Changes the logged-in member's password. Submit compares the two password fields and, only when
 * they match, starts a ChangePwTask. The task posts the account name and new password to the
 * server and stores the reply in RetSuccess. The listener reads that reply on completion to choose
 * the message. A progress dialog covers the request, and the screen closes after any outcome.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrovan.http.ComFactory;
import com.cyrovan.http.HttpAuthException;
import com.cyrovan.http.HttpException;
import com.cyrovan.http.HttpServerException;
import com.cyrovan.task.GenericTask;
import com.cyrovan.task.TaskAdapter;
import com.cyrovan.task.TaskListener;
import com.cyrovan.task.TaskParams;
import com.cyrovan.task.TaskResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Changepw extends Activity {
	
	/**
	 * userPwd holds the new password that is sent; qruserPwd is only its confirmation copy.
	 */
	EditText userPwd, qruserPwd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.changepassword);
		qruserPwd = (EditText) findViewById(R.id.qruserPwd);
		
		TextView showuser=(TextView)findViewById(R.id.showuser);
		showuser.setText("会员名："+ GlobalVar.getInstance().getAccounts());
		userPwd = (EditText) findViewById(R.id.userPwd);
		Button changeSubmit = (Button) findViewById(R.id.changesubmit);
		changeSubmit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Submit();
			}
		});

	}
	
	private void Submit(){
		// This is an exact text comparison, so two empty fields also match and start the request.
		if (userPwd.getText().toString().equals(qruserPwd.getText().toString())) {//两次输入一样则发送请求
			StartChangePw();
		} else {
			PubClass
					.ShowTip(this, "两次输入密码不一样在,请重新输入!");
			
		}
	};
	
	private ProgressDialog m_dialog;
	private ChangePwTask changePwTask = null;
	/**
	 * This is written by the background task and read in onPostExecute; a null value means no
	 * reply arrived.
	 */
	String RetSuccess=null;
	private void StartChangePw() {
		// This guard prevents a second request while one is still RUNNING; repeated taps during a
		// request do nothing.
		if (changePwTask == null
				|| changePwTask.getStatus() != AsyncTask.Status.RUNNING) {
			changePwTask = new ChangePwTask();
			changePwTask.setListener(mChangePwTaskListener);
			TaskParams params = new TaskParams();
			changePwTask.execute(params);
		}

	}
	
	private TaskListener mChangePwTaskListener = new TaskAdapter()
	{
		
		public void onPreExecute(GenericTask task)
		{
			super.onPreExecute(task);
			onBegin("提示", "信息加载中.....");
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
				super.onPostExecute(task, result);
				if (m_dialog != null) {
					m_dialog.dismiss();
				}

				if (changePwTask != null
						&& changePwTask.getStatus() == AsyncTask.Status.RUNNING) {
					changePwTask.cancel(true);
				}
				if(result==TaskResult.OK)
				{
					// Only the reply "1" counts as success; any other non-null reply shows the
					// account or support message.
					if(RetSuccess.equals("1"))
					{
					PubClass
							.ShowTip(Changepw.this, "密码修改成功！");
					}else
					{
						PubClass.ShowTip(Changepw.this, "密码修改失败，请检测会员名是否正确，或者联系客服！");
					}
				}else
				{
					PubClass.ShowTip(Changepw.this, "修改失败！请检查网络是否正常连接");
				}
					//关闭当前页面
					Changepw.this.finish();
				}
		
	};

	private class ChangePwTask extends GenericTask {
		

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("userName", GlobalVar.getInstance().getAccounts());
				json.put("userPwd", userPwd.getText().toString());
				json.put("loginReg", "120");
				json.put("UserLaiyu", "100");
				// HTTP errors are only printed; RetSuccess then stays null, so the task reports
				// FAILED and the user sees the network message.
				try {
					RetSuccess = ComFactory
							.getInstance().getNamedata().ChangePw(json, "");
				} catch (HttpAuthException e) {
					e.printStackTrace();
					// 授权验证失败

				} catch (HttpServerException e) {
					e.printStackTrace();
					// 服务器异常

				} catch (HttpException e) {
					e.printStackTrace();
					// HTTP请求异常

				}

			} catch (JSONException e) {
				e.printStackTrace();
				// JSON异常
				return TaskResult.FAILED;
			}
			
			return RetSuccess == null ? TaskResult.FAILED :TaskResult.OK;

		}
	}
	
	private void onBegin(String title, String msg)
	 {
		  // The dialog is indeterminate and cancelable, and it is stored in m_dialog so
		  // onPostExecute can dismiss it.
		  m_dialog = ProgressDialog.show(this, title, msg, true);
		  m_dialog.setCancelable(true);
		  m_dialog.show();
	  }
}
