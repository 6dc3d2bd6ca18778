/*
 * Shows a static about page. On creation it inflates the layout, points a web view at a fixed
 * server path, and then sets up the title bar so that its left button closes the screen. initView
 * must run before setTitle, because setTitle uses the title bar that initView looks up.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

public class AboutUsActivity extends BaseActivity {
    private my_bar_view myTitleBar;
    private WebView aboutUsWV;

    /**
     * Relative path that initView appends to the fixed host to form the page address.
     */
    private String url = "/app/QueryAbout";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.about_us_web);
        initView();
        setTitle();
    }

    /**
     * 创建描述：初始化控件
     */
    private void initView() {
        myTitleBar = (my_bar_view) findViewById(R.id.titleBar_about_us);
        aboutUsWV = (WebView) findViewById(R.id.wv_about_us);
        aboutUsWV.loadUrl("http://api.parkapp.example"+url);
    }

    private void setTitle() {
        myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        myTitleBar.setCenterText("关于我们");
        myTitleBar.setLeftOnClick(backListener);

    }

    /**
     * Finishing the activity returns the user to the screen that started it.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
