/*
 * Covers loan services. One test lists loans, filters them, opens a loan and its providers, and
 * applies online before finding the provider in the user's orders. The other test shows that an
 * unknown park gets the backend's message and no list. Both tests open the list through loans, and
 * each later screen comes from the one before it through next.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.solbebex.yqba.activity.LoanDetailActivity;
import com.solbebex.yqba.activity.LoanScreenActivity;
import com.solbebex.yqba.activity.LoanServerActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.ProviderDetailActivity;
import com.solbebex.yqba.activity.provider_online_apply;

import org.junit.Test;

public class LoanServiceTest extends ServiceTestBase {

	/**
	 * Category 2 selects loans. The provider screen later receives this same value, which the test
	 * checks.
	 */
	private static LoanServerActivity loans() {
		return start(LoanServerActivity.class, new Intent().putExtra("category", 2));
	}

	@Test
	public void listFilterProvidersAndApplication() throws Exception {
		LoanServerActivity list = loans();
		ListView lv = loaded(list, R.id.lv_loan_service);
		assertEquals("科技信用贷,厂房抵押贷,", cells(lv, R.id.tv_loan_service_provider));
		// Rate and limit are shown as the range strings of the first loan record.
		assertEquals("5.5%-8.0%", cell(lv, 0, R.id.tv_loan_rate).getText().toString());
		assertEquals("10-100万", cell(lv, 0, R.id.tv_loan_limit).getText().toString());
		filter(list, LoanScreenActivity.class, R.id.btn_loan_screening, R.id.rl_screen_loan_mode, 1); // 需抵押房产
		assertEquals("厂房抵押贷,", cells(lv, R.id.tv_loan_service_provider));
		// Each filter runs on the full list rather than on the previous result. The period pick
		// alone drops the 3-day credit loan, which again leaves only the mortgage loan.
		filter(list, LoanScreenActivity.class, R.id.btn_loan_screening, R.id.rl_screen_loan_period, 2); // 7-10 days: not the 3-day loan
		assertEquals("厂房抵押贷,", cells(lv, R.id.tv_loan_service_provider));
		// 科技信用贷's limit of 10-100万 falls in the 0-100 万 band, and the mortgage loan's does not.
		filter(list, LoanScreenActivity.class, R.id.btn_loan_screening, R.id.rl_screen_loan_num, 0); // 0-100 万, from the full list
		assertEquals("科技信用贷,", cells(lv, R.id.tv_loan_service_provider));

		lv.performItemClick(null, 0, 0);
		LoanDetailActivity loan = next(list, LoanDetailActivity.class);
		assertEquals("科技信用贷", text(loan, R.id.tv_loan_bank_service_provider));
		assertEquals("10-100万", text(loan, R.id.tv_loan_bank_limit));
		click(loan.findViewById(R.id.rl_provider_detail));
		assertEquals("贷款详情", text(next(loan, PolicyHallWebActivity.class), R.id.tv_my_bar_center));
		ListView providers = loaded(loan, R.id.lv_bank);
		// The provider count reads 2, matching the two names in the provider list.
		assertEquals("2", text(loan, R.id.tv_server_num));
		assertEquals("深圳信达财税顾问有限公司,湾区银行科技支行,", cells(providers, R.id.tv_bank));
		providers.performItemClick(null, 1, 1);
		ProviderDetailActivity provider = next(loan, ProviderDetailActivity.class);
		// The provider opened from a loan carries the loan category and no serviceType extra.
		assertEquals(2, provider.getIntent().getIntExtra("category", 0));
		assertFalse(provider.getIntent().hasExtra("serviceType"));
		waitFor(() -> text(provider, R.id.tv_provider_company_name).equals("湾区银行科技支行"));

		click(provider.findViewById(R.id.ll_provider_online_click));
		provider_online_apply apply = next(provider, provider_online_apply.class);
		apply(apply, R.id.et_provider_online_people, R.id.et_provider_online_phone);
		// After the application, the order query for user 1 has to list the bank branch that was
		// applied to.
		String orders = post("/app/QueryMyOrder", "userid", "1");
		assertTrue(orders, orders.contains("湾区银行科技支行"));
	}

	@Test
	public void unknownParkGetsTheServersMessage() {
		// Park 99 has no record, so the list request returns the backend's error text as a toast.
		app().setParkId("99");
		LoanServerActivity list = loans();
		waitForToast("园区不存在");
		filter(list, LoanScreenActivity.class, R.id.btn_loan_screening, R.id.rl_screen_loan_mode, 1); // nothing to filter
		// No adapter is ever set, and filtering with nothing loaded does not create one.
		assertEquals(null, ((ListView) list.findViewById(R.id.lv_loan_service)).getAdapter());
	}
}
