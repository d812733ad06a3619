/*
 * Sends requests like HttpBaseClient but lets the caller supply a CookieStore. That store is
 * installed on the new DefaultHttpClient, so its cookies are sent and cookies the server sets are
 * added to it. Its own createMethod builds the request with at most a JSON body, while timeouts,
 * headers and status mapping come from the base class. Unlike the base path, it does not copy the
 * UserInfo cookie into GlobalVar.
 */
package com.cyrovan.http;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class HttpClient extends HttpBaseClient {
	private final static String TAG = "HttpClient";

	@Override
	public Response httpRequest(String url, JSONObject json, String httpmethod,
			File file, ArrayList<BasicNameValuePair> paramsList,
			CookieStore cookies) throws HttpAuthException,
			HttpServerException, HttpException {
		HttpResponse response = null;
		URI uri = createURI(url);
		DefaultHttpClient mClient = new DefaultHttpClient();
		Response res = null;
		HttpUriRequest method = createMethod(httpmethod, uri, json, file,
				paramsList);
		// Passing the same store on each call carries cookies from one request to the next.
		if (cookies != null)
			mClient.setCookieStore(cookies);
		countHttpRequestFlow(method);
		setupHTTPConnectionParams(method);
		try {

			synchronized (mClient) {
				response = mClient.execute(method, localcontext);
			}

			res = new Response(response);
			countHttpResponseFlow(response);
		} catch (SocketTimeoutException e) {
			throw new HttpException(e.getMessage(), 409);
		} catch (ClientProtocolException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (IOException e) {
			throw new HttpException(e.getMessage(), e);
		} catch (RuntimeException e) {
			throw new HttpException(e.getMessage(), e);
		}
		if (response == null) {
			throw new HttpException("response is null");
		}
		int statusCode = response.getStatusLine().getStatusCode();
		// Mapping runs after execute, so a reply that throws, such as a 401, has already added its
		// cookies to the caller's store.
		handleResponseStatusCode(statusCode, res);

		if (cookies == null) {
			cookies = mClient.getCookieStore();
		} else {
			if (!cookies.equals(mClient.getCookieStore())) {
				cookies = mClient.getCookieStore();
			}
		}

		return res;

	}

	/**
	 * Only json shapes the body: POST gets it as UTF-8 with an application/json content type, PUT
	 * as a plain string entity, and DELETE and GET carry none. POST and DELETE match in any case,
	 * PUT only in upper case, and any other name becomes GET.
	 */
	@Override
	protected HttpUriRequest createMethod(String httpmethod, URI uri,
			JSONObject json, File file,
			ArrayList<BasicNameValuePair> paramsList) throws HttpException {
		HttpUriRequest method = null;
		if (httpmethod.equalsIgnoreCase("POST")) {
			HttpPost meth = new HttpPost(uri);
			HttpEntity entity = null;
			if (file != null) {
				try {
					meth.setEntity(entity);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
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
			method = meth;
		} else if (httpmethod.equalsIgnoreCase("DELETE")) {
			HttpDelete meth = new HttpDelete(uri);
			method = meth;
		} else if (httpmethod.equals("PUT")) {
			HttpPut meth = new HttpPut(uri);
			if (json != null) {
				try {
					StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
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
		}
		return method;
	}

}
