/*
 * Shows the details of one purchase quote and lets the user delete it, recall it or quote again.
 * onCreate binds the views, then loads the quote using the "id" intent extra and the member id of
 * the user saved as JSON in the "USER" preferences. Each request counts as successful when the
 * response text contains both "statusCode" and "106". The detail response sets paramId, which the
 * delete and recall requests send later. The enquiry panel is loaded on demand by
 * checkEnquiryData, which also starts QuotedOnlineActivity when the user quotes again.
 */
package com.pelvavex.activity.enquiry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.Enquiry;
import com.pelvavex.entity.QuoteInfo2;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价信息
 * 
 */
public class QuoteInfoActivity extends BaseActivity {
	/**
	 * Views bound in initUI; the enquiry_* fields and enquiry_report_num belong to the collapsible
	 * enquiry panel that checkEnquiryData fills.
	 */
	private TextView title_center, enquiry_info_prname, enquiry_info_num,
			enquiry_info_details, enquiry_info_targetpri,enquiry_info_quotetime,
			enquiry_info_company, enquiry_info_popname, enquiry_info_tel,
			pritv, transFeeTv, linkmanTv, telTv, timeTv, messageTv, totalmonTv,
			statusTv, enquiry_report_num;
	
	private Button title_left, leftBtn, rightBtn;
	private TextView title_right;
	
	/**
	 * paramId stays null until the detail request succeeds; after that, deleteInfo and recall send
	 * it as the quote id.
	 */
	private String paramId, paramStatus;
	/**
	 * Left null when no user JSON is saved or it fails to parse; initData then sends no request,
	 * and deleteInfo returns at once.
	 */
	private UserEntity user = null;
	/**
	 * True once the enquiry panel has been filled and shown, so the next tap on the header row
	 * hides the panel instead of fetching it again.
	 */
	private boolean FLAG = false;// 是否为详情标记
	private LinearLayout enquiry_details_ll;
	private RelativeLayout detailsRl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quote_info);
		
		// initUI must run before initData because the request callbacks write into the views it
		// binds.
		initUI();
		initData();
	}
	
	private void initUI() {
		title_left = (Button) findViewById(R.id.title_left);
		title_center = (TextView) findViewById(R.id.title_center);
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.INVISIBLE);
		
		title_center.setText("报价单详情");
		
		title_left.setOnClickListener(this);
		
		detailsRl = (RelativeLayout) findViewById(R.id.quote_info_rl);
		detailsRl.setOnClickListener(this);
		
		statusTv = (TextView) findViewById(R.id.quoteinfo_status);
		pritv = (TextView) findViewById(R.id.quote_pri);
		transFeeTv = (TextView) findViewById(R.id.quote_transfee);
		linkmanTv = (TextView) findViewById(R.id.quote_linkman);
		telTv = (TextView) findViewById(R.id.quote_tel);
		timeTv = (TextView) findViewById(R.id.quote_time);
		messageTv = (TextView) findViewById(R.id.quote_details_desc);
		totalmonTv = (TextView) findViewById(R.id.quote_total);
		
		leftBtn = (Button) findViewById(R.id.quote_left_btn);// 删除
		leftBtn.setText("删除");
		leftBtn.setOnClickListener(this);
		
		rightBtn = (Button) findViewById(R.id.quote_right_btn);// 状态
		rightBtn.setOnClickListener(this);
		
		enquiry_details_ll = (LinearLayout) findViewById(R.id.quote_include_enquiry_ll);
		
		enquiry_info_prname = (TextView) findViewById(R.id.enquiry_info_prname);
		enquiry_info_num = (TextView) findViewById(R.id.enquiry_info_num);
		enquiry_info_details = (TextView) findViewById(R.id.enquiry_info_details);
		enquiry_info_targetpri = (TextView) findViewById(R.id.enquiry_info_targetpri);
		enquiry_info_quotetime = (TextView) findViewById(R.id.enquiry_info_quotetime);
		enquiry_info_company = (TextView) findViewById(R.id.enquiry_info_company);
		enquiry_info_popname = (TextView) findViewById(R.id.enquiry_info_popname);
		enquiry_info_tel = (TextView) findViewById(R.id.enquiry_info_tel);
		enquiry_report_num = (TextView) findViewById(R.id.enquiry_report_num);
	}

	private void initData() {
		// Every later path closes this dialog: no user, a request failure, a response that is not
		// a success, or the finally block after parsing.
		showProgressDialog("", "");
		
		String userInfor = this.getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}

		if (user == null) {
			closeProgressDialog();
		} else {
			FinalHttp fh = new FinalHttp();
			fh.configTimeout(3000);
			AjaxParams params = new AjaxParams();
			// String.valueOf sends the text "null" when the intent has no "id" extra, because the
			// extra is not passed on as a null value.
			params.put("id", String.valueOf(getIntent().getStringExtra("id")));
			params.put("memberId", String.valueOf(user.getMemberId()));
			fh.get(
					"http://dpt3.app.quotes.example/purchase/getAppFromPurchaseQuoteDetail",
					params, new AjaxCallBack<Object>() {
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(QuoteInfoActivity.this, "报价单详情请求失败",
									2000).show();
							closeProgressDialog();
						};

						@Override
						public void onSuccess(Object t) {
							super.onSuccess(t);
							String result = t.toString();
							// The success test matches text, not a parsed field, so a body such as
							// {"statusCode":106,...} passes, and so does any text that contains
							// both strings.
							if (result.contains("statusCode")
									&& result.contains("106")) {
								try {
									JSONObject jsonfirst = new JSONObject(
											result);
									JSONObject json = jsonfirst
											.getJSONArray("jsonValue").getJSONObject(0);
									paramId = json.getString("id");
									// per_price holds a JSON array encoded as a string, so it is
									// parsed a second time; its first entry supplies the price and
									// an optional freight.
									String jsonStr = json.getString("per_price");
									// 获取产品金额、运费
									JSONObject jsonsecoend = new JSONArray(jsonStr).getJSONObject(0);
									QuoteInfo2 info2 = new QuoteInfo2();
									info2.setPrice(jsonsecoend.getString("price"));
									// A missing freight key is shown as a freight of 0 rather than
									// causing a JSONException.
									if (!jsonsecoend.has("freight")) {
										info2.setFreight("0");
									}else {
										info2.setFreight(jsonsecoend.getString("freight"));
									}
									
									// Statuses 0 and 1 set the right button to recall (撤回);
									// statuses 2 and 3 set it to re-quote (重报). Any other value
									// leaves both labels as the layout set them.
									switch (jsonfirst.getInt("status")) {
									case 0:// "未下单";
										statusTv.setText("未下单");
										rightBtn.setText("撤回");
										break;
									case 1:// "已下单";
										statusTv.setText("已下单");
										rightBtn.setText("撤回");
										break;
									case 2:// "撤回";
										statusTv.setText("撤回");
										rightBtn.setText("重报");
										break;
									case 3:// "退回";
										statusTv.setText("退回");
										rightBtn.setText("重报");
										break;
									}
									// The total_money string resource formats each amount, so
									// price, freight and total are shown the same way.
									pritv.setText(String.format(getResources().getString(R.string.total_money),info2.getPrice()));//商品价格
									transFeeTv.setText(String.format(getResources().getString(R.string.total_money),info2.getFreight()));//运费

									linkmanTv.setText(json.getString("linkman"));
									telTv.setText(json.getString("tel"));
									timeTv.setText(json.getString("add_time"));
									String msgStr = json.getString("message");
									// An empty message gives a blank text view; the message is
									// read from the JSON again when it is not empty.
									if (msgStr.length() == 0 || TextUtils.isEmpty(msgStr)) {
										messageTv.setText("");
									}else {
										messageTv.setText(json.getString("message"));
									}
									totalmonTv.setText(String.format(getString(R.string.total_money), json.getString("total_price")));
									
								} catch (JSONException e) {
									e.printStackTrace();
								} finally {
									closeProgressDialog();
								}
							} else {
								closeProgressDialog();
							}
						}
					});
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.quote_info_rl:
			// The header row acts as a toggle: it hides the panel if shown, otherwise it loads and
			// shows it without opening the re-quote screen.
			if (FLAG) {
				enquiry_details_ll.setVisibility(View.GONE);
				FLAG = false;
			}else {
				checkEnquiryData(false);// 查看询价信息
			}
			break;
		case R.id.quote_left_btn:// 删除
			deleteInfo();
			break;
		case R.id.quote_right_btn:// 撤回or重报
			// The action depends on the button's current label, which the status switch sets or
			// recall changes after it succeeds.
			if (rightBtn.getText().equals("撤回")&&TextUtils.equals(rightBtn.getText(), "撤回")) {
				recall();
			}else if (rightBtn.getText().equals("重报")&& TextUtils.equals(rightBtn.getText(), "重报")) {
				checkEnquiryData(true);// 重报：带上询价信息
			}
			break;
		default:
			break;
		}
	}

	/** 删除操作 **/
	protected void deleteInfo() {
		// With no user there is no member id to send, so the delete is skipped.
		if (user == null) {
			return;
		}
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		// paramId is null here if the detail request has not yet succeeded.
		params.put("id", paramId);
		params.put("memberId", String.valueOf(user.getMemberId()));
		fh.get("http://dpt3.app.quotes.example/purchase/delFromPurchaseQuote", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(QuoteInfoActivity.this, "报价单删除失败", Toast.LENGTH_SHORT).show();
						closeProgressDialog();
					};

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String result = t.toString();
						// Same substring success test as the detail request; on a failure the raw
						// response is logged before the error is shown.
						if (!(result.contains("statusCode")&& result.contains("106"))) {
							Log.e("quoteInfo-Delete-->>", t.toString());
							Toast.makeText(QuoteInfoActivity.this, "报价单删除异常，请稍后重试！", Toast.LENGTH_SHORT).show();
							closeProgressDialog();
						} else {
							Toast.makeText(QuoteInfoActivity.this, "报价单删除成功！", Toast.LENGTH_SHORT).show();
							closeProgressDialog();
							// After a successful delete the screen closes, because the quote it
							// shows no longer exists.
							finish();
						}
					}
				});
	}

	/** 撤回操作 **/
	private void recall() {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		params.put("id", paramId);
		params.put("memberId", String.valueOf(user.getMemberId()));
		fh.get("http://dpt3.app.quotes.example/purchase/updateProPurchesQutoStatus", params,
				new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(QuoteInfoActivity.this, "报价单撤回失败", Toast.LENGTH_SHORT).show();
						closeProgressDialog();
					};

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String result = t.toString();
						
						if (!(result.contains("statusCode")&& result.contains("106"))) {
							Toast.makeText(QuoteInfoActivity.this, "报价单撤回失败，请稍后重试！", Toast.LENGTH_SHORT).show();
							closeProgressDialog();
						} else {
							Toast.makeText(QuoteInfoActivity.this, "报价单撤回成功！", Toast.LENGTH_SHORT).show();
							// The labels change locally without a reload, so the next tap on the
							// right button runs the re-quote path.
							statusTv.setText("撤回");
							rightBtn.setText("重报");
							closeProgressDialog();
						}
					}
				});
	}
	
	/** 检查询价信息 **/
	private void checkEnquiryData(final boolean reQuote) {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();
		// This request reads the intent extras "Id" and "member_id", not the "id" extra and saved
		// user that initData uses, so the caller must supply both.
		params.put("id", getIntent().getStringExtra("Id"));
		params.put("memberId", getIntent().getStringExtra("member_id"));
		fh.get(
				"http://dpt3.app.quotes.example/purchase/findProPurchaseDetail",
				params, new AjaxCallBack<Object>() {
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						
						enquiry_details_ll.setVisibility(View.GONE);
						closeProgressDialog();
						showMsg("询价详情请求失败");
					};
					
					@Override
					public void onStart() {
						// The dialog is shown when the request starts, and every callback below
						// closes it.
						super.onStart();
						showProgressDialog("", "");
					}
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						String result = t.toString();
						if (result.contains("statusCode")&& result.contains("106")) {
							try {
								JSONObject jsonfirst = new JSONObject(result);
								// jsonValue is a single object in this response, unlike the array
								// in the detail response.
								JSONObject json = jsonfirst.getJSONObject("jsonValue");
								String product_name = json.getString("product_name");//产品名称
								String pro_num = json.getString("number");//数量
								String pro_unit = json.getString("unit");//单位
								enquiry_info_prname.setText(product_name);
								// Quantity and unit are joined with no separator, so "100" and
								// "kg" show as "100kg".
								enquiry_info_num.setText(pro_num+pro_unit);
								enquiry_info_details.setText(json.getString("detail"));
								enquiry_info_targetpri.setText(json.getString("unit_price"));
								enquiry_info_quotetime.setText(json.getString("add_time"));
								enquiry_info_company.setText(json.getString("corporationName"));
								enquiry_info_popname.setText(json.getString("linkman"));
								enquiry_info_tel.setText(json.getString("tel"));
								String format = getResources().getString(R.string.quote_report_num);
								// quote_report_num is a format resource that takes the quote_times
								// value as its only argument.
								enquiry_report_num.setText(String.format(format, json.getString("quote_times").toString()));
								
								enquiry_details_ll.setVisibility(View.VISIBLE);
								FLAG = true;
								// For a re-quote, the whole jsonValue object is converted to an
								// Enquiry bean and passed to QuotedOnlineActivity under the
								// "Enquiry" key; the panel is shown in both cases.
								if (reQuote) {
									Intent intent = new Intent(QuoteInfoActivity.this, QuotedOnlineActivity.class);
									intent.putExtra("Enquiry", JsonUtil.json2Bean(json.toString(), Enquiry.class));
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}else {
							closeProgressDialog();
						}
					}
				});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page tracking is started here and ended in onPause under the same page name,
		// so each visit to the screen is timed.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("报价详情");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("报价详情");
	}
}
