package com.cyrovan.http;

public class NetConfig {
	public static final String INNER_URL = "http://10.10.10.44/";
	public static final String OUTER_URL = "http://www.shop.example/";
	public static final boolean DEBUG = false;

	/**
	 * The system property gsname.server, when set, points the app at another server (such as the
	 * stand-in under stubs/ on this machine).
	 */
	public static String getNetURL() {
		
		if (DEBUG) {
			return System.getProperty("gsname.server", INNER_URL);
		} else {
			return System.getProperty("gsname.server", OUTER_URL);
		}
	}
}
