package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;

import com.cyrovan.quname.wxwg.BaseWx;
import com.cyrovan.quname.wxwg.NameWg;
import com.cyrovan.quname.wxwg.gsshuli;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the naming jobs rest on: the five grids, the numbers and the zodiac. */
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
		wg.GetMXBihua("王", "华盛");
		assertEquals(5, wg.TianGe);
		assertEquals(18, wg.RenGe);
		assertEquals(26, wg.DiGe);
		assertEquals(13, wg.WaiGe);
		assertEquals(30, wg.ZongGe);
		NameWg single = new NameWg();
		single.GetMXBihua("李", "华");
		assertEquals(15, single.DiGe);
		assertEquals(2, single.WaiGe);
	}

	@Test
	public void numbersAboveEightyOneWrapAndScore() {
		gsshuli shuli = new gsshuli();
		assertEquals("[9]", shuli.GetGsShuli(90).substring(0, 3));
		shuli.GetGsShuli(81); // 吉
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
		assertEquals("85.00", avoided.Getsxpoint());
	}
}
