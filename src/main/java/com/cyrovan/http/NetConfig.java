package com.cyrovan.http;

public class NetConfig {
	public static final String INNER_URL = "http://10.10.10.44/";
	public static final String OUTER_URL = "http://www.shop.example/";
	public static final boolean DEBUG = false;

	public static String getNetURL() {
		
		if (DEBUG) {
			return INNER_URL;
		} else {
			return OUTER_URL;
		}
	}
}
