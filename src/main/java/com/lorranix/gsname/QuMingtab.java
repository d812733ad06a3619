/*
 * Hosts three activities as tabs and opens on the first; each tab's tag equals its label.
 * Switching tabs shows a dialog naming the new tab, and every tab indicator gets a fixed height
 * and a shared background.
 */
package com.lorranix.gsname;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;

public class QuMingtab extends TabActivity {

	
	TabHost mTabHost;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunametype);

		mTabHost = getTabHost();
		Intent mAIntent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mTabHost.addTab(mTabHost.newTabSpec("精品推荐")
				.setIndicator("精品推荐",
						getResources().getDrawable(
								android.R.drawable.arrow_down_float))
				.setContent(mAIntent));
		Intent bAIntent = new Intent(this, ChengYuActivity.class);
		mTabHost.addTab(mTabHost.newTabSpec("成语取名")
				.setIndicator("成语取名",
						getResources().getDrawable(
								android.R.drawable.arrow_down_float))
				.setContent(bAIntent));
		mTabHost.addTab(mTabHost.newTabSpec("诗词取名")
				.setIndicator("诗词取名",
                        getResources().getDrawable(
                                android.R.drawable.arrow_down_float))
                .setContent(new Intent(this, ShiChiActivity.class)));
		mTabHost.setCurrentTab(0);

		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Because tags equal labels, this checks for the first tab's label, and
				// setCurrentTab(0) then selects the tab that is already current.
				if (getTabHost().getCurrentTabTag().equals("精品推荐")) {
					getTabHost().setCurrentTab(0);
				}
				// Shown on every tab change, with tabId being the newly selected tab's tag.
				Dialog dialog = new AlertDialog.Builder(QuMingtab.this)
						.setTitle("提示").setMessage("当前选中" + tabId + "标签")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}

								}).create();
				dialog.show();
			}
		});
		
		TabWidget tabWidget = mTabHost.getTabWidget();
		for(int i=0;i<tabWidget.getChildCount();i++)
		{
              View child = tabWidget.getChildAt(i);
              // The height is in pixels and is written straight into the child's existing layout
              // params.
              child.getLayoutParams().height=80;
           
              child.setBackgroundResource(R.drawable.bot);
		}
	}
}
