/*
 * Runs the investment-service flow end to end in one chain of screens. It opens the category 3
 * list, narrows it through the filter screen, opens one fund, its provider and the online
 * application form, and finally reads the user's orders back from the backend. Each screen is
 * reached with next from the one before it, so the steps must run in this order, and every
 * asserted text comes from the records the backend returns.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solbebex.yqba.activity.InvestActivity;
import com.solbebex.yqba.activity.InvestFiltrateActivity;
import com.solbebex.yqba.activity.InvestServerActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.ProviderDetailActivity;
import com.solbebex.yqba.activity.investonlineapplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvestServiceTest extends ServiceTestBase {

	@Test
	public void listFilterProvidersAndApplication() throws Exception {
		// Category 3 is the investment kind. The same value appears in MyCollectionTest, where a
		// collected investment service opens with category 3.
		InvestServerActivity list = start(InvestServerActivity.class, new Intent().putExtra("category", 3));
		ListView lv = loaded(list, R.id.invest_server_lv);
		assertEquals("南山天使基金,深创风险投资,湾区产业资本,", cells(lv, R.id.is_tv_loan_service));
		assertEquals("天使投资,风险投资,产业投资,", cells(lv, R.id.is_fund_form_content));
		int ok = R.id.btn_invest_filtrate;
		// The arguments after the screen class are the confirm button, then pairs of option row
		// and index. Index 2 of the industry list matches two of the three funds.
		filter(list, InvestFiltrateActivity.class, ok, R.id.rl_filtrate_invest_industry, 2); // 通信, also in "计算机,通信"
		assertEquals("深创风险投资,湾区产业资本,", cells(lv, R.id.is_tv_loan_service));
		// 天使投资 with 0-100 万: filtered from the full list again
		filter(list, InvestFiltrateActivity.class, ok, R.id.rl_filtrate_invest_type, 0, R.id.rl_filtrate_invest_amount, 0);
		// Both picks must hold together: only the angel fund is both 天使投资 and within 0-100 万.
		assertEquals("南山天使基金,", cells(lv, R.id.is_tv_loan_service));
		// Confirming with nothing picked clears the filter and brings all three rows back.
		filter(list, InvestFiltrateActivity.class, ok);
		assertEquals(3, lv.getAdapter().getCount());

		// Position 2 is the third row, 湾区产业资本, so the detail screen must show that title.
		lv.performItemClick(null, 2, 2);
		InvestActivity invest = next(list, InvestActivity.class);
		assertEquals("湾区产业资本", text(invest, R.id.va_invest_title));
		assertEquals("进行中", text(invest, R.id.va_tv_stage));
		click(invest.findViewById(R.id.va_rl_provider_detail));
		assertEquals("投资详情", text(next(invest, PolicyHallWebActivity.class), R.id.tv_my_bar_center));
		ListView providers = loaded(invest, R.id.lv_bank);
		// The provider count shows 1, matching the single row in the provider list, and that row
		// hides its cooperation tag.
		assertEquals("1", text(invest, R.id.va_tv_server_num));
		assertEquals(View.GONE, cell(providers, 0, R.id.tv_bank_cooperate).getVisibility());
		providers.performItemClick(null, 0, 0);
		ProviderDetailActivity provider = next(invest, ProviderDetailActivity.class);
		// The company name is filled in after the screen starts, so the check polls instead of
		// reading it once.
		waitFor(() -> text(provider, R.id.tv_provider_company_name).equals("南山天使投资管理有限公司"));

		click(provider.findViewById(R.id.ll_provider_online_click));
		investonlineapplyActivity apply = next(provider, investonlineapplyActivity.class);
		type(apply, R.id.io_et_online_people, "李四");
		type(apply, R.id.io_et_online_phone, "13900000009");
		// Name and phone are filled in but the financing way is not, so submitting is refused with
		// a toast.
		click(apply.findViewById(R.id.ll_my_bar_right));
		assertEquals("请填写融资方式", ShadowToast.getTextOfLatestToast());
		click(apply.findViewById(R.id.tv_invest_way));
		assertEquals("融资方式", popupText(R.id.tv_select_title));
		// The picker offers the same three fund forms that the list column showed.
		assertEquals("天使投资,风险投资,产业投资,", cells(options(), R.id.tv_select_item));
		options().performItemClick(null, 1, 1);
		assertEquals("风险投资", text(apply, R.id.tv_invest_way));
		click(apply.findViewById(R.id.tv_invest_way));
		// Reopening the picker marks the earlier choice with the tick. Picking the same row again
		// still leaves a way set, because the next submit succeeds.
		assertEquals(View.VISIBLE, options().getAdapter().getView(1, null, options()).findViewById(R.id.img_is_select).getVisibility());
		options().performItemClick(null, 1, 1);
		click(apply.findViewById(R.id.ll_my_bar_right));
		waitFor(() -> "已成功提交申请".equals(popupText(R.id.tv_apply_pop_message)));
		// The order query for user 1 has to contain the fund title, which shows that the
		// application was stored by the backend.
		String orders = post("/app/QueryMyOrder", "userid", "1");
		assertTrue(orders, orders.contains("湾区产业资本"));
	}
}
