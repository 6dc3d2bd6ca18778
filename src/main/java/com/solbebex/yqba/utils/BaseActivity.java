package com.solbebex.yqba.utils;

import android.app.Activity;

/**
 * The common base of the app's screens; popups such as sharePop take it as their host.
 */
public class BaseActivity extends Activity {
}
