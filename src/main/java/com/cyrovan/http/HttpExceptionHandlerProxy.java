/*
 * Holds one optional auth handler in a lazily created singleton. authExceptionHandler returns that
 * handler's string, or an empty string when none is set.
 */
package com.cyrovan.http;

public class HttpExceptionHandlerProxy {
	private HttpAuthExceptionHandlerInter mHttpAuthExceptionHandlerInter;

	private HttpExceptionHandlerProxy() {
	}

	private static HttpExceptionHandlerProxy instance;

	public static HttpExceptionHandlerProxy getInstance() {
		if (instance == null) {
			instance = new HttpExceptionHandlerProxy();
		}
		return instance;
	}

	public String authExceptionHandler() {
		if (mHttpAuthExceptionHandlerInter != null) {
			return mHttpAuthExceptionHandlerInter.authExceptionHandler();
		}
		return "";
	}

	public HttpAuthExceptionHandlerInter getmHttpAuthExceptionHandlerInter() {
		return mHttpAuthExceptionHandlerInter;
	}

	/**
	 * Setting a handler replaces the earlier one; passing null restores the empty-string result.
	 */
	public void setmHttpAuthExceptionHandlerInter(HttpAuthExceptionHandlerInter mHttpAuthExceptionHandlerInter) {
		this.mHttpAuthExceptionHandlerInter = mHttpAuthExceptionHandlerInter;
	}

}
