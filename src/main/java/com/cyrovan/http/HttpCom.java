/*
 * Adds a shared session id to each URL as a sid query parameter, then sends the request through an
 * HttpClient. That class inherits the three-argument httpRequest, so the request runs the
 * HttpBaseClient path.
 */
package com.cyrovan.http;

import org.json.JSONObject;

public class HttpCom {
	private static HttpCom instance = new HttpCom();

	protected HttpBaseClient httpclient = new HttpClient();

	public Response post(String url, JSONObject json) throws HttpAuthException, HttpServerException, HttpException {
		httpclient.setSid(sid);
		return httpclient.httpRequest(formatUrl(url), json, "POST");
	}

	public Response get(String url) throws HttpAuthException, HttpServerException, HttpException {
		httpclient.setSid(sid);
		return httpclient.httpRequest(formatUrl(url), null, "GET");
	}

	public Response put(String url, JSONObject json) throws HttpAuthException, HttpServerException, HttpException {
		httpclient.setSid(sid);
		return httpclient.httpRequest(formatUrl(url), json, "PUT");
	}

	public Response delete(String url) throws HttpAuthException, HttpServerException, HttpException {
		httpclient.setSid(sid);
		return httpclient.httpRequest(formatUrl(url), null, "DELETE");
	}

	protected static String sid = null;

	public static void setSessionId(String sessionId) {
		sid = sessionId;
	}

	/**
	 * With sid x1, "a/b" becomes "a/b?sid=x1" and "a/b?p=1" becomes "a/b?p=1&sid=x1". A URL
	 * already containing "sid" or the id is returned unchanged, as is any URL when the id is null
	 * or empty.
	 */
	protected String formatUrl(String url) {
		String urltemp = url;
		if ((sid != null) && (!("".equals(sid))) && (url != null)) {
			if (urltemp.contains("sid") || urltemp.contains(sid))
				return url;
			else if (urltemp.contains("?"))
				urltemp = urltemp + "&" + "sid=" + sid;
			else
				urltemp = urltemp + "?" + "sid=" + sid;
			url = urltemp;
		}
		return url;
	}

}
