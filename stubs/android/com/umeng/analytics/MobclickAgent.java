// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent, which no registry serves. Own
// code, written from loginActivity's calls: an analytics stand-in that records and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
