/*
 * Robolectric tests that drive login, registration, the member screen, password change and the VIP
 * order against a local member server that is started before each test and stopped after it. The
 * helpers build on each other: register fills the registration form and returns its tip, loggedIn
 * registers, logs in and builds Member from the intent the login started, and answer clicks a
 * button and polls until a toast appears, because server replies are not immediate. The tests
 * share the application's preferences and the GlobalVar singleton, which is why logout and cancel
 * checks read the account and session back from it.
 */
package com.lorranix.gsname;

import static com.lorranix.gsname.NamingTest.fill;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyrovan.quname.alipay.payActive;
import com.cyrovan.quname.member.Member;

import memberserver.MemberServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and register, the member screen, changing the password, and the VIP order. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * The test application, whose shadow records started activities so each test can pop and check
	 * them in order.
	 */
	Application app;
	MemberServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A fresh server per test, so accounts registered in one test are not assumed in another.
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Clicks id and waits for the server's answer to show its tip. */
	static String answer(android.app.Activity a, int id) throws Exception {
		// Clearing old toasts first means the wait below can only end on a toast caused by this
		// click.
		ShadowToast.reset();
		a.findViewById(id).performClick();
		TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	String register(loginActivity login, String user, String pwd, String again, boolean agree) throws Exception {
		// The register toggle is clicked only when it exists, so register can be called again on a
		// screen that already shows the form, as loginAndRegisterAnswers does twice in a row.
		if (login.findViewById(R.id.userReg) != null) {
			login.findViewById(R.id.userReg).performClick();
		}
		fill(login, R.id.userName, user);
		fill(login, R.id.userPwd, pwd);
		fill(login, R.id.qruserPwd, again);
		((CheckBox) login.findViewById(R.id.yscheck)).setChecked(agree);
		// Only an agreed form with matching passwords reaches the server, so only then must the
		// reply be awaited; for example agree=false, or "pw" against "px", is refused on the
		// device and NamingTest.tip reads its toast at once.
		return agree && pwd.equals(again) ? answer(login, R.id.regsubmit) : NamingTest.tip(login, R.id.regsubmit);
	}

	/** Registers user on the server through the app and logs in, ending on Member. */
	Member loggedIn(String user, String pwd) throws Exception {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals("会员注册成功，请登录！", register(login, user, pwd, pwd, true));
		// The user name is left in its field after registration; only the password is typed again
		// before logging in.
		fill(login, R.id.userPwd, pwd);
		assertEquals("登录成功！", answer(login, R.id.userlogin));
		// Login starts Member by intent, and building Member from that same intent gives it the
		// extras the login passed.
		Intent member = shadowOf(app).getNextStartedActivity();
		assertEquals(Member.class.getName(), member.getComponent().getClassName());
		return Robolectric.buildActivity(Member.class, member).setup().get();
	}

	@Test
	public void loginAndRegisterAnswers() throws Exception {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals("用户名或密码不能为空！", NamingTest.tip(login, R.id.userlogin));
		// Each step gets a new login screen so that the earlier click's state does not carry over.
		login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals("请勾选《隐私声明》与《用户协议》", register(login, "韩梅", "pw", "pw", false));
		assertEquals("两次输入密码不一样在,请重新输入!", register(login, "韩梅", "pw", "px", true));

		loggedIn("韩梅", "pw");
		// A successful login stores the user name in the "Userinfo" preferences.
		assertEquals("韩梅", app.getSharedPreferences("Userinfo", 0).getString("username", ""));

		login = Robolectric.buildActivity(loginActivity.class).setup().get();
		fill(login, R.id.userName, "韩梅");
		fill(login, R.id.userPwd, "wrong");
		assertEquals("登录失败，请检查用户名与密码是否输入正确！", answer(login, R.id.userlogin));
		login = Robolectric.buildActivity(loginActivity.class).setup().get();
		// The name is already on the server from the login above, so registering it again is
		// refused.
		assertEquals("此用户名已经注册，请更换用户名！", register(login, "韩梅", "pw2", "pw2", true));
	}

	@Test
	public void loginWithoutServerGivesNetworkTip() throws Exception {
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		assertEquals("会员注册成功，请登录！", register(login, "韩梅", "pw", "pw", true));
		fill(login, R.id.userPwd, "pw");
		assertEquals("登录成功！", answer(login, R.id.userlogin));
		// With the server gone the same login now fails at the connection, which gives the network
		// tip and not the wrong-password tip.
		server.stop();
		// the answer to the login before does not stand for this one
		assertEquals("登录失败！请检查网络是否正常连接", answer(login, R.id.userlogin));
	}

	@Test
	public void registrationFormKeepsWhatWasTypedAfterTheAgreementPage() {
		ActivityController<loginActivity> screen = Robolectric.buildActivity(loginActivity.class).setup();
		loginActivity login = screen.get();
		login.findViewById(R.id.userReg).performClick();
		fill(login, R.id.userName, "林涛");
		fill(login, R.id.userPwd, "pw");
		login.findViewById(R.id.ysinstro).performClick();
		// The agreement page is not really opened here, so pausing and resuming the screen plays
		// the part of leaving for it and coming back; the typed fields must survive that.
		screen.pause().resume();
		assertEquals("林涛", ((TextView) login.findViewById(R.id.userName)).getText().toString());
		assertEquals("pw", ((TextView) login.findViewById(R.id.userPwd)).getText().toString());
	}

	@Test
	public void memberShowsAccountCancelsAndLogsOut() throws Exception {
		Member member = loggedIn("李雷", "pw");
		assertEquals("李雷", ((TextView) member.findViewById(R.id.username)).getText().toString());
		assertEquals("普通会员", ((TextView) member.findViewById(R.id.usertype)).getText().toString());
		member.findViewById(R.id.changepw).performClick();
		assertEquals(Changepw.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Cancelling membership asks for confirmation first; only the positive button sends the
		// cancel, and the screen finishes once the server has answered.
		member.findViewById(R.id.zuxiaomember).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil(() -> member.isFinishing());
		assertEquals("会员注销成功，注销后的会员将不能使用!", ShadowToast.getTextOfLatestToast());
		assertEquals("", GlobalVar.getInstance().getAccounts());
		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		fill(login, R.id.userName, "李雷");
		fill(login, R.id.userPwd, "pw");
		// The cancelled account can no longer log in with its old password.
		assertEquals("登录失败，请检查用户名与密码是否输入正确！", answer(login, R.id.userlogin));

		Member other = loggedIn("王芳", "pw");
		// Logging out needs no server reply, so the screen is already finishing right after the
		// click and both the account and the session are empty.
		other.findViewById(R.id.quitlogin).performClick();
		assertTrue(other.isFinishing());
		assertEquals("", GlobalVar.getInstance().getAccounts());
		assertEquals("", GlobalVar.getInstance().getSessenID());
	}

	@Test
	public void changePassword() throws Exception {
		loggedIn("张伟", "old");
		// Changepw is built with no intent yet shows the user logged in above, so it takes the
		// name from the state the login left behind.
		Changepw change = Robolectric.buildActivity(Changepw.class).setup().get();
		assertEquals("会员名：张伟", ((TextView) change.findViewById(R.id.showuser)).getText().toString());
		fill(change, R.id.userPwd, "new");
		fill(change, R.id.qruserPwd, "neu");
		// A mismatch is refused on the device, so the plain tip helper is enough; the matching
		// submit goes to the server and closes the screen.
		assertEquals("两次输入密码不一样在,请重新输入!", NamingTest.tip(change, R.id.changesubmit));
		fill(change, R.id.qruserPwd, "new");
		assertEquals("密码修改成功！", answer(change, R.id.changesubmit));
		assertTrue(change.isFinishing());

		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		fill(login, R.id.userName, "张伟");
		fill(login, R.id.userPwd, "old");
		// After the change the old password is refused and the new one is accepted.
		assertEquals("登录失败，请检查用户名与密码是否输入正确！", answer(login, R.id.userlogin));
		fill(login, R.id.userPwd, "new");
		assertEquals("登录成功！", answer(login, R.id.userlogin));
	}

	@Test
	public void buyVipShowsOrderAndHandsItToPaymentPage() throws Exception {
		Member member = loggedIn("赵敏", "pw");
		// Buying VIP opens the payment page with an order URL that carries a 30.00 fee and the
		// URL-encoded user name.
		member.findViewById(R.id.taobaobtn).performClick();
		Intent order = shadowOf(app).getNextStartedActivity();
		assertEquals(payActive.class.getName(), order.getComponent().getClassName());
		String url = order.getStringExtra("url");
		assertTrue(url.contains("fee=30.00") && url.contains("username=" + java.net.URLEncoder.encode("赵敏")));

		payActive pay = Robolectric.buildActivity(payActive.class, order).setup().get();
		assertEquals("会员名：赵敏", ((TextView) pay.findViewById(R.id.payusername)).getText().toString());
		// The pay button hands that same URL to a browser through ACTION_VIEW; starting the
		// payment alone does not make the user VIP.
		pay.findViewById(R.id.alipay).performClick();
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(url, browser.getDataString());
		assertFalse(GlobalVar.getInstance().GetVip());

		loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
		// The buy button on the login screen does not open the payment page but shows a dialog
		// offering other ways to pay.
		login.findViewById(R.id.buyvip).performClick();
		assertEquals("其它支付", shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString());
	}
}
