/*
 * Shows the signed-in user's saved items from the server in a swipe-to-delete list, with a filter
 * by source type and a tap that opens the matching detail screen. getCollectlist fetches the list,
 * and buildList copies it into two lists: collectList is the full set and mycollect is what the
 * adapter shows. showChose builds the filter labels from collectList and refills mycollect when
 * one is picked. Row taps and swipe deletes index into mycollect, and deletes also remove the
 * entry from collectList. collectId and collectType are shared fields that are set before
 * startWebView or an async lookup reads them.
 */
package com.solbebex.yqba.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.solbebex.yqba.R;
import com.solbebex.yqba.bean.Bean;
import com.solbebex.yqba.bean.YqbQuanju;
import com.solbebex.yqba.model.MyCollect;
import com.solbebex.yqba.model.simpleResultWithoutArraylist;
import com.solbebex.yqba.utils.BaseActivity;
import com.solbebex.yqba.utils.Constant;
import com.solbebex.yqba.utils.TwitterRestClient;
import com.solbebex.yqba.view.my_bar_view;
import com.solbebex.yqba.view.selectPop;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

public class myCollection extends BaseActivity {
	private Display display;
	private selectPop selectpop;
	private View selectView;
	private RelativeLayout rlLocation;
	private RelativeLayout rlBackground;
	private RelativeLayout rlLoading;
	private my_bar_view collectBar;
	private SwipeMenuListView lvCollection;
	private Context mcontext;
	private collectAdatper mCollectAda;
	private Constant constant;
	/**
	 * Record id of the last tapped row; startWebView and the async detail lookups read it when
	 * they run.
	 */
	private String collectId;
	/**
	 * Category code taken from yqb for the tapped row; it must be set before startWebView, which
	 * passes it on as "category".
	 */
	private int collectType;
	private YqbQuanju yqb;
	/**
	 * Full list as loaded from the server. The filter rebuilds the displayed list from it; a
	 * delete removes the row from both lists.
	 */
	private List<MyCollect> collectList = new ArrayList<MyCollect>();
	/**
	 * Filter labels: each distinct label from yqb.typeMap appears once, and the show-all entry is
	 * added last.
	 */
	private List<String> type = new ArrayList<String>();
	/**
	 * Label picked last in the filter, handed to the popup so it can mark the current choice; it
	 * is empty until the first pick.
	 */
	private String chosedTable = "";
	/**
	 * Rows currently displayed; getCount, getView, row clicks and swipe deletes all use positions
	 * in this list.
	 */
	private List<MyCollect> mycollect = new ArrayList<MyCollect>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_invest_list);
		selectView = getLayoutInflater().inflate(R.layout.select_pop_window,
				null);
		mcontext = this;
		yqb = (YqbQuanju) getApplication();
		// typeMap must be filled before showChose maps source tables to labels.
		yqb.setTypeMap();
		findView();
		setTitleVisible();
		init();
		setListener();
		try {
			// The loading overlay is shown before the request, and both the success and failure
			// callbacks of getCollectlist hide it again.
			rlLoading.setVisibility(View.VISIBLE);
			getCollectlist();
		} catch (JSONException e) {

			e.printStackTrace();
		}
	}

	private void findView() {
		rlLocation = (RelativeLayout) findViewById(R.id.rl_collection);
		rlBackground = (RelativeLayout) findViewById(R.id.rl_background);
		collectBar = (my_bar_view) findViewById(R.id.agent_provider_info_titlebar);
		lvCollection = (SwipeMenuListView) findViewById(R.id.lv_my_collection);
		rlLoading = (RelativeLayout) findViewById(R.id.rl_loading);
	}

	private void setTitleVisible() {
		collectBar.setCommentTitle(View.VISIBLE, View.VISIBLE, View.GONE, View.VISIBLE);
		collectBar.setCenterText("我的收藏");
		collectBar.setRightImg(R.drawable.search);
	}

	private void setListener() {
		collectBar.setLeftOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lvCollection.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The position refers to the filtered list, so the same row can have different
				// positions in mycollect and collectList.
				collectId = mycollect.get(position).getRecordID().toString();
				// Each source table chooses its target; the three service tables and news go
				// straight to the web view with a fixed category.
				if ("loanservice".equals(mycollect.get(position)
						.getSourcetable())) {
					collectType = yqb.loanService;
					startWebView();
				} else if ("investmentservice".equals(mycollect.get(position)
						.getSourcetable())) {
					collectType = yqb.insertService;
					startWebView();
				} else if ("generalservice".equals(mycollect.get(position)
						.getSourcetable())) {
					collectType = yqb.generalService;
					startWebView();
				} else if ("apppolicy".equals(mycollect.get(position)
						.getSourcetable())) {
					// A policy needs its category from the server before the web view type can be
					// picked, so the screen opens in that request's callback.
					try {
						getPolicyCategory();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("news".equals(mycollect.get(position)
						.getSourcetable())) {
					collectType = yqb.parkNews;
					startWebView();
				} else if ("activity".equals(mycollect.get(position)
						.getSourcetable())) {
					// An activity needs its phone number, end date and category from a detail
					// request before its screen can open.
					try {
						startActivityWebView();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if ("serviceprovider".equals(mycollect.get(position)
						.getSourcetable())) {
					Intent intentprovider = new Intent(mcontext,
							ProviderDetailActivity.class);
					Bundle bunprovider = new Bundle();
					bunprovider.putBoolean("isMyCollect", true);
					bunprovider.putString("providerid", collectId);
					intentprovider.putExtras(bunprovider);
					startActivity(intentprovider);
				} else {
					Intent intent = new Intent(mcontext,
							myActivityDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("activityId", collectId);
					bundle.putInt("type", yqb.parkActivity);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		lvCollection
				.setOnMenuItemClickListener(new OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(int position, SwipeMenu menu,
							int index) {
						// Index 0 is the single delete item that init adds to every swipe menu.
						switch (index) {
						case 0:
							try {
								getDelete(position);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
						}
					}
				});
	}

	/**
	 * Sends the row's collectid to the server and changes the lists only when the reply reports
	 * success, so a failed delete leaves the row in place.
	 */
	private void getDelete(final int position) throws JSONException {
		int collectid = mycollect.get(position).getCollectid();
		RequestParams params = new RequestParams();
		params.put("collectid", collectid);

		TwitterRestClient.post("/app/cancelCollect?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {
						Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						simpleResultWithoutArraylist deletecollect = new Gson()
								.fromJson(s,
										simpleResultWithoutArraylist.class);
						if ("true".equals(deletecollect.getSuccess())) {
							// remove(position) returns the removed entry, which is then taken out
							// of collectList so a later filter change does not bring it back.
							collectList.remove(mycollect.remove(position));
							mCollectAda.notifyDataSetChanged();
						} else {
							Toast.makeText(mcontext,
									deletecollect.getResult(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void getPolicyCategory() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("policyid", collectId);
		TwitterRestClient.get("/app/findAppPolicy?", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {
						Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						Bean.myAppPolicy getpolicy = new Gson().fromJson(s,
								Bean.myAppPolicy.class);
						if ("true".equals(getpolicy.getSuccess())) {
							// Category INDEX1 maps to newstPolicy and every other value maps to
							// projectApply; only the first item of the returned data is read.
							if (getpolicy.getData().get(0).getCategory() == Constant.APP_POLICY_CATEGORY_INDEX1) {
								collectType = yqb.newstPolicy;
							} else {
								collectType = yqb.projectApply;
							}
							startWebView();
						} else {
							Toast.makeText(mcontext, getpolicy.getResult(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void startActivityWebView() throws JSONException {
		RequestParams params = new RequestParams();

		params.put("activityid", collectId);
		TwitterRestClient.get("/app/QueryParkActivityDetail?", params,
				new TextHttpResponseHandler() {

					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {
						Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						Bean.parkActivity parkactivity = new Gson().fromJson(s,
								Bean.parkActivity.class);
						if ("true".equals(parkactivity.getSuccess())) {
							int type;
							// Category ACTIVITY_CATEGORY_INDEX1 maps to parkActivity and every
							// other value maps to angelActivity.
							if (parkactivity.getData().get(0).getCategory() == Constant.ACTIVITY_CATEGORY_INDEX1) {
								type = yqb.parkActivity;
							} else {
								type = yqb.angelActivity;
							}
							Intent intent = new Intent(mcontext,
									ActivityDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("phoneNumber", parkactivity
									.getData().get(0).getPhone());
							bundle.putString("activityId", collectId);
							bundle.putInt("type", type);
							bundle.putString("enddate", parkactivity.getData()
									.get(0).getEnddatetime());
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							Toast.makeText(mcontext, parkactivity.getResult(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Passes collectType as "category" and collectId as "productid", so both fields must hold
	 * values for the tapped row.
	 */
	private void startWebView() {
		Intent intent = new Intent(mcontext, PolicyHallWebActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("category", collectType);
		bundle.putString("productid", collectId);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Appends the entries to the full list and the displayed list, then builds the filter labels
	 * and attaches a new adapter.
	 */
	private void buildList(List<MyCollect> collectlist) {
		for (int i = 0; i < collectlist.size(); i++) {
			collectList.add(collectlist.get(i));
			mycollect.add(collectlist.get(i));
		}
		showChose();
		mCollectAda = new collectAdatper(mcontext);
		lvCollection.setAdapter(mCollectAda);
	}

	private void init() {
		display = getWindowManager().getDefaultDisplay();
		selectpop = new selectPop(mcontext, selectView, rlBackground,
				rlLocation, display);
		// The creator runs for each row's swipe menu and gives it one red delete item 90 dp wide.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
						0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		lvCollection.setMenuCreator(creator);
	}

	private void showChose() {
		boolean isOnly = false;
		// For each entry, the inner loop looks for its label in type and sets isOnly when it finds
		// one. For example, the tables loanservice, news, loanservice map to labels A, B, A, so
		// type becomes [A, B, show-all].
		for (int j = 0; j < collectList.size(); j++) {
			for (int k = 0; k < type.size(); k++) {
				if (type.get(k).equals(
						yqb.typeMap.get(collectList.get(j).getSourcetable()))) {
					isOnly = true;
					break;
				} else
					isOnly = false;
			}
			// When type is still empty, the inner loop does not run and isOnly keeps its false
			// value, so the first label is always added.
			if (!isOnly) {
				String table = yqb.typeMap.get(collectList.get(j)
						.getSourcetable());
				type.add(table);
			}
		}
		type.add("全部");
		collectBar.setRightOnClick(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectpop.setShowDialog(type, chosedTable);
				selectpop.setSelectTitle("筛选");
				selectpop.lvSelect.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The displayed list is cleared and then refilled from collectList, so
						// each pick starts from the full set and not from the last filter.
						mycollect.clear();
						chosedTable = type.get(position);
						selectpop.setChoseItem();
						if (chosedTable.equals("全部")) {
							mycollect.addAll(collectList);
						} else {
							// Maps the label back to its typeMap key, and the loop keeps the
							// entries whose source table equals that key.
							String chosedTableKey = String.valueOf(yqb.getKey(yqb.typeMap, chosedTable));
							for (int j = 0; j < collectList.size(); j++) {
								if (collectList.get(j).getSourcetable().toString().equals(chosedTableKey))
									mycollect.add(collectList
											.get(j));
							}
						}
						mCollectAda.notifyDataSetChanged();
						lvCollection.setAdapter(mCollectAda);
					}
				});
			}
		});
	}

	private void getCollectlist() throws JSONException {
		RequestParams params = new RequestParams();
		params.put("userid", yqb.getUserId_2());
		TwitterRestClient.get("/app/QueryMyCollection?", params,
				new TextHttpResponseHandler() {
					@Override
					public void onFailure(int i, Header[] headers, String s,
							Throwable throwable) {
						rlLoading.setVisibility(View.GONE);
						Toast.makeText(mcontext, R.string.intener_error, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onSuccess(int i, Header[] headers, String s) {
						rlLoading.setVisibility(View.GONE);
						Bean.myCollectionList collectionList = new Gson().fromJson(
								s, Bean.myCollectionList.class);
						if ("true".equals(collectionList.getSuccess())) {
							buildList(collectionList.getData());
						} else {
							Toast.makeText(mcontext,
									collectionList.getResult().toString(),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Reads mycollect directly, so changes to that list show up after notifyDataSetChanged.
	 */
	private class collectAdatper extends BaseAdapter {
		private LayoutInflater inflater;

		public collectAdatper(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mycollect.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row reuses its cached ViewHolder, so findViewById runs only once for each
			// inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.my_collection_invest_list_item, null);
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tv_my_collection_content);
				holder.imgPoint = (ImageView) convertView
						.findViewById(R.id.img_point);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvContent.setText(mycollect.get(position).getTitle());
			holder.imgPoint.setVisibility(View.VISIBLE);

			return convertView;
		}

	}

	private class ViewHolder {
		private TextView tvContent;
		private ImageView imgPoint;

	}

	/**
	 * Scales dp by the screen density; at a density of 2.0, the 90 dp delete item becomes 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
