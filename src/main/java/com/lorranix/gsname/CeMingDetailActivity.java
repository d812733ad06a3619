/*
 * Shows a name-test result in a WebView and lets the user save or unsave that name. onCreate reads
 * the page source and the name fields from the launching Intent, picks how to load the page and
 * wires the back, save and link handlers. Links whose URL contains either of two host strings go
 * to an external viewer; other links stay in this WebView. When a "UserCming" extra is present,
 * the name is also sent to the server on a background thread. The save button toggles between
 * insert and delete through SaveTag, which savenname flips after each successful write.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.cyrovan.http.ComFactory;
import com.cyrovan.quname.database.DataBase;

import org.json.JSONException;
import org.json.JSONObject;

public class CeMingDetailActivity extends Activity {
	public LinearLayout vreturn;
	public WebView webview;
	private String Config = "";
	private String SaveTag=null;
	private String UserCming=null;
	PubClass pub;
	Button usersavename;
	String Xing="";
	String Ming="";
	String Shengre="";
	String Sex="";
	String backname="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cemingshow);
		webview = (WebView) findViewById(R.id.webview);
		pub = new PubClass(this);

		Config = pub.GetConfig();
		Intent intent = getIntent();
		// Null when the caller passes no page, which selects the server fallback below.
		String arg = intent.getStringExtra("arg");//结果HTML
		//人名参数
		Xing=intent.getStringExtra("Xing");
		Ming=intent.getStringExtra("Ming");
		backname=intent.getStringExtra("backname");
		Shengre=intent.getStringExtra("Shengre");
		Sex=intent.getStringExtra("Sex");
		
		//是否收藏过
		SaveTag=intent.getStringExtra("Save");
		UserCming=intent.getStringExtra("UserCming");
		
		String news=intent.getStringExtra("news");
		if(news!=null)
		{
			LinearLayout tipbtn = (LinearLayout) findViewById(R.id.tipbtn);
			// The tip row is hidden and takes no layout space whenever the "news" extra is present.
			tipbtn.setVisibility(View.GONE);
			
		}

		// A web address from the caller is loaded as a page and other text as inline HTML; without
		// it the page is fetched from the server with the stored config in the query.
		if (arg != null && Index.isWebUrl(arg)) {
			webview.loadUrl(arg);
		} else if (arg != null) {
			webview.loadDataWithBaseURL(null, arg, "text/html", "utf-8", null);
		} else {
			webview.loadUrl("http://www.name-service.example/mIndex.aspx?config=" + Config);
		}

		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setSupportMultipleWindows(true);
		// 获得焦点
		webview.requestFocus();

		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		
		
		vreturn = (LinearLayout) findViewById(R.id.bottom_home_return);
		vreturn.setOnClickListener(clickListener_return);
		
		usersavename=(Button)findViewById(R.id.usersavename);
		// Keeps the label in step with SaveTag: a saved name shows the delete text.
		if(SaveTag!=null)
		{
			usersavename.setText("删除此名字收藏");
		}
		usersavename.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savenname();
				
			}
		});
		
		
		// One dialog is built up front and reused by every onReceivedError call, so later errors
		// overwrite its title, message and button.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		
		progressBar = (ProgressBar) findViewById(R.id.progressBarad);

		webview.setWebViewClient(new WebViewClient() {
			// Returning true in both branches means this code handles every navigation itself: it
			// either loads the URL into the same view or hands it to ACTION_VIEW.
			public boolean shouldOverrideUrlLoading(WebView view, String url) { 
				 System.out.println("url="+url);
				Boolean bl=urlbool(url);  
				
				//淘宝、百度链接交给外部浏览器打开
				if(!bl)
				{
					view.loadUrl(url);
				}else
				{
					Intent intent= new Intent();
	   		        intent.setAction(Intent.ACTION_VIEW);
	   		        Uri content_url = Uri.parse(url);
	   		        intent.setData(content_url);
	   		        startActivity(intent);
				}
	   		     return true;
			}
			
			   public void onPageStarted(WebView view, String url, Bitmap favicon) { 
				    System.out.println("url="+url);
					// Paired with onPageFinished, which hides the bar again, so the bar shows only
					// while a page is loading.
					progressBar.setVisibility(View.VISIBLE); 
				
			}

			public void onPageFinished(WebView view, String url) {
				//取消显示
				progressBar.setVisibility(View.GONE);
				
		          
			}

			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {

				alertDialog.setTitle("Error");
				alertDialog.setMessage(description);
				alertDialog.setButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						});
				alertDialog.show();
			}
		});
		
		webview.setWebChromeClient(new WebChromeClient(){
			
			
			// The URL comes from the hit test on the tapped element rather than from resultMsg,
			// and it is loaded or sent out with the same rule as shouldOverrideUrlLoading.
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				WebView.HitTestResult result = view.getHitTestResult();
		        String data = result.getExtra();
		        if (data == null) return false; // no link was tapped: no window
		        Boolean bl=urlbool(data);  
				
		        if(!bl)
				{
					view.loadUrl(data);
				}else
				{
					Intent intent= new Intent();
	   		        intent.setAction(Intent.ACTION_VIEW);
	   		        Uri content_url = Uri.parse(data);
	   		        intent.setData(content_url);
	   		        startActivity(intent);
				}
	   		     return true;
			}
			
		});
		
		// The upload runs once per onCreate and only for callers that pass "UserCming".
		if(UserCming!=null)
		{
			Start();
		}

	}
	//上传测名
	private Thread newThread;
	/**
	 * Builds the JSON with the xing, ming and sex keys off the UI thread; a JSONException is only
	 * printed, so nothing is reported to the user.
	 */
	private void Start(){
		newThread = new Thread(new Runnable() {  
            public void run() {  
 		  JSONObject json = new JSONObject();
			try {
				json.put("xing", Xing);
				json.put("ming", Ming);
				json.put("sex", Sex);
				ComFactory.getInstance().getNamedata().SendName(json);
		  }catch (JSONException e) {
				e.printStackTrace();
			}
            }  
        });  
         newThread.start();  
	}
	
	
	/**
	 * Shares the back key's rule: step back in the WebView history while there is any, otherwise
	 * close the screen.
	 */
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(View v) {
			if (webview.canGoBack() == true) {
				webview.goBack();
			} else {
				finish();
			}
		}

	};
	
	private boolean urlbool(String url)
	{
		
		 if((url.indexOf("taobao.com")!=-1) || (url.indexOf("baidu.com")!=-1))
		    {
		    	return true;
		    }else
		    {
		    	return false;
		    }
	   		    
	}
	
	
	
	private ProgressBar progressBar;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Starts at true so back events with a repeat count above zero are consumed without any
		// action.
		boolean Ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			if (webview.canGoBack() == true) {
				webview.goBack();
			} else {
				finish();

			}
		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			Ret = super.onKeyDown(keyCode, event);
		}
		return Ret;
	}
	//转义SQL字符串中的单引号
	private static String sqlText(String value)
	{
		// Doubles each single quote so the value stays inside its quoted SQL literal, e.g. O'Neil
		// becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}
	//收藏名字
	private void savenname()
	{
		// A null SaveTag means not yet saved, so this branch inserts; the other branch deletes.
		if(SaveTag==null)
		{
		String sql = "insert into UserSaveName (userID,xing,ming,backname,Birthday,sex)values ('"
				+ sqlText(GlobalVar.getInstance().getAccounts())
				+ "','"
				+ sqlText(Xing)
				+ "','"
				+ sqlText(Ming)
				+ "','"
				+ sqlText(backname)
				+ "','"
				+ sqlText(Shengre)
				+ "','"
				+ sqlText(Sex)+"'" + ")";
		
		int i = DataBase.getInstance().execSQL(sql);
		// execSQL returning 0 is treated as success; only then do the label and SaveTag change, so
		// a failed write leaves the toggle as it was.
		if (i == 0)
		{
			PubClass.ShowTip(this, "成功收藏此名");
			usersavename.setText("删除此名字收藏");
			SaveTag="1";
		}
		else
		{
			PubClass.ShowTip(this,"收藏失败");
		}
		}else
		{
			// The rows removed are matched by surname and given name alone.
			String sql = "Delete from UserSaveName where xing='"
					+ sqlText(Xing)
					+ "' and ming= '"
					+ sqlText(Ming)+"'";
			
			int i = DataBase.getInstance().execSQL(sql);
			if (i == 0)
			{
				PubClass.ShowTip(this, "成功删除此名");
				usersavename.setText("收藏此名字");
				SaveTag=null;
				
			}
			else
			{
				PubClass.ShowTip(this,"删除失败");
			}
		}
	}
	private void xiangshiming()
	{
		// Forwards the same four name fields this screen received to XianShiMing.
		Intent intent = new Intent();
	    intent.setClass(this, XianShiMing.class);
	    intent.putExtra("Xing", Xing);
	    intent.putExtra("Ming", Ming);
	    intent.putExtra("Shengre", Shengre);
	    intent.putExtra("Sex", Sex);
	    startActivity(intent);
	}
	@Override
    protected void onDestroy() {

    	 // Swaps in the clear layout before the activity is torn down.
    	 setContentView(R.layout.clear);

        super.onDestroy();
    }
}
