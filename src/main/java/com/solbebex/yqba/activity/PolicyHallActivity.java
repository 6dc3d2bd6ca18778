/*
 * Shows policies in two tabs, newest policies and project applications, which share one ListView
 * and one inner adapter. onCreate fixes today's date as a formatted string, sets up the views and
 * the tab listener, then fetches every policy once. initData splits the reply by category into the
 * two tab lists and points mapList at the current tab's list. The adapter and the click listener
 * both read mapList and Policytype, so switching tabs only repoints mapList and refreshes the
 * rows. A tap marks the row read, posts the read state and, on a confirmed flag, opens
 * PolicyHallWebActivity. onResume refreshes the rows so read marks show on return.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.AppPolicy;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class PolicyHallActivity extends BaseActivity {
    private ListView listView;
    private RadioGroup rgPolicy;
    private RadioButton rbPolicy, rbProject;
    private my_bar_view barView;
    /**
     * Holds yqb.newstPolicy or yqb.projectApply. It picks the title, the row layout in getView and
     * the category passed to the web screen.
     */
    private int Policytype;
    private YqbQuanju yqb;
    private PolicyHallAdapter adapter;
    private Context mContext;
    private RelativeLayout rlLoading;
    /**
     * These two lists are only appended to, in initData. getCollectlist is called only from
     * onCreate, so each activity instance fills them once.
     */
    private List<AppPolicy> policeNewstList = new ArrayList<AppPolicy>();
    private List<AppPolicy> projectApplyList = new ArrayList<AppPolicy>();
    /**
     * This is the list the adapter and the click listener read, so both see the same rows in the
     * same order.
     */
    private List<AppPolicy> mapList;
    private String recordId;
    /**
     * curStringDate is today formatted with Constant.DATEFORMAT at creation. getView parses it
     * back, so deadline comparisons use only what that pattern holds.
     */
    private SimpleDateFormat format;
    private Date curDate;
    private String curStringDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.policy_hall);
        mContext = this;
        yqb = (YqbQuanju) getApplication();
        Policytype = yqb.newstPolicy;
        init();
        // The format is built before any data arrives; getView needs it only once initData has
        // created the adapter.
        format =new SimpleDateFormat(Constant.DATEFORMAT);
        curDate =new Date(System.currentTimeMillis());
        curStringDate=format.format(curDate);
        try {
            rlLoading.setVisibility(View.VISIBLE);
            getCollectlist();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void init() {
        initView();
        setTitle();
        // setListener runs after this, so the performClick inside does not reach the tab listener
        // at startup.
        setTextColorNormal();
        setListener();
    }

    private void initView() {
        barView = (my_bar_view) findViewById(R.id.policy_hall_title);
        rgPolicy = (RadioGroup) findViewById(R.id.rg_policy_hall);
        rbPolicy = (RadioButton) findViewById(R.id.rb_policy);
        rbProject = (RadioButton) findViewById(R.id.rb_project);
        listView = (ListView) findViewById(R.id.policy_hall_fragment);
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
    }


    private void setListener() {
        rgPolicy.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (checkedId == rbPolicy.getId()) {
                        Policytype = yqb.newstPolicy;
                        // rbPolicy is already checked at this point, and performClick on a checked
                        // RadioButton does not uncheck it, so no second check-change event
                        // follows.
                        setTextColorNormal();
                        setTitle();
                        mapList = policeNewstList;
                        // Before data arrives adapter is null. This line then throws, and the
                        // catch below swallows it, so a tab switch at that point changes only the
                        // tab type, title and colors; initData then shows that tab's rows.
                        adapter.notifyDataSetChanged();
                        // Setting the same adapter again makes the ListView rebuild its rows from
                        // the repointed mapList.
                        listView.setAdapter(adapter);
                    } else if (checkedId == rbProject.getId()) {
                        Policytype = yqb.projectApply;
                        setTextColorClick();
                        setTitle();
                        mapList = projectApplyList;
                        adapter.notifyDataSetChanged();
                        listView.setAdapter(adapter);
                    }
                } catch (Exception ex) {
                    ex.toString();
                }
            }
        });
        barView.setLeftOnClick(backListener);
        listView.setOnItemClickListener(clickListener);
    }

    private void setTitle() {
        // Both tabs use the same bar layout; only the centre text differs.
        if (Policytype == yqb.newstPolicy) {
            barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            barView.setCenterText("最新政策");
        } else {
            barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
            barView.setCenterText("项目申报");
        }
    }

    private void setTextColorNormal() {
        rbPolicy.setTextColor(getResources().getColor(R.color.text_green));
        rbProject.setTextColor(getResources().getColor(R.color.text_white));
        rbPolicy.performClick();
    }

    private void setTextColorClick() {
        rbProject.setTextColor(getResources().getColor(R.color.text_green));
        rbPolicy.setTextColor(getResources().getColor(R.color.text_white));
        rbProject.performClick();
    }

    /**
     * A category equal to Constant.APP_POLICY_CATEGORY_INDEX1 goes to the policy tab, and every
     * other category goes to the project tab. For example, categories INDEX1, other, INDEX1 give
     * two policy rows and one project row.
     */
    private void initData(List<AppPolicy> policylist) {
        mapList = policylist;
        for (int i = 0; i < mapList.size(); i++) {
            if (mapList.get(i).getCategory() == Constant.APP_POLICY_CATEGORY_INDEX1) {
                policeNewstList.add(mapList.get(i));
            } else {
                projectApplyList.add(mapList.get(i));
            }
        }
        // The rows shown are those of the tab chosen meanwhile, if the user switched before the
        // data arrived.
        mapList = Policytype == yqb.newstPolicy ? policeNewstList : projectApplyList;
        // The adapter exists only from here on; before this it is null, which onResume checks.
        adapter = new PolicyHallAdapter(mContext);
        listView.setAdapter(adapter);
    }

    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
            try {
                // The position indexes mapList, the same list the adapter draws from. Unlike the
                // park news list, the flag is set to 1 whether or not the row was already read.
                recordId = mapList.get(postion).getApppolicyid().toString();
                mapList.get(postion).setHasReadFlag(1);
                setHasRead();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };


    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finish();
        }
    };

    private class PolicyHallAdapter extends BaseAdapter{
        private LayoutInflater inflater;

        private PolicyHallAdapter(Context context){
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // mapList is read at call time, so a refresh after repointing it shows the other tab's
            // count.
            return mapList.size();
        }

        @Override
        public Object getItem(int position) {
            // With no header views, getItemIdAtPosition asks this adapter's getItemId, so this
            // yields the boxed position.
            return listView.getItemIdAtPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no view to reuse. Reused rows get every
            // field set again below because they may carry another row's look.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.project_application_items, null);
                holder.contentTv = (TextView) convertView.findViewById(R.id.pa_tv_name);
                holder.stateTv = (TextView) convertView.findViewById(R.id.pa_tv_apply_state);
                holder.dateTv = (TextView) convertView.findViewById(R.id.pa_tv_time);
                holder.imgDot = (ImageView) convertView.findViewById(R.id.policy_hall_right_dot);
                holder.imgHold = (ImageView) convertView.findViewById(R.id.pa_cycle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The policy tab hides the state text and the dot. The project tab shows both, plus an
            // open or ended state computed from the end date.
            if (Policytype == yqb.newstPolicy) {
                holder.stateTv.setVisibility(View.GONE);
                holder.imgDot.setVisibility(View.GONE);
                holder.contentTv.setText(mapList.get(position).getTitle());
                holder.dateTv.setText(mapList.get(position).getPublishtime());
                // A status of 4 gives red text and the cycle_no_side image whether read or not.
                // Otherwise, an unread row is black with the green circle and a read row is gray
                // with the gray circle.
                if(mapList.get(position).getHasReadFlag()==0) {
                    if(mapList.get(position).getStatus()==4){
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imgHold.setImageResource(R.drawable.cycle_no_side);
                    }else{
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.imgHold.setImageResource(R.drawable.cycle_green);
                    }
                }else{
                    if(mapList.get(position).getStatus()==4){
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imgHold.setImageResource(R.drawable.cycle_no_side);
                    }else {
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        holder.imgHold.setImageResource(R.drawable.cycle_gray);
                    }
                }

            } else {
                holder.stateTv.setVisibility(View.VISIBLE);
                holder.imgDot.setVisibility(View.VISIBLE);
                holder.contentTv.setText(mapList.get(position).getTitle());
                holder.dateTv.setText(mapList.get(position).getPublishtime());
                Calendar c1=Calendar.getInstance();
                Calendar c2 = Calendar.getInstance();
                try {
                    // Today is reparsed from curStringDate. An end date equal to today's formatted
                    // value compares as 0 and still shows as open; a row shows as ended only once
                    // today is later than the end date.
                    c1.setTime(format.parse(curStringDate));
                    if(!mapList.get(position).getEnddate().equals("")) {
                        c2.setTime(format.parse(mapList.get(position).getEnddate()));
                        int result = c1.compareTo(c2);
                        if (result > 0) {
                            //已过期
                            holder.stateTv.setText("已结束");
                            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        } else {
                            holder.stateTv.setText("申报中");
                            holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        }
                    }else{
                        holder.stateTv.setText("申报中");
                        holder.stateTv.setTextColor(mContext.getResources().getColor(R.color.red));

                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Same colour rules as the policy tab: status 4 first, then the read flag.
                if(mapList.get(position).getHasReadFlag()==0) {
                    if(mapList.get(position).getStatus()==4){
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imgHold.setImageResource(R.drawable.cycle_no_side);
                    }else{
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.black));
                        holder.imgHold.setImageResource(R.drawable.cycle_green);
                    }
                }else{
                    if(mapList.get(position).getStatus()==4){
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.red));
                        holder.imgHold.setImageResource(R.drawable.cycle_no_side);
                    }else {
                        holder.contentTv.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                        holder.imgHold.setImageResource(R.drawable.cycle_gray);
                    }
                }
            }
            return convertView;
        }

    }

    /**
     * The tapped id is sent under the apppolicy source table. The user id is read from the
     * application object on each call.
     */
    private void setHasRead() throws JSONException {
        // The reply opens the row tapped for this request, even if another tap has come since.
        final String recordId = this.recordId;
        RequestParams params = new RequestParams();
        params.put("userID", yqb.getUserId_2());
        params.put("sourceTable", "apppolicy");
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
                if("true".equals(hasread.getSuccess())){
                    if("true".equals(hasread.getData().get(0).getFlag())){
                        Intent intent = new Intent(mContext,PolicyHallWebActivity.class);
                        Bundle bundle = new Bundle();
                        // Policytype is read when the reply arrives, so it is the tab shown at
                        // that moment.
                        bundle.putInt("category",Policytype);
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

    /**
     * Caches a row's child views in its tag so a reused row skips the findViewById lookups.
     */
    private final class ViewHolder {
        private TextView contentTv;
        private TextView dateTv;
        private TextView stateTv;
        private ImageView imgDot;
        private ImageView imgHold;
    }

    /**
     * One GET brings both tabs' data; the split happens in initData.
     */
    private void getCollectlist() throws JSONException {
        RequestParams params = new RequestParams();
        params.put("userid", yqb.getUserId_2());
        params.put("parkid", yqb.getParkId());
        TwitterRestClient.get("/app/QueryAppPolicy?", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                rlLoading.setVisibility(View.GONE);
                Toast.makeText(mContext, R.string.intener_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                rlLoading.setVisibility(View.GONE);
                Bean.myAppPolicy policylist =new Gson().fromJson(responseString, Bean.myAppPolicy.class);
                if("true".equals(policylist.getSuccess())){
                    initData(policylist.getData());
                }else{
                    // Unlike the park news screen, the result is converted with toString before
                    // being shown.
                    Toast.makeText(mContext, policylist.getResult().toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, before the reply arrives, while adapter is
        // still null. Later calls redraw rows whose read flag was set by a tap before the web
        // screen opened.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
