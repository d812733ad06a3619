/*
 * Direct tests of the rule classes that naming uses, run against the installed database: the five
 * grids from stroke counts, numbers above 81 and their score, the zodiac score from radicals, a
 * character marked unlucky, the weakest element, four-character pairs, a poem clause, and news
 * pages. Each rule object is built and called on its own, without a screen.
 */
package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyrovan.quname.wxwg.BaseWx;
import com.cyrovan.quname.wxwg.NameWg;
import com.cyrovan.quname.wxwg.NewsParse;
import com.cyrovan.quname.wxwg.chengyuShiciShow;
import com.cyrovan.quname.wxwg.gsshuli;
import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that naming rests on: the five grids, the numbers and the zodiac. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.installDb(RuntimeEnvironment.getApplication());
	}

	@Test
	public void fiveGridsFromKangxiStrokes() {
		// 王 4, 华 14 (華), 盛 12
		NameWg wg = new NameWg();
		// The expected grids fit 王 4, 华 14, 盛 12: 4 + 1 = 5, 4 + 14 = 18, 14 + 12 = 26, the sum
		// 30, and 30 − 18 + 1 = 13.
		wg.GetMXBihua("王", "华盛");
		assertEquals(5, wg.TianGe);
		assertEquals(18, wg.RenGe);
		assertEquals(26, wg.DiGe);
		assertEquals(13, wg.WaiGe);
		assertEquals(30, wg.ZongGe);
		NameWg single = new NameWg();
		single.GetMXBihua("李", "华");
		// With a one-character name the expected DiGe is 14 + 1 = 15 and WaiGe is 2.
		assertEquals(15, single.DiGe);
		assertEquals(2, single.WaiGe);
	}

	@Test
	public void numbersAboveEightyOneWrapAndScore() {
		gsshuli shuli = new gsshuli();
		// 90 is past 81 and is read as 90 − 81 = 9.
		assertEquals("[9]", shuli.GetGsShuli(90).substring(0, 3));
		shuli.GetGsShuli(81); // 吉
		// An empty character list means no per-character penalty enters the score.
		shuli.gsnameinfo = new com.cyrovan.quname.wxwg.wordinfo[0];
		assertEquals("85.00", shuli.GetWgPoint()); // (70 for 9 + 100 for 81) / 2
	}

	@Test
	public void zodiacScoreFollowsTheRadicalsOfTheName() {
		BaseWx favoured = new BaseWx();
		favoured.GetShengXiao("鼠", "林"); // 木 is favoured for the rat
		assertEquals("100.0", favoured.Getsxpoint());
		BaseWx avoided = new BaseWx();
		avoided.GetShengXiao("鼠", "明"); // 日 is avoided
		// A favoured radical scores 100.0, an avoided one 85.00.
		assertEquals("85.00", avoided.Getsxpoint());
	}

	@Test
	public void unluckyCharacterIsMarkedAndCostsFivePoints() {
		gsshuli shuli = new gsshuli();
		shuli.Rgetbuhua("冰华"); // 冰 is marked unlucky in the name table
		assertTrue(shuli.GetJxstr().contains("冰:[凶]"));
		assertTrue(shuli.GetJxstr().contains("华:[吉]"));
		shuli.GetGsShuli(81); // 吉
		assertEquals("47.00", shuli.GetWgPoint()); // (100 - 5) / 2
	}

	@Test
	public void weakestElementIsTheLeastFrequentEvenWhenNoneIsMissing() {
		BaseWx wx = new BaseWx();
		wx.tgdz.wxNum = new int[] { 2, 1, 3, 1, 1 }; // 金 木 水 火 土, every one present
		// With argument 1 the most frequent element comes back, here 水 with 3.
		assertEquals("水", wx.GetFindArry(1));
		assertEquals("土", wx.GetFindArry(0)); // the last of the least on a tie
	}

	@Test
	public void fourCharacterPairsFollowTheChosenElement() {
		// Each pair is "start,end" character ids from WordTjboy; the end character must have the
		// element asked for.
		String[] pairs = new gsshuli().GetWord4("WordTjboy", "木", "4");
		assertTrue(pairs[0] != null);
		String end = pairs[0].split(",")[1];
		android.database.Cursor c = DataBase.getInstance().execQuery("select wuxing from name where ID=?", new String[] { end });
		c.moveToFirst();
		assertEquals("木", c.getString(0));
		c.close();
	}

	@Test
	public void poemClauseKeepsTheNameCharacterBeforeItsStop() {
		// 桃夭: 桃之夭夭，灼灼其华。
		assertTrue(new chengyuShiciShow("华").getshici().contains("灼灼其<span class='wordc'>华</span><br>"));
	}

	@Test
	public void newsKeepsDollarSignsAndShowsTheTemplateWithoutDatabase() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// execSQL returns 0 on success; the Java "\\50" puts a single backslash into the text, and
		// "$" and "\" are the characters a regex replacement would otherwise treat specially.
		assertEquals(0, DataBase.getInstance().execSQL("insert into News values (99, '会员价$30', '原价\\50$1')"));
		String page = new NewsParse().getnewshtml("99", app);
		assertTrue(page.contains("会员价$30") && page.contains("原价\\50$1"));

		TestSupport.removeDb();
		// With the database file removed the statement fails and execSQL returns -1; the news page
		// then falls back to the bare template.
		assertEquals(-1, DataBase.getInstance().execSQL("delete from News"));
		assertEquals(WriteFilehtml.WriteHtml(app, "NewsContent.html"), new NewsParse().getnewshtml("99", app));
	}
}
