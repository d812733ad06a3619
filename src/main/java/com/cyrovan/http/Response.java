/*
 * Wraps one HttpClient answer and reads its entity a single time into a cached string.
 * asJSONObject and asJSONArray both parse that cached text, so they can be called repeatedly and
 * in any order without touching the stream again. Read errors and parse errors both surface as
 * HttpException with status -1.
 */
package com.cyrovan.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of an HTTP answer, read once (UTF-8, gunzipped when the server sent gzip) and kept.
 */
public class Response {

	private final HttpResponse response;
	/**
	 * Null until the first asString call; after that it holds the decoded body, or "" when the
	 * answer had no entity.
	 */
	private String body = null;

	public Response(HttpResponse response) {
		this.response = response;
	}

	public String asString() throws HttpException {
		if (body == null) {
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				body = "";
				return body;
			}
			try {
				InputStream in = entity.getContent();
				Header encoding = entity.getContentEncoding();
				// Only the gzip content encoding is unwrapped; bytes under any other encoding are
				// decoded as they arrive.
				if (encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
					in = new GZIPInputStream(in);
				}
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int count;
				while ((count = in.read(buffer)) > 0) {
					text.write(buffer, 0, count);
				}
				in.close();
				body = text.toString("UTF-8");
			} catch (IOException e) {
				throw new HttpException(e.getMessage(), e);
			}
		}
		return body;
	}

	public JSONObject asJSONObject() throws HttpException {
		try {
			return new JSONObject(asString());
		} catch (JSONException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}

	public JSONArray asJSONArray() throws HttpException {
		try {
			return new JSONArray(asString());
		} catch (JSONException e) {
			throw new HttpException(e.getMessage(), e);
		}
	}
}
