/*
 * Builds and shows a grid of candidate names for the surname and trailing text passed in the
 * intent. Scoring runs on a background thread, and the UI thread only shows the results. Start
 * picks QuMingTwo, QuMingThree, QuMingFour or zhiding from NameNum and zhiding; each walks the
 * shared cursor getlist, scores the rows, hands accepted name/point maps to PubClass.AddOnUi and
 * posts messages to handler, which refreshes the count tip and the adapter. The flags showname and
 * Thredbool are shared by both threads and drive pause (wait/notify on this activity) and stop,
 * and ThreadPause gates sorting and item clicks on them. OrderID tracks the last row id read;
 * onDestroy saves it, and VIP users read it back on the next create.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameParse;
import com.cyrovan.quname.wxwg.NameWg;
import com.cyrovan.quname.wxwg.gsshuli;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class QuMing extends Activity {
	GridView gridview;
	String xing;
	String ming;
	String Shengre;
	String NameNum;
	String Sex;
	String WuxingNum;
	String Wuxing;
	/**
	 * xing converted once with DesBase64.StrtoBase64Des and passed to every GetMXBihua call in
	 * zhiding.
	 */
	String Desxing;
	/**
	 * Fixed text for the zhiding search; an empty value makes Start use the word-pair searches and
	 * changes how a tapped item's middle part is cut out.
	 */
	String zhiding = "";
	
	TextView showtip;
	/**
	 * Backing list of the adapter; each map holds itemName and itemPoint. The worker adds through
	 * PubClass.AddOnUi, the UI thread clears and sorts it, and a word-pair worker that ends after
	 * onDestroy sets it to null.
	 */
	ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
	SimpleAdapter saImageItems;
	/**
	 * Cursor shared across runs: each search queries only while it is null, so a restarted run
	 * rewinds and reuses the same rows instead of querying again.
	 */
	Cursor getlist = null;
	/**
	 * False while paused; the worker waits on this activity's monitor until resume sets it back to
	 * true.
	 */
	boolean showname = true;
	boolean PauseState = true;
	SharedPreferences shared;
	/**
	 * Keeps the worker looping; cleared by the break button, by onDestroy and by the worker itself
	 * when it ends, so false also means no run is active.
	 */
	boolean Thredbool = true;

	/**
	 * Id of the last row read; it becomes the lower bound id>=OrderID of the next query and is
	 * reset to 0 when a cursor is read to its end.
	 */
	int OrderID = 0;
	private String zhidingNum ="";

	Button orderby;
	/**
	 * Set in onDestroy so that a worker still looping closes the cursor itself when it leaves its
	 * loop.
	 */
	boolean CloseActivity = false;
	Button btnpause;
	/**
	 * Cleared when a non-VIP run passes the name cap; once it is false the loop ends and the pause
	 * and break buttons do nothing.
	 */
	boolean boolcount = true;
	/**
	 * Names shown to a non-VIP user, counted across runs; only the three word-pair searches
	 * increment it.
	 */
	int NameCount = 0;
	ProgressBar progressBar1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quming);
		Intent intent = getIntent();
		xing = intent.getStringExtra("Xing");
		ming = intent.getStringExtra("Ming");
		Shengre = intent.getStringExtra("ShengRe");
		NameNum = intent.getStringExtra("NameNum");
		Sex = intent.getStringExtra("Sex");
		WuxingNum = intent.getStringExtra("wuxingNum");
		Wuxing = intent.getStringExtra("wuxing");
		Desxing = DesBase64.StrtoBase64Des(xing);
		
		zhiding = intent.getStringExtra("zhiding");
		zhidingNum = intent.getStringExtra("zhidingNum");

		shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_Quming, MODE_PRIVATE);
		// Only VIP users resume from a saved row id; everyone else begins at row id 0.
		if (GlobalVar.getInstance().GetVip())
			OrderID = ExitApp.getInstance().ReadQuming(shared, xing, ming, Sex, NameNum, WuxingNum, Wuxing);

		gridview = (GridView) findViewById(R.id.gridName);
		btnpause = (Button) findViewById(R.id.btnpause);
		gridview.setOnScrollListener(onScrollListener);
		showtip = (TextView) findViewById(R.id.showtip);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

		LinearLayout bottom_home_return = (LinearLayout) findViewById(R.id.bottom_home_return);
		bottom_home_return.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		Button vipmember = (Button) findViewById(R.id.vipmember);
		if (GlobalVar.getInstance().GetVip())
			vipmember.setText("已是VIP会员");
		vipmember.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (GlobalVar.getInstance().GetVip())
					PubClass.ShowTip(QuMing.this,
							"亲，你已经是VIP会员，VIP会员可以查询90分以上的高分名字，五行选择等功能。");
				else
					PubClass.ShowTip(QuMing.this, "成为VIP会员查可询90分以上的公司名，请返回,点击右下角 会员 专区");
			}
		});

		orderby = (Button) findViewById(R.id.btnorderby);
		orderby.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The handler reads arg1: 101 shows the sort-done tip and 102 the hint to pause
				// first.
				Message msg = new Message();
				// Sorting is allowed only while the worker is paused or finished, so no name
				// arrives while the list is being sorted.
				if (ThreadPause()) {
					descSort();
					msg.arg1 = 101;
				} else {
					msg.arg1 = 102;
				}
				handler.sendMessage(msg);
			}
		});
		btnpause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While a run is active this button toggles pause and continue; after a stop it
				// starts a new run over the same cursor.
				if (boolcount) {
					if (Thredbool) {
						onclickpause();
					} else {
						// 点击开始, once a just-stopped worker has left
						try {
							// Joining first ensures the old worker has left the cursor before it
							// is rewound; moveToPosition(-1) places it before the first row, so
							// the next moveToNext reads the first row again.
							if (newThread != null)
								newThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (getlist != null)
							getlist.moveToPosition(-1);
						Thredbool = true;
						// The new run's names replace the old ones rather than being appended.
						lstItem.clear();
						btnpause.setText("暂停");
						Start();
					}
				}
			}
		});

		Button btnbreak = (Button) findViewById(R.id.btnbreak);
		btnbreak.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Stops only a running, unpaused worker; it leaves its loop at the next condition
				// check.
				if (boolcount)
					if (showname) {
						Thredbool = false;
						btnpause.setText("开始");
						progressBar1.setVisibility(View.GONE);
					}
			}
		});

		// Binds each map's itemName and itemPoint to the two text views of a grid cell.
		saImageItems = new SimpleAdapter(this, lstItem, R.layout.griditem,
				new String[] { "itemName", "itemPoint" }, new int[] {
						R.id.ItemName, R.id.ItemPoint });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());

		// The dialog stays up until the handler's first message dismisses it.
		onBegin("提示", "数据初始化中，数据量很大，可能要等10秒左右。。");

		handler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Every message dismisses the start-up dialog first, so the dialog closes at the
				// first batch of names or at the end of the run.
				if (m_dialog != null && m_dialog.isShowing()) {
					m_dialog.dismiss();
				}
				if (lstItem != null) {
					int tempsize = lstItem.size();
					// At 1000 names a running search is paused through onclickpause; resume later
					// clears the list only if it has grown past 1000.
					if (tempsize >= 1000) {
						if (showname) {
							onclickpause();
							showtip.setText("暂停>名字已达1000个，请先选择, 再点右上角  继续 ！");
						} else {
							showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
						}
					} else {
						showtip.setText("已经生成满足条件的名字" + tempsize + "个");
					}
					if (msg.arg1 == 101) {
						PubClass.ShowTip(QuMing.this, "排序完成！");
					} else if (msg.arg1 == 102) {
						PubClass.ShowTip(QuMing.this, "请先点击右上角 暂停 才能排序！");
					} else if (msg.arg1 == 201) {
						PubClass.ShowTip(QuMing.this,
								"普通会员只能访问60个,成为VIP会员，可以查询上10万公司名");
						progressBar1.setVisibility(View.GONE);
					}
					if (saImageItems != null)
						saImageItems.notifyDataSetChanged();
				}
			}
		};
		Start(); // the worker posts to handler, so it starts once handler is set

	}

	/**
	 * Pausing only clears showname, so the worker blocks before its next row; continuing goes
	 * through resume, which also wakes the waiting worker.
	 */
	private void onclickpause() {
		if (showname) {
			// 点击暂停
			btnpause.setText("继续");
			showname = false;
			progressBar1.setVisibility(View.GONE);

		} else {
			// 点击继续
			btnpause.setText("暂停");
			showname = true;
			// 按钮执行操作
			resume();
			progressBar1.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * With an empty zhiding and a NameNum other than 2, 3 or 4, the new thread runs none of the
	 * searches and ends at once.
	 */
	private void Start() {
		// 生成线程
		newThread = new Thread(new Runnable() {
			public void run() {
				if (zhiding.equals("")) {
					if (NameNum.equals("2")) {
						QuMingTwo();
					} else if (NameNum.equals("3")) {
						QuMingThree();
					} else if (NameNum.equals("4")) {
						QuMingFour();
					}
				} else {
					zhiding();
				}
			}
		});
		newThread.start();
	}

	/**
	 * Sex equal to 男 selects WordTjboy, and any other value selects WordTjgirl; rows are read from
	 * OrderID upward in id order. With a Wuxing filter the query joins name on wordstart, or on
	 * wordend when WuxingNum is "3".
	 */
	private void QuMingThree() {
		String sqlstr = "";
		if (Wuxing.equals("")) {
			// 如果不指定五行，从词语筛选
			if (Sex.equals("男")) {
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="
						+ OrderID + "  order by  WordTjboy.id";
			} else {
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="
						+ OrderID + "  order by  WordTjgirl.id";
			}
		} else {
			if (Sex.equals("男")) {
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ "  and   WordTjboy.id>="
						+ OrderID
						+ "  order by  WordTjboy.id ";
				if (WuxingNum.equals("3")) {
					sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjboy.id>="
							+ OrderID
							+ "  order by  WordTjboy.id ";
				}
			} else {
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ " and   WordTjgirl.id>="
						+ OrderID
						+ "  order by  WordTjgirl.id ";
				if (WuxingNum.equals("3")) {
					sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjgirl.id>="
							+ OrderID
							+ "  order by  WordTjgirl.id ";
				}
			}
		}
		gsshuli shuli1 = new gsshuli();
		// Computed once, because ming is fixed; it is added to each candidate's bihua for the
		// second GetGsShuliList call.
		int getbacknameBh = shuli1.Rgetbuhua(ming);
		// Cycled one entry per row by wordID, wrapping to index 0; with 3 entries, rows use
		// indexes 0, 1, 2, 0, 1 and so on.
		int[] wordlist = shuli1.GetWord(WuxingNum, Wuxing);
		if (showname && getlist == null)
			getlist = DataBase.getInstance().execQuery(sqlstr);

		int ii = 0;// 每批刷新计数
		int wordID = 0;
		// Ends at the last row, on a stop, or when the non-VIP cap clears boolcount.
		while (getlist.moveToNext() && Thredbool && boolcount) {
			// The worker holds the activity's monitor while it waits; resume, synchronized on the
			// same object, sets showname and calls notify. The inner while re-checks the flag
			// after each wake-up.
			synchronized (QuMing.this) {
				while (showname == false) {
					try {
						PauseState = false;
						QuMing.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			// Once a non-VIP run has added more than 60 names, this ends the loop at its next
			// check and shows the limit tip; the current row is still scored.
			if (NameCount > 60 && !GlobalVar.getInstance().GetVip()) {
				boolcount = false;
				sendmsg(201);
			}

			int getwordid1 = getlist.getInt(0);
			int getwordid2 = getlist.getInt(1);

			gsshuli shuli = new gsshuli();
			String xingming = xing + " "
					+ shuli.getbuhua(getwordid1, getwordid2, wordlist[wordID],0) + " "
					+ ming;
			wordID++;
			if (wordID >= wordlist.length)
				wordID = 0;

			int buhua = shuli.bihua;
			shuli.GetGsShuliList(buhua);
			shuli.GetGsShuliList(getbacknameBh + buhua);
			float point = Float.parseFloat(shuli.GetWgPoint());

			// Updated for every row, even a rejected one, so the saved position never re-reads
			// rows already scored.
			OrderID = getlist.getInt(2);
			// VIP users see only points of 85 or more; others see only points under 80, and only
			// those count toward the cap.
			if (point >= 85 && GlobalVar.getInstance().GetVip()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				// The check comes before the increment, so the first refresh goes out at the 5th
				// added name and then at every 4th: the 9th, the 13th, and so on.
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			} else if (!GlobalVar.getInstance().GetVip() && point < 80) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				NameCount++;
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			}
		}
		PauseState = false;
		// Only a cursor read to its end resets OrderID; a stop leaves the last id, so the next
		// session resumes there.
		if (getlist.isAfterLast()) {
			handler.sendEmptyMessage(0);
			// 数据库访问已到末尾，下次从头开始
			OrderID = 0;
		}
		if (CloseActivity) {
			getlist.close();
			getlist = null;
			lstItem.clear();
			lstItem = null;
		}
		// Marks the run as finished; ThreadPause and the pause button read this.
		Thredbool = false;
	}

	/**
	 * Same flow as QuMingThree, except the Wuxing join switches to wordend when WuxingNum is "2",
	 * and getbuhua gets 0 for both extra arguments instead of a word list.
	 */
	private void QuMingTwo() {
		String sqlstr = "";
		if (Wuxing.equals("")) {
			// 如果不指定五行，从词语筛选
			if (Sex.equals("男")) {
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="
						+ OrderID + "  order by  WordTjboy.id";
			} else {
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="
						+ OrderID + "  order by  WordTjgirl.id";
			}
		} else {
			if (Sex.equals("男")) {
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ "  and   WordTjboy.id>="
						+ OrderID
						+ "  order by  WordTjboy.id ";
				if (WuxingNum.equals("2")) {
					sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjboy.id>="
							+ OrderID
							+ "  order by  WordTjboy.id ";
				}
			} else {
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ " and   WordTjgirl.id>="
						+ OrderID
						+ "  order by  WordTjgirl.id ";
				if (WuxingNum.equals("2")) {
					sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjgirl.id>="
							+ OrderID
							+ "  order by  WordTjgirl.id ";
				}
			}
		}
		gsshuli shuli1 = new gsshuli();
		int getbacknameBh = shuli1.Rgetbuhua(ming);
		if (showname && getlist == null)
			getlist = DataBase.getInstance().execQuery(sqlstr);

		int ii = 0;
		while (getlist.moveToNext() && Thredbool && boolcount) {
			synchronized (QuMing.this) {
				while (showname == false) {
					try {
						PauseState = false;
						QuMing.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (NameCount > 60 && !GlobalVar.getInstance().GetVip()) {
				boolcount = false;
				sendmsg(201);
			}
			int getwordid1 = getlist.getInt(0);
			int getwordid2 = getlist.getInt(1);

			gsshuli shuli = new gsshuli();
			String xingming = xing + " " + shuli.getbuhua(getwordid1, getwordid2,0,0) + " "
					+ ming;
			int buhua = shuli.bihua;
			shuli.GetGsShuliList(buhua);
			shuli.GetGsShuliList(getbacknameBh + buhua);
			float point = Float.parseFloat(shuli.GetWgPoint());

			OrderID = getlist.getInt(2);
			if (point >= 85 && GlobalVar.getInstance().GetVip()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			} else if (!GlobalVar.getInstance().GetVip() && point < 80) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				NameCount++;
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			}
		}
		PauseState = false;
		if (getlist.isAfterLast()) {
			handler.sendEmptyMessage(0);
			// 数据库访问已到末尾，下次从头开始
			OrderID = 0;
		}
		if (CloseActivity) {
			getlist.close();
			getlist = null;
			lstItem.clear();
			lstItem = null;
		}
		Thredbool = false;
	}

	/**
	 * Same query rules as QuMingTwo; the table name is also kept for GetWord4, whose entries each
	 * supply two ids as "a,b".
	 */
	private void QuMingFour() {
		String sqlstr = "";
		String Tablename = "";
		if (Wuxing.equals("")) {
			// 如果不指定五行，从词语筛选
			if (Sex.equals("男")) {
				Tablename = "WordTjboy";
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from WordTjboy  where   WordTjboy.id>="
						+ OrderID + "  order by  WordTjboy.id";
			} else {
				Tablename = "WordTjgirl";
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from WordTjgirl  where   WordTjgirl.id>="
						+ OrderID + "  order by  WordTjgirl.id";
			}
		} else {
			if (Sex.equals("男")) {
				Tablename = "WordTjboy";
				sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ "  and   WordTjboy.id>="
						+ OrderID
						+ "  order by  WordTjboy.id ";
				if (WuxingNum.equals("2")) {
					sqlstr = "select  wordstart,wordend,WordTjboy.id  from name,WordTjboy where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjboy.id>="
							+ OrderID
							+ "  order by  WordTjboy.id ";
				}
			} else {
				Tablename = "WordTjgirl";
				sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordstart and wuxing="
						+ DatabaseUtils.sqlEscapeString(Wuxing)
						+ " and   WordTjgirl.id>="
						+ OrderID
						+ "  order by  WordTjgirl.id ";
				if (WuxingNum.equals("2")) {
					sqlstr = "select  wordstart,wordend,WordTjgirl.id  from name,WordTjgirl where name.id=wordend and wuxing="
							+ DatabaseUtils.sqlEscapeString(Wuxing)
							+ "  and   WordTjgirl.id>="
							+ OrderID
							+ "  order by  WordTjgirl.id ";
				}
			}
		}
		gsshuli shuli1 = new gsshuli();
		int getbacknameBh = shuli1.Rgetbuhua(ming);
		String[] wordlist = shuli1.GetWord4(Tablename, Wuxing, WuxingNum);
		if (showname && getlist == null)
			getlist = DataBase.getInstance().execQuery(sqlstr);

		int ii = 0;// 每批刷新计数
		int wordID = 0;
		while (getlist.moveToNext() && Thredbool && boolcount) {
			synchronized (QuMing.this) {
				while (showname == false) {
					try {
						PauseState = false;
						QuMing.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			if (NameCount > 60 && !GlobalVar.getInstance().GetVip()) {
				boolcount = false;
				sendmsg(201);
			}
			int getwordid1 = getlist.getInt(0);
			int getwordid2 = getlist.getInt(1);

			gsshuli shuli = new gsshuli();
			String[] arrID = wordlist[wordID].split(",");
			String xingming = "";
			// An entry with no comma leaves xingming empty while the row is still scored.
			if (arrID.length > 1) {
				xingming = xing
						+ " "
						+ shuli.getbuhua(getwordid1, getwordid2, Integer.parseInt(arrID[0]),
								Integer.parseInt(arrID[1])) + " " + ming;
			}

			wordID++;
			// After the last entry the list is fetched again from GetWord4 instead of being
			// reused.
			if (wordID >= wordlist.length) {
				wordID = 0;
				wordlist = shuli1.GetWord4(Tablename, Wuxing, WuxingNum);
			}

			int buhua = shuli.bihua;
			shuli.GetGsShuliList(buhua);
			shuli.GetGsShuliList(getbacknameBh + buhua);
			float point = Float.parseFloat(shuli.GetWgPoint());

			OrderID = getlist.getInt(2);
			if (point >= 85 && GlobalVar.getInstance().GetVip()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			} else if (!GlobalVar.getInstance().GetVip() && point < 80) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				NameCount++;
				if (ii == 4) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			}
		}
		PauseState = false;
		if (getlist.isAfterLast()) {
			handler.sendEmptyMessage(0);
			// 数据库访问已到末尾，下次从头开始
			OrderID = 0;
		}
		if (CloseActivity) {
			getlist.close();
			getlist = null;
			lstItem.clear();
			lstItem = null;
		}
		Thredbool = false;

	}

	/**
	 * Wraps a code in arg1 for the handler; the searches use it for the cap message 201.
	 */
	private void sendmsg(int msgID) {
		Message msg = new Message();
		msg.arg1 = msgID;
		handler.sendMessage(msg);
	}

	/**
	 * Pairs the fixed text with the namechr of each name row whose sex differs from Sex and whose
	 * xiong is '0', optionally filtered by Wuxing. zhidingNum "一" puts the fixed text first and
	 * the decoded row second; otherwise the row comes first.
	 */
	private void zhiding() {// 指进行特定名进行查询
		String strsql = "select namechr from [name] where sex<>" + DatabaseUtils.sqlEscapeString(Sex)
				+ " and xiong ='0'";
		if (!Wuxing.equals(""))
			strsql += " and  wuxing=" + DatabaseUtils.sqlEscapeString(Wuxing) + " ";
		if (showname && getlist == null)
			getlist = DataBase.getInstance().execQuery(strsql);

		int ii = 0;// 每批刷新计数
		// No boolcount check and no NameCount increment here, so the non-VIP cap does not apply to
		// this search.
		while (getlist.moveToNext() && Thredbool) {

			synchronized (QuMing.this) {
				while (showname == false) {
					try {
						PauseState = false;
						QuMing.this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			NameWg wxsl = new NameWg();

			String xjs = "";
			String sjs = "";
			if (zhidingNum.equals("一")) {
				xjs = zhiding;
				sjs = DesBase64.Base64toDes(getlist.getString(0));
				wxsl.GetMXBihua(xing, xjs + sjs, Desxing,
						DesBase64.StrtoBase64Des(xjs), getlist.getString(0));
			} else {
				xjs = DesBase64.Base64toDes(getlist.getString(0));
				sjs = zhiding;
				wxsl.GetMXBihua(xing, xjs + sjs, Desxing, getlist.getString(0),
						DesBase64.StrtoBase64Des(sjs));
			}
			wxsl.GetStrGe();
			float point = Float.parseFloat(wxsl.GetNamePoint());
			// VIP users see points of 74 or more and others points under 80; refreshes go out at
			// the 4th added name and then at every 3rd.
			if (point >= 74 && GlobalVar.getInstance().GetVip()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Joined without spaces; ItemClickListener relies on this when it cuts out the
				// middle with substring(xing.length()).
				String xingming = xing + xjs + sjs;
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				if (ii == 3) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			} else if (point < 80 && !GlobalVar.getInstance().GetVip()) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				String xingming = xing + xjs + sjs;
				map.put("itemName", xingming);
				map.put("itemPoint", point);
				PubClass.AddOnUi(handler, lstItem, map);
				if (ii == 3) {
					handler.sendEmptyMessage(0);
					ii = 0;
				}
				ii++;
			}
		}

		PauseState = false;
		// A final refresh is sent whether or not the cursor reached its end.
		handler.sendEmptyMessage(0);
		if (getlist.isAfterLast()) {
			OrderID = 0;
		}
		// Unlike the word-pair searches, this cleanup leaves lstItem empty but not null.
		if (CloseActivity) {
			getlist.close();
			getlist = null;
			lstItem.clear();
		}
		Thredbool = false;
	}

	/**
	 * Synchronized so that notify runs while holding the monitor the worker waits on. A list of
	 * exactly 1000 is kept; one of 1001 is cleared.
	 */
	public synchronized void resume() {// 暂停继续

		showname = true;
		if (lstItem.size() > 1000)
			lstItem.clear();
		notify(); // 唤醒等待的线程
	}

	/**
	 * Opens CeMingDetailActivity for the tapped name only while ThreadPause is true, passing the
	 * HTML from NameParse.GethtmlData along with the name parts.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long rowid) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> item = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			if (!ThreadPause())
				PubClass.ShowTip(QuMing.this, "请先点击右上角 暂停 按钮");
			else {
				String itemText = (String) item.get("itemName"); // 姓名
				NameParse parse = new NameParse(QuMing.this);

				// Recovers the middle part from "xing middle ming". For example, with xing "Li"
				// and ming "Co", the item "Li Xyz Co" gives substring(3, 7 - 1) = "Xyz". A
				// fixed-text item is xing and the name with no spaces.
				String middle = zhiding.equals("") ? itemText.substring(xing.length() + 1,
						itemText.indexOf(ming.substring(0)) - 1) : itemText.substring(xing.length());
				String Html = parse.GethtmlData(
						xing,
						middle, ming,
						Sex, Shengre);
				Intent intent = new Intent();
				intent.setClass(QuMing.this, CeMingDetailActivity.class);
				intent.putExtra("arg", Html);
				intent.putExtra("Xing", xing);
				intent.putExtra("Ming", middle);
				intent.putExtra("backname", ming);
				intent.putExtra("Shengre", Shengre);
				intent.putExtra("Sex", Sex);
				startActivity(intent);

			}
		}
	}

	/**
	 * True when an unpaused run has stopped (showname true, Thredbool false) or a running one is
	 * paused (showname false, Thredbool true); running and unpaused, or paused and stopped, both
	 * give false.
	 */
	private boolean ThreadPause() {
		boolean Ret = false;
		if (showname && !Thredbool)
			Ret = true;
		else if (!showname && Thredbool)
			Ret = true;

		return Ret;
	}

	/**
	 * The comparator returns 1 when the first point is larger, so Collections.sort leaves the
	 * lowest points first. Each point is read back through its string form before comparing.
	 */
	private void descSort() {

		Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> mapFirst,
					HashMap<String, Object> mapSecond) {
				float temp1 = Float
						.parseFloat("" + mapFirst.get("itemPoint"));
				float temp2 = Float.parseFloat(""
						+ mapSecond.get("itemPoint"));
				int temp3 = 0;
				if (temp1 > temp2)
					temp3 = 1;
				else if (temp1 < temp2)
					temp3 = -1;
				return temp3;
			}
		});
	}

	private ProgressDialog m_dialog;

	/**
	 * Shows an indeterminate dialog that the user can cancel with back.
	 */
	private void onBegin(String title, String msg) {
		m_dialog = ProgressDialog.show(QuMing.this, title, msg, true);
		m_dialog.setCancelable(true);
		m_dialog.show();
	}

	/**
	 * Stops the worker and wakes it if it is paused, so it leaves its loop and, seeing
	 * CloseActivity, closes the cursor itself; the reached OrderID is saved with the search
	 * inputs.
	 */
	@Override
	protected void onDestroy() {
		CloseActivity = true;
		Thredbool = false;
		if (!showname) {
			showname = true;
			resume();
		}

		ExitApp.getInstance().WriteQuming(shared, xing, ming, Sex, NameNum,
				WuxingNum, Wuxing, OrderID);
		// A worker that has already ended no longer closes its cursor.
		if (newThread != null && !newThread.isAlive() && getlist != null)
			getlist.close();

		setContentView(R.layout.clear);
		super.onDestroy();
	}

	/**
	 * flag records whether 20 or fewer grid items are visible after each scroll.
	 */
	AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
		boolean flag = false;

		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			if (visibleItemCount <= 20) {
				flag = true;
			} else {
				flag = false;
			}
		}
	};
	/**
	 * Created in onCreate before Start; the worker thread sends all its UI updates through it.
	 */
	private Handler handler;
	private Thread newThread;

}
