package com.cyrovan.http;

/**
 * The server refused the request (401, 404).
 */
public class HttpAuthException extends HttpException {

	public HttpAuthException(String msg, int statusCode) {
		super(msg, statusCode);
	}
}
