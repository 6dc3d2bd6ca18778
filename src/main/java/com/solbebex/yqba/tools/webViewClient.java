package com.solbebex.yqba.tools;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens the links of a page in the same WebView instead of an outside browser.
 */
public class webViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
