/*
 * Loads one purchase enquiry from the server and fills the detail screen with its fields and its
 * visit records. onCreate takes the enquiry id from the "Id" extra or, when that is absent, from
 * "quoteId". It registers a HandleForeEnquiry with ExitApplication and calls initData; that
 * handler lets another screen run initData again, and onDestroy unregisters it. A successful load
 * keeps the parsed Enquiry for the quote button and, for an unread enquiry, notifies the list
 * screen's handler once.
 */
package com.pelvavex.activity.enquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.VisitRecordAdaper;
import com.pelvavex.entity.Enquiry;
import com.pelvavex.entity.VisitRecord;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 询盘详情：从询报价列表（isRead, Id, pur_detail_id, member_id）或询盘消息（isRead, quoteId）进入，
 * 可在线报价，也可记录回访结果；详情下列出已记录的回访。
 */
public class EnquiryInfoActivity extends BaseActivity {
	/**
	 * id is the enquiry id sent to the server and passed on to the visit screen; isRead is the
	 * text flag from the intent, set to "true" once the list has been notified.
	 */
	private String id, isRead;
	private Enquiry enquiry;
	private ListView visitList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enquiry_info);
		((TextView) findViewById(R.id.title_center)).setText("询盘详情");
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.enquiry_quote).setOnClickListener(this);
		findViewById(R.id.enquiry_callback).setOnClickListener(this);
		visitList = (ListView) findViewById(R.id.enquiry_visit_list);
		isRead = getIntent().getStringExtra("isRead");
		id = getIntent().getStringExtra("Id");
		// Entry from a message carries the id as "quoteId" instead of "Id".
		if (id == null) {
			id = getIntent().getStringExtra("quoteId");
		}
		// Registering lets the visit screen reach this screen through ExitApplication and make it
		// reload the details.
		ExitApplication.getInstance().setEnquiryHandle(new HandleForeEnquiry());
		initData();
	}

	private void initData() {
		AjaxParams params = new AjaxParams();
		params.put("id", id);
		// The message entry passes no member_id, so this value is then null.
		params.put("memberId", getIntent().getStringExtra("member_id"));
		new FinalHttp().get("http://dpt3.app.quotes.example/purchase/findProPurchaseDetail", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("询价详情请求失败");
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String result = t.toString();
				// The response is used only when its raw text contains both "statusCode" and
				// "106"; any other answer leaves the screen unfilled and shows no message.
				if (result.contains("statusCode") && result.contains("106")) {
					try {
						// Every field comes from the "jsonValue" object. A missing key throws
						// JSONException, which stops the filling and skips the visit list, but the
						// read marking below still runs.
						JSONObject json = new JSONObject(result).getJSONObject("jsonValue");
						// The same object is kept as an Enquiry so the quote button can pass it
						// on; it stays null until a load succeeds.
						enquiry = JsonUtil.json2Bean(json.toString(), Enquiry.class);
						setText(R.id.enquiry_info_prname, json.getString("product_name"));
						setText(R.id.enquiry_info_num, json.getString("number") + json.getString("unit"));
						setText(R.id.enquiry_info_details, json.getString("detail"));
						setText(R.id.enquiry_info_targetpri, json.getString("unit_price"));
						setText(R.id.enquiry_info_quotetime, json.getString("add_time"));
						setText(R.id.enquiry_info_company, json.getString("corporationName"));
						setText(R.id.enquiry_info_popname, json.getString("linkman"));
						setText(R.id.enquiry_info_tel, json.getString("tel"));
						// quote_times is placed into the quote_report_num string resource as its
						// format argument.
						setText(R.id.enquiry_report_num, String.format(getString(R.string.quote_report_num), json.getString("quote_times")));
						// 回访记录：setList 须在 setAdapter 之前
						VisitRecordAdaper visitAdapter = new VisitRecordAdaper(EnquiryInfoActivity.this);
						visitAdapter.setList((List<VisitRecord>) JsonUtil.json2List(json.getJSONArray("visits").toString(),
								new TypeToken<List<VisitRecord>>() {
								}));
						visitList.setAdapter(visitAdapter);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 未读的询盘打开后在列表中标为已读
					EnquiryActivity.EnquiryListHandler handler = ExitApplication.getInstance().getEnquiryListHandler();
					if (!"true".equals(isRead) && handler != null) {
						// The empty Message goes straight through handleMessage on this thread
						// instead of being queued.
						handler.handleMessage(new Message());
						// With isRead now "true", later reloads, such as those from
						// HandleForeEnquiry, do not notify the list again.
						isRead = "true";
					}
				}
			}
		});
	}

	private void setText(int viewId, String text) {
		((TextView) findViewById(viewId)).setText(text);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.enquiry_quote:// 在线报价
			// Until the details have loaded, enquiry is null and the quote button does nothing.
			if (enquiry != null) {
				Intent intent = new Intent(this, QuotedOnlineActivity.class);
				intent.putExtra("Enquiry", enquiry);
				startActivity(intent);
			}
			break;
		case R.id.enquiry_callback:// 回访记录
			Intent intent = new Intent(this, ShowEnquiryActivity.class);
			// The visit screen receives the same id that the detail request used.
			intent.putExtra("quoteId", id);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the registration stops a finished screen from being asked to reload.
		ExitApplication.getInstance().setEnquiryHandle(null);
		super.onDestroy();
	}

	/** 回访记录成功后由 ShowEnquiryActivity 通知：重新加载详情 */
	public class HandleForeEnquiry extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Reloads all of the details, including the visit list, with the same id and
			// member_id.
			initData();
		}
	}
}
