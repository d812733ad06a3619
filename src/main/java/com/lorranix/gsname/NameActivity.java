/*
 * Launch screen that checks whether the user has accepted the terms, then either unpacks bundled
 * data behind a progress bar or goes straight on to JinPingActivity. onCreate loads two
 * preference-backed values through ExitApp: ret, which picks the path in start(), and tag, the
 * consent flag. Without consent a custom dialog is shown. Its accept button saves "1" and calls
 * start(), and its quit button saves "0" and exits. start() must run on the UI thread because it
 * creates the Handlers that its worker threads post to.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrovan.quname.database.DataManage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NameActivity extends Activity {
	ProgressBar startbar;
	/**
	 * Built with the activity as context when the instance is constructed, before onCreate runs;
	 * both worker threads in start() share it.
	 */
	DataManage dataManage = new DataManage(this);
	SharedPreferences shared,quanxian;
	/**
	 * Consent flag: "1" means accepted and lets start() run; any other value brings up the consent
	 * dialog.
	 */
	String tag="0";
	Handler handler;
	/**
	 * Stored value read in onCreate; an empty string makes start() take the first-run unpack path.
	 */
	String ret = "";
	PubClass pub;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_Database, MODE_PRIVATE);
		ret= ExitApp.getInstance().Readdatabase(shared);
		quanxian = getSharedPreferences(ExitApp.getInstance().PREFERENCES_QueRen, MODE_PRIVATE);
		setContentView(R.layout.onepage);
		startbar = (ProgressBar) findViewById(R.id.startbar);
		startbar.setProgress(0);
		startbar.setMax(100);
		TextView message = new TextView(this);
		tag=ExitApp.getInstance().quanxianR(quanxian);
		if(!tag.equals("1")){
			message.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NameActivity.this, ysshow.class);
					startActivity(intent);
				}
			});
			message.setText("");
			message.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG|Paint.UNDERLINE_TEXT_FLAG);
			// The dialog is shown first and its window content replaced afterwards, so the
			// findViewById lookups below search the showalert layout.
			AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.dialogNoBg);
			builder.setTitle("说明");
			final AlertDialog dialog = builder.create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.showalert);
			TextView ysbt = (TextView) window.findViewById(R.id.ysbt);
			ysbt.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NameActivity.this, ysshow.class);
					// The "user" extra tells ysshow which link was tapped: "2" for ysbt, "1" for
					// userbt.
					intent.putExtra("user", "2");
					startActivity(intent);
				}
			});
			TextView userbt = (TextView) window.findViewById(R.id.userbt);
			userbt.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(NameActivity.this, ysshow.class);
					intent.putExtra("user", "1");
					startActivity(intent);
				}
			});
			Button tongyi = (Button) window.findViewById(R.id.tongyi);
			tongyi.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Saving "1" makes the next launch skip this dialog; the dialog is dismissed
					// before start() so the progress screen is visible.
					tag="1";
					ExitApp.getInstance().quanxianw(tag,quanxian);
					dialog.dismiss();
					start();
				}
			});
			Button quit = (Button) window.findViewById(R.id.quit);
			quit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// Saving "0" keeps the dialog coming back on every launch until the user
					// accepts.
					tag="0";
					ExitApp.getInstance().quanxianw(tag,quanxian);
					new AlertDialog.Builder(NameActivity.this)
					  .setTitle("APP关闭")
					  .setMessage("未同意软件用户协议，隐私声明，软件不能正常使用，请重新打开软件确定！")
					  .setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Sends the user to the home screen, then System.exit ends the whole
							// process.
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.addCategory(Intent.CATEGORY_HOME);
							startActivity(i);
							System.exit(0);
						}
					}).show();
				}
			});
		}else{
			start();
		}
	}  
	 private void start(){
	        LinearLayout lin = (LinearLayout)(findViewById(R.id.Linstartbar));
			// Created here on the UI thread so that the delayed launcherhandler also runs there.
			Handler hd = new Handler();
			if (ret.equals("")) {
				// Bound to the UI thread's looper because start() is called from onCreate or from
				// a click, so progress updates from the polling thread reach the bar safely.
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						// 接收消息并且去更新UI线程上的控件内容
						super.handleMessage(msg);
						// Percent values of 0 and 1 are ignored, and the bar keeps its initial 0
						// until the percent reaches 2.
						if (msg.arg2 > 1) {
							startbar.setProgress(msg.arg2);
						}
					}
				};
				// 解压数据后启动主Activity
				Thread unzipThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							// If unZip throws, every step below is skipped, including
							// Writedatabase, and the catch shows a tip instead.
							dataManage.unZip();
							// Records the current local time, for example "2000-01-01 12:00:00",
							// in MymRegtime.txt.
							new NFile(NameActivity.this).writeFileDataF("MymRegtime.txt",
									new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
							// The service reads the install time when it starts, so it starts once that is on file.
							startService(new Intent(NameActivity.this, NameService.class));
							ExitApp.getInstance().Writedatabase(shared);
							Intent intent = new Intent();
							intent.setClass(NameActivity.this,
									JinPingActivity.class);
							startActivity(intent);
							// Finishing removes this screen, so Back from JinPingActivity does not
							// return to it.
							NameActivity.this.finish();
						} catch (IOException e) {
							PubClass.ShowTip(NameActivity.this, "数据初始化失败,请联系QQ：12345678");
						}
					}
				});
				unzipThread.start();

				// 开启另一县城通过消息更新进度在ProgressBar中
				Thread progressThread = new Thread(new Runnable() {
					@Override
					public void run() {
						boolean polling = true;
						// Divisor that turns the count from getcount() into a percentage.
						float dbSize = 26722304;
						while (polling) {
							Message msg = new Message();
							float temp = Float.parseFloat((dataManage.getcount())
									+ "");
							if (temp > 98) {
								System.out.println("-----------------------"
										+ temp);
							}
							// Example: a count of 13361152 gives 13361152 / 26722304 * 100 = 50,
							// sent to the handler as arg2.
							int msgs = (int) ((temp / dbSize) * 100);
							msg.arg2 = msgs;
							// Each poll posts a new Message, and handleMessage applies it on the
							// UI thread.
							handler.sendMessage(msg);
							// Polls every 500 ms and stops once the computed percent exceeds 96 or
							// the unpacking has ended.
							if (msgs > 96 || !unzipThread.isAlive()) {
								polling = false;
							}
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				});
				progressThread.start();
			} else {
				// Data already present: the progress layout is hidden and the next screen opens
				// after 500 ms.
				lin.setVisibility(View.GONE);
				startService(new Intent(this, NameService.class));
				hd.postDelayed(new launcherhandler(), 500);
			}
	}
	/**
	 * Opens JinPingActivity. Unlike the unpack path, it does not finish this activity.
	 */
	class launcherhandler implements Runnable {
		@Override
		public void run() {
			System.out.println("============");
			Intent intent = new Intent();
			intent.setClass(NameActivity.this, JinPingActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Returns false for every key and never calls the superclass handler.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		}
		return false;

	}

	@Override
	protected void onDestroy() {
		// Swaps in the clear layout before the superclass tears the activity down.
		setContentView(R.layout.clear);
		super.onDestroy();
	}
}
