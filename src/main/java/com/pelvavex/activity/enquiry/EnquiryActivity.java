/*
 * Loads the signed-in member's enquiry records ten at a time from a remote list service. It shows
 * them in a pull-to-load list, where a tap opens the details and a long press asks to delete.
 * initData is the only loading path: onCreate calls it for page one, and the delayed refresh and
 * load-more runnables call it again after changing the list or pageNum. The network callbacks
 * append parsed records to enquiryList, which the adapter was given, so each change ends in
 * notifyDataSetChanged. selectNum links a tapped row to EnquiryListHandler, which later marks that
 * row as read.
 */
package com.pelvavex.activity.enquiry;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.EnquiryAdapter;
import com.pelvavex.entity.Enquiry;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.view.product.OnViewChangeListener;
import com.pelvavex.view.product.xlist.SlidingDeleteListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnquiryActivity extends BaseActivity implements
		OnViewChangeListener, View.OnClickListener, SlidingDeleteListView.IXListViewListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

	private LinearLayout text_prompt;

	private Button title_left;// 标题左边按钮
	private TextView title_right;// 标题右边按钮
	private TextView titleText;//标题
	/**
	 * Handed to the adapter in initUI. Rows are added and removed in place, so the adapter sees
	 * each change.
	 */
	private List<Enquiry> enquiryList;//询报价信息集合

	/**
	 * 1-based page to request. Load-more raises it before the request, and a failed request lowers
	 * it again, never below 1.
	 */
	private int pageNum = 1; // 当前页码
	private EnquiryAdapter adapter;// 询报价信息适配器
	private SlidingDeleteListView enquiry_list;// 一个具有删除功能的ListView

	private Handler mHandler;
	private int unreadcount = 0;// 未读数量
	/**
	 * Index into enquiryList of the last tapped row, already shifted down by one from the list
	 * position; EnquiryListHandler reads it.
	 */
	private int selectNum;// 选择的索引

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry);
		
		// 初始化适配器
		adapter = new EnquiryAdapter(this);
		// 初始化询报价信息集合
		enquiryList = new ArrayList<Enquiry>();
		
		// 隐藏标题
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.GONE);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setVisibility(View.GONE);
		
		// 提示条
		text_prompt = (LinearLayout) findViewById(R.id.text_prompt);

		// initUI must run before initData, because the response callbacks use enquiry_list,
		// titleText and text_prompt.
		initUI();
		initData();
	}
	
	
	/*
	 * 初始化组件
	 */
	private void initUI() {
		// 标题
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("询报价管理");

		// 询报价信息ListView
		enquiry_list = (SlidingDeleteListView) findViewById(R.id.enquiry_list);
		// 是否允许上拉---是
		enquiry_list.setPullLoadEnable(true);
		// 是否允许下拉---否
		enquiry_list.setPullRefreshEnable(false);
		// /设置右滑删除功能
		enquiry_list.setEnableSlidingDelete(false);
		// 设置二维表格的数据源
		adapter.setList(enquiryList);
		// 设置表格的适配器
		enquiry_list.setAdapter(adapter);
		// 设置item的单击事件
		enquiry_list.setOnItemClickListener(EnquiryActivity.this);
		
		// 设置item的长按事件---删除当前记录
		enquiry_list.setOnItemLongClickListener(this);
		// 设置可以拉取的事件对象---当前类实现了事件方法
		enquiry_list.setXListViewListener(EnquiryActivity.this);
	}

	/**
	 * 显示询报价列表
	 */
	private void initData() {
		// 显示加载
		showProgressDialog("", "");
		// The user is stored as JSON under the key "USER". With no stored user, nothing is
		// requested and the progress dialog is simply closed.
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Activity.MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		UserEntity user = null;
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// mHandler is created here, so onRefresh and onLoadMore rely on initData having run once
		// before they post to it.
		mHandler = new Handler();
		if (user == null) {
			// 关闭加载
			closeProgressDialog();
		} else {
			// 请求参数
			AjaxParams params = new AjaxParams();
			params.put("memberId", String.valueOf(user.getMemberId()));
			params.put("pageSize", "10");
			params.put("pageNum", pageNum + "");
			FinalHttp fh = new FinalHttp();
			// A request that exceeds 3000 ms ends in onFailure.
			fh.configTimeout(3000);
			fh.get("http://dpt3.app.example/purchase/searchPurchaseList", params, new AjaxCallBack<Object>() {

				// 请求失败回调
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// Rolls the page back so that the next load-more retries the same page; e.g. a
					// failed page 3 sets pageNum to 2, and the next load-more asks for 3 again.
					if (pageNum > 1) {
						pageNum--;
					}
					// 关闭加载
					showMsg("询报价信息请求失败");
					closeProgressDialog();
				}

				// 请求前置方法
				@Override
				public void onStart() {
					super.onStart();
					// 显示加装
					showProgressDialog("", "正在加载...");
				}

				// 请求成功回调
				@Override
				public void onSuccess(Object t) {
					// Success is judged by substring: "statusCode" and "106" must both appear
					// somewhere in the raw body, not necessarily as that key's value.
					String result = t.toString();
					// 如果访问成功
					if (result.contains("statusCode")&&result.contains("106")) {
						JSONObject json;
						// The empty prompt appears only when this page has no rows and nothing was
						// loaded before. Pull-load switches off once pageNum reaches
						// totalPageCount; e.g. page 3 of 3 disables it, and page 2 of 3 keeps it
						// enabled.
						try {
							// 字符串返回Json对象
							JSONObject jsonfrist = new JSONObject(result);
							// 获取咨询对象数组
							JSONArray array = jsonfrist.getJSONArray("jsonValue");
							// 判断数组的长度 
							if (array.length() != 0 || enquiryList.size() != 0) {
								// 隐藏不存在的图标
								text_prompt.setVisibility(View.GONE);
							} else {
								// 显示不存在的图标
								text_prompt.setVisibility(View.VISIBLE);
							}
							// 总页数
							int allPageNum = jsonfrist
									.getJSONObject("pageData").getInt(
											"totalPageCount");
							// 如果到了最后一页
							if (pageNum >= allPageNum) {
								// 下拉加载事件取消
								enquiry_list.setPullLoadEnable(false);
							} else if (pageNum < allPageNum) {
								// 下拉加载事件可用
								enquiry_list.setPullLoadEnable(true);
							}
							// The title shows a count only when unreadcount is positive; at 0 it
							// keeps the plain text.
							if(unreadcount>0){
								// 设置标题
								titleText.setText("询报价管理("+unreadcount+")");
							}
							// Every element must hold each key read with getString; title is the
							// only optional one. A missing key throws JSONException, which ends
							// the loop but keeps the rows of this page that were already added.
							for (int i = 0; i < array.length(); i++) {
								json = array.getJSONObject(i);
								Enquiry enquiry = new Enquiry();
								enquiry.setId(json.getString("id"));
								enquiry.setMember_id(json.getString("member_id"));
								enquiry.setCorporationName(json.getString("corporationName"));
								// 设置标题
								if (json.has("title")) {
									enquiry.setTitle(json.getString("title"));
								} else {
									enquiry.setTitle("");
								}
								// 设置产品名称
								enquiry.setProduct_name(json.getString("product_name"));
								// 设置时间
								enquiry.setModify_time(json.getString("modify_time"));
								// 设置询是否已经阅读过
								enquiry.setIs_read(json.getString("is_read"));
								// 询报价返回数据来源
								enquiry.setData_source(json.getString("data_source"));
								// 询报价返回数据的ID
								enquiry.setId(json.getString("id"));
								// 返回询报价的中间产品信息表
								enquiry.setPur_detail_id(json.getString("pur_detail_id"));
								// 询报价的给予会员Id
								enquiry.setTo_member_id(json.getString("to_member_id"));
								// 添加到集合
								enquiryList.add(enquiry);
								// 提示控件重新绘画
								adapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							// Parse errors show a message; the finally block closes the dialog on
							// both success and failure.
							e.printStackTrace();
							showMsg("询报价信息解析失败");
						} finally {
							// 关闭加装
							closeProgressDialog();
						}

					}
					// 如果访问失败
					else {
						// 关闭加装
						closeProgressDialog();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * Ends the pull header and footer indicators. It is called right after initData returns,
	 * before the response arrives, while the progress dialog covers the load.
	 */
	private void onLoad() {
		enquiry_list.stopRefresh();
		enquiry_list.stopLoadMore();
		enquiry_list.setRefreshTime("");// 这需要 设置刷新时间
	}

	// 用户请求刷新
	@Override
	public void onRefresh() {
		// After a 2000 ms delay, empties the list and requests pageNum again; rows reappear as the
		// response is parsed.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				enquiryList.clear();
				initData();
				adapter.notifyDataSetChanged();
				onLoad();
			}

		}, 2000);
	}

	// 用户请求加载更多
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page is advanced before the request so that initData asks for the next one;
				// the failure callback undoes the increment.
				pageNum++;
				initData();
				adapter.notifyDataSetChanged();
				onLoad();
			}

		}, 2000);
	}

	@Override
	public void onScrollListener(int position) {
	}

	@Override
	public void onScrollListenerBottom() {

	}

	@Override
	public void OnViewChange(int view) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExitApplication exitApplication = ExitApplication.getInstance();
		// Registers a new EnquiryListHandler with the shared ExitApplication, so that a message
		// sent to it later marks the row at selectNum as read.
		exitApplication.setEnquiryListHandler(new EnquiryListHandler());
		Intent intent = new Intent();
		// List positions are one ahead of enquiryList indexes, so position 1 maps to the first
		// record. The long press uses the same offset.
		Enquiry enquiry = enquiryList.get(position - 1);
		intent.putExtra("isRead", enquiry.getIs_read());
		intent.putExtra("Id", enquiry.getId());
		selectNum = position - 1;
		// The count is reduced only in the displayed title; unreadcount itself stays unchanged.
		// E.g. 3 shows "(2)", and 1 shows the plain title.
		if (unreadcount > 0) {
			if (unreadcount > 1) {
				titleText.setText("询报价管理(" + (unreadcount - 1) + ")");
			} else {
				titleText.setText("询报价管理");
			}
		}

		intent.putExtra("pur_detail_id", enquiry.getPur_detail_id());
		intent.putExtra("member_id", enquiry.getMember_id());
		intent.setClass(EnquiryActivity.this, EnquiryInfoActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int num,
			long id) {
		// Converts the list position to a list index and makes it final so that the dialog
		// callback can use it.
		final int num2 = num - 1;
		new AlertDialog.Builder(this)
				.setTitle("您确定要删除这条记录么？")
				.setPositiveButton("删除",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								delEnquiry(num2, enquiryList.get(num2).getId());
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		// Returning true consumes the long press, so the item click does not also fire.
		return true;
	}

	/**
	 * Posts the record id as quoteId. Any response text containing "106" counts as success and
	 * removes the row at index num; otherwise a toast reports failure.
	 */
	private void delEnquiry(final int num, String quoteId) {

		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("quoteId", quoteId);
		fh.post("http://dpt3.app.example/quote/remove", params, new AjaxCallBack<Object>() {
			// 请求失败回调
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(EnquiryActivity.this, "删除失败", 2000).show();
				closeProgressDialog();
			}

			// 请求前置方法
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}

			// 请求成功回调
			@Override
			public void onSuccess(Object t) {
				// 如果访问成功
				if (t.toString().contains("106")) {
					// num 已是列表中的下标
					enquiryList.remove(num);
					adapter.notifyDataSetChanged();
				}
				// 如果访问失败
				else {
					Toast.makeText(EnquiryActivity.this, "删除失败", 2000).show();
				}
				closeProgressDialog();
			}
		});

	}

	@Override
	public void onResume() {

		// Redraws the rows on return, so changes made while this screen was hidden are shown.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

		super.onResume();
		MobclickAgent.onResume(this);

		// The page name must match the onPageEnd call in onPause for the analytics to pair them.
		MobclickAgent.onPageStart("询报价主页");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("询报价主页");
		// Sends what=2 to the main UI handler by calling handleMessage directly, so it runs
		// synchronously on this thread rather than through the message queue.
		ExitApplication exitApplication = ExitApplication.getInstance();
		if (exitApplication != null) {
			if (exitApplication.getMainUIHandler() != null) {
				Message message = new Message();
				message.what = 2;
				exitApplication.getMainUIHandler().handleMessage(message);
			}
		}
	}

	public void setEnquiryList(List<Enquiry> enquiryList) {
		this.enquiryList = enquiryList;
	}

	/**
	 * Marks the row at selectNum as read with the string "true" and redraws the list; it does not
	 * use the message's contents.
	 */
	public final class EnquiryListHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			message.getData();
			Enquiry enquiry = enquiryList.get(selectNum);
			enquiry.setIs_read("true");
			enquiryList.set(selectNum, enquiry);
			adapter.notifyDataSetChanged();
		}
	}

}
