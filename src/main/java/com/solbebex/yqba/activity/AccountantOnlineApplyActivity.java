/*
 * Lets the user apply online for a product from a chosen provider. onCreate reads the product and
 * provider ids from the intent extras and inflates the popup layout. It then finds the form
 * fields, builds the result popup and wires the title bar's cancel and submit buttons. Submit
 * reads the form, requires a name and a contact, then posts all the fields with the user id to the
 * save-order path. The parsed reply decides which title the popup shows.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.HasRead;
import com.solbebex.yqba.model.postSimpleResult;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.applyOnlinePop;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

public class AccountantOnlineApplyActivity extends BaseActivity {

    private my_bar_view myTitleBar;
    private EditText etPeopleName, etPhone,etDuty, etCompany, etNum, etExtra;
    private Display display;
    private RelativeLayout rlLocation , rlBackground;
    private View applyView ;
    private applyOnlinePop applypop ;
    private Context mContext ;
    /**
     * Form values copied from the edit texts on each submit and read by postApply when it builds
     * the request.
     */
    private String  ApplyerName, ConnectionWay, CompanyName, Description , productId , providerId ;
    private YqbQuanju yqb ;
    private Bundle bundle ;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.application_table);
        mContext = this ;
        bundle = this.getIntent().getExtras();
        productId = bundle.getString("productid") ;
        providerId = bundle.getString("providerid") ;
        // Popup content inflated without a parent; init hands it to applyOnlinePop.
        applyView = this.getLayoutInflater().inflate(R.layout.apply_pop_window, null);
        yqb = (YqbQuanju) this.getApplication() ;

        initView();
        // init needs the rlBackground and rlLocation views that initView found, so it must run
        // after initView.
        init();
        setListener();
        setTitle();
    }

    /**
     * 创建描述：初始化控件
     */
    private void initView() {
        rlLocation = (RelativeLayout) findViewById(R.id.rl_accountant_commit);
        rlBackground = (RelativeLayout)findViewById(R.id.rl_background);
        myTitleBar = (my_bar_view) findViewById(R.id.titleBar_accountant_online_application);
        etPeopleName = (EditText) findViewById(R.id.et_accountant_online_people);
        etPhone = (EditText) findViewById(R.id.et_accountant_online_phone);
        etCompany = (EditText) findViewById(R.id.et_accountant_online_company);
        etExtra = (EditText) findViewById(R.id.et_accountant_online_extra);
    }
    private void init() {
        display = this.getWindowManager().getDefaultDisplay();
        // The display and both layouts are given to the popup so it can size and place itself over
        // this screen.
        applypop = new applyOnlinePop(mContext, applyView, rlBackground, rlLocation, display, AccountantOnlineApplyActivity.this);
    }
    private void setTitle() {
        myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
        myTitleBar.setCenterText("在线申请");
        myTitleBar.setRightText("提交");
        myTitleBar.setLeftText("取消");
    }
    private void setListener() {
        myTitleBar.setLeftOnClick(BackListener);
        myTitleBar.setRightOnClick(CommitListener);

    }
    private View.OnClickListener BackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountantOnlineApplyActivity.this.finish();

        }
    };
    private View.OnClickListener CommitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            ApplyerName = etPeopleName.getText().toString();
            ConnectionWay = etPhone.getText().toString();
            CompanyName = etCompany.getText().toString();
            Description = etExtra.getText().toString();
            // Only an exactly empty field fails the check, so a name made of spaces passes. The
            // name is checked before the phone, so each tap reports just the first missing field.
            // Company and the extra notes may be left empty.
            if ("".equals(ApplyerName)) {
                Toast.makeText(mContext, "请填写申请人姓名", Toast.LENGTH_SHORT).show();
            } else if ("".equals(ConnectionWay)) {
                Toast.makeText(mContext, "请填写联系方式", Toast.LENGTH_SHORT).show();
            } else {

                try {
                    postApply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    private void postApply() throws JSONException {

        // The category sent is always yqb.generalService, whatever category extra this screen
        // received.
        RequestParams params = new RequestParams();
        params.put("userID", yqb.getUserId_2());
        params.put("category",yqb.generalService);
        params.put("productID", productId);
        params.put("name", ApplyerName);

        params.put("mobile", ConnectionWay);
        params.put("company", CompanyName);

        params.put("description", Description);
        // Provider and product ids come straight from the extras; a missing key gives null.
        params.put("serviceproviderID", providerId);

        // Posted to the save-order path through TwitterRestClient; the handler's callbacks run
        // when the reply arrives.
        TwitterRestClient.post("/app/saveServiceOrder", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                Toast.makeText(mContext, "网络链接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                // The reply body is parsed into postSimpleResult, whose success flag and data list
                // drive the check below.
                postSimpleResult postSimpleResult = new Gson().fromJson(s,
                        postSimpleResult.class);
                // On success the outcome is read from the first data entry as a HasRead; a failed
                // reply may carry no data at all.
                HasRead mHasRead = "true".equals(postSimpleResult.getSuccess())
                        ? postSimpleResult.getData().get(0) : null;
                // Only the exact string "true" counts as success. A failed reply or any other flag
                // shows the failure title in the same popup.
                if (mHasRead != null && "true".equals(mHasRead.getFlag())) {
                    // Both branches reuse the same popup and change only its title before
                    // setShowDialog displays it.
                    applypop.setMessageTitle("已成功提交申请");
                    applypop.setShowDialog();
                } else {
                    applypop.setMessageTitle("申请失败");
                    applypop.setShowDialog();
                }
            }
        });

    }
}
