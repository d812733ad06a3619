/*
 * Subclass of HttpException whose constructors pass message, cause and status code to the matching
 * superclass constructors, adding nothing.
 */
package com.cyrovan.http;

public class HttpRequestException extends HttpException {

	public HttpRequestException(Exception cause) {
		super(cause);
	}

	public HttpRequestException(String msg, Exception cause, int statusCode) {
		super(msg, cause, statusCode);
	}

	public HttpRequestException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpRequestException(String msg, int statusCode) {
		super(msg, statusCode);
	}

	public HttpRequestException(String msg) {
		super(msg);
	}

}
