package com.solbebex.yqba.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * All server requests go through one shared client. A path such as "/app/QueryLoan?" is appended
 * to the server address, which is Constant.SERVERURL unless the system property "server.url" is
 * set.
 */
public class TwitterRestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return System.getProperty("server.url", Constant.SERVERURL) + relativeUrl;
	}
}
