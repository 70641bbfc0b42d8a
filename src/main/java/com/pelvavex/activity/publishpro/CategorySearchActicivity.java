/*
 * Shows the signed-in member's often-used supply categories and lets the user search categories by
 * name. Both lists come from FinalHttp GET requests and are parsed into Categroy items. onCreate
 * binds the views and then loads the history list. A search click clears that same list and
 * refills it from the search request. Both requests parse data.jsonValue into cateList and rebind
 * it through setAdapter, and a row tap opens AddNewProductActivity with the tapped category's
 * name. cateList is the one list used by loading, searching, clearing and row taps, and every
 * setAdapter call is given it, so row positions map to its entries.
 */
package com.pelvavex.activity.publishpro;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.BaseAdapterHelper;
import com.pelvavex.adapter.QuickAdapter;
import com.pelvavex.entity.Categroy;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategorySearchActicivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * 编辑框
	 */
	private EditText searchCategoryEd;
	/**
	 * 搜索
	 */
	private TextView searchTv;
	/**
	 * Query text captured when search is tapped; loadSearchData sends it as the categoryName
	 * parameter.
	 */
	private String searchForStr;

	/**
	 * 清空列表
	 */
	private TextView clearHistoryTv;

	private ListView mListView;

	/**
	 * 适配器
	 */
	private QuickAdapter<Categroy> mAdapter;
	/**
	 * Backing list for every adapter built here. It is created in initUI, so initData and the
	 * click handlers depend on initUI running first.
	 */
	private List<Categroy> cateList;

	/**
	 * Box around the history list, hidden once a search starts.
	 */
	private LinearLayout cateHistoryLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_search);
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		// Created before any request is sent, because the response callbacks append to it.
		cateList = new ArrayList<Categroy>();
		searchCategoryEd = (EditText) findViewById(R.id.category_find_search_ed);
		searchTv = (TextView) findViewById(R.id.category_find_search_tv);
		searchTv.setOnClickListener(this);

		clearHistoryTv = (TextView) findViewById(R.id.clearhis);
		clearHistoryTv.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.catehis_listView);
		mListView.setOnItemClickListener(this);
		cateHistoryLL = (LinearLayout) findViewById(R.id.cate_history_ll);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The dialog opened here is closed on each outcome below: no stored user, request failure,
		// a body that fails the check, or after parsing.
		this.showProgressDialog("", "");
		UserEntity user;
		// The member comes from the JSON stored under key USER in private preferences. If nothing
		// is stored, the dialog is closed and no request is made.
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER",
				null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		} else {
			user = null;
		}
		if (user == null) {
			closeProgressDialog();
		} else {

			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			// Asks for this member's often-used categories of type supply.
			params.put("memberid", String.valueOf(user.getMemberId()));
			params.put("typeId", "supply");
			fh.get(
					"http://api.example/category/searchMemberOftenCategoryCode", params,
					new AjaxCallBack<Object>() {

						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(
									CategorySearchActicivity.this,
									"",
									2000).show();
							closeProgressDialog();
						}

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(Object t) {
							String result = t.toString();
							// Success is a substring test on the raw body: statusCode and 106 must
							// both appear somewhere in it. Otherwise only the dialog is closed and
							// nothing is bound.
							if (result.contains("statusCode")
									&& result.contains("106")) {
								try {
									JSONArray array = new JSONObject(result)
											.getJSONObject("data").getJSONArray(
													"jsonValue");
									// Each element must carry code, spell and name. A missing key
									// throws JSONException, which keeps the items already added,
									// and the list is still bound below.
									for (int i = 0; i < array.length(); i++) {
										JSONObject json = array
												.getJSONObject(i);
										Categroy cateHis = new Categroy();
										cateHis.setCode(json.getString("code"));
										cateHis.setSpell(json
												.getString("spell"));
										cateHis.setName(json.getString("name"));
										cateList.add(cateHis);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									closeProgressDialog();
								}
								setAdapter(cateList);
							} else {
								closeProgressDialog();
							}
						}
					});

		}

	}

	/**
	 * Each call replaces the list view's adapter with a new QuickAdapter over the given list,
	 * drawing each item's name into the category_search_listitem row.
	 */
	private void setAdapter(final List<Categroy> cateList2) {
		mListView.setAdapter(mAdapter = new QuickAdapter<Categroy>(
				CategorySearchActicivity.this,
				R.layout.category_search_listitem, cateList2) {

			@Override
			protected void convert(BaseAdapterHelper helper, Categroy item) {
				helper.setText(R.id.cate_his_item, item.getName());
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.category_find_search_tv:
			closeKeyboard(this);
			searchForStr = searchCategoryEd.getText().toString();
			// Both tests reject only zero-length text, so a query of spaces is still sent.
			if (searchForStr.length() == 0 || TextUtils.isEmpty(searchForStr)) {
				Toast.makeText(CategorySearchActicivity.this,
						"",
						Toast.LENGTH_SHORT).show();
			} else {
				// The list is emptied before the request so search results replace the history
				// instead of being appended. The history box and clear button are hidden while
				// results are shown.
				cateHistoryLL.setVisibility(View.GONE);
				cateList.clear();
				loadSearchData();
				clearHistoryTv.setVisibility(View.GONE);
			}
			break;
		case R.id.clearhis:
			// Empties the shared list and binds a new adapter over it, so the view shows no rows.
			cateList.clear();
			setAdapter(cateList);
			break;

		default:
			break;
		}

	}

	/**
	 * 搜索类别
	 */
	private void loadSearchData() {
		// Same request and parse path as initData, but keyed by categoryName. It does not open the
		// progress dialog, though every outcome closes it.
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("categoryName", searchForStr);
		fh.get("http://api.example/category/searchByCategoryName", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(
								CategorySearchActicivity.this,
								"", 2000)
								.show();
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						String result = t.toString();
						if (result.contains("statusCode")
								&& result.contains("106")) {
							try {
								JSONArray array = new JSONObject(result)
										.getJSONObject("data").getJSONArray(
												"jsonValue");
								for (int i = 0; i < array.length(); i++) {
									JSONObject json = array.getJSONObject(i);
									Categroy cateHis = new Categroy();
									cateHis.setCode(json.getString("code"));
									cateHis.setSpell(json.getString("spell"));
									cateHis.setName(json.getString("name"));
									cateList.add(cateHis);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							} finally {
								closeProgressDialog();
							}
							setAdapter(cateList);
						} else {
							closeProgressDialog();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(this, AddNewProductActivity.class);
		// position indexes cateList, the adapter's backing list; for example, tapping the third
		// row passes the name of cateList.get(2) as CategoryStr.
		intent.putExtra("CategoryStr", cateList.get(position).getName()
				.toString());
		startActivity(intent);
	}

}
