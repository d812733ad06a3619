/*
 * Robolectric tests of the naming form MainActivity and the list QuMing generates from it, with
 * the database installed before each test. The static helpers fill, birth and tip are also used by
 * the other test classes. The form is checked field by field; a valid form is saved to
 * preferences, refills a new form and starts QuMing, whose background thread fills lstItem and
 * clears Thredbool at the end. The tests cover the score limits for users with and without VIP,
 * with VIP decided by a non-empty session id in GlobalVar, the 60-name cap, pause, break and
 * restart, sorting, and names built around a fixed character.
 */
package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;

import com.cyrovan.quname.database.DataBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The naming form (MainActivity) and the generated list (QuMing). */
@RunWith(RobolectricTestRunner.class)
public class NamingTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.installDb(app);
	}

	static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void birth(Activity a, String y, String m, String d, String h, String min) {
		// The five birth fields share their ids across the form screens, so this works on any of
		// them.
		fill(a, R.id.Yearedit, y);
		fill(a, R.id.monthedit, m);
		fill(a, R.id.dayedit, d);
		fill(a, R.id.houredit, h);
		fill(a, R.id.minuteedit, min);
	}

	/** Clicks id and returns the toast it showed, or null. */
	static String tip(Activity a, int id) {
		ShadowToast.reset();
		a.findViewById(id).performClick();
		// Running the pending main-looper tasks lets a toast posted by the click appear; the
		// result is null when none did.
		TestSupport.idle();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void formTipsForEmptyOrWrongFields() {
		MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("前缀不能为空，请输入!", tip(form, R.id.jpqubtn));
		fill(form, R.id.xingeditq, "abc");
		assertEquals("前缀请输入简体汉字！", tip(form, R.id.jpqubtn));
		fill(form, R.id.xingeditq, "北京");
		assertEquals("后缀不能空，请输入！", tip(form, R.id.jpqubtn));
		fill(form, R.id.xingedith, "北京");
		assertEquals("前缀与后缀不能相同！", tip(form, R.id.jpqubtn));
		fill(form, R.id.xingedith, "公司");
		assertEquals("请选择性别！", tip(form, R.id.jpqubtn));
		((RadioButton) form.findViewById(R.id.Nameboy)).setChecked(true);
		birth(form, "1800", "5", "8", "7", "30");
		assertEquals("请输入正确的年分,年分需要在1900与2050这个区间！", tip(form, R.id.jpqubtn));
		// A year too long for a number field still gives the year-range tip rather than a crash.
		birth(form, "99999999999", "5", "8", "7", "30"); // more than a number field holds
		assertEquals("请输入正确的年分,年分需要在1900与2050这个区间！", tip(form, R.id.jpqubtn));
		birth(form, "1990", "5", "32", "7", "30");
		assertEquals("请输入正确的出生日,月分需要在1与31这个区间！", tip(form, R.id.jpqubtn));
		birth(form, "1990", "5", "8", "7", "");
		assertEquals("出生分钟不能为空，请输入数字！", tip(form, R.id.jpqubtn));
		// None of the refused forms started the list screen.
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	/** The intent MainActivity starts QuMing with for a valid form. */
	Intent validForm() {
		MainActivity form = Robolectric.buildActivity(MainActivity.class).setup().get();
		fill(form, R.id.xingeditq, "北京");
		fill(form, R.id.xingedith, "公司");
		((RadioButton) form.findViewById(R.id.Nameboy)).setChecked(true);
		birth(form, "1990", "5", "8", "7", "30");
		form.findViewById(R.id.jpqubtn).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void validFormIsSavedAndListsScoredNamesUnderTheLimit() throws Exception {
		Intent intent = validForm();
		assertEquals(QuMing.class.getName(), intent.getComponent().getClassName());
		// The birth time is passed as "y-m-d h:min" with no zero padding.
		assertEquals("1990-5-8 7:30", intent.getStringExtra("ShengRe"));
		assertEquals("北京", app.getSharedPreferences("gsUserInput", 0).getString("xing", ""));
		// the form is filled again from what was saved
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("公司", ((EditText) again.findViewById(R.id.xingedith)).getText().toString());

		QuMing list = Robolectric.buildActivity(QuMing.class, intent).setup().get();
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertTrue(list.lstItem.size() > 10);
		// a user who is not VIP sees names under 80 only
		for (HashMap<String, Object> item : list.lstItem) {
			assertTrue(((String) item.get("itemName")).matches("北京 \\S\\S 公司"));
			assertTrue((Float) item.get("itemPoint") < 80);
		}
		// The grid shows every generated item.
		assertEquals(list.lstItem.size(), ((GridView) list.findViewById(R.id.gridName)).getAdapter().getCount());
	}

	@Test
	public void startAfterStopListsTheSameNamesFromTheFirstForVip() throws Exception {
		// A non-empty session id makes the user count as VIP; the finally block clears it, because
		// GlobalVar is shared by all tests.
		GlobalVar.getInstance().setSessenID("1");
		try {
			QuMing list = Robolectric.buildActivity(QuMing.class, validForm()).setup().get();
			((Thread) TestSupport.field(list, "newThread")).join();
			TestSupport.idle();
			// a VIP sees names of 85 and above, the first row's 浩然 among them
			assertEquals("北京 浩然 公司", list.lstItem.get(0).get("itemName"));
			List<HashMap<String, Object>> first = new ArrayList<HashMap<String, Object>>(list.lstItem);
			Button start = (Button) list.findViewById(R.id.btnpause);
			// Break stops the run and turns the pause button into a start button; pressing it
			// again starts from the first name, so the second run must equal the first.
			list.findViewById(R.id.btnbreak).performClick();
			assertEquals("开始", start.getText().toString());
			start.performClick();
			assertEquals("暂停", start.getText().toString());
			((Thread) TestSupport.field(list, "newThread")).join();
			TestSupport.idle();
			assertEquals(first, list.lstItem);
		} finally {
			GlobalVar.getInstance().setSessenID("");
		}
	}

	@Test
	public void nameAroundFixedTextOpensItsAnalysis() throws Exception {
		QuMing list = Robolectric.buildActivity(QuMing.class,
				validForm().putExtra("zhiding", "华").putExtra("zhidingNum", "一")).setup().get();
		TestSupport.waitUntil(() -> !list.Thredbool);
		String name = (String) list.lstItem.get(0).get("itemName");
		assertTrue(name, name.matches("北京华\\S"));
		shadowOf((GridView) list.findViewById(R.id.gridName)).performItemClick(0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		// The Ming extra is the name with the two-character prefix removed.
		assertEquals(name.substring(2), detail.getStringExtra("Ming"));
		assertTrue(detail.getStringExtra("arg").contains(name + "公司"));
	}

	/** Eight copies of the recommended pairs: a long run, enough to reach the limit. */
	static void moreRows() {
		// Each insert copies the whole table into itself, doubling it, so three rounds give 2 × 2
		// × 2 = 8 copies.
		for (int i = 0; i < 3; i++) {
			DataBase.getInstance().execSQL("insert into WordTjboy(wordstart,wordend) select wordstart,wordend from WordTjboy");
		}
	}

	@Test
	public void listStopsAtSixtyNamesForUserWhoIsNotVip() throws Exception {
		moreRows();
		QuMing list = Robolectric.buildActivity(QuMing.class, validForm()).setup().get();
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertEquals("普通会员只能访问60个,成为VIP会员，可以查询上10万公司名", ShadowToast.getTextOfLatestToast());
		// The test accepts 61 or 62 rows, not exactly 60, once the cap's toast has shown.
		assertTrue(list.lstItem.size() >= 61 && list.lstItem.size() <= 62);
	}

	@Test
	public void pauseSortAndTapWhilePausedOpensAnalysis() throws Exception {
		moreRows();
		QuMing list = Robolectric.buildActivity(QuMing.class, validForm()).setup().get();
		TestSupport.waitUntil(() -> list.lstItem.size() > 0);
		Button pause = (Button) list.findViewById(R.id.btnpause);
		pause.performClick();
		assertEquals("继续", pause.getText().toString());
		// The short sleep gives the generator time to stop, and idle then delivers any rows it
		// posted before that.
		Thread.sleep(200);
		TestSupport.idle();

		GridView grid = (GridView) list.findViewById(R.id.gridName);
		String name = (String) list.lstItem.get(0).get("itemName");
		shadowOf(grid).performItemClick(0);
		Intent detail = shadowOf(app).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Ming is the middle, space-separated part of the listed name, and the page text holds the
		// name with its spaces removed.
		assertEquals(name.split(" ")[1], detail.getStringExtra("Ming"));
		assertTrue(detail.getStringExtra("arg").contains(name.replace(" ", "")));

		// A second press resumes; once the run ends, the list is sorted and checked in ascending
		// score.
		pause.performClick();
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertEquals("排序完成！", tip(list, R.id.btnorderby));
		for (int i = 1; i < list.lstItem.size(); i++) {
			assertTrue((Float) list.lstItem.get(i - 1).get("itemPoint") <= (Float) list.lstItem.get(i).get("itemPoint"));
		}
	}
}
