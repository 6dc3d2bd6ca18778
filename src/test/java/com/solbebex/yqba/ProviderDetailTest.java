/*
 * Checks the provider detail screen in two ways of opening it. Opened as from the account service,
 * it shows company facts, honours with their tip, products, the call popup, the share text and the
 * FAQ link. Opened from My collections, the apply footer is hidden, and an unknown provider id is
 * reported with a toast. The helpers wait until the company name matches, because every other
 * field arrives with the same response.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.solbebex.yqba.activity.ProviderDetailActivity;
import com.solbebex.yqba.activity.commonQuestion;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Each category's apply button is followed in GeneralServiceTest, InvestServiceTest and LoanServiceTest. */
public class ProviderDetailTest extends ServiceTestBase {

	/**
	 * The company name is the sign that the provider response has been applied; the fields read
	 * afterwards come from the same answer.
	 */
	private static ProviderDetailActivity provider(Intent extras, String company) {
		ProviderDetailActivity provider = start(ProviderDetailActivity.class, extras);
		waitFor(() -> text(provider, R.id.tv_provider_company_name).equals(company));
		return provider;
	}

	/**
	 * The call popup is read as the latest popup, so it reflects this click.
	 */
	private static String callNumber(ProviderDetailActivity provider, int button) {
		click(provider.findViewById(button));
		return popupText(R.id.tv_call_phone_number);
	}

	@Test
	public void companyFactsHonoursProductsCallAndFaqTip() {
		// as AccountServerActivity opens it
		ProviderDetailActivity provider = provider(new Intent().putExtra("category", 1).putExtra("providerid", "1")
				.putExtra("productid", "2").putExtra("isMyCollect", false), "深圳信达财税顾问有限公司");
		assertEquals("500万元", text(provider, R.id.tv_provider_asset));
		assertEquals("2008-05-12", text(provider, R.id.tv_provider_build_time));
		assertEquals("深圳市南山区科技园路2号", text(provider, R.id.tv_provider_company_address));
		assertEquals("专业财税与人事服务。", text(provider, R.id.tv_provider_company_belief));
		assertEquals("service@xinda.example", text(provider, R.id.tv_provider_contact_method_words));
		AdapterView<?> honours = provider.findViewById(R.id.lv_corporate_honor_items);
		assertEquals("深圳市优秀服务机构,", cells(honours, R.id.tv_honor));
		// Each honour row has a tip icon that shows the verification toast.
		click(honours.getAdapter().getView(0, null, honours).findViewById(R.id.iv_tip));
		assertEquals("已验证相关证书", ShadowToast.getTextOfLatestToast());
		// The grid lists the provider's products in the order the server sends them.
		assertEquals("人事代理,代理记账,科技信用贷,", cells(provider.findViewById(R.id.gv_honor), R.id.tv_content));

		// The console button opens the call popup with the provider's phone.
		assertEquals("0755-26005001", callNumber(provider, R.id.ll_provider_online_console));
		click(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_call_phone_call));
		Intent dial = shadowOf(provider).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-26005001", dial.getDataString());

		assertEquals("服务商详情 —— 来自园企宝", shared(provider)); // no page: the title alone
		click(provider.findViewById(R.id.ll_tip));
		assertEquals(commonQuestion.class.getName(), shadowOf(provider).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void collectedProviderHasNoApplyAndUnknownProviderIsReported() {
		// opened from My collections: the category is not read, the footer is hidden, the phone icon still calls
		ProviderDetailActivity provider = provider(new Intent().putExtra("isMyCollect", true).putExtra("providerid", "3")
				.putExtra("category", 2), "湾区银行科技支行");
		// Opened from My collections, the footer is hidden and the apply control is disabled.
		assertEquals(View.GONE, provider.findViewById(R.id.ll_provider_foot).getVisibility());
		assertFalse(provider.findViewById(R.id.ll_provider_online_click).isEnabled());
		// A click on the disabled control starts nothing.
		click(provider.findViewById(R.id.ll_provider_online_click));
		assertNull(shadowOf(provider).getNextStartedActivity());
		// The phone icon in the info block still opens the call popup.
		assertEquals("0755-26005003", callNumber(provider, R.id.iv_provider_info_phone_img));

		// Provider 99 is unknown, so the server's message is shown as a toast.
		start(ProviderDetailActivity.class, new Intent().putExtra("providerid", "99"));
		waitForToast("服务商不存在");
	}
}
