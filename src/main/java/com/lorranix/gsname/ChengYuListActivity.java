/*
 * Builds a grid of candidate full names from the characters of idioms in a chosen category,
 * scoring each one with NameWg on a background thread. onCreate reads the surname and options from
 * the Intent, loads the idioms through GetChengYu, creates the Handler and then calls Start, which
 * runs QuMingOne when NameNum is "1" and QuMingTwo otherwise. The worker and the UI thread share
 * the cursor getlist, the list lstItem behind the adapter, and the flags Thredbool (keep running)
 * and showname (false makes the worker wait until resume notifies it). The worker reports through
 * Handler messages whose arg1 tells the UI what to refresh.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;
import com.cyrovan.quname.wxwg.NameWg;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class ChengYuListActivity extends Activity {
    GridView gridview;// 名字列表
    SimpleAdapter saImageItems;// 名字列表适配器

    /**
     * Index into chengyulist of the idiom group the two-character search is using; the next-group
     * button advances it and wraps it back to 0 after the last group.
     */
    int chengyulistID = 0;
    /**
     * Rows shown by the grid adapter, each a map with the keys itemName and itemPoint; the worker
     * adds to it through PubClass.AddOnUi, while the UI thread clears and sorts it.
     */
    ArrayList<HashMap<String, Object>> lstItem = new ArrayList<HashMap<String, Object>>();
    ArrayList<String> chengyulist = new ArrayList<String>();
    /**
     * Used only when NameNum is "1": a comma-separated list of characters that GetChengYu builds
     * and QuMingOne splices into its IN clause.
     */
    String chengyuOneName = "";
    /**
     * Cursor shared by the worker and the button handlers; QuMingOne keeps it open after finishing
     * so a restart can rewind and reuse it, while QuMingTwo closes it and sets it to null after
     * each pass.
     */
    Cursor getlist = null;// 游标

    /**
     * While false, the worker blocks in wait() inside its row loop until resume sets it back to
     * true and notifies.
     */
    boolean showname = true;// 是否继续计算
    boolean PauseState = true;// 线程状态
    /**
     * Run flag that the worker's row loop checks after each moveToNext; clearing it ends the loop
     * at the next row, and the worker clears it itself when done. Together with showname it gives
     * ThreadPause its states.
     */
    boolean Thredbool = true;
    SharedPreferences shared;// 用户信息
    Button showtip;
    ProgressBar progressBar1;
    Button btnpause;
    /**
     * Desxing holds the surname passed once through DesBase64.StrtoBase64Des in onCreate, so the
     * worker does not encode it again for every row.
     */
    String xing, Shengre, NameNum, Sex, WuxingNum, Wuxing, chengyutype,
            Desxing;
    private Thread newThread;// 线程
    private Handler handler;// 线程更新
    /**
     * Set only by onDestroy; it tells a worker that finishes afterwards to close its cursor and
     * clear the list.
     */
    boolean CloseActivity = false;

    // 监听用户上下滑动
    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {
        // True when the last onScroll reported 20 or fewer visible cells; in that case any change
        // of scroll state jumps the selection to position 1.
        boolean flag = false;

        @Override
        public void onScrollStateChanged(AbsListView av, int scrollState) {
            if (flag)
                av.setSelection(1);
        }

        @Override
        public void onScroll(AbsListView av, int triggeritemindex, int screennum,
                             int nums) {
            if (screennum <= 20) {
                flag = true;
            } else {
                flag = false;
            }

        }
    };
    Button orderby;

    int OrderID = 0;

    @Override
    protected void onDestroy() {
        this.CloseActivity = true;
        // Order matters: Thredbool is cleared before a paused worker is woken, so when resume
        // notifies it the worker leaves its loop instead of taking another row.
        this.Thredbool = false;
        if (!this.showname) {
            showname = true;
            resume();
        }
        // A worker that has already ended no longer closes its cursor.
        if (newThread != null && !newThread.isAlive() && getlist != null) {
            getlist.close();
        }
        setContentView(R.layout.clear);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题栏
        setContentView(R.layout.chengyunamelist);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // 接收传递过来的姓氏
        Intent intent = getIntent();
        xing = intent.getStringExtra("Xing");
        Shengre = intent.getStringExtra("ShengRe");
        NameNum = intent.getStringExtra("NameNum");
        Sex = intent.getStringExtra("Sex");
        WuxingNum = intent.getStringExtra("wuxingNum");
        Wuxing = intent.getStringExtra("wuxing");
        chengyutype = intent.getStringExtra("chengyutype");

        // 文件初始化
        shared = getSharedPreferences(ExitApp.getInstance().PREFERENCES_Quming, MODE_PRIVATE);

        // 节省运算处理时间
        Desxing = DesBase64.StrtoBase64Des(xing);
        gridview = (GridView) findViewById(R.id.gridName);
        btnpause = (Button) findViewById(R.id.btnpause);
        gridview.setOnScrollListener(onScrollListener);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        LinearLayout bottom_home_return = (LinearLayout) findViewById(R.id.bottom_home_return);
        bottom_home_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button vipmember = (Button) findViewById(R.id.vipmember);
        vipmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PubClass.ShowTip(ChengYuListActivity.this,
                        "请返回上一层,点击右下角 会员 专区,VIP会员可查询80分以上的名字");
            }
        });

        orderby = (Button) findViewById(R.id.btnorderby);// 名字排序
        orderby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sorting runs only while the worker is paused or stopped, so lstItem is not
                // reordered while rows are being appended; arg1 101 or 102 tells the handler which
                // tip to show, and either message also refreshes the grid.
                Message msg = new Message();
                if (ThreadPause()) {
                    descSort();
                    msg.arg1 = 101;
                } else {
                    msg.arg1 = 102;
                }
                handler.sendMessage(msg);
            }
        });

        showtip = (Button) findViewById(R.id.showtip);// 说明
        showtip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二字成语
                if (NameNum.equals("2")) {
                    // If the worker is only paused (Thredbool still true), it is stopped, woken so
                    // it sees the cleared flag, and joined on this UI thread before the list and
                    // cursor are reused.
                    if (ThreadPause()) {
                        // 当前线程未结束，等它退出
                        if (Thredbool) {
                            Thredbool = false;
                            if (showname == false) {
                                showname = true;
                                resume();
                            }
                            try {
                                newThread.join();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        Thredbool = true;
                        progressBar1.setVisibility(View.VISIBLE);
                        lstItem.clear();
                        // Worked example for a non-VIP user: the first click moves from group 0 to
                        // group 1 and searches; the second click makes it 2, shows the VIP tip and
                        // returns with the list cleared and no worker started.
                        chengyulistID++;
                        if (!GlobalVar.getInstance().GetVip()
                                && chengyulistID > 1) {
                            PubClass.ShowTip(ChengYuListActivity.this,
                                    "如果需要查看更多成语分类取名，请申请VIP会员！");
                            return;
                        }
                        // After the last group the next one is the first again.
                        if (chengyulistID >= chengyulist.size()) {
                            chengyulistID = 0;
                        }
                        Start();
                    } else {
                        PubClass.ShowTip(ChengYuListActivity.this, "请先停 止,再点击下一组名字");
                    }
                }
            }
        });


        // 暂停/开始
        btnpause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thredbool is true while a worker is running or paused, so this toggles pause;
                // otherwise the search has stopped or finished and is started again from the
                // beginning.
                if (Thredbool) {
                    onclickpause();
                } else {
                    // Restarting reuses the existing cursor, if there is one, after rewinding it
                    // to before its first row.
                    if (getlist != null) {
                        getlist.moveToPosition(-1);
                    }
                    Thredbool = true;
                    lstItem.clear();
                    btnpause.setText("暂停");
                    Start();
                }
            }
        });

        Button btnbreak = (Button) findViewById(R.id.btnbreak);// 停止
        btnbreak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paused worker stays blocked in wait(), and this button then does nothing.
                if (showname) {// 未暂停
                    Thredbool = false;
                    btnpause.setText("开始");
                    progressBar1.setVisibility(View.GONE);
                }
            }
        });

        // 动态列表
        saImageItems = new SimpleAdapter(this,
                lstItem,// 数据源
                R.layout.griditem,// ListItem的XML实现
                // 动态数组与ImageItem对应的子项
                new String[]{"itemName", "itemPoint"},
                // 两个TextView ID
                new int[]{R.id.ItemName, R.id.ItemPoint});

        // The adapter is built on lstItem itself, so changing that list and then calling
        // notifyDataSetChanged is how the grid gets refreshed.
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());// 添加监听器

        // Fills chengyulist or chengyuOneName synchronously on the UI thread before any worker
        // exists, since both QuMing methods read them.
        GetChengYu();// 读取成语
        PubClass.ShowTip(ChengYuListActivity.this,
                "数据初始化中，字库数据量很大，可能要等10秒左右。。");

        // A message with arg1 10 marks the end of a two-character run; every other arg1, including
        // the 0 from sendEmptyMessage and the sort results 101 and 102, goes through the size
        // check. Past 1000 rows a running search is paused through onclickpause, and when the user
        // continues, resume clears the list first. Every message ends with notifyDataSetChanged.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (lstItem != null) {
                    if (msg.arg1 == 10) { // 完成姓氏计算检索
                        progressBar1.setVisibility(View.GONE);
                        showtip.setText("以上名字由   "
                                + chengyulist.get(chengyulistID) + " 衍生>>>下一组名字");
                    } else {
                        int tempsize = lstItem.size();
                        if (tempsize > 1000) {
                            if (showname) {
                                onclickpause();
                            } else {
                                showtip.setText("暂停>名字已经达1000个，请先选择, 再点右上角  继续 ！");
                            }

                        } else {
                            if (showname) {
                                showtip.setText("已经生成满足条件的名字" + tempsize + "个");
                            }
                        }
                    }
                    if (msg.arg1 == 101) {
                        PubClass.ShowTip(ChengYuListActivity.this, "排序完成！");
                    } else if (msg.arg1 == 102) {
                        PubClass.ShowTip(ChengYuListActivity.this,
                                "请先点击右上角 暂停 才能排序！");
                    }
                    if (saImageItems != null) {
                        saImageItems.notifyDataSetChanged();
                    }
                }
            }
        };
        Start(); // 启动线程, once handler is set for its messages
    }

    /**
     * The first call clears showname so the worker waits at its next row; the second sets it back
     * and calls resume to notify the waiting worker.
     */
    private void onclickpause() {
        if (showname) {
            btnpause.setText("继续");
            showname = false;// 让线程暂停
            progressBar1.setVisibility(View.GONE);
            if (NameNum.equals("2")) {
                showtip.setText("以上名字由  " + chengyulist.get(chengyulistID)
                        + " 衍生>>>下一组");
            }
        } else {
            btnpause.setText("暂停");
            showname = true;
            resume();
            progressBar1.setVisibility(View.VISIBLE);
        }
    }

    private void Start() {
        // Each call creates and starts a fresh thread; the mode is picked from NameNum when that
        // thread runs.
        newThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (NameNum.equals("1")) {// 一字成语
                    QuMingOne();
                } else {// 二字成语
                    QuMingTwo();
                }
            }
        });
        newThread.start();// 开启线程
    }

    // 一字成语
    private void QuMingOne() {
        // msex is the opposite sex, so the query drops characters tagged with it and keeps only
        // rows with xiong='0'; for example, Sex 男 excludes rows whose sex is 女.
        String msex;
        if (Sex.equals("男")) {
            msex = "女";
        } else {
            msex = "男";
        }
        String sqlstr = "select  namechr   from name where namechr in ("
                + chengyuOneName + ")   and sex<>'" + msex + "' and xiong='0'";
        // A cursor is queried only if none exists and the search is not paused; a restart from
        // btnpause reaches this point with the old cursor already rewound.
        if (showname && getlist == null) {
            getlist = DataBase.getInstance().execQuery(sqlstr);
        }

        int ii = 0;// 控制
        // Thredbool is tested after moveToNext, so a stop leaves the cursor one row further on;
        // isAfterLast below then tells a finished scan from a stopped one.
        while (getlist.moveToNext() && Thredbool) {
            // 判断是否停止
            synchronized (this) {
                // wait() runs on the activity's monitor, the same one that the synchronized resume
                // notifies; the loop checks showname again, so a wake-up while it is still false
                // just waits again.
                while (!showname) {
                    try {
                        PauseState = false;
                        wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            NameWg wxsl = new NameWg();
            String ming1 = DesBase64.Base64toDes(getlist.getString(0));
            wxsl.GetMXBihua(xing, ming1, Desxing, getlist.getString(0), "");
            wxsl.GetStrGe();
            float point = Float.parseFloat(wxsl.GetNamePoint());
            // VIP users see only names scoring 80 or more, and others only names under 80; any
            // other row is skipped. ii counts the added names, and every fourth one sends a
            // refresh message.
            if (point >= 80 && GlobalVar.getInstance().GetVip()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String xingming = xing + ming1;
                map.put("itemName", xingming);
                map.put("itemPoint", point);
                ii++;
                PubClass.AddOnUi(handler, lstItem, map);
                if (ii == 4) {
                    handler.sendEmptyMessage(0);
                    ii = 0;
                }
            } else if (point < 80 && !GlobalVar.getInstance().GetVip()) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                String xingming = xing + ming1;
                map.put("itemName", xingming);
                map.put("itemPoint", point);
                ii++;
                PubClass.AddOnUi(handler, lstItem, map);
                if (ii == 4) {
                    handler.sendEmptyMessage(0);
                    ii = 0;
                }
            }
        }

        PauseState = false;// 暂停
        // Only a scan that reached the end sends a final refresh; a stopped scan relies on the
        // earlier batches.
        if (getlist.isAfterLast()) {
            handler.sendEmptyMessage(0);// 消息发送更新
        }
        Thredbool = false;
        // Otherwise the cursor stays open so btnpause can rewind it; after onDestroy it is closed
        // here.
        if (this.CloseActivity) {// 关闭页面
            getlist.close();
            getlist = null;
            lstItem.clear();
        }
    }

    // 二字成语
    private void QuMingTwo() {
        // temp holds the current idiom in the form StrSplitID returns, and it is spliced into both
        // IN clauses below.
        String temp = DataBase.getInstance().StrSplitID(
                chengyulist.get(chengyulistID));
        // ////////////start获取满足一定条件的名字///////////////////
        String sqlstr;
        int pass = 0;
        String tempwuxing = "";
        // An empty Wuxing adds no filter; otherwise the escaped value restricts the wuxing column
        // of the joined rows.
        if (!this.Wuxing.equals("")) {
            tempwuxing = "  wuxing=" + DatabaseUtils.sqlEscapeString(Wuxing) + " and ";
        }
        while (pass < 2) {// 成语字分别作名字的末字和首字各查询一次
            // WordTjboy or WordTjgirl is chosen by Sex, and the position not matched against the
            // idiom is joined to name.ID, so the wuxing filter applies to the character that does
            // not come from the idiom.
            if (Sex.equals("男")) {// 匹配符合条件的名字
                sqlstr = "select   wordstart,wordend from WordTjboy,name where (wordend in ("
                        + temp
                        + ") and "
                        + tempwuxing
                        + "  wordstart=name.ID )  order by  WordTjboy.id";
                if (pass == 1) {
                    sqlstr = "select   wordstart,wordend from WordTjboy,name where (wordstart in ("
                            + temp
                            + ") and "
                            + tempwuxing
                            + "   wordend=name.ID )  order by  WordTjboy.id";
                }

            } else {
                sqlstr = "select   wordstart,wordend from WordTjgirl,name where (wordend in ("
                        + temp
                        + ") and "
                        + tempwuxing
                        + "   wordstart=name.ID )  order by  WordTjgirl.id";
                if (pass == 1) {
                    sqlstr = "select   wordstart,wordend from WordTjgirl,name where (wordstart in ("
                            + temp
                            + ") and "
                            + tempwuxing
                            + "   wordend=name.ID )  order by  WordTjgirl.id";
                }
            }
            // Each pass closed the last cursor, so this one is queried even while paused.
            if (getlist == null) {
                getlist = DataBase.getInstance().execQuery(sqlstr);
            }

            if (getlist != null) {
                getlist.moveToPosition(-1);
            }
            int ii = 0;// 控制
            while (getlist.moveToNext() && Thredbool) {
                // 判断是否停止
                synchronized (this) {
                    while (!showname) {
                        try {
                            PauseState = false;
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Both columns are IDs handed to GetMXBihuaID, which returns the full name string
                // shown in the grid.
                int ming1 = getlist.getInt(0);
                int ming2 = getlist.getInt(1);
                NameWg wxsl = new NameWg();

                String xingming = wxsl.GetMXBihuaID(xing, Desxing, ming1, ming2);
                wxsl.GetStrGe();
                float point = Float.parseFloat(wxsl.GetNamePoint());

                // In this branch ii is checked before it is incremented, so the first refresh
                // comes after five added names and later ones after every four; the non-VIP branch
                // adds every row whatever its score and refreshes after every four.
                if (point >= 80 && GlobalVar.getInstance().GetVip()) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemName", xingming);
                    map.put("itemPoint", point);
                    PubClass.AddOnUi(handler, lstItem, map);
                    if (ii == 4) {
                        handler.sendEmptyMessage(0);
                        ii = 0;
                    }
                    ii++;
                } else if (!GlobalVar.getInstance().GetVip()) {

                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("itemName", xingming);
                    map.put("itemPoint", point);
                    ii++;
                    PubClass.AddOnUi(handler, lstItem, map);
                    if (ii == 4) {
                        handler.sendEmptyMessage(0);
                        ii = 0;
                    }
                }
            }

            // Closing and nulling here makes the next pass run its own query; after a stop in pass
            // 0, pass 1 still runs its query, but its loop exits on the first row.
            getlist.close();
            getlist = null;
            // ///////////end 数据查询处理取名/////////////////
            pass++;
        }
        PauseState = false;// 暂停
        Thredbool = false;
        // arg1 10 is sent however the passes ended, so the tip names the current idiom group both
        // on completion and after a stop.
        Message msg = new Message();
        msg.arg1 = 10;
        handler.sendMessage(msg);// 消息发送更新
        if (this.CloseActivity) {// 关闭页面
            if (getlist != null) {
                getlist.close();
                getlist = null;
            }
            lstItem.clear();
        }
    }

    /**
     * 线程继续恢复
     */
    public synchronized void resume() {
        showname = true;
        // A list past 1000 rows, where the handler paused the search, is emptied before the worker
        // continues, so continuing starts a new list instead of growing past 1000.
        if (lstItem.size() > 1000) {
            lstItem.clear();
        }
        notify();// 通知重新激活线程
    }

    /**
     * 线程是否暂停
     */
    private boolean ThreadPause() {
        // True when stopped (showname true, Thredbool false) or paused (showname false, Thredbool
        // true), and false while running; a true result also relabels btnpause, so every call has
        // that side effect.
        boolean Ret = false;
        // OK 线程未开始
        if (showname && !Thredbool) {
            Ret = true;
        } else if (!showname && Thredbool) {
            Ret = true;
        }
        if (Ret) {
            btnpause.setText("继续");
        }
        return Ret;
    }

    /**
     * 排序
     *
     */
    private void descSort() {
        // The comparator returns 1 when the first score is larger, so rows end up in ascending
        // score order, e.g. 72 before 85; itemPoint holds a Float that is turned into text and
        // parsed back to compare.
        Collections.sort(lstItem, new Comparator<HashMap<String, Object>>() {
            @Override
            public int compare(HashMap<String, Object> arg0,
                               HashMap<String, Object> arg1) {
                float temp1 = Float.parseFloat("" + arg0.get("itemPoint"));
                float temp2 = Float.parseFloat("" + arg1.get("itemPoint"));
                return temp1 == temp2 ? 0 : temp1 > temp2 ? 1 : -1;
            }
        });

    }

    /**
     * 添加成语索引到数组 chengyulist
     */
    private void GetChengYu() {
        // Any type containing 容颜 is narrowed to 容颜女 before the LIKE query, which matches any
        // smalltype that contains the type anywhere.
        if (chengyutype.contains("容颜")) {
            chengyutype = "容颜女";
        }
        String sql = "select chengyu from chengyuType where smalltype like "
                + DatabaseUtils.sqlEscapeString("%" + chengyutype + "%") + "  ";
        Cursor getlist = DataBase.getInstance().execQuery(sql);
        if (getlist != null) {
            while (getlist.moveToNext()) {
                // Two-character mode keeps each idiom as one group; one-character mode joins every
                // idiom's split characters into a single list, each prefixed by a comma, and the
                // first comma is dropped after the loop.
                if (NameNum.equals("2")) {
                    chengyulist.add(getlist.getString(0));
                } else {
                    chengyuOneName = chengyuOneName + ","
                            + DataBase.getInstance().StrSplit(getlist.getString(0));
                }
            }
            if (NameNum.equals("1")) {
                chengyuOneName = chengyuOneName.substring(1);
            }
            getlist.close();
        }
    }

    // 取得名字和解析名字
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long rowid) {
            HashMap<String, Object> item = (HashMap<String, Object>) parent
                    .getItemAtPosition(position);// 获取选中项的项内容
            // Opening the details needs a paused or stopped search, and this check also relabels
            // btnpause.
            if (!ThreadPause()) {
                PubClass.ShowTip(ChengYuListActivity.this, "请先点击右上角 暂停 按钮");
            } else {
                String itemText = (String) item.get("itemName");// 获取ItemText文字内容
                Intent intent = new Intent();
                intent.setClass(ChengYuListActivity.this,
                        CeMingDetailActivity.class);
                intent.putExtra("Xing", xing);
                // substring(1) drops one leading character as the surname and passes the rest on
                // as the given name.
                intent.putExtra("Ming", itemText.substring(1));
                intent.putExtra("Shengre", Shengre);
                intent.putExtra("Sex", Sex);
                startActivity(intent);
            }
        }
    }// ItemClickListener类结束

}
