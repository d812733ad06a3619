/*
 * Shows one of two web pages in a full-window WebView, picked by the "user" string extra: a
 * missing extra or "2" loads the first page, and any other value loads the second. The progress
 * bar is hidden at once, and tapping the bottom return area closes the activity.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class ysshow extends Activity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.ysshow);
        WebView webview = (WebView) findViewById(R.id.yswebview);
        // Callers that pass no extra get "2", the same as the explicit value.
        String tag = getIntent().getStringExtra("user");
        if(tag == null)
        	tag = "2";
        if(tag.equals("2"))
        	webview.loadUrl("http://www.namesite.example/ys/ysgs.html");
        else
        	webview.loadUrl("http://www.namesite.example/ys/userxygs.html");
        
        //返回
    	LinearLayout returnquming = (LinearLayout)findViewById(R.id.bottom_home_return);
        
        //进度条
    	ProgressBar bar = (ProgressBar) findViewById(R.id.progressBarad);
		// Hidden at start; nothing in this activity shows it again.
		bar.setVisibility(View.GONE);
		
		returnquming.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Closing the activity returns to whichever screen opened it.
				finish();
			}
		});
        
	}
	
}
