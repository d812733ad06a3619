package com.lorranix.gsname;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.database.DataManage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import memberserver.MemberServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/** What the tests share: the real tab host, a fresh name database, and waiting for worker threads. */
public final class TestSupport {
	static final String DB = "/data/data/com.lorranix.gsname/databases/namedb.db";

	// Robolectric's stock shadows fake TabActivity and TabHost; these empty ones let the framework run.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	/** The member-service stand-in on a free port of 127.0.0.1, with the app pointed at it. */
	static MemberServer startServer() throws IOException {
		MemberServer server = new MemberServer(0);
		System.setProperty("gsname.server", "http://127.0.0.1:" + server.port() + "/");
		return server;
	}

	/** Forgets the open database and removes its file, as before the first launch. */
	static void removeDb() throws Exception {
		Field instance = DataBase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		new File(DB).delete();
	}

	/** A fresh copy of the shipped database, unpacked by the app's own DataManage. */
	static void installDb(Context context) throws Exception {
		removeDb();
		new DataManage(context).unZip();
	}

	/** A private field of the app's, read as the screen would show it. */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds (worker threads post to it), for at most 30 s. */
	static void waitUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		idle();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			idle();
		}
		idle();
	}
}
