package com.cyrovan.http;

/**
 * The server failed to handle the request (501).
 */
public class HttpServerException extends HttpException {

	public HttpServerException(String msg, int statusCode) {
		super(msg, statusCode);
	}
}
