/*
 * Shows the park's news list and opens a tapped item. onCreate reads the park and user ids from
 * the application object and binds the views. onStart shows the loading overlay and fetches the
 * list, and a successful reply replaces parkInfoArr and installs a new adapter over it. A tap
 * marks the row read locally and posts the read state. Only a confirmed flag in the reply opens
 * PolicyHallWebActivity with the news id. Because the fetch runs in onStart, the list reloads
 * whenever the screen becomes visible again, including on return from the detail screen.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.adapter.ParkInformationAdapter;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.News;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class ParkInformationActivity extends BaseActivity {
    ListView lvParkInformation;
    private my_bar_view myTitleBar;
    /**
     * Starts empty and is replaced, not appended to, by each successful fetch. The adapter is
     * built over this same list object, so a row position in the click listener indexes the item
     * shown at that row.
     */
    private List<News> parkInfoArr = new ArrayList<News>();
    private Context mContext;
    private String parkId;
    private String userId;
    private RelativeLayout rlLoading;
    private YqbQuanju yqb;
    private String recordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.park_information_list);
        mContext = this;
        // The ids are read once here, so a later change to the app-wide park or user id is not
        // seen until the activity is created again.
        yqb = (YqbQuanju) getApplication();
        parkId = yqb.getParkId();
        userId = yqb.getUserId_2();
        initView();
        setTitle();
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The overlay is hidden again in both the failure and success callbacks of
            // getParkInfoList.
            rlLoading.setVisibility(View.VISIBLE);
            getParkInfoList();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private void setTitle() {
        myTitleBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        myTitleBar.setCenterText("园区资讯");
        myTitleBar.setLeftOnClick(backListener);
    }

    private void initView() {
        myTitleBar = (my_bar_view) findViewById(R.id.park_info_title);
        lvParkInformation = (ListView) findViewById(R.id.lv_park_information);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
    }

    private void setBuildList(List<News> lsNews) {
        // A new adapter is built on every successful load, and its list is the same object as
        // parkInfoArr. A flag changed in the click listener therefore changes the adapter's data
        // too.
        ParkInformationAdapter adapter = new ParkInformationAdapter(this, 1, lsNews);
        lvParkInformation.setAdapter(adapter);
        lvParkInformation.setOnItemClickListener(informationListener);
    }


    private AdapterView.OnItemClickListener informationListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
            try {
                // recordId is kept in a field for setHasRead, which keeps its own copy for the
                // request and the detail intent.
                recordId = parkInfoArr.get(postion).getNewsid().toString();
                // The read flag is set locally before the request is sent and whatever its
                // outcome; only unread rows are touched.
                if(parkInfoArr.get(postion).getHasReadFlag()==0) {
                    parkInfoArr.get(postion).setHasReadFlag(1);
                }
                setHasRead();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private void getParkInfoList() throws JSONException {
        RequestParams params = new RequestParams();
        params.put("parkid", parkId);
        params.put("userid",userId);
        TwitterRestClient.get("/app/QueryParkNews?", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                rlLoading.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                rlLoading.setVisibility(View.GONE);
                // Success is compared with the string "true", so any other value falls to the
                // toast with the server's result text.
                Bean.NewsResponeseBean result = new Gson().fromJson(responseString, Bean.NewsResponeseBean.class);
                if ("true".equals(result.getSuccess())) {
                    parkInfoArr = result.getData();
                    setBuildList(parkInfoArr);
                } else {
                    Toast.makeText(mContext, result.getResult(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setHasRead() throws JSONException {
        // The reply opens the row tapped for this request, even if another tap has come since.
        final String recordId = this.recordId;
        RequestParams params = new RequestParams();
        params.put("userID", userId);
        params.put("sourceTable", "news");
        params.put("recordIDInTable", recordId);
        params.put("hasRead", 1);
        TwitterRestClient.post("/app/saveHasReadInfo", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Bean.HasReadPost hasread =new Gson().fromJson(responseString, Bean.HasReadPost.class);
                // The detail screen opens only when success is "true" and the first data entry's
                // flag is also "true"; any other flag does nothing.
                if("true".equals(hasread.getSuccess())){
                    if("true".equals(hasread.getData().get(0).getFlag())){
                        Intent intent = new Intent(mContext,PolicyHallWebActivity.class);
                        Bundle bundle = new Bundle();
                        // The category tells the web screen the record is park news; productid
                        // carries the news id taken from the tapped row.
                        bundle.putInt("category",yqb.parkNews);
                        bundle.putString("productid",recordId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(mContext, hasread.getResult(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
