/*
 * Hosts the app's web content in a full-screen WebView under a bottom bar of five sections and a
 * back button. onCreate loads either an http or https URL passed in the "arg" extra or the
 * server's index page, with the config string from PubClass appended as a query parameter. Three
 * bar buttons load other server pages in the same WebView, and two open other activities. Link
 * taps and new-window requests both go through urlbool: matching URLs open in an external viewer,
 * and all others stay in the WebView. The activity registers itself with ExitApp so that exit can
 * finish it.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class Index extends Activity {

	PubClass pub;

	public WebView webview;

	public LinearLayout home;
	public LinearLayout quming;
	public LinearLayout cming;
	public LinearLayout hudong;
	public LinearLayout xuetang;
	
	public LinearLayout vreturn;
	
	/**
	 * Read once in onCreate before any page loads; every server URL built here appends it as the
	 * config parameter.
	 */
	private String Config = "";
	
	
	private ProgressBar progressBar;

	/**
	 * Each bar listener marks only its own section as selected before acting, so exactly one
	 * section shows as selected after a tap.
	 */
	public View.OnClickListener clickListener_home = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(true);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			Intent intent = new Intent();
			intent.setClass(Index.this, NameMemuActivity.class);
			startActivity(intent);
		}
	};
	public View.OnClickListener clickListener_quming = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(true);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			webview.loadUrl("http://www.app-host.example/QuMing.aspx?config="+Config);
		}
	};

	public View.OnClickListener clickListener_cming = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(true);
			hudong.setSelected(false);
			xuetang.setSelected(false);
			webview.loadUrl("http://www.app-host.example/Cheming.aspx?config="+Config);
		}
	};
	
	public View.OnClickListener clickListener_xuetang = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(false);
			xuetang.setSelected(true);
			webview.loadUrl("http://www.app-host.example/NewsShow.aspx?config="+Config);
		}
	};
	
	

	public View.OnClickListener clickListener_hudong = new View.OnClickListener() {
		public void onClick(View v) {
			home.setSelected(false);
			quming.setSelected(false);
			cming.setSelected(false);
			hudong.setSelected(true);
			xuetang.setSelected(false);
			Intent intent = new Intent();
			intent.setClass(Index.this, JinPingActivity.class);
			startActivity(intent);
		}
	};
	
	public View.OnClickListener clickListener_return = new View.OnClickListener() {
		public void onClick(View v) {
			// With no history to go back to, the tap does nothing.
			if(webview.canGoBack())
			{
				webview.goBack();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is why this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		
        webview.getSettings().setAllowFileAccess(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setSupportMultipleWindows(true);
		
		pub = new PubClass(Index.this);
		Config = pub.GetConfig();
		String arg = getIntent().getStringExtra("arg");
		// Only http or https values are loaded; any other scheme, or no extra, falls back to the
		// index page.
		if (arg != null && isWebUrl(arg)){
			webview.loadUrl(arg);
		}
		else{
			webview.loadUrl("http://www.app-host.example/mIndex.aspx?config="+Config);
		}

		webview.requestFocus();
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		home = ((LinearLayout) findViewById(R.id.bottom_home_layout_ly));
		home.setOnClickListener(this.clickListener_home);
		quming = ((LinearLayout) findViewById(R.id.bottom_news));
		quming.setOnClickListener(this.clickListener_quming);
		cming = ((LinearLayout) findViewById(R.id.bottom_style_daogou));
		cming.setOnClickListener(this.clickListener_cming);
		hudong = ((LinearLayout) findViewById(R.id.bottom_Grame));
		hudong.setOnClickListener(this.clickListener_hudong);
		xuetang = ((LinearLayout) findViewById(R.id.bottom_fudong));
		xuetang.setOnClickListener(this.clickListener_xuetang);
		
		vreturn = ((LinearLayout) findViewById(R.id.bottom_home_return));
		vreturn.setOnClickListener(this.clickListener_return);
		

		// One dialog is created up front and reused, so repeated load errors update and reshow it
		// instead of building new ones.
		final AlertDialog alertDialog = new AlertDialog.Builder(Index.this)
				.create();

		progressBar = (ProgressBar) findViewById(R.id.progressBarad);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("url=" + url);
				// Returning true in every case means this code, not the WebView, handles each
				// navigation, either by loading it here or by handing it to ACTION_VIEW.
				if (!urlbool(url))
					view.loadUrl(url);
				else {// 新开浏览器
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("url=" + url);
				progressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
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
		
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog,
					boolean isUserGesture, Message resultMsg) {
				// The tapped link's URL comes from the hit-test result, not from resultMsg, so the
				// new window is never created and the link is routed like a normal navigation.
				WebView.HitTestResult result = view.getHitTestResult();
				String data = result.getExtra();
				if (data == null) return false; // no link was tapped: no window

				if (!urlbool(data))
					view.loadUrl(data);
				else {// 新开浏览器
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(data);
					intent.setData(content_url);
					startActivity(intent);
				}
				return true;
			}
		});

		ExitApp.getInstance().addActivity(this);
	}

	static boolean isWebUrl(String url) {
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	private boolean urlbool(String url) {
		// A plain substring test anywhere in the URL, so a listed domain that appears only in a
		// query string also counts as a match.
		if (url.indexOf("taobao.com") != -1
				|| url.indexOf("baidu.com") != -1) {
			return true;
		}
		return false;
	}

}
