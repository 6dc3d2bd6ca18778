/*
 * Walks the general-service chain from a product list through a product page, its provider list
 * and a provider's detail to an online application. A direct POST then confirms that the server
 * now lists user 1's order. Each following screen is taken from what the previous one started. The
 * second test covers a category with no products and a park id the server rejects.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solbebex.yqba.activity.AccountServerActivity;
import com.solbebex.yqba.activity.AccountantOnlineApplyActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.ProviderDetailActivity;
import com.solbebex.yqba.activity.ServerProductActivity;

import org.junit.Test;

public class GeneralServiceTest extends ServiceTestBase {

	/** A general-service tile of the home screen: sub-category and title type. */
	private static ServerProductActivity products(int category, int type) {
		// category selects the product sub-category and type the title; (2, 8) yields the title
		// checked below.
		return start(ServerProductActivity.class, new Intent().putExtra("category", category).putExtra("type", type));
	}

	@Test
	public void productsProvidersAndOnlineApplication() throws Exception {
		ServerProductActivity products = products(2, 8);
		ListView lv = loaded(products, R.id.server_product_list);
		assertEquals("财税服务", text(products, R.id.tv_my_bar_center));
		assertEquals("代理记账,", cells(lv, R.id.agent_ser_title));
		// Row 0 is the only product.
		lv.performItemClick(null, 0, 0);

		AccountServerActivity product = next(products, AccountServerActivity.class);
		assertEquals("代理记账", text(product, R.id.va_account_title));
		click(product.findViewById(R.id.va_rl_accountant_provider_detail));
		assertEquals("服务详情", text(next(product, PolicyHallWebActivity.class), R.id.tv_my_bar_center));
		ListView providers = loaded(product, R.id.lv_bank);
		// The product page shows one provider.
		assertEquals("1", text(product, R.id.va_tv_account_server_num));
		// user 1 has an order with provider 1: listed as cooperated, and its row still opens with its logo
		assertEquals(View.VISIBLE, cell(providers, 0, R.id.tv_bank_cooperate).getVisibility());
		providers.performItemClick(null, 0, 0);
		ProviderDetailActivity provider = next(product, ProviderDetailActivity.class);
		assertEquals("http://api.parkapp.example/upload/provider1.png", provider.getIntent().getStringExtra("UrlLogo"));
		waitFor(() -> text(provider, R.id.tv_provider_company_name).equals("深圳信达财税顾问有限公司"));

		click(provider.findViewById(R.id.ll_provider_online_click));
		AccountantOnlineApplyActivity apply = next(provider, AccountantOnlineApplyActivity.class);
		apply(apply, R.id.et_accountant_online_people, R.id.et_accountant_online_phone);
		// The new order must appear in user 1's orders with the pending status text.
		String orders = post("/app/QueryMyOrder", "userid", "1");
		assertTrue(orders, orders.contains("待受理"));
	}

	@Test
	public void emptyCategoryAndUnknownPark() {
		ServerProductActivity products = products(4, 12);
		assertEquals("营销服务", text(products, R.id.tv_my_bar_center));
		assertEquals(0, loaded(products, R.id.server_product_list).getAdapter().getCount());

		// Park 99 is unknown to the server, so the product list shows the server's error message.
		app().setParkId("99");
		products(2, 8);
		waitForToast("园区不存在");
	}
}
