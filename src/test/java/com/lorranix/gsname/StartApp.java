package com.lorranix.gsname;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import memberserver.MemberServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Example, not a test: starts the app as Android would, with Robolectric as the host, and prints
 * what each screen shows. It starts the member-service stand-in on 127.0.0.1, points the app at it,
 * launches NameActivity, accepts the agreement and opens the tabs. Run it with the README's start
 * command; it asserts nothing and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TestSupport.RealTabActivity.class, TestSupport.RealActivityGroup.class,
		TestSupport.RealTabHost.class, TestSupport.RealTabSpec.class, TestSupport.NoSdkSandbox.class })
public class StartApp {

	@Test
	public void start() throws Exception {
		MemberServer server = TestSupport.startServer();
		TestSupport.removeDb();

		Activity launcher = Robolectric.buildActivity(NameActivity.class).setup().get();
		show("Application " + RuntimeEnvironment.getApplication().getClass().getSimpleName() + ", launcher", launcher.getWindow().getDecorView());
		AlertDialog agreement = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		show("agreement dialog", agreement.getWindow().getDecorView());
		agreement.getWindow().findViewById(R.id.tongyi).performClick();
		System.out.println(">> 同意");
		TestSupport.waitUntil(() -> launcher.isFinishing());

		Intent next;
		do {
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		} while (!next.getComponent().getClassName().equals(JinPingActivity.class.getName()));
		JinPingActivity tabs = Robolectric.buildActivity(JinPingActivity.class, next).setup().get();
		show("JinPingActivity, tab " + tabs.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName(),
				tabs.getWindow().getDecorView());
		server.stop();
	}

	private static void show(String title, View root) {
		System.out.println("== " + title);
		print(root, "  ");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof EditText) {
			System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + " " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
