/*
 * Sends HTTP requests through Apache HttpClient and turns each reply into a Response or an
 * exception. The four-argument httpRequest does the work, and the other overloads feed into it. It
 * parses the URL and builds a GET, POST, PUT or DELETE with an optional JSON or form body. It then
 * adds timeouts, a gzip header and the session cookie, executes the request on a new
 * DefaultHttpClient with the shared localcontext, copies any UserInfo cookie into GlobalVar and
 * finally maps the status code.
 */
package com.cyrovan.http;

import android.text.TextUtils;
import android.util.Log;

import com.lorranix.gsname.GlobalVar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

public class HttpBaseClient {
	/**
	 * Read timeout of 10 s and connect timeout of 15 s, set on each request's own params in
	 * setupHTTPConnectionParams.
	 */
	protected static final int SOCKET_TIMEOUT_MS = 10000;
	protected static final int CONNECTION_TIMEOUT_MS = 15000;
	protected static final String TAG = "HttpBaseClient";
	protected static final String UTF8 = "UTF-8";
	public static final int RETRIEVE_LIMIT = 20;
	public static final int RETRIED_TIME = 0;
	public static final int OK = 200;
	public static final int REGISTER_OK = 201;
	public static final int RESULT_OK = 204;
	public static final int EXSIT = 303;
	public static final int IPNUT_DATA_ERROR = 400;
	public static final int NOT_AUTHORIZED = 401;
	public static final int ERROR_404 = 404;
	public static final int AUTH_ERROR = 403;
	public static final int METHOND_NOT_FOUND = 405;
	public static final int INTERFACE_NOT_IMPLEMENTS = 501;
	/**
	 * Same value as RESULT_OK, so one switch can hold only one of the two; getCause uses this name
	 * and handleResponseStatusCode the other.
	 */
	public static final int NOT_RESULT = 204;
	/**
	 * Created by prepareHttpClient and passed to every execute call of this instance, so its
	 * attributes are seen by all requests; it holds the BasicScheme under the key
	 * "preemptive-auth".
	 */
	protected BasicHttpContext localcontext;

	protected String sid;
	protected HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		// 自定义的恢复策略
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			if (executionCount >= 0) {
				return false;
			}
			if (exception instanceof NoHttpResponseException) {// 如果服务器丢掉了连接，那么就重试
				return true;
			}
			if (exception instanceof SSLHandshakeException) {// 不要重试SSL握手异常
				return false;
			}
			HttpRequest request = (HttpRequest) context
					.getAttribute(ExecutionContext.HTTP_REQUEST);
			boolean idempotent = !(request instanceof HttpEntityEnclosingRequest);
			if (idempotent) {// 如果请求被认为是幂等的，那么就重试
				return true;
			}
			return false;
		}
	};

	/**
	 * Builds localcontext up front, because httpRequest passes it to execute without a null check.
	 */
	public HttpBaseClient() {
		prepareHttpClient();
	}

	public void setProxy(String proxyaddr, int proxyPort, String proxyScheme) {
		new HttpHost(proxyaddr, proxyPort, proxyScheme);
	}

	public void removeProxy() {
		// 无代理
	}

	protected void prepareHttpClient() {
		// Preemptive authentication

		BasicScheme basicAuth = new BasicScheme();
		localcontext = new BasicHttpContext();
		localcontext.setAttribute("preemptive-auth", basicAuth);
	}

	/**
	 * Here file, paramsList and cookies do not reach the request; only url, json and the method
	 * name go on, with no form params, and HttpClient overrides this form.
	 */
	public Response httpRequest(String url, JSONObject json, String httpmethod,
			File file, ArrayList<BasicNameValuePair> paramsList,
			CookieStore cookies) throws HttpAuthException,
			HttpServerException, HttpException {
		return httpRequest(url, json, httpmethod, null);
	}

	public Response httpRequest(String url, String httpmethod,
			Map<String, String> params) throws HttpAuthException,
			HttpServerException, HttpException {
		return httpRequest(url, null, httpmethod, params);
	}

	protected HttpUriRequest createMethod(String httpmethod, URI url,
			JSONObject json, File file,
			ArrayList<BasicNameValuePair> paramsList) throws HttpException {
		return createMethod(httpmethod, url, json, null);
	}

	protected HttpUriRequest createMethod(String httpmethod, URI url,
			Map<String, String> params) throws HttpException {
		return createMethod(httpmethod, url, null, params);
	}

	public Response httpRequest(String url, JSONObject json, String httpmethod)
			throws HttpAuthException, HttpServerException, HttpException {
		return httpRequest(url, json, httpmethod, null);
	}

	public Response httpRequest(String url, JSONObject json, String httpmethod,
			Map<String, String> params) throws HttpAuthException,
			HttpServerException, HttpException {
		URI uri = createURI(url);
		HttpResponse response = null;
		// A new client per call starts with an empty cookie store, so the cookies read after
		// execute are only those set during this request.
		DefaultHttpClient mClient = new DefaultHttpClient();
		Response res = null;
		HttpUriRequest method = createMethod(httpmethod, uri, json, params);
		// Both count hooks are empty here and public, so a subclass can override them.
		countHttpRequestFlow(method);
		setupHTTPConnectionParams(method);
		try {
			response = mClient.execute(method, localcontext);
			res = new Response(response);

			List<Cookie> cookies = mClient.getCookieStore().getCookies();

			savecookies(cookies);

			countHttpResponseFlow(response);

		} catch (SocketTimeoutException e) {
			throw new HttpException(e.getMessage(), 409);
		} catch (ClientProtocolException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (RuntimeException e) {
			Log.e(TAG, " httpRequest throw runtimeException");
		}
		if (response == null) {
			throw new HttpException("response is null");
		}
		// The status is checked only after cookies are saved, so an error reply still updates the
		// UserInfo cookie in GlobalVar.
		int statusCode = response.getStatusLine().getStatusCode();
		handleResponseStatusCode(statusCode, res);
		return res;

	}

	/**
	 * Names are trimmed and compared case-sensitively with "UserInfo"; the trimmed value goes to
	 * GlobalVar, and if several match, the last in the list wins. An empty list only logs.
	 */
	private void savecookies(List<Cookie> cookies) {

		if (cookies.isEmpty()) {
			Log.i(TAG, "-------Cookie NONE---------");
		} else {
			for (int i = 0; i < cookies.size(); i++) {

				Cookie c = cookies.get(i);

				String cookname = c.getName().trim();
				String cookvalue = c.getValue().trim();
				if (cookname.equals("UserInfo"))
					GlobalVar.getInstance().setUserInfoCookie(cookvalue);
			}

		}

	}

	public void countHttpRequestFlow(HttpUriRequest request) {
	}

	public void countHttpResponseFlow(HttpResponse response) {
	}

	/**
	 * A malformed URL is logged and rethrown as HttpException "Invalid URL."; a null url is not
	 * caught, since URI throws NullPointerException for it.
	 */
	protected URI createURI(String url) throws HttpException {
		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			Log.e(TAG, e.getMessage(), e);
			throw new HttpException("Invalid URL.");
		}
		return uri;
	}

	/**
	 * The session header is added only when GlobalVar holds a non-empty session id; its value is
	 * the fixed cookie name, an equals sign and the id.
	 */
	protected void setupHTTPConnectionParams(HttpUriRequest method) {
		HttpConnectionParams.setConnectionTimeout(method.getParams(),
				CONNECTION_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(method.getParams(),
				SOCKET_TIMEOUT_MS);
		method.addHeader("Accept-Encoding", "gzip, deflate");
		if (!(TextUtils.isEmpty(GlobalVar.getInstance().getSessenID())))
			method.addHeader(new BasicHeader("COOKIE", "ASP.NET_SessionId="
					+ GlobalVar.getInstance().getSessenID()));
	}

	/**
	 * POST and DELETE match in any case, but PUT must be upper case, so "put" falls through to
	 * GET; a null method name throws NullPointerException on the first comparison.
	 */
	protected HttpUriRequest createMethod(String httpmethod, URI uri,
			JSONObject json, Map<String, String> params) throws HttpException {
		HttpUriRequest method = null;
		if (httpmethod.equalsIgnoreCase("POST")) {
			HttpPost meth = new HttpPost(uri);
			if (json != null) {
				try {
					StringEntity se = new StringEntity(json.toString(),
							HTTP.UTF_8);
					se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
							"application/json"));
					se.setContentEncoding(new BasicHeader(
							HTTP.CONTENT_ENCODING, HTTP.UTF_8));
					meth.setEntity(se);
				} catch (IOException ioe) {
					throw new HttpException(ioe.getMessage(), ioe);
				}
			}

			ArrayList<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
			// A non-null params replaces any JSON entity set above, so form data wins, and an
			// empty map yields an empty form body; on an encoding failure the trace is printed and
			// the earlier entity stays.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					BasicNameValuePair basicNameValuePair = new BasicNameValuePair(
							entry.getKey(), entry.getValue());
					postData.add(basicNameValuePair);
				}
				try {
					HttpEntity entity = new UrlEncodedFormEntity(postData,
							HTTP.UTF_8);
					meth.setEntity(entity);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			method = meth;
		} else if (httpmethod.equalsIgnoreCase("DELETE")) {
			HttpDelete meth = new HttpDelete(uri);
			method = meth;
		} else if (httpmethod.equals("PUT")) {
			HttpPut meth = new HttpPut(uri);
			if (json != null) {
				try {
					StringEntity se = new StringEntity(json.toString(),
							HTTP.UTF_8);
					meth.setEntity(se);
				} catch (IOException ioe) {
					throw new HttpException(ioe.getMessage(), ioe);
				}
			}
			method = meth;
		} else {
			// default use get
			HttpGet meth = new HttpGet(uri);
			method = meth;
			Log.v(TAG, "createMethod:" + method.getMethod());
		}
		return method;
	}

	/**
	 * Returns the code, a colon and a fixed text; codes outside the switch get no text, e.g. 500
	 * gives "500:".
	 */
	protected static String getCause(int statusCode) {
		String cause = "";
		switch (statusCode) {

		case IPNUT_DATA_ERROR:
			cause = "400 输入不合法，提交的数据不是 json 格式时";
			break;
		case NOT_AUTHORIZED:
			cause = "没有请求的权限";
			break;
		case ERROR_404:
			cause = "没有请求的权限";
			break;
		case NOT_RESULT:
			cause = " 服务端响应成功，不过没有要返回的数据";
			break;
		case AUTH_ERROR:
			cause = "没有请求的权限";
			break;
		case METHOND_NOT_FOUND:
			cause = "请求的方法不存在";
			break;
		case INTERFACE_NOT_IMPLEMENTS:
			cause = "接口未实现";
			break;
		}

		return statusCode + ":" + cause;
	}

	/**
	 * 200, 201, 204, 303 and 403 return normally; 400 and 405 throw HttpException, 401 and 404
	 * HttpAuthException, 501 HttpServerException, any other code HttpException. Each message is
	 * getCause, a newline and res.asString(), e.g. "500:\n" plus the body.
	 */
	protected void handleResponseStatusCode(int status, Response res)
			throws HttpAuthException, HttpServerException, HttpException {

		String cause = getCause(status) + "\n";
		switch (status) {
		case OK:
		case REGISTER_OK:
		case RESULT_OK:
		case EXSIT:
		case AUTH_ERROR:
			return;
		case IPNUT_DATA_ERROR:
		case METHOND_NOT_FOUND:
			throw new HttpException(cause + res.asString(), status);
		case NOT_AUTHORIZED:
		case ERROR_404:
			throw new HttpAuthException(cause + res.asString(), status);
		case INTERFACE_NOT_IMPLEMENTS:
			throw new HttpServerException(cause + res.asString(), status);

		default:
			throw new HttpException(cause + res.asString(), status);
		}

	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {

		return sid;

	}

}
