/*
 * Shows one news item in a WebView under a title bar. onCreate inflates the layout, initView loads
 * the page, and setTitle shows the back control and a right image. The address is built only from
 * the fixed host, url and newsid, not from the launching intent.
 */
package com.solbebex.yqba.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.view.my_bar_view;

public class ParkInformationDetailActivity extends BaseActivity {
    private my_bar_view myTitleBar;
    private WebView parkInformationDetailWV;
    private String url="/app/QueryNewsDetail?";
    private String newsid="newsid=5";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_information_detail);
        initView();
        setTitle();
    }
    private void initView(){
        myTitleBar = (my_bar_view) findViewById(R.id.titleBar_info_detail);
        parkInformationDetailWV = (WebView) findViewById(R.id.wv_information_detail);
        // url ends in "?", so appending newsid makes it the query string of the request.
        parkInformationDetailWV.loadUrl("http://portal.example" + url + newsid);

    }

    private void setTitle() {
        myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        myTitleBar.setCenterText("资讯详情");
        myTitleBar.setRightImg(R.drawable.detail);
        // Back only finishes this activity, returning to whatever screen launched it.
        myTitleBar.setLeftOnClick(backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };
}
