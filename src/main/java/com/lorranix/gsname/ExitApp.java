/*
 * Keeps one process-wide registry of open activities and a set of read and write helpers that move
 * values between a caller-supplied SharedPreferences file and the app. Writers fill an editor and
 * commit it synchronously. Readers fall back to empty strings when a key is absent. The account
 * helpers also load stored login values into the GlobalVar singleton. On each load, uReadShare can
 * downgrade an expired VIP account by calling uWriteShare on the same preferences.
 */
package com.lorranix.gsname;

import android.app.Activity;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ExitApp {

	/**
	 * Activities that are still alive, added through addActivity and finished together by exit.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Created lazily by getInstance on first use and never replaced afterwards.
	 */
	private static ExitApp instance;


	public final String PREFERENCES_NAME = "gsUserInput";

	public final String PREFERENCES_userNAME = "Userinfo";

	public final String PREFERENCES_Quming = "gsQuMinginfo";

	public final String PREFERENCES_Database = "Database";

	public final String PREFERENCES_cenameNum = "CeiMing";

	/**
	 * Flag shared across screens: JinPingActivity sets it on the first back press and exits the
	 * process on a later press while it is true.
	 */
	public boolean isexit = false;

	public  final String PREFERENCES_QueRen ="QueRen";

	private ExitApp() {
	}

	public static ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Prunes destroyed activities before adding, so the list does not keep finished screens
		// alive between exits.
		activityList.removeIf(Activity::isDestroyed);
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Finishing alone would leave the process running, so the JVM is stopped once every
		// tracked activity has been asked to finish.
		System.exit(0);
	}

	public void WriteShare(String xing, String backname, String sex,
			String year, String month, String day, String hour, String minute,
			SharedPreferences MyPreferences) {

		// Every value is saved as a string, so ReadShare reads each one back with getString under
		// the same key.
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		editor.putString("xing", xing);
		editor.putString("backname", backname);
		editor.putString("sex", sex);
		editor.putString("year", year);
		editor.putString("month", month);
		editor.putString("day", day);
		editor.putString("hour", hour);
		editor.putString("minute", minute);
		editor.commit();

	}

	/**
	 * 
	 * @param username
	 *            用户名
	 * @param userpwd
	 *            用户密码
	 * @param UserTag
	 *            用户类型
	 * @param MyPreferences
	 */
	public void uWriteShare(String username, String userpwd, String UserTag,
			String time, SharedPreferences MyPreferences) {
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		editor.putString("username", username);
		editor.putString("userpwd", userpwd);
		editor.putString("usertag", UserTag);
		// time must not be null. Only the value "vip" stamps a fresh regtime; any other value
		// leaves a stored regtime as it was.
		if (time.equals("vip")) {
			long ltime = System.currentTimeMillis();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date d1 = new Date(ltime);
			String t1 = format.format(d1);
			editor.putString("regtime", t1);// 开通vip时间
		}
		editor.commit();
	}

	/**
	 * Returns a UserInfo whose fields are empty strings for missing keys, or an unfilled UserInfo
	 * when shared is null.
	 */
	public UserInfo ReadShare(SharedPreferences shared) {
		UserInfo user = new UserInfo();
		try {
			if (shared != null) {
				user.setXing(shared.getString("xing", ""));
				user.setBackname(shared.getString("backname", ""));
				user.setSex(shared.getString("sex", ""));
				user.setYear(shared.getString("year", ""));
				user.setMonth(shared.getString("month", ""));
				user.setDay(shared.getString("day", ""));
				user.setHour(shared.getString("hour", ""));
				user.setMinute(shared.getString("minute", ""));
			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
		return user;
	}

	public void uReadShare(SharedPreferences shared) {

		try {
			if (shared != null) {
				GlobalVar.getInstance()
						.setAccounts(shared.getString("username", ""));
				GlobalVar.getInstance().setAccountsPassWord(
						shared.getString("userpwd", ""));

				GlobalVar.getInstance().setSessenID(
						shared.getString("usertag", ""));

				// The default is "", never null, so an account with no regtime reaches
				// format.parse with an empty string; the resulting ParseException is swallowed by
				// the catch, and nothing expires.
				String temptime = shared.getString("regtime", "");
				// 有过时间 并且是vip
				if (temptime != null && shared.getString("usertag", "").equals("1")) {
					
					long time1 = System.currentTimeMillis();
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					Date d1 = new Date(time1);
					Date d2 = format.parse(temptime);
					// 开通以来的天数，超过180天则过期
					int days = (int) ((d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24));
					if (days > 180) {
						// Rewrites usertag as "0" with time "quit", so regtime is not refreshed;
						// GlobalVar is also set to "0" so the current session stops being VIP at
						// once.
						uWriteShare(shared.getString("username", ""),
								shared.getString("userpwd", ""), "0", "quit",
								shared);
						GlobalVar.getInstance().setSessenID("0");
					}
				}

			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
	}

	public void WriteQuming(SharedPreferences MyPreferences, String xing,
			String backname, String sex, String namenum, String wuxingnum,
			String wuxing, int nameid) {
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		editor.putString("xing", xing);
		editor.putString("backname", backname);
		editor.putString("sex", sex);
		editor.putString("namenum", namenum);
		editor.putString("wuxingnum", wuxingnum);
		editor.putString("wuxing", wuxing);
		editor.putInt("nameid", nameid);
		editor.commit();
	}

	/**
	 * Returns the stored nameid (0 if absent) only when all six strings equal the values saved by
	 * WriteQuming. It returns 0 on any mismatch or when the preferences are null, and -1 only if a
	 * read throws before any mismatch was found.
	 */
	public int ReadQuming(SharedPreferences MyPreferences, String xing,
			String backname, String sex, String namenum, String wuxingnum,
			String wuxing) {
		int Ret = -1;
		try {
			if (MyPreferences != null) {
				if (!MyPreferences.getString("xing", "").equals(xing))
					Ret = 0;
				if (!MyPreferences.getString("backname", "").equals(backname))
					Ret = 0;
				if (!MyPreferences.getString("sex", "").equals(sex))
					Ret = 0;
				if (!MyPreferences.getString("namenum", "").equals(namenum))
					Ret = 0;
				if (!MyPreferences.getString("wuxingnum", "").equals(wuxingnum))
					Ret = 0;

				if (!MyPreferences.getString("wuxing", "").equals(wuxing))
					Ret = 0;

				if (Ret == -1)
					Ret = MyPreferences.getInt("nameid", 0);

			} else {
				Ret = 0;
			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
		return Ret;
	}

	public void Writedatabase(SharedPreferences MyPreferences) {
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		editor.putString(ExitApp.getInstance().PREFERENCES_Database, "1");
		editor.commit();
	}

	public String Readdatabase(SharedPreferences shared) {
		String ret = "";
		try {
			if (shared != null) {
				ret = shared.getString(ExitApp.getInstance().PREFERENCES_Database, "");
			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
		return ret;
	}

	public void WriteCeName(SharedPreferences MyPreferences, int num) {
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		// The count is stored as a decimal string, for example 3 becomes "3", which ReadCeNameNum
		// parses back.
		editor.putString(ExitApp.getInstance().PREFERENCES_cenameNum, num
				+ "");
		editor.commit();
	}

	public int ReadCeNameNum(SharedPreferences shared) {
		String ret = "0";
		try {
			if (shared != null) {
				ret = shared.getString(ExitApp.getInstance().PREFERENCES_cenameNum, "");
			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
		// A missing key or null preferences both end as 0 here.
		if (ret.equals(""))
			ret = "0";
		// The parse sits outside the try, so a stored value that is not a decimal integer raises
		// NumberFormatException to the caller.
		return Integer.parseInt(ret);
	}


	
	/*****************读写点击确认权限**************************/
	public void quanxianw(String tag, SharedPreferences MyPreferences) {
		SharedPreferences.Editor editor = MyPreferences.edit();// 获取编辑器
		editor.putString("quanxian", tag);
		editor.commit();
	}
	
	public String quanxianR(SharedPreferences shared)
	{
		// This "0" survives only when shared is null; with real preferences an unset flag reads as
		// "".
		String ret = "0";
		try {
			if (shared != null) {
				ret = shared.getString("quanxian", "");
			}
		} catch (Exception e) {
			e.getStackTrace().toString();
		}
		return ret;
	}
}
