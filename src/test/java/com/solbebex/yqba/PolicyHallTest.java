/*
 * Tests the policy hall: its two tabs, its read marks and its detail pages. Collecting and sharing
 * from a detail page are covered too, as is the error path for an unknown user. The helpers come
 * from ServiceTestBase: start builds a screen from an intent, loaded waits for a list adapter, and
 * cells joins the text of one view across all rows. The detail helper opens PolicyHallWebActivity
 * with a category and a product id, and sharePop and shared work on the page it returns.
 */
package com.solbebex.yqba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solbebex.yqba.activity.PolicyHallActivity;
import com.solbebex.yqba.activity.PolicyHallWebActivity;
import com.solbebex.yqba.activity.ProjectAppliWebActivity;
import com.solbebex.yqba.activity.myCollection;

import org.junit.Test;

public class PolicyHallTest extends ServiceTestBase {

	/** Taps a row and checks the title and page of the detail screen it opens. */
	private static void openDetail(PolicyHallActivity hall, ListView lv, int pos, String title, String url) {
		// The item click passes a null view, so the screen must work from the position alone.
		lv.performItemClick(null, pos, pos);
		PolicyHallWebActivity web = start(PolicyHallWebActivity.class, waitForStart(hall));
		assertEquals(title, text(web, R.id.tv_my_bar_center));
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.policy_hall_webview)).getLastLoadedUrl());
	}

	/**
	 * Builds a detail page directly, without a tap on the list, from a category and product id.
	 */
	private static PolicyHallWebActivity detail(int category, String id) {
		return start(PolicyHallWebActivity.class, new Intent().putExtra("category", category).putExtra("productid", id));
	}

	@Test
	public void tabsSplitByCategoryReadMarkAndDetailPerTab() {
		PolicyHallActivity hall = start(PolicyHallActivity.class, new Intent());
		ListView lv = loaded(hall, R.id.policy_hall_fragment);
		assertEquals("最新政策", text(hall, R.id.tv_my_bar_center));
		// cells ends every title with a comma, trailing one included.
		assertEquals("深圳市科技创新券实施办法,高新技术企业认定指引,", cells(lv, R.id.pa_tv_name));
		// The apply-state column is hidden on the policy tab; the project tab fills it.
		assertEquals(View.GONE, cell(lv, 0, R.id.pa_tv_apply_state).getVisibility());
		int black = app().getColor(R.color.black), gray = app().getColor(R.color.text_gray);
		assertEquals(black, cell(lv, 1, R.id.pa_tv_name).getCurrentTextColor());
		openDetail(hall, lv, 1, "政策详情", "http://service.example/app/QueryPolicyDetail?policyid=2");
		// The read mark shows on returning to the list, without a reload.
		assertEquals(gray, cell(lv, 1, R.id.pa_tv_name).getCurrentTextColor());

		hall = start(PolicyHallActivity.class, new Intent());
		lv = loaded(hall, R.id.policy_hall_fragment);
		// A newly built hall still shows policy 2 as read.
		assertEquals(gray, cell(lv, 1, R.id.pa_tv_name).getCurrentTextColor());
		click(hall.findViewById(R.id.rb_project));
		assertEquals("项目申报", text(hall, R.id.tv_my_bar_center));
		assertEquals("2016年科技计划项目申报,2015年创业资助项目申报,", cells(lv, R.id.pa_tv_name));
		assertEquals("申报中,已结束,", cells(lv, R.id.pa_tv_apply_state));
		openDetail(hall, lv, 0, "申报详情", "http://service.example/app/QueryProjectDetail?projectid=3");
		// Opened without extras, the project web screen loads project 1.
		WebView project = start(ProjectAppliWebActivity.class, new Intent()).findViewById(R.id.policy_hall_webview);
		assertEquals("http://service.example/app/QueryProjectDetail?projectid=1", shadowOf(project).getLastLoadedUrl());

		// After the lock is released, the list that arrives late must still follow the tab chosen
		// inside the block.
		synchronized (server) { // the project tab is chosen before the list has arrived
			hall = start(PolicyHallActivity.class, new Intent());
			click(hall.findViewById(R.id.rb_project));
		}
		assertEquals("2016年科技计划项目申报,2015年创业资助项目申报,", cells(loaded(hall, R.id.policy_hall_fragment), R.id.pa_tv_name));
	}

	@Test
	public void detailPageCollectsOnceAndShares() {
		// Category 6 with id 1 is the first policy listed on the policy tab.
		PolicyHallWebActivity web = detail(6, "1");
		PopupWindow pop = sharePop(web);
		assertEquals(View.VISIBLE, web.findViewById(R.id.rl_background).getVisibility());
		click(pop.getContentView().findViewById(R.id.tv_share_pop_collect));
		waitForToast("收藏成功");
		// The pop is opened again for the second collect, which the server refuses as a duplicate.
		click(sharePop(web).getContentView().findViewById(R.id.tv_share_pop_collect));
		waitForToast("您已经收藏过了哦");
		assertEquals("深圳市科技创新券实施办法,",
				cells(loaded(start(myCollection.class, new Intent()), R.id.lv_my_collection), R.id.tv_my_collection_content));

		// The shared text is the page title, a space, the page URL and a fixed suffix.
		assertEquals("政策详情 http://service.example/app/QueryPolicyDetail?policyid=1 —— 来自园企宝", shared(web));
		// Different ids under category 7 give different shared texts, so the id reaches the shared
		// text.
		assertNotEquals(shared(detail(7, "1")), shared(detail(7, "2")));
	}

	@Test
	public void unknownUserGetsTheServersMessage() {
		app().setUserId("99");
		PolicyHallActivity hall = start(PolicyHallActivity.class, new Intent());
		waitForToast("用户不存在，请重新登录");
		// On the error answer no adapter is set.
		assertNull(((ListView) hall.findViewById(R.id.policy_hall_fragment)).getAdapter());

		PopupWindow pop = sharePop(detail(7, "1"));
		click(pop.getContentView().findViewById(R.id.tv_share_pop_collect));
		waitForToast("用户不存在，请重新登录");
		// A refused collect leaves the share pop showing.
		assertTrue(pop.isShowing());
	}
}
