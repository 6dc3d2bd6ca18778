/*
 * Loads the user's name and mobile from the server into the form and posts a changed name back.
 * Both requests identify the user by yqb.getUserId_2() and parse the answer with Gson. Both
 * handlers show a network toast on failure, and the server's result text when success is not
 * "true". Loading starts at the end of onCreate, after the views are found.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * 个人信息
 * Shows the user's name and mobile and saves a changed name. The "我的" tab reads the name again
 * from the server when it resumes, so the new name shows there on return.
 */
public class personInfo extends BaseActivity {

	private Context mContext;
	private my_bar_view myTitleBar;
	private EditText etName;
	private TextView tvMobile;
	private Button btnSave;
	private YqbQuanju yqb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_info);
		mContext = this;
		yqb = (YqbQuanju) getApplication();
		initView();
		setTitle();
		setListener();
		// Called after initView, because its callback writes into etName and tvMobile; the caught
		// exception is only printed.
		try {
			getPersonInfo();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		myTitleBar = (my_bar_view) findViewById(R.id.titleBar_person_info);
		etName = (EditText) findViewById(R.id.et_person_name);
		tvMobile = (TextView) findViewById(R.id.tv_person_mobile);
		btnSave = (Button) findViewById(R.id.btn_person_save);
	}

	private void setTitle() {
		myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
		myTitleBar.setCenterText("个人信息");
	}

	private void setListener() {
		myTitleBar.setLeftOnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					updateUser();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 获取个人信息
	 */
	private void getPersonInfo() throws JSONException {
		RequestParams params = new RequestParams();
		// The id goes out as "userid" here but as "userID" in updateUser; the two keys differ.
		params.put("userid", yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryPersonInfo?", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Bean.personInfo result = new Gson().fromJson(responseString, Bean.personInfo.class);
				// The constant comes first, so a null success falls into the else branch instead
				// of throwing.
				if ("true".equals(result.getSuccess())) {
					// An empty data list leaves both fields as they are; only the first record is
					// shown.
					if (result.getData().size() != 0) {
						etName.setText(result.getData().get(0).getName());
						tvMobile.setText(result.getData().get(0).getMobile());
					}
				} else {
					Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 修改姓名
	 */
	private void updateUser() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userID", yqb.getUserId_2());
		// The name is sent as typed, with no check, so an empty field sends "".
		params.put("name", etName.getText().toString());
		TwitterRestClient.post("/app/updateUser", params, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Bean.UpdateUser result = new Gson().fromJson(responseString, Bean.UpdateUser.class);
				if ("true".equals(result.getSuccess())) {
					// Two levels: the envelope's success says the request was handled, and the
					// first data item's flag says whether the name was stored; on false its
					// message is shown.
					if ("true".equals(result.getData().get(0).getFlag())) {
						Toast.makeText(mContext, "修改成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mContext, result.getData().get(0).getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
