/*
 * Shows a paged list of names requested from the remote service, with filters taken from the
 * launching intent's extras. onCreate stores the extras and, when Xing is present, starts
 * GetNamesTask. Each task sends the current PageID and the filters as JSON, then appends the
 * returned rows to the shared listItem on the UI thread. The listener binds the adapter on the
 * first success and only refreshes it after that. Scrolling to the footer while idle requests the
 * next page.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NameList extends Activity implements OnScrollListener{

	
	TextView btn;
	private ListView list;
	/**
	 * Holds every page loaded so far. The adapter wraps this same list, so appends show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	JplistAdapter listItemAdapter; 
	private String Xing,ShengRe,NameNum,Sex,wuxing,wuxingNum;
	private ProgressDialog m_dialog = null;
	private GetNamesTask getNamesTask = null;
	/**
	 * False until the first successful page, which creates and binds the adapter.
	 */
	boolean bindfirst = false;
	/**
	 * Page requested next. It starts at 1 and advances only on success, so after a failure the
	 * next scroll asks for the same page again.
	 */
	int PageID =1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏 
		setContentView(R.layout.namelist);
		list = (ListView) findViewById(R.id.namelistView);
		Intent intent = getIntent();
		Xing=intent.getStringExtra("Xing");
		ShengRe=intent.getStringExtra("ShengRe");
		NameNum=intent.getStringExtra("NameNum");
		Sex=intent.getStringExtra("Sex");
		wuxingNum=intent.getStringExtra("wuxingNum");
		wuxing=intent.getStringExtra("wuxing");
		// Without Xing no request is made and the list stays empty, although the footer is still
		// added.
		if(Xing!=null){
			GetNames();
		}
		btn = new TextView(this);
		btn.setText("更多...");
		btn.setTextSize(16);
		btn.setTextColor(Color.parseColor("#000000"));
		btn.setGravity(Gravity.CENTER);
		btn.setFocusable(true);
		btn.setOnClickListener(new OnClickListener(){
		@Override
			public void onClick(View v) {
				// A click only changes the footer text; pages are requested from
				// onScrollStateChanged.
				btn.setText("数据加载中。。。");
			}
		});
		list.addFooterView(btn);
		list.setOnScrollListener(this);
	
	}
	private TaskListener mGetNamesTaskListener = new TaskAdapter() {
		@Override
		public void onPreExecute(GenericTask task) {
			super.onPreExecute(task);
			// Shows a cancelable progress dialog that onPostExecute dismisses.
			onBegin("商家信息", "信息获取中.....");
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			super.onPostExecute(task, result);
			if (m_dialog != null) {
				m_dialog.dismiss();
			}
			if (result == TaskResult.OK) {
				// Each success moves PageID on to the next page. The first binds the adapter; later
				// results are already appended to listItem, so only a refresh is needed.
				PageID++;
				if(bindfirst){
					btn.setText("最新载成功!");
					// Later pages are already in listItem, so refreshing the existing adapter is
					// enough.
					PubClass.ShowTip(NameList.this, listItemAdapter.getCount()+"");
					listItemAdapter.notifyDataSetChanged();
				}else{
					UpdateUi();
					bindfirst = true;
				}
			} else {
				PubClass.ShowTip(NameList.this, "数据获取失败！");
			}
			if (getNamesTask != null
					&& getNamesTask.getStatus() == AsyncTask.Status.RUNNING) {
				getNamesTask.cancel(true);
			}
		}
	};
	private void UpdateUi() {
		listItemAdapter = new JplistAdapter(this, listItem);
		// 添加并且显示
		list.setAdapter(listItemAdapter);
	}

	private void GetNames() {
		// Allows one request at a time, so reaching the bottom again during a load is ignored. A
		// new task object is needed each time because an AsyncTask runs only once.
		if (getNamesTask == null
				|| getNamesTask.getStatus() != AsyncTask.Status.RUNNING) {
			getNamesTask = new GetNamesTask();
			getNamesTask.setListener(mGetNamesTaskListener);
			TaskParams params = new TaskParams();
			getNamesTask.execute(params);
		}
	}

	private void onBegin(String title, String msg) {
		// ProgressDialog.show already displays the dialog. setCancelable lets Back close it
		// without stopping the task.
		m_dialog = ProgressDialog.show(this, title, msg, true);
		m_dialog.setCancelable(true);
		m_dialog.show();
	}
	
	private class GetNamesTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			try {
				JSONObject json = new JSONObject();
				try {
					// PageID is read on the worker thread; it is only changed in onPostExecute,
					// after this request has finished.
					json.put("PageID", PageID);
					json.put("Xing", Xing);
					json.put("ShengRe", ShengRe);
					json.put("NameNum", NameNum);
					json.put("Sex", Sex);
					json.put("wuxingNum", wuxingNum);
					json.put("wuxing", wuxing);
					// The append is posted before this method returns, so it reaches the UI queue
					// ahead of onPostExecute, and the rows are in listItem when the adapter is
					// bound or refreshed.
					ArrayList<HashMap<String, Object>> plistItem = ComFactory
							.getInstance().getNamedata().GetJinPingList(json);
					// Appends on the UI thread, where the adapter bound to the list reads it.
					runOnUiThread(() -> listItem.addAll(plistItem));
				} catch (HttpAuthException e) {   
					e.printStackTrace();
					return TaskResult.FAILED;
				} catch (HttpServerException e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				} catch (HttpException e) {
					e.printStackTrace();
					return TaskResult.FAILED;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			if (listItem != null)
				return TaskResult.OK;
			else
				return TaskResult.FAILED;
		}
	}
	/**
	 * 滚动时一直调用的方法
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
	/**
	 * 滚动状态改变时回调的方法
	 */
	@Override
	public void onScrollStateChanged(AbsListView v, int scrollState) {
		//当不滚动时
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			//判断是否滚动到底部
			if(v.getLastVisiblePosition() == v.getCount()-1){
				// Example: with 20 names plus the footer, getCount() is 21, so the load starts
				// when position 20, the footer, is the last visible row.
				btn.setText("数据加载中。。。");
				GetNames();
			}
		}
	}
}
