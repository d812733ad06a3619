/*
 * Robolectric tests of the tabbed main screen. Each test starts with a freshly installed database,
 * the exit flag cleared and a local MemberServer running, which tearDown stops. The TestSupport
 * shadows in @Config are registered for the tab classes so the host can bring up its child
 * activities. The tests check which child each radio button shows, what the first back press does,
 * and that a stored account logs in on start.
 */
package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.RadioButton;

import memberserver.MemberServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The main tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestSupport.RealTabActivity.class, TestSupport.RealActivityGroup.class,
		TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class, TestSupport.NoSdkSandbox.class })
public class JinPingActivityTest {
	Application app;
	MemberServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		TestSupport.installDb(app);
		// isexit lives on the shared ExitApp instance, so an earlier test could leave it true.
		ExitApp.getInstance().isexit = false;
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void opensOnNamingTabAndRadioButtonsSwitchTabs() throws Exception {
		JinPingActivity tabs = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof MainActivity);
		// Pairs a radio button with the child activity it should show; radio_button1 comes last,
		// so the loop ends back on the naming tab it started from.
		Object[][] expected = { { R.id.radio_button0, NameMemuActivity.class }, { R.id.radio_button2, CeMing.class },
				{ R.id.radio_button3, SaveName.class }, { R.id.radio_button4, loginActivity.class },
				{ R.id.radio_button1, MainActivity.class } };
		for (Object[] pair : expected) {
			((RadioButton) tabs.findViewById((Integer) pair[0])).setChecked(true);
			// Idled after each click so the tab change has run before the check.
			TestSupport.idle();
			assertEquals(pair[1], tabs.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	@Test
	public void firstBackPressShowsTipAndGoesHome() {
		JinPingActivity tabs = Robolectric.buildActivity(JinPingActivity.class).setup().get();
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only shows the exit tip and leaves the host on A_TAB.
		assertEquals("再按一次退出软件!", ShadowToast.getTextOfLatestToast());
		assertEquals("A_TAB", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void storedAccountIsLoggedInOnStart() throws Exception {
		// The account is registered on the local server first so the stored credentials below can
		// log in.
		registerOnServer("李雷", "pw1");
		app.getSharedPreferences("Userinfo", 0).edit().putString("username", "李雷").putString("userpwd", "pw1")
				.putString("usertag", "").commit();
		Robolectric.buildActivity(JinPingActivity.class).setup();
		// The login completes asynchronously, so the test waits until usertag in Userinfo turns
		// "0"; the session ID then holds the same "0".
		TestSupport.waitUntil(() -> "0".equals(app.getSharedPreferences("Userinfo", 0).getString("usertag", "")));
		assertEquals("0", GlobalVar.getInstance().getSessenID());
	}

	private void registerOnServer(String user, String pwd) throws Exception {
		org.json.JSONObject json = new org.json.JSONObject();
		json.put("userName", user);
		json.put("userPwd", pwd);
		// With loginReg "1" the call is expected to answer "10".
		json.put("loginReg", "1");
		assertEquals("10", com.cyrovan.http.ComFactory.getInstance().getNamedata().login(json, ""));
	}
}
