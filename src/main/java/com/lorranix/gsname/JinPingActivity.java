/*
 * Tab screen that first loads the saved account into GlobalVar and then, if an account name
 * exists, logs in again on a background thread. It builds five tabs, each backed by an activity
 * intent, and maps five radio buttons to the tab tags. The back key is consumed here. The first
 * press sets ExitApp's shared isexit flag and returns to the A_TAB tab, and a later press goes to
 * the home screen and ends the process.
 */
package com.lorranix.gsname;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.cyrovan.http.ComFactory;
import com.cyrovan.http.HttpAuthException;
import com.cyrovan.http.HttpException;
import com.cyrovan.http.HttpServerException;

import org.json.JSONException;
import org.json.JSONObject;

public class JinPingActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {

	private TabHost mTabHost;
	SharedPreferences shared;
	private Intent mAIntent;
	private Intent mBIntent;
	private Intent mCIntent;
	private Intent mDIntent;
	private Intent mEIntent;

	private Thread LoginThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_userNAME,
				Context.MODE_PRIVATE);
		// Must run before the account check below: it fills GlobalVar and may already have
		// downgraded an expired VIP.
		ExitApp.getInstance().uReadShare(shared);
		// 直接登录
		if(!GlobalVar.getInstance().getAccounts().equals(""))
		{
			// The login call runs off the UI thread. Its result is written only to preferences and
			// is not shown on screen.
			LoginThread=new Thread(new Runnable(){  
		        @Override  
		        public void run() {  
		        	Login();
		        }  
		    });  
		    //开启线程    
			LoginThread.start();  
		}
		
		
		// CLEAR_TOP on each tab intent brings back an existing instance of that activity rather
		// than stacking a new one.
		mAIntent = new Intent(this, NameMemuActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mBIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mCIntent = new Intent(this, CeMing.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mDIntent = new Intent(this, SaveName.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mEIntent = new Intent(this, loginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		((RadioButton) findViewById(R.id.radio_button0)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button4)).setOnCheckedChangeListener(this);
    
		setupIntent();
	}

	private void Login()
	{
		// HttpServerException ---服务器错误
		// HttpAuthException ---用户名或者密码错
		JSONObject json = new JSONObject();
		try {
			json.put("userName",GlobalVar.getInstance().getAccounts());
			json.put("userPwd",GlobalVar.getInstance().getAccountsPassWord());
			// A login request built from the account values loaded into GlobalVar, with loginReg
			// set to 0.
			json.put("loginReg",0);
			String temp = ComFactory.getInstance().getNamedata().login(json, "");
			// On a non-null reply, it saves the GlobalVar values back with time "1", which is not
			// "vip", so the stored VIP start time is kept unchanged.
			if(temp!=null)
			{
				ExitApp.getInstance().uWriteShare(
						GlobalVar.getInstance().getAccounts(),
						GlobalVar.getInstance().getAccountsPassWord(), 
						GlobalVar.getInstance().getSessenID(),
						"1", shared);
			}
		}
		catch (HttpAuthException e) {
			e.printStackTrace();
		}catch (HttpServerException e) {
			e.printStackTrace();
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				// Radio buttons 0 to 4 map to A, B, C, D and MORE in that order, while the tabs
				// are added starting with B.
				mTabHost.setCurrentTabByTag("A_TAB");
				break;
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("B_TAB");
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("C_TAB");
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("D_TAB");
				break;
			case R.id.radio_button4:
				mTabHost.setCurrentTabByTag("MORE_TAB");

				break;
			}
		}
	}

	private void setupIntent() {
		// mTabHost is assigned only here, so onCheckedChanged depends on this having run before
		// any radio button changes.
		this.mTabHost = getTabHost();

		mTabHost.addTab(buildTabSpec("B_TAB", R.string.main_news,
				R.drawable.icon_2_n, this.mBIntent));
		mTabHost.addTab(buildTabSpec("A_TAB", R.string.main_home,
				R.drawable.icon_1_n, this.mAIntent));
		mTabHost.addTab(buildTabSpec("C_TAB", R.string.main_news,
				R.drawable.icon_3_n, this.mCIntent));
		mTabHost.addTab(buildTabSpec("D_TAB", R.string.main_news,
				R.drawable.icon_4_n, this.mDIntent));
		mTabHost.addTab(buildTabSpec("MORE_TAB", R.string.more,
				R.drawable.icon_5_n, this.mEIntent));
		// B_TAB is shown first, matching the first tab added.
		mTabHost.setCurrentTabByTag("B_TAB");
	}

	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return this.mTabHost.newTabSpec(tag).setIndicator(getString(resLabel),
				getResources().getDrawable(resIcon)).setContent(content);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		// Every back event returns true, so ACTION_UP and repeated presses are also consumed and
		// never reach the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0) {
				if (!ExitApp.getInstance().isexit) {
					ExitApp.getInstance().isexit = true;
					PubClass.ShowTip(getApplicationContext(), "再按一次退出软件!");
					mTabHost.setCurrentTabByTag("A_TAB");
				} else {
					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_HOME);
					startActivity(intent);
					// The home intent is started before the process is ended, so the launcher is
					// shown instead of a blank task.
					System.exit(0);
				}

			}

		} else {
			ret = super.dispatchKeyEvent(event);
		}

		return ret;
	}

}
