/*
 * Sets up a list screen with a title bar and a ListView, and starts a background task each time
 * the activity becomes visible. The task returns null, and its completion callback does nothing
 * with the result.
 */
package com.solbebex.yqba.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.model.News;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.HashMap;

public class policeHallList extends Activity {
	private my_bar_view policeHallBar;
	private ListView lvPoliceHall;
	private Context mContext;
	private ArrayList<HashMap<String, Object>> listItem;
	private ArrayList<HashMap<String, Object>> mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.police_hall_list);
		mContext = this;
		findView();
	}

	private void findView() {
		policeHallBar = (my_bar_view) findViewById(R.id.barview_login);
		lvPoliceHall = (ListView) findViewById(R.id.lv_policy_hall);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the foreground, so a new task is created each time.
		new HttpRequestTask().execute();

	}

	private class HttpRequestTask extends AsyncTask<Void, Void, News> {

		@Override
		protected News doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(News result) {

		}
	}
}
