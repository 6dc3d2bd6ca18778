/*
 * Shows one product and the service providers offering it. onCreate reads the product's id, title,
 * content, category and logo path from the launching intent's extras. It then finds the views,
 * fills the header and starts the logo download, wires the clicks, and asks the provider list view
 * to load providers behind a loading overlay. One extras Bundle is reused throughout: click
 * handlers add keys to it and forward it, so every key received from the caller also travels to
 * the next screen. initView must come before setTitle and setListener, since both use the views it
 * finds.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.ImageLoadTask;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.providerList;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class AccountServerActivity extends BaseActivity {


    /**
     * Extras of the launching intent, kept so the click handlers can add keys and forward
     * everything this screen received.
     */
    private Bundle bundle;
    private YqbQuanju yqb;
    private Context mContext;

    private ImageView imgAccountant;
    private TextView tvTitle, tvFundForm, tvContent, tvNum;
    private Spinner spSort;
    ListView lvAccountant;
    private RelativeLayout rlAccountant ,rlLoading ;
    private my_bar_view barView;
    private List<Map<String, Object>> mapList;
    private int category;
    private providerList genralProvider ;
    private String productId, productContent, productTitle, Url;



    @Override

    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.accountant_provider);
        mContext = this;
        // App-wide state holder that supplies the user id, the park id and the generalService
        // category.
        yqb = (YqbQuanju) getApplication();
        bundle = this.getIntent().getExtras();
        productContent = bundle.getString("produceContent");// 获取产品内容
        productTitle = bundle.getString("produceTitle");
        productId = bundle.getString("produceId");
        // Bundle.getInt returns 0 when the caller sent no "category" key.
        category = bundle.getInt("category");
        Url = bundle.getString("UrlLogo");
        initView();
        setTitle();
        setListener();
        initData();
    }

    private void setTitle() {
        barView.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
        barView.setCenterText("服务商列表");
        barView.setLeftOnClick(BackListener);
        tvTitle.setText(productTitle);
        tvContent.setText(productContent);
        tvFundForm.setText(productId);
        // The logo is fetched from the Url extra, which the caller passes as a full address, and
        // ImageLoadTask puts it into imgAccountant.
        ImageLoadTask task = new ImageLoadTask(imgAccountant);
        task.execute(Url);
    }

    /**
     * 创建描述：初始化控件
     */
    private void initView() {
        barView = (my_bar_view) findViewById(R.id.titleBar_Accountant);
        imgAccountant = (ImageView) findViewById(R.id.va_iv_account_img);
        tvTitle = (TextView) findViewById(R.id.va_account_title);
        tvFundForm = (TextView) findViewById(R.id.tv_account_fundform);
        tvContent = (TextView) findViewById(R.id.va_tv_account_text);
        tvNum = (TextView) findViewById(R.id.va_tv_account_server_num);
        rlAccountant = (RelativeLayout) findViewById(R.id.va_rl_accountant_provider_detail);
        genralProvider = (providerList) findViewById(R.id.general_provider) ;
        rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);

    }

    private void setListener() {

        // Tapping the product header opens the policy web screen, not a provider.
        rlAccountant.setOnClickListener(ProviderDetailListener);

        // position indexes genralProvider.providers, so that list must stay in the order the
        // rows are shown.
        genralProvider.setOnChoseItme(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext,ProviderDetailActivity.class);
                String providerid = genralProvider.providers.get(position).getServiceproviderid().toString();
                // A row click sends the category received from the caller. The header click
                // instead writes yqb.generalService under the same key, so the last click decides
                // what the shared bundle holds.
                bundle.putInt("category",category );
                bundle.putString("providerid", providerid);
                bundle.putString("productid", productId);
                bundle.putBoolean("isMyCollect",false );
                // Providers carry a server-relative logo path, so the fixed host is prefixed to
                // give the detail screen a full address, matching the form of the UrlLogo extra
                // this screen received.
                bundle.putString("UrlLogo", "http://api.parkapp.example"+ genralProvider.providers.get(position).getLogo().toString());
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });
    }

    private void initData() {
        try {
            // The overlay is shown first and then handed to getProviderList, together with tvNum
            // as the count label.
            rlLoading.setVisibility(View.VISIBLE);
            // The category argument is always yqb.generalService, not the category extra.
            genralProvider.getProviderList(yqb.generalService , productId, yqb.getUserId_2(), tvNum, yqb.getParkId(),rlLoading);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private View.OnClickListener ProviderDetailListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(mContext, PolicyHallWebActivity.class);
            // This overwrites any incoming "category" in the shared bundle; a later row click sets
            // it again from the category field.
            bundle.putInt("category", yqb.generalService );
            bundle.putString("productid", productId);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    };
    private View.OnClickListener BackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AccountServerActivity.this.finish();
        }
    };
}
