/*
 * Robolectric tests of the list screens. Each test fills a form activity, catches the intent it
 * starts, builds the list activity from that intent and checks the rows against the installed test
 * database. Lists that load in the background are awaited with TestSupport.waitUntil on a flag or
 * a toast. The form helpers fill, birth and tip come from NamingTest, and usesOneOf and rows are
 * shared checks on names and list rows.
 */
package com.lorranix.gsname;

import static com.lorranix.gsname.NamingTest.birth;
import static com.lorranix.gsname.NamingTest.fill;
import static com.lorranix.gsname.NamingTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyrovan.quname.database.DataBase;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Dictionary, idiom, poem, nickname and similar-name lists. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.installDb(app);
	}

	/**
	 * Runs one dictionary query from a new form and returns the list activity it started; metal
	 * checks the 金 element button, and an empty chr or strokes leaves that field blank.
	 */
	NewHuaListActivity search(boolean metal, String chr, String strokes) throws Exception {
		NewHuaActivity form = Robolectric.buildActivity(NewHuaActivity.class).setup().get();
		if (metal) {
			((RadioButton) form.findViewById(R.id.wuxingj)).setChecked(true);
		}
		fill(form, R.id.zdzhi, chr);
		fill(form, R.id.bihua, strokes);
		form.findViewById(R.id.chaxunbtn).performClick();
		NewHuaListActivity list = Robolectric.buildActivity(NewHuaListActivity.class, shadowOf(app).getNextStartedActivity())
				.setup().get();
		// The list is ready once a toast starting with 查找到 appears; resetting the toasts
		// afterwards stops the next search from matching this one's toast.
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("查找到"));
		ShadowToast.reset();
		return list;
	}

	static int rows(ListView list) {
		// Footer views count as adapter items, so they are subtracted to leave only data rows: 15
		// results plus one footer would give an adapter count of 16.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	@Test
	public void dictionarySearchesByElementCharacterAndStrokes() throws Exception {
		NewHuaActivity form = Robolectric.buildActivity(NewHuaActivity.class).setup().get();
		// Submitting with every field empty shows the pick-one tip, and a non-numeric stroke count
		// is refused next.
		assertEquals("请任选一项内容，五行，提定字，笔画，必填一项", tip(form, R.id.chaxunbtn));
		fill(form, R.id.bihua, "1a");
		assertEquals("笔画必须为数字，请重输!", tip(form, R.id.chaxunbtn));

		ListView byElement = (ListView) search(true, "", "").findViewById(R.id.littlelistView);
		// The 金 search gives exactly 15 rows, each tagged 五行:金.
		assertEquals(15, rows(byElement));
		for (int i = 0; i < 15; i++) {
			assertEquals("五行:金", ((HashMap<?, ?>) byElement.getItemAtPosition(i)).get("littlewuxing"));
		}
		ListView byChar = (ListView) search(false, "华", "").findViewById(R.id.littlelistView);
		assertEquals(1, rows(byChar));
		// Tapping a row opens a dialog titled with the character and holding its explanation.
		shadowOf(byChar).performItemClick(0);
		AlertDialog explanation = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("华", shadowOf(explanation).getTitle().toString());
		assertEquals("华：光彩，精华，繁盛。", shadowOf(explanation).getMessage().toString());
		ListView byStrokes = (ListView) search(false, "", "14").findViewById(R.id.littlelistView);
		assertTrue(rows(byStrokes) > 3);
		for (int i = 0; i < rows(byStrokes); i++) {
			// Each row of the stroke search begins its littlewg with the Kangxi dictionary stroke
			// count that was searched.
			assertTrue(((String) ((HashMap<?, ?>) byStrokes.getItemAtPosition(i)).get("littlewg")).startsWith("康熙字典笔画14画"));
		}
	}

	/** True when name (surname first) uses one of the characters of text. */
	static boolean usesOneOf(String name, String text) {
		// Skips the first character, taken as a one-character surname; 王春明 against 春华秋实 matches on
		// 春.
		for (char c : name.substring(1).toCharArray()) {
			if (text.indexOf(c) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the idiom form with surname 王, the given sex radio id and a name length ("1" for one
	 * character, anything else two), sets a fixed birth time, submits, and returns the intent the
	 * form started.
	 */
	Intent chengyuForm(String num, int sex) {
		ChengYuActivity form = Robolectric.buildActivity(ChengYuActivity.class).setup().get();
		fill(form, R.id.xingedit, "王");
		((RadioButton) form.findViewById(sex)).setChecked(true);
		((RadioButton) form.findViewById(num.equals("1") ? R.id.NameNum1 : R.id.NameNum2)).setChecked(true);
		birth(form, "1990", "5", "8", "7", "30");
		form.findViewById(R.id.jpqubtn).performClick();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void idiomNamesFromChosenCategoryAndNextGroupLimit() throws Exception {
		Intent intent = chengyuForm("2", R.id.Nameboy);
		// With these inputs the form picks the 四季 category.
		assertEquals("四季", intent.getStringExtra("chengyutype"));
		ChengYuListActivity list = Robolectric.buildActivity(ChengYuListActivity.class, intent).setup().get();
		// Thredbool stays true while the background load runs; once it is false, lstItem is
		// complete.
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertTrue(list.lstItem.size() > 3);
		for (HashMap<String, Object> item : list.lstItem) {
			assertTrue(usesOneOf((String) item.get("itemName"), "春华秋实"));
			// \S\S after 王 requires exactly two more non-space characters, a two-character given
			// name.
			assertTrue(((String) item.get("itemName")).matches("王\\S\\S"));
		}
		shadowOf((GridView) list.findViewById(R.id.gridName)).performItemClick(0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), page.getComponent().getClassName());
		// The detail page receives the name without its first character, the surname.
		assertEquals(((String) list.lstItem.get(0).get("itemName")).substring(1), page.getStringExtra("Ming"));

		list.findViewById(R.id.showtip).performClick(); // 下一组: the second idiom of the category
		TestSupport.waitUntil(() -> !list.Thredbool);
		for (HashMap<String, Object> item : list.lstItem) {
			// Every name listed now uses a character of 春暖花开.
			assertTrue(usesOneOf((String) item.get("itemName"), "春暖花开"));
		}
		// For a non-VIP, a further tap only shows the VIP tip instead of loading another group.
		assertEquals("如果需要查看更多成语分类取名，请申请VIP会员！", tip(list, R.id.showtip));

		// a VIP goes on from the category's last idiom to its first
		GlobalVar.getInstance().setSessenID("1");
		// The session ID is set to "1" just before this block, and the finally block clears it
		// again so later checks run as a non-VIP.
		try {
			ChengYuListActivity vip = Robolectric.buildActivity(ChengYuListActivity.class, intent).setup().get();
			// Expected group index after each tap: 1, then 0, so a VIP goes from the last idiom
			// back to the first.
			for (int group : new int[] { 1, 0 }) {
				TestSupport.waitUntil(() -> !vip.Thredbool);
				vip.findViewById(R.id.showtip).performClick();
				// chengyulistID is read by name through TestSupport.field.
				assertEquals(group, TestSupport.field(vip, "chengyulistID"));
			}
			TestSupport.waitUntil(() -> !vip.Thredbool);
		} finally {
			GlobalVar.getInstance().setSessenID("");
		}

		// One-character girl names may come from either idiom of the category.
		ChengYuListActivity one = Robolectric.buildActivity(ChengYuListActivity.class, chengyuForm("1", R.id.Namegirl)).setup().get();
		TestSupport.waitUntil(() -> !one.Thredbool);
		assertTrue(one.lstItem.size() > 0);
		for (HashMap<String, Object> item : one.lstItem) {
			assertTrue(((String) item.get("itemName")).matches("王\\S"));
			assertTrue(usesOneOf((String) item.get("itemName"), "春华秋实春暖花开"));
			// A non-VIP's one-character list holds only scores below 80.
			assertTrue((Float) item.get("itemPoint") < 80);
		}

		// the first idiom of every category gives names for both sexes
		Intent form = chengyuForm("2", R.id.Nameboy);
		// The category list is read from a ChengYuActivity that is built but not set up.
		for (String type : (String[]) TestSupport.field(Robolectric.buildActivity(ChengYuActivity.class).get(), "chengyuTypes")) {
			for (String sex : new String[] { "男", "女" }) {
				// Copies the form's intent and swaps only category and sex, keeping surname, birth
				// time and name length.
				ChengYuListActivity each = Robolectric.buildActivity(ChengYuListActivity.class,
						new Intent(form).putExtra("chengyutype", type).putExtra("Sex", sex)).setup().get();
				TestSupport.waitUntil(() -> !each.Thredbool);
				assertTrue(type + sex, each.lstItem.size() > 0);
			}
		}
	}

	@Test
	public void poemNamesUseThePoemsCharacters() throws Exception {
		ShiChiActivity form = Robolectric.buildActivity(ShiChiActivity.class).setup().get();
		assertEquals("姓不能为空，请输入!", tip(form, R.id.jpqubtn));
		fill(form, R.id.xingedit, "李");
		assertEquals("请选择性别！", tip(form, R.id.jpqubtn));
		((RadioButton) form.findViewById(R.id.Namegirl)).setChecked(true);
		birth(form, "1990", "5", "8", "25", "30");
		assertEquals("请输入正确的出生小时,月分需要在0与23这个区间！", tip(form, R.id.jpqubtn));
		birth(form, "1990", "5", "8", "7", "30");
		form.findViewById(R.id.jpqubtn).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		// With this birth data the form picks era "6".
		assertEquals("6", intent.getStringExtra("niandai"));

		ShiciSelect select = Robolectric.buildActivity(ShiciSelect.class, intent).setup().get();
		GridView poems = (GridView) select.findViewById(R.id.gridViewzuo);
		// Era 6 holds three poems, and 春晓 is the third in the grid.
		assertEquals(3, poems.getAdapter().getCount());
		int chunxiao = 2;
		assertEquals("春晓", ((HashMap<?, ?>) poems.getItemAtPosition(chunxiao)).get("title"));
		shadowOf(poems).performItemClick(chunxiao);
		GridView names = (GridView) select.findViewById(R.id.gridName);
		assertTrue(names.getAdapter().getCount() > 0);
		// The text of 春晓; every listed given name must use one of its characters.
		String poem = "春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。";
		for (int i = 0; i < names.getAdapter().getCount(); i++) {
			String name = (String) ((HashMap<?, ?>) names.getItemAtPosition(i)).get("itemName");
			assertTrue(name, name.startsWith("李") && usesOneOf(name, poem));
			float point = (Float) ((HashMap<?, ?>) names.getItemAtPosition(i)).get("itemPoint");
			// Every score lies above 0 and at most 100.
			assertTrue(point > 0 && point <= 100);
		}
		shadowOf(names).performItemClick(0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(CeMingDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("李", page.getStringExtra("Xing"));

		// every poem of every era gives two-character names for both sexes on the defaults (金)
		for (int era = 1; era <= 13; era++) {
			for (String sex : new String[] { "男", "女" }) {
				// The copied intent keeps the earlier extras, including NameNum and wuxing, so
				// only era and sex change.
				Intent each = new Intent(intent).putExtra("niandai", "" + era).putExtra("Sex", sex);
				int count = ((GridView) Robolectric.buildActivity(ShiciSelect.class, each).setup().get()
						.findViewById(R.id.gridViewzuo)).getAdapter().getCount();
				for (int i = 0; i < count; i++) {
					// A fresh activity is built for each poem because a tap replaces the poem grid
					// with the name grid.
					ShiciSelect one = Robolectric.buildActivity(ShiciSelect.class, each).setup().get();
					shadowOf((GridView) one.findViewById(R.id.gridViewzuo)).performItemClick(i);
					assertTrue(era + sex + i, ((GridView) one.findViewById(R.id.gridName)).getAdapter().getCount() > 0);
				}
			}
		}
	}

	@Test
	public void nicknamesOfEachKindWithNumerology() throws Exception {
		LittleName typed = Robolectric.buildActivity(LittleName.class).setup().get();
		// The form rejects this minute with its 0 to 59 range tip, as the expected text shows.
		birth(typed, "2001", "3", "3", "3", "99999999999"); // more than a number field holds
		assertEquals("请输入正确的出生分钟,月分需要在0与59这个区间！", tip(typed, R.id.jpqubtn));
		// Each kind pairs a style radio value with the pattern its first name must match: a
		// doubled character, 小 plus one, or one plus 儿.
		String[][] kinds = { { "1", "(.)\\1" }, { "2", "小." }, { "3", ".儿" } };
		for (String[] kind : kinds) {
			LittleName form = Robolectric.buildActivity(LittleName.class).setup().get();
			((RadioButton) form.findViewById(kind[0].equals("1") ? R.id.littlenameys1
					: kind[0].equals("2") ? R.id.littlenameys2 : R.id.littlenameys3)).setChecked(true);
			((RadioButton) form.findViewById(R.id.wuxingm)).setChecked(true);
			birth(form, "2001", "3", "3", "3", "3");
			form.findViewById(R.id.jpqubtn).performClick();
			littleNameList list = Robolectric.buildActivity(littleNameList.class, shadowOf(app).getNextStartedActivity())
					.setup().get();
			ListView view = (ListView) list.findViewById(R.id.littlelistView);
			// endboolean turns true when loading ends; between 1 and 20 rows are expected.
			TestSupport.waitUntil(() -> (Boolean) TestSupport.field(list, "endboolean"));
			assertTrue(rows(view) > 0 && rows(view) <= 20);
			HashMap<?, ?> first = (HashMap<?, ?>) view.getItemAtPosition(0);
			assertTrue(((String) first.get("littlename")).matches(kind[1]));
			// The first nickname's verdict contains 吉 and its element is 木, the element chosen
			// above.
			assertTrue(((String) first.get("littlejx")).contains("吉"));
			assertEquals("五行:木", first.get("littlewuxing"));
			shadowOf(view).performItemClick(0);
			assertEquals(first.get("littlename"), shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
		}
	}

	@Test
	public void similarNamesShareCharactersAndHighScoresAreMasked() throws Exception {
		// The similar-name screen is started directly with surname 王, given name 浩然 and a birth
		// string.
		Intent intent = new Intent(app, XianShiMing.class).putExtra("Xing", "王").putExtra("Ming", "浩然")
				.putExtra("Shengre", "1990-5-8 7:30").putExtra("Sex", "男");
		XianShiMing list = Robolectric.buildActivity(XianShiMing.class, intent).setup().get();
		TestSupport.waitUntil(() -> !list.Thredbool);
		assertTrue(list.lstItem.size() > 0);
		int masked = 0;
		for (HashMap<String, Object> item : list.lstItem) {
			String name = (String) item.get("itemName");
			// A score of 80 or more is shown masked as the surname plus **; a lower score shows
			// the real name, which must share a character with 浩然.
			if ((Float) item.get("itemPoint") >= 80) {
				assertEquals("王**", name);
				masked++;
			} else {
				assertTrue(name, name.startsWith("王") && usesOneOf(name, "浩然"));
			}
		}
		// At least one masked row must appear, so the masking path is exercised.
		assertTrue(masked > 0);
	}
}
