/*
 * Robolectric tests that drive the app's web pages, tabs, boutique list and recommendation
 * service, and check where each click leads. Shadows supply the evidence: the last URL each
 * WebView loaded, the queue of started activities and services, toasts and posted notifications.
 * getNextStartedActivity removes the oldest intent from that queue, so each assertion sees only
 * the start caused by the click just before it. The list test runs a local MemberServer, and the
 * service tests write the install time and the daily record to files before each run.
 */
package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import memberserver.MemberServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web pages, the boutique list, the portal and the daily recommendation. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestSupport.RealTabActivity.class, TestSupport.RealActivityGroup.class,
		TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class, TestSupport.NoSdkSandbox.class })
public class WebAndServiceTest {
	// JUnit makes a new test instance for each test method, so this field is read again for each
	// test.
	Application app = RuntimeEnvironment.getApplication();

	// Casts the view to WebView and returns the last URL that its shadow saw loaded.
	String loaded(android.app.Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void agreementPagesByUserExtra() {
		// The "user" extra picks the page: "1" loads the user agreement and "2" loads the privacy
		// page.
		assertEquals("http://www.namesite.example/ys/userxygs.html",
				loaded(Robolectric.buildActivity(ysshow.class, new Intent(app, ysshow.class).putExtra("user", "1")).setup().get(), R.id.yswebview));
		assertEquals("http://www.namesite.example/ys/ysgs.html",
				loaded(Robolectric.buildActivity(ysshow.class, new Intent(app, ysshow.class).putExtra("user", "2")).setup().get(), R.id.yswebview));
	}

	@Test
	public void windowRequestWithoutTappedLinkOpensNothing() {
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		CeMingDetailActivity detail = Robolectric.buildActivity(CeMingDetailActivity.class,
				new Intent(app, CeMingDetailActivity.class).putExtra("arg", "<p>华盛</p>")).setup().get();
		for (WebView view : new WebView[] { (WebView) index.findViewById(R.id.webview), detail.webview }) {
			// A hit test of UNKNOWN_TYPE with no extra stands for a window request that no tapped
			// link caused.
			shadowOf(view).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
			// A false return from onCreateWindow means the client opened no new window for the
			// request.
			assertFalse(shadowOf(view).getWebChromeClient().onCreateWindow(view, false, false, null));
		}
	}

	@Test
	public void portalLoadsWithConfigAndBottomBarOpensScreens() {
		// a portal screen that has closed is not held on to
		ActivityController<Index> closed = Robolectric.buildActivity(Index.class).setup();
		// The first portal runs through destroy before the second starts, so the check below looks
		// at ExitApp's private list after a real close.
		closed.pause().stop().destroy();
		Index index = Robolectric.buildActivity(Index.class).setup().get();
		assertFalse(((java.util.List<?>) TestSupport.field(ExitApp.getInstance(), "activityList")).contains(closed.get()));
		assertEquals("http://www.app-host.example/mIndex.aspx?config=gsname", loaded(index, R.id.webview));
		// The home bar item starts the menu screen, and the game item starts the tab screen.
		index.findViewById(R.id.bottom_home_layout_ly).performClick();
		assertEquals(NameMemuActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		index.findViewById(R.id.bottom_Grame).performClick();
		assertEquals(JinPingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		index.findViewById(R.id.bottom_news).performClick();
		// The news item loads a new page in the same WebView and starts no activity.
		assertEquals("http://www.app-host.example/QuMing.aspx?config=gsname", loaded(index, R.id.webview));

		QuMingtab tabs = Robolectric.buildActivity(QuMingtab.class).setup().get();
		TabWidget widget = tabs.getTabHost().getTabWidget();
		assertEquals(3, widget.getChildCount());
		assertEquals("诗词取名", ((TextView) widget.getChildAt(2).findViewById(android.R.id.title)).getText().toString());
		// Tab 0 is current straight after setup.
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		// the idiom and poem tabs host their forms, and each form's button opens its name list
		Object[][] forms = { { ChengYuActivity.class, ChengYuListActivity.class }, { ShiChiActivity.class, ShiciSelect.class } };
		// Loop pass i selects tab i + 1 and uses row i of forms, so tab 1 is the idiom form and
		// tab 2 is the poem form.
		for (int i = 0; i < 2; i++) {
			tabs.getTabHost().setCurrentTab(i + 1);
			android.app.Activity form = tabs.getLocalActivityManager().getCurrentActivity();
			assertEquals(forms[i][0], form.getClass());
			NamingTest.fill(form, R.id.xingedit, "王");
			((android.widget.RadioButton) form.findViewById(R.id.Nameboy)).setChecked(true);
			NamingTest.birth(form, "1990", "5", "8", "7", "30");
			form.findViewById(R.id.jpqubtn).performClick();
			assertEquals(((Class<?>) forms[i][1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void boutiqueListPagesFromServerAndOpensNamePages() throws Exception {
		MemberServer server = TestSupport.startServer();
		try {
			// commit() writes at once, so the activity can read these inputs when it is created.
			app.getSharedPreferences("gsUserInput", 0).edit().putString("year", "1990").putString("month", "5")
					.putString("day", "8").putString("hour", "7").putString("minute", "30").putString("sex", "男").commit();
			Intent intent = new Intent(app, NameList.class).putExtra("Xing", "王").putExtra("ShengRe", "1990-5-8 7:30")
					.putExtra("NameNum", "2").putExtra("Sex", "男").putExtra("wuxingNum", "1").putExtra("wuxing", "木");
			NameList list = Robolectric.buildActivity(NameList.class, intent).setup().get();
			ListView view = (ListView) list.findViewById(R.id.namelistView);
			// After a page arrives, the adapter holds one more row than the server's ten names, so
			// a count of 11 means page one has loaded.
			TestSupport.waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == 11);
			android.view.View row = view.getAdapter().getView(0, null, view);
			String name = ((TextView) row.findViewById(R.id.ItemName)).getText().toString();
			assertTrue(name.matches("王\\S\\S"));
			// With wuxing 木 the server builds names from 木 characters only, and row 0 uses index 0
			// for both characters, so its elements read 木木.
			assertEquals("木木", ((TextView) row.findViewById(R.id.wuxing)).getText().toString());
			assertEquals("相似名", ((TextView) row.findViewById(R.id.xiangshi)).getText().toString());

			// scrolled to the end twice: a tall list shows its last row; then once with the server gone
			for (int rows = 21; rows <= 41; rows += 10) {
				if (rows == 41) {
					server.stop();
				}
				// The toast is cleared first, so a toast from an earlier round cannot end this
				// round's wait.
				ShadowToast.reset();
				view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
						android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY));
				view.layout(0, 0, 480, 20000);
				// An idle scroll state, with the last row laid out in view, makes the activity ask
				// for the next page.
				list.onScrollStateChanged(view, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
				// The lambda needs an effectively final copy of rows.
				int expected = rows;
				// With the server stopped, no count is reached, so the failure toast ends the last
				// wait.
				TestSupport.waitUntil(() -> view.getAdapter().getCount() == expected || ShadowToast.getTextOfLatestToast() != null);
			}
			// the failed page is reported, and the next try asks for the same page
			assertEquals("数据获取失败！", ShadowToast.getTextOfLatestToast());
			// Pages 1 to 3 loaded, so the page that failed, page 4, is still the one PageID holds.
			assertEquals(4, TestSupport.field(list, "PageID"));
			// pages 1, 2 and 3: thirty different names
			java.util.Set<Object> names = new java.util.HashSet<Object>();
			for (java.util.HashMap<String, Object> item : list.listItem) {
				names.add(item.get("ItemName"));
			}
			// Name i uses pool[(i / 10) % 10] and pool[i % 10], so each i from 0 to 29 gives a
			// different pair; for example, i = 10 gives 森林.
			assertEquals(30, names.size());

			// row was built from item 0, so this click opens the analysis page for the first name.
			row.findViewById(R.id.ItemName).performClick();
			Intent page = shadowOf(app).getNextStartedActivity();
			String url = page.getStringExtra("arg");
			assertTrue(url.startsWith("http://www.names.example/NamePrase.aspx?strxing="));
			CeMingDetailActivity detail = Robolectric.buildActivity(CeMingDetailActivity.class, page).setup().get();
			assertEquals(url, shadowOf(detail.webview).getLastLoadedUrl());
			row.findViewById(R.id.xiangshi).performClick();
			assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("arg").startsWith("http://www.names.example/NearQuMlist.aspx"));
		} finally {
			server.stop();
		}
	}

	NameService serviceInstalled(long daysAgo, Intent started) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Subtracting whole days of 86400000 ms keeps the time of day; for example, daysAgo 2
		// gives a time 172800000 ms earlier, in the current hour.
		new NFile(app).writeFileDataF("MymRegtime.txt", f.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
		// The service is created, then started with flags 0 and startId 1.
		return Robolectric.buildService(NameService.class, started).create().startCommand(0, 1).get();
	}

	@Test
	public void recommendationOnDayTwoInInstallHourOnly() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// a first launch starts the service only once the agreement is accepted and the install time written
		TestSupport.removeDb();
		NameActivity launch = Robolectric.buildActivity(NameActivity.class).setup().get();
		// Before the agreement is accepted, no service has been started.
		assertEquals(null, shadowOf(app).peekNextStartedService());
		((android.widget.Button) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog().getWindow()
				.findViewById(R.id.tongyi)).performClick();
		TestSupport.waitUntil(() -> launch.isFinishing());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NameService.class.getName(), started.getComponent().getClassName());
		NameService service = serviceInstalled(2, started);
		// started again while it runs
		service.onStartCommand(started, 0, 2);
		// The timer task runs directly, so the test does not wait for the timer's schedule.
		service.timerTask.run();
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification n = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Index.class.getName(), open.getComponent().getClassName());
		// The service records the day's sending in Today.txt; the record ends in "@@1".
		assertTrue(new NFile(app).readFileData("Today.txt").endsWith("@@1"));
		service.timerTask.run();
		// A second run on the same day adds no notification.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		service.timer.cancel();

		manager.cancelAll();
		// Clearing the record and the notifications makes sure the day-three check is not held
		// back by the day-two sending.
		new NFile(app).writeFileDataF("Today.txt", "");
		NameService otherDay = serviceInstalled(3, started);
		otherDay.timerTask.run();
		// Three days after install, the timer task posts nothing.
		assertEquals(0, shadowOf(manager).getAllNotifications().size());
		otherDay.timer.cancel();
	}
}
