/*
 * Robolectric tests of the home menu and the birth chart, both reading the database installed
 * before each test. The menu test waits for the news list to load, checks that each button starts
 * its screen and that a news row opens a detail page. The chart helper fills a chart screen,
 * presses the button and returns the HTML the WebView was given, which the tests check for tips on
 * bad fields and for the lunar date, pillars, elements and bone weight of fixed dates.
 */
package com.lorranix.gsname;

import static com.lorranix.gsname.NamingTest.birth;
import static com.lorranix.gsname.NamingTest.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home menu with its news, and the birth chart. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndChartTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.installDb(app);
	}

	@Test
	public void menuListsNewsAndButtonsOpenTheirScreens() throws Exception {
		NameMemuActivity menu = Robolectric.buildActivity(NameMemuActivity.class).setup().get();
		ListView news = (ListView) menu.findViewById(R.id.newslistView);
		// The adapter is set only after the news has loaded, so the test polls for it before
		// counting the three rows.
		TestSupport.waitUntil(() -> news.getAdapter() != null);
		assertEquals(3, news.getAdapter().getCount());
		// Each row pairs a button id with the activity it should start; the loop pops one started
		// intent per click, so every button is checked against its own intent.
		Object[][] buttons = { { R.id.member, loginActivity.class }, { R.id.scbz, ScbzActivity.class },
				{ R.id.shiciquming, CeMing.class }, { R.id.littleName, MainActivity.class },
				{ R.id.xinhua, NewHuaActivity.class } };
		for (Object[] b : buttons) {
			menu.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// The row at position 2 opens news "1", so the list position and the news id are not the
		// same number.
		shadowOf(news).performItemClick(2);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals("1", page.getStringExtra("news"));
		assertTrue(page.getStringExtra("arg").contains("<h2>公司起名的基本原则</h2>"));
		CeMingDetailActivity detail = Robolectric.buildActivity(CeMingDetailActivity.class, page).setup().get();
		// News pages hide the tip button that name-analysis pages use.
		assertEquals(android.view.View.GONE, detail.findViewById(R.id.tipbtn).getVisibility());
	}

	String chart(String y, String m, String d, String h, String min) {
		ScbzActivity chart = Robolectric.buildActivity(ScbzActivity.class).setup().get();
		birth(chart, y, m, d, h, min);
		chart.findViewById(R.id.scbzbtn).performClick();
		// The chart is shown through loadDataWithBaseURL, so the shadow's last data is the
		// generated HTML itself.
		return shadowOf((WebView) chart.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void chartTipsForEmptyOrWrongFields() {
		ScbzActivity chart = Robolectric.buildActivity(ScbzActivity.class).setup().get();
		assertEquals("出生年不能为空，请输入数字！", tip(chart, R.id.scbzbtn));
		// Only one field is wrong at a time, so each tip shows which check failed: month 13, then
		// hour 24.
		birth(chart, "1990", "13", "1", "1", "1");
		assertEquals("请输入正确的月分,月分需要在1与12这个区间！", tip(chart, R.id.scbzbtn));
		birth(chart, "1990", "1", "1", "24", "1");
		assertEquals("请输入正确的出生小时,月分需要在0与23这个区间！", tip(chart, R.id.scbzbtn));
	}

	@Test
	public void chartOfKnownDates() {
		String html = chart("2000", "1", "1", "12", "0");
		assertTrue(html.contains("农历1999年十一月廿五"));
		assertTrue(html.contains("生肖：兔"));
		assertTrue(html.contains("己卯年 丙子月 戊午日 戊午时"));
		assertTrue(html.contains("土木&nbsp;火水&nbsp;土火&nbsp;土火&nbsp;"));
		assertTrue(html.contains("金:0,木:1,水:1,火:3,土:3"));
		// 己卯 1.9 + 十一月 0.9 + 廿五 1.5 + 午时 1.0 = 5.3
		assertTrue(html.contains("称骨总重量:5.3"));
		assertTrue(html.contains("骨重5两3钱"));
		// Every template placeholder has been replaced in the page.
		assertTrue(!html.contains("asp:Label"));

		// A date inside a leap month, which must be named as 闰四月.
		html = chart("2020", "5", "23", "8", "0");
		assertTrue(html.contains("农历2020年闰四月初一"));
		assertTrue(html.contains("庚子年 辛巳月 丙寅日 壬辰时"));
		assertTrue(html.contains("生肖：鼠"));

		// 1.2 + 0.9 + 1.6 + 0.7 = 4.4, not cut to 4.3 by float rounding
		html = chart("1984", "5", "8", "4", "0");
		// The trailing "<" makes sure the weight ends at 4.4 and is not followed by more digits.
		assertTrue(html.contains("称骨总重量:4.4<"));
		assertTrue(html.contains("骨重4两4钱"));
	}
}
