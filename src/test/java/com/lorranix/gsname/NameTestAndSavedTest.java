/*
 * Robolectric tests of the name-testing form CeMing, the analysis page it opens and the saved-name
 * list, with the database installed and a member server started before each test. The form helper
 * fills a valid form for a given main part, testName presses it and returns the page intent, and
 * saved counts the stored rows for a main part. The tests also cover the test counter kept in
 * preferences, the member notice once that counter reaches 30, the name report sent to the server,
 * and saving and deleting through the page's button.
 */
package com.lorranix.gsname;

import static com.lorranix.gsname.NamingTest.birth;
import static com.lorranix.gsname.NamingTest.fill;
import static com.lorranix.gsname.NamingTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;

import com.cyrovan.quname.database.DataBase;

import memberserver.MemberServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Testing a name (CeMing), its analysis page and the saved names. */
@RunWith(RobolectricTestRunner.class)
public class NameTestAndSavedTest {
	Application app;
	MemberServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.installDb(app);
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	CeMing form(String main) {
		CeMing form = Robolectric.buildActivity(CeMing.class).setup().get();
		fill(form, R.id.xingeditq, "北京");
		fill(form, R.id.mainname, main);
		fill(form, R.id.backname, "公司");
		((RadioButton) form.findViewById(R.id.Nameboy)).setChecked(true);
		// The birth date is the same as in the chart tests, so the page shows the same pillars.
		birth(form, "2000", "1", "1", "12", "0");
		return form;
	}

	@Test
	public void formTips() {
		CeMing form = Robolectric.buildActivity(CeMing.class).setup().get();
		assertEquals("前缀不能为空，请输入!", tip(form, R.id.cemingbtn));
		fill(form, R.id.xingeditq, "北京");
		assertEquals("公司主体不能为空，请输入！", tip(form, R.id.cemingbtn));
		fill(form, R.id.mainname, "abc");
		assertEquals("主体请输入简体汉字！", tip(form, R.id.cemingbtn));
		fill(form, R.id.mainname, "华盛");
		fill(form, R.id.backname, "北京");
		assertEquals("前缀与后缀不能相同！", tip(form, R.id.cemingbtn));
		// The form is rebuilt valid and only the month is broken, so the month check is the one
		// that fires.
		form = form("华盛");
		fill(form, R.id.monthedit, "13");
		assertEquals("请输入正确的月分,月分需要在1与12这个区间！", tip(form, R.id.cemingbtn));
	}

	/** The analysis page CeMing opens for 北京华盛公司 born 2000-1-1 12:00. */
	Intent testName() throws Exception {
		form("华盛").findViewById(R.id.cemingbtn).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void testOpensFilledPageAndReportsNameToServer() throws Exception {
		Intent page = testName();
		assertEquals(CeMingDetailActivity.class.getName(), page.getComponent().getClassName());
		String html = page.getStringExtra("arg");
		assertTrue(html.contains("北京华盛公司"));
		assertTrue(html.contains("己卯年 丙子月 戊午日 戊午时"));
		assertTrue(html.contains("华：光彩，精华，繁盛。"));
		assertTrue(html.contains("行运格"));
		// 华 has the radical 艹 that suits 兔: counted once, 98 + 2
		assertTrue(html.contains("生肖得分：100.0<"));
		assertTrue(html.contains("<p>得分：五行"));
		assertTrue(!html.contains("asp:Label"));
		// Each test run increases the "CeiMing" counter, which starts from nothing and is "1"
		// after this one.
		assertEquals("1", app.getSharedPreferences("CeiMing", 0).getString("CeiMing", ""));

		CeMingDetailActivity detail = Robolectric.buildActivity(CeMingDetailActivity.class, page).setup().get();
		// The detail page loads the same HTML it was handed in the "arg" extra.
		assertEquals(html, shadowOf(detail.webview).getLastLoadDataWithBaseURL().data);
		// The name reaches the server after the page opens, so the test polls the server's list.
		TestSupport.waitUntil(() -> server.sentNames().contains("北京华盛"));

		// a common company suffix and a city as prefix: their characters are in the name table
		CeMing trade = form("德才");
		fill(trade, R.id.xingeditq, "上海");
		fill(trade, R.id.backname, "贸易");
		trade.findViewById(R.id.cemingbtn).performClick();
		assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra("arg").contains("上海德才贸易"));
	}

	@Test
	public void thirtyFirstTestShowsMemberNotice() {
		// With the counter already at 30 the next test is the 31st, which shows the member notice
		// and opens no page.
		app.getSharedPreferences("CeiMing", 0).edit().putString("CeiMing", "30").commit();
		form("华盛").findViewById(R.id.cemingbtn).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
		AlertDialog notice = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("会员提醒", shadowOf(notice).getTitle().toString());
	}

	int saved(String ming) {
		// Counts the rows of UserSaveName whose main part equals ming.
		Cursor c = DataBase.getInstance().execQuery("select count(*) from UserSaveName where ming='" + ming + "'");
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void pageSavesNameAndSavedListOpensItInDeleteMode() throws Exception {
		CeMingDetailActivity detail = Robolectric.buildActivity(CeMingDetailActivity.class, testName()).setup().get();
		assertEquals("成功收藏此名", tip(detail, R.id.usersavename));
		assertEquals(1, saved("华盛"));
		// A second name is tested and saved so the list has two rows to sort.
		form("德才").findViewById(R.id.cemingbtn).performClick();
		Intent other = shadowOf(app).getNextStartedActivity();
		Robolectric.buildActivity(CeMingDetailActivity.class, other).setup().get().findViewById(R.id.usersavename).performClick();

		SaveName list = Robolectric.buildActivity(SaveName.class).setup().get();
		// The list loads in the background and clears Thredbool when it is done.
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertEquals(2, list.lstItem.size());
		// Before sorting, the name saved last comes first.
		assertEquals("北京德才公司", list.lstItem.get(0).get("itemName"));
		// Sorting orders the rows by ascending score.
		assertEquals("排序完成！", tip(list, R.id.btnorderby));
		float first = (Float) list.lstItem.get(0).get("itemPoint");
		assertTrue(first <= (Float) list.lstItem.get(1).get("itemPoint"));

		// After sorting, where 华盛 sits depends on the two scores, so its position is looked up by
		// the main part.
		int huasheng = "华盛".equals(list.lstItem.get(0).get("ming")) ? 0 : 1;
		shadowOf((GridView) list.findViewById(R.id.gridName)).performItemClick(huasheng);
		Intent reopened = shadowOf(app).getNextStartedActivity();
		// Opening a saved name passes Save="1", which turns the page's button into a delete
		// button.
		assertEquals("1", reopened.getStringExtra("Save"));
		CeMingDetailActivity again = Robolectric.buildActivity(CeMingDetailActivity.class, reopened).setup().get();
		Button button = (Button) again.findViewById(R.id.usersavename);
		assertEquals("删除此名字收藏", button.getText().toString());
		assertEquals("成功删除此名", tip(again, R.id.usersavename));
		assertEquals(0, saved("华盛"));
		// Only the opened name is deleted; the other saved row stays.
		assertEquals(1, saved("德才"));
	}
}
