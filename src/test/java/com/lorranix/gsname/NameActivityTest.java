/*
 * Robolectric tests of the launch screen, each starting with no database file. On a first launch
 * the agreement dialog shows; its link opens the user agreement, and accepting unpacks the
 * database, writes a registration time and opens the tab screen. A later launch, with the
 * agreement and database flags already in preferences, skips the dialog, starts the service and
 * opens the tabs only after a delay; quitting from the dialog shows a second, closing dialog.
 */
package com.lorranix.gsname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Launch and agreement. */
@RunWith(RobolectricTestRunner.class)
public class NameActivityTest {
	Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The database file is removed so each launch starts as a first install unless a test
		// installs it again.
		TestSupport.removeDb();
	}

	@Test
	public void firstLaunchAgreementUnpacksDatabaseAndOpensTabs() throws Exception {
		NameActivity activity = Robolectric.buildActivity(NameActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		((TextView) dialog.getWindow().findViewById(R.id.userbt)).performClick();
		// The agreement link starts a page with the extra user="1".
		assertEquals("1", shadowOf(app).getNextStartedActivity().getStringExtra("user"));

		((Button) dialog.getWindow().findViewById(R.id.tongyi)).performClick();
		// Accepting unpacks the database and then finishes the launch screen, so the test waits
		// for the finish before reading the file.
		TestSupport.waitUntil(() -> activity.isFinishing());
		assertTrue(new File(TestSupport.DB).length() > 0);
		// Other activities can be started before the tab screen, so nextStarted skips ahead to it.
		assertEquals(JinPingActivity.class.getName(), nextStarted(JinPingActivity.class).getComponent().getClassName());
		// The registration time is written as four-digit year, month, day, then hours, minutes and
		// seconds.
		assertTrue(new NFile(app).readFileData("MymRegtime.txt").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void laterLaunchSkipsDialogAndOpensTabsAfterDelay() throws Exception {
		TestSupport.installDb(app);
		// Both flags set to "1" mark the agreement as accepted and the database as unpacked, which
		// is what makes the launch skip the dialog.
		app.getSharedPreferences("QueRen", 0).edit().putString("quanxian", "1").commit();
		app.getSharedPreferences("Database", 0).edit().putString("Database", "1").commit();
		Robolectric.buildActivity(NameActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestDialog());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(NameService.class.getName(), service.getComponent().getClassName());
		// Running the tasks that are already due starts nothing; the tab screen opens only once
		// the clock moves on, here by 500 ms.
		TestSupport.idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(JinPingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quitShowsCloseDialogAndForgetsAgreement() {
		Robolectric.buildActivity(NameActivity.class).setup();
		AlertDialog agreement = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((Button) agreement.getWindow().findViewById(R.id.quit)).performClick();
		AlertDialog close = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertFalse(close == agreement);
		// Quitting writes "0" back into the agreement flag.
		assertEquals("0", app.getSharedPreferences("QueRen", 0).getString("quanxian", ""));
	}

	private Intent nextStarted(Class<?> cls) {
		Intent intent;
		// Drains the started intents in order, skipping those without a component, and returns the
		// first one for cls; reaching the end fails with the class name.
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
				return intent;
			}
		}
		throw new AssertionError("not started: " + cls.getSimpleName());
	}
}
