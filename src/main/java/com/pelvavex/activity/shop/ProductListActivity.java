/*
 * Lists a member's products from the shop API, ten per page, lets the user mark or unmark them as
 * recommended with a counter shown as [n/12], and posts the chosen IDs on confirm. onCreate takes
 * the starting count from the intent's KEYDATA extra, loads the user from SharedPreferences,
 * builds the list and fetches page 1. Pulling to load more calls onLoadMore, which waits two
 * seconds and then fetches the next page while currentPage is below the page total from the last
 * response. Item clicks change both each product's recommed flag in the adapter list and the
 * selectNum counter, and getSelectIDS later reads those flags back to build the request.
 */
package com.pelvavex.activity.shop;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.PhoneShopProductAdapter;
import com.pelvavex.entity.Product;
import com.pelvavex.entity.ShopProductList;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ProductListActivity extends BaseActivity implements
		SlidingDeleteListView.IXListViewListener {
	private static final String TAG = "ProductListActivity";
	private PhoneShopProductAdapter phoneShopProductAdapter;
	private SlidingDeleteListView productList;
	/**
	 * Count of recommended products kept as a string; it is replaced by the intent extra, parsed
	 * on every item click and compared with "12" in updateRecommend.
	 */
	private String selectNum = "0";
	private TextView phoneselect;
	/**
	 * Starts at 1 and is advanced only by onLoadMore.
	 */
	private int currentPage = 1;
	private UserEntity user;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_shop_productlist);
		selectNum = getIntent().getStringExtra("KEYDATA");
		initDate();
		initUI();
		getProductList(currentPage);
	}

	private void initDate() {
		SharedPreferences userInfo = getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = userInfo.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	/**
	 * Page count taken from the response's pageNum; onLoadMore stops fetching once currentPage
	 * reaches it.
	 */
	private int total = 0;
	private void getProductList(int currentPage) {
		AjaxParams params = new AjaxParams();
		// Reads user, so initDate must have loaded the stored user before this request is made.
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("status", "2");
		params.put("pageSize", "10");
		params.put("siteId", user.getSiteId());
		params.put("currentPage", String.valueOf(currentPage));
		fh.get("http://api.shop.example/shop/getProsToOp", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String response = t.toString();
				if (response != null) {
					ShopProductList shopProductList = JsonUtil.json2Bean(
							response, ShopProductList.class);
					// "106" is the success code here and in updateRecommend; any other code
					// disables load-more.
					if (shopProductList.getStatusCode().equals("106")) {
						total = Integer.parseInt(shopProductList.getPageNum());
						List<Product> product = shopProductList.getData();
						phoneShopProductAdapter.setProductList(product);
						// A response with fewer than ten items is taken as the last page, e.g. 7
						// items turns pull-to-load off and 10 turns it on.
						if (phoneShopProductAdapter.getProductList().size() < 10) {
							productList.setPullLoadEnable(false);
						} else {
							productList.setPullLoadEnable(true);
						}
						phoneShopProductAdapter.notifyDataSetChanged();
					} else {
						productList.setPullLoadEnable(false);
					}
				}
			}
		});
	}

	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		TextView title = (TextView) findViewById(R.id.title_center);
		title.setText("");
		findViewById(R.id.sureBtn).setOnClickListener(this);
		
		mHandler = new Handler();
		
		productList = (SlidingDeleteListView) findViewById(R.id.productlist);
		productList.setPullLoadEnable(true);
		productList.setPullRefreshEnable(false);
		productList.setEnableSlidingDelete(false);
		
		phoneShopProductAdapter = new PhoneShopProductAdapter(this);
		
		productList.setAdapter(phoneShopProductAdapter);
		// The adapter is still empty here, so its count of 0 turns load-more back off until a full
		// page arrives.
		if (phoneShopProductAdapter.getCount() < 10) {
			productList.setPullLoadEnable(false);
		}
		productList.setXListViewListener(this);
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: with selectNum "5", tapping an unrecommended product makes it [6/12];
				// with "12", the same tap only shows a toast; unmarking is refused when it is the
				// only recommended product in the list.
				int select = Integer.parseInt(selectNum);
				Product product = (Product) parent.getAdapter().getItem(position);
				
				String recommed = product.getRecommed();
				boolean b = !Boolean.parseBoolean(recommed);
				if((select > 11) & b){
					Toast.makeText(getBaseContext(), "", 400).show();
					return;
				}
				
				if (Boolean.parseBoolean(recommed)) {
					int selectp = getSelectProduct();
					if (selectp == 1) {
						Toast.makeText(getBaseContext(), "", 400).show();
						return;
					}
					select = select - 1;
					product.setRecommed("false");
				} else {
					product.setRecommed("true");
					select = select + 1;
				}
				selectNum = String.valueOf(select);
				phoneselect.setText("[" + selectNum + "/12]");
				phoneShopProductAdapter.notifyDataSetChanged();
			}
		});

		phoneselect = (TextView) findViewById(R.id.phone_shop_select);
		phoneselect.setText("[" + selectNum + "/12]");
	}
	
	/**
	 * Counts products whose recommed parses as true (case-insensitive; null counts as false), so
	 * the last recommended product cannot be unmarked.
	 */
	private int getSelectProduct() {
		int select = 0;
		List<Product> productList = phoneShopProductAdapter.getProductList();
		for (Product product : productList) {
			String recommed = product.getRecommed();
			if (Boolean.parseBoolean(recommed))
				select = select + 1;
		}
		return select;
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			this.finish();
			break;
		case R.id.sureBtn:
			String ids = getSelectIDS();
			updateRecommend(ids);
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}
	/**
	 * When the counter is exactly "12" this shows a toast and posts nothing; otherwise it sends
	 * the member ID and the ID list.
	 */
	private void updateRecommend(String ids) {
		if(selectNum.equals("12")){
			Toast.makeText(ProductListActivity.this, "",	2 * 1000).show();
			return;
		}else{
			AjaxParams params = new AjaxParams();
			params.put("memberid", String.valueOf(user.getMemberId()));
			params.put("supplyids", ids);
			fh.post("http://api.shop.example/shop/updateRecommend", params, new AjaxCallBack<Object>() {
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					closeProgressDialog();
				}

				@Override
				public void onStart() {
					super.onStart();
					showProgressDialog(null, "");
				}

				@Override
				public void onSuccess(Object t) {
					super.onSuccess(t);
					closeProgressDialog();
					String response = t.toString();
					if (response != null) {
						JsonParser jsonparer = new JsonParser();
						// Reads only the top-level statusCode; on "106" the screen shows a toast
						// and closes.
						JsonElement jsonElement = jsonparer.parse(response).getAsJsonObject().get("statusCode");
						if (jsonElement.getAsString().equals("106")) {
							Toast.makeText(getBaseContext(), "", 400).show();
							onBackPressed();
							finish();
						}
					}
				}
			});
		}
	}

	/**
	 * Only the exact string "true" counts here. Example: products 3 and 8 give "3,8," and the
	 * substring drops the trailing comma to "3,8"; with none marked, Math.max keeps the end at 0
	 * and returns "".
	 */
	private String getSelectIDS() {
		StringBuffer idsBuf = new StringBuffer();
		List<Product> productList = phoneShopProductAdapter.getProductList();
		for (Product product : productList) {
			if (product.getRecommed().equals("true")) {
				idsBuf.append(product.getProId()).append(",");
			}
		}
		String ids = idsBuf.substring(0,Math.max(0, idsBuf.length() - 1));
		return ids;
	}
	/**
	 * Left empty; pull-to-refresh is disabled in initUI.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Runs two seconds later. Example: with total 3, page 2 fetches page 3 and page 3 shows a
		// toast. In both cases the list's refresh and load-more indicators are stopped.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(currentPage < total){
					currentPage++;
					getProductList(currentPage);
				}else{
					Toast.makeText(getBaseContext(), "",400).show();
				}
				productList.stopRefresh();
				productList.stopLoadMore();
				productList.setRefreshTime("");
			}
		}, 2000);
	}
	@Override
	public void onScrollListener(int position) {
	}
	@Override
	public void onScrollListenerBottom() {
	}
}
