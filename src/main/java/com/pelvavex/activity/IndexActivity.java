/*
 * Shows the seller home screen: it loads the cached user from the "USER" preferences, or opens
 * login if there is none, draws a bar chart of supply counts per category from yesterday to today,
 * and checks a remote upgrade endpoint. onCreate, onStart and onResume each trigger the chart
 * request, so it can run several times in one visible cycle. onResume also fetches home-page data,
 * merges it into the shared user field, writes it back to preferences and updates three badge
 * icons. Button taps route to qualification screens by comparing status strings on that user with
 * markers kept in the "YONGJIN" and "SHIMING" preferences.
 */
package com.pelvavex.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.account.LoginActivity;
import com.pelvavex.activity.account.homeads.AdsFinancialActivity;
import com.pelvavex.activity.account.homeads.AdsWebActivity;
import com.pelvavex.activity.account.qualification.RealNameMainActivity;
import com.pelvavex.activity.account.qualification.RealStatuseActivity;
import com.pelvavex.activity.account.qualification.RealUpLoadCopiesActivity;
import com.pelvavex.activity.account.qualification.ReceivablesActivity;
import com.pelvavex.activity.account.qualification.ReceivablesSubmitActivity;
import com.pelvavex.activity.account.qualification.YongAgreementActivity;
import com.pelvavex.activity.account.qualification.YongStatusActivity;
import com.pelvavex.activity.account.qualification.YongUploadActivity;
import com.pelvavex.activity.product.ProductActivity;
import com.pelvavex.activity.publishpro.ProductCategoryActivity;
import com.pelvavex.activity.shop.PhoneShopActivity;
import com.pelvavex.entity.HomePage;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.RealNameStatusEntity;
import com.pelvavex.entity.SettingEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.UpdateManager;
import com.pelvavex.view.analysis.BarChartPanel;
import com.pelvavex.view.analysis.DataElement;
import com.pelvavex.view.analysis.DataSeries;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexActivity extends BaseActivity {

	private TextView mTitleCenter, mTitleRight; // 标题布局
	private Button mTitleLeft; // 标题布局
	private UserEntity user;
	private BarChartPanel chart;
	private String version;
	private static String TAG = "IndexActivity2";
	/**
	 * Day strings in "yyyy-MM-dd" form, set by initDate and reused by onStart as the request
	 * range; they stay null until initDate has run.
	 */
	private String today, yesterday;
	/**
	 * Bar colors, one per category position; initColor fills this same array in place, so category
	 * i of the response is drawn with color[i].
	 */
	private int[] color = new int[16];
	private Button mCommssion, mAccount, mRealAuth;// 佣金代理协议 /账户管理 /实名认证
	/**
	 * Last parsed home-page response, passed to the phone shop screen as JSON; it stays null until
	 * getHomePageData first succeeds.
	 */
	private HomePage homePage; // 首页数据
	private ImageView is_yong; // 是否启用佣金印章
	private ImageView is_shou; // 是否有账户图标
	private ImageView is_shiname; // 是否有实名认证的

	private RelativeLayout sk_aditem_one, sk_aditem_two, sk_aditem_three;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_new);
		// initUI must bind the views before initDate runs, because initDate starts the chart
		// request whose callback draws into chart.
		initUI();
		initDate();
		checkData(); // 检查版本更新的方法

	}

	/**
	 * 初始化控件
	 */
	private void initUI() {
		mTitleCenter = (TextView) findViewById(R.id.title_center);
		mTitleRight = (TextView) findViewById(R.id.title_right);
		mTitleLeft = (Button) findViewById(R.id.title_left);
		mTitleCenter.setText("单品通");
		mTitleRight.setVisibility(View.GONE);
		mTitleLeft.setVisibility(View.GONE);

		chart = (BarChartPanel) findViewById(R.id.chart);
		is_yong = (ImageView) findViewById(R.id.if_yong);
		is_shou = (ImageView) findViewById(R.id.if_shou);
		is_shiname = (ImageView) findViewById(R.id.if_shiname);
		mCommssion = (Button) findViewById(R.id.index_commssion_agreement); // 先用之代销协议
		mAccount = (Button) findViewById(R.id.index_account);
		mRealAuth = (Button) findViewById(R.id.index_real_name);// 用户实名信息

		mCommssion.setOnClickListener(this);
		mAccount.setOnClickListener(this);
		mRealAuth.setOnClickListener(this);
		sk_aditem_one = (RelativeLayout) findViewById(R.id.sk_ad_item1);// 融资信息
		sk_aditem_two = (RelativeLayout) findViewById(R.id.sk_ad_item2);// 第二个led广告内容
		sk_aditem_three = (RelativeLayout) findViewById(R.id.sk_ad_item3);// 第三个banne条
		sk_aditem_one.setOnClickListener(this);
		sk_aditem_two.setOnClickListener(this);
		sk_aditem_three.setOnClickListener(this);

	}

	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		// The user is cached as JSON under key "USER" in the "USER" preferences; getHomePageData
		// rewrites this same entry with fresher statuses.
		String userstr = getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("USER", null);
		if (userstr != null) {
			user = JsonUtil.json2Bean(userstr, UserEntity.class);
		}
		// With no cached or parseable user, this opens login and finishes, but finish does not
		// leave the method, so the color and date setup below still run.
		if (user == null) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
		// initColor writes into the existing array and returns it, so this assignment keeps the
		// same array object.
		color = initColor();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		today = formatter.format(curDate);
		// Subtracts 1000*60*60*24 = 86,400,000 ms, one day, which fits in an int, so yesterday is
		// the calendar day before today in local time.
		Date d = new Date(System.currentTimeMillis() - 1000 * 60 * 60 * 24);
		yesterday = formatter.format(d);// 这就是获取一天前的时间
		cheackBarData(today, yesterday);
	}

	/*
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.index_new:
			startAcitvity(ProductCategoryActivity.class, null);
			break;
		case R.id.index_pro_manage:
			startAcitvity(ProductActivity.class, null);
			break;
		case R.id.index_phone_shop:
			// Sends the home-page data as JSON under "KEYDATA"; before getHomePageData succeeds,
			// homePage is still null here.
			IntentData intentData = new IntentData();
			intentData.setKey("KEYDATA");
			intentData.setValue(JsonUtil.bean2Json(homePage));
			startAcitvity(PhoneShopActivity.class, intentData);
			break;
		// 账户管理
		case R.id.index_account:

			// Routing by user.getIsBindUnionpay(): null or empty shows a busy message; "0", "1"
			// and "2" each open ReceivablesSubmitActivity with that same value as the "flag"
			// extra; "3" opens ReceivablesActivity with flag "10"; any other value does nothing.
			Intent intentreceivables = new Intent();
			if (TextUtils.isEmpty(user.getIsBindUnionpay())
					|| TextUtils.equals(user.getIsBindUnionpay(), "")) {
				showMsg("网络繁忙   请稍后重试");
			} else if (user.getIsBindUnionpay().equals("0")) {// 未提交信息
				intentreceivables.setClass(this,
						ReceivablesSubmitActivity.class);
				intentreceivables.putExtra("flag", "0");
				startActivity(intentreceivables);
			} else if (user.getIsBindUnionpay().equals("1")) {// 信息已提交待审核
				intentreceivables.setClass(this,
						ReceivablesSubmitActivity.class);
				intentreceivables.putExtra("flag", "1");
				startActivity(intentreceivables);
			} else if (user.getIsBindUnionpay().equals("2")) {// 审核被否决
				intentreceivables.setClass(this,
						ReceivablesSubmitActivity.class);
				intentreceivables.putExtra("flag", "2");
				startActivity(intentreceivables);
			} else if (user.getIsBindUnionpay().equals("3")) {// 审核通过
				intentreceivables.setClass(this, ReceivablesActivity.class);
				intentreceivables.putExtra("flag", "10");
				startActivity(intentreceivables);
			}

			break;
		// 佣金代销协议
		case R.id.index_commssion_agreement:
			Intent intent = new Intent();
			intent.setClass(this, YongStatusActivity.class);
			String yongstatus = user.getIsBrokerage();
			// Only whether the "YONGJIN" entry exists is checked below, never its content.
			String yong = getSharedPreferences("YONGJIN", Context.MODE_PRIVATE)
					.getString("YONGJIN", null);

			if (TextUtils.isEmpty(yongstatus)
					|| TextUtils.equals(yongstatus, "")) {
				showMsg("网络繁忙  请稍后重试");
			} else if (yongstatus.equals("0")) {// 未提交
				intent.putExtra("flag", "0");
				startActivity(intent);
			} else if (yongstatus.equals("1")) {// 已提交 待审核
				intent.putExtra("flag", "1");
				startActivity(intent);
			} else if (yongstatus.equals("2")) {// 审核被否决
				// A rejected status with a stored YONGJIN marker goes to the upload screen instead
				// of the status screen.
				if (yong != null) {// 并且用户上传了佣金附件
					startAcitvity(YongUploadActivity.class, null);
				} else {
					intent.putExtra("flag", "2");
					startActivity(intent);
				}
			} else if (yongstatus.equals("10")) {// 启用佣金
				if (!(TextUtils.isEmpty(user.getIsBindUnionpay()) || TextUtils
						.equals(user.getIsBindUnionpay(), ""))) {
					if (!user.getIsBindUnionpay().equals("1")) {
						showMsg("请先成功绑定收款账户");
					} else {
						if (yong != null) {
							startAcitvity(YongUploadActivity.class, null);
						} else {
							startAcitvity(YongAgreementActivity.class, null);
						}
					}
				} else {
					showMsg("网络繁忙   请稍后重试");
				}

			}
			break;
		// 实名认证
		case R.id.index_real_name:

			Intent shiIntent = new Intent();
			shiIntent.setClass(this, RealStatuseActivity.class);
			// Real-name routing reads user.getIsCredit() and the RealNameStatusEntity JSON that
			// may be stored under "SHIMING".
			String shiName = user.getIsCredit();
			String shiming = getSharedPreferences("SHIMING",
					Context.MODE_PRIVATE).getString("SHIMING", null);
			RealNameStatusEntity entity = JsonUtil.json2Bean(shiming,
					RealNameStatusEntity.class);

			if (TextUtils.isEmpty(shiName) || TextUtils.equals(shiName, "")) {
				showMsg("网络繁忙  请稍后重试");
			} else if (shiName.equals("1")) {// 未提交
				// The stored entity is consulted only when its JSON text contains "isDelete";
				// isDelete "false" opens the copies upload screen, and anything else shows the
				// status screen with flag "1". Status "256" follows the same rule with flag "256".
				if (shiming != null && shiming.contains("isDelete")) {
					if (entity.getIsDelete().equals("false")) {
						startAcitvity(RealUpLoadCopiesActivity.class, null);
					} else {
						shiIntent.putExtra("flag", "1");
						startActivity(shiIntent);
					}

				} else {
					shiIntent.putExtra("flag", "1");
					startActivity(shiIntent);
				}

			} else if (shiName.equals("256")) {// 已提交
				if (shiming != null && shiming.contains("isDelete")) {
					if (entity.getIsDelete().equals("false")) {
						startAcitvity(RealUpLoadCopiesActivity.class, null);
					} else {
						shiIntent.putExtra("flag", "256");
						startActivity(shiIntent);
					}

				} else {
					shiIntent.putExtra("flag", "256");
					startActivity(shiIntent);
				}

			} else if (shiName.equals("2")) {// 审核被否决
				shiIntent.putExtra("flag", "2");
				startActivity(shiIntent);

			} else if (shiName.equals("10")) {// 启用实名
				// When enabled, a stored isDelete of "false" still goes to the copies upload
				// screen; otherwise the main real-name screen opens.
				if (shiming != null && shiming.contains("isDelete")) {
					if (entity.getIsDelete().equals("false")) {
						startAcitvity(RealUpLoadCopiesActivity.class, null);
					} else {
						startAcitvity(RealNameMainActivity.class, null);
					}

				} else {
					startAcitvity(RealNameMainActivity.class, null);
				}

			}
			break;

		case R.id.sk_ad_item1: // 融资信息的提交
			startAcitvity(AdsFinancialActivity.class, null);
			break;

		case R.id.sk_ad_item2: // 点击广告信息
			// Opens the web screen with the tag "index_adstag" and a fixed title.
			Intent intent1 = new Intent();
			intent1.putExtra("ADSTAG", "index_adstag");
			intent1.putExtra("title", "150单品交易会");
			intent1.setClass(this, AdsWebActivity.class);
			startActivity(intent1);
			break;

		default:
			break;
		}

	}

	/**
	 * Requests supply counts per category from yesterday to today, with a configured timeout of
	 * 3000, and redraws chart on success; the fields today and yesterday are shadowed by these
	 * parameters.
	 */
	private void cheackBarData(final String today, final String yesterday) {
		AjaxParams params = new AjaxParams();
		params.put("startTime", yesterday);
		params.put("endTime", today);
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		fh.get("http://stats.example/reportForCustom/reportCustomSupplyIndustryData", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						// Closes any progress dialog so a failed load does not leave it showing.
						closeProgressDialog();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						String data = t.toString();
						ArrayList<Integer> list = new ArrayList<Integer>();
						ArrayList<String> list1 = new ArrayList<String>(); // 接收
																			// 类别名称
						ArrayList<String> list2 = new ArrayList<String>();

						// The response is used only if its raw text contains both "statusCode" and
						// "106" somewhere; otherwise the chart is left unchanged.
						if (!(data.contains("statusCode") && data.contains("106"))) {
							return;
						}
						try {
							// Each element of "jsonValue" adds supplyCnt and catName to two lists
							// kept in step by index.
							JSONArray jsonArray = new JSONObject(data).getJSONArray("jsonValue");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonOb = jsonArray.getJSONObject(i);
								list.add(jsonOb.getInt("supplyCnt"));
								list1.add(jsonOb.getString("catName"));

							}
							String temp1;
							// Each label is the count followed by the category name cut to two
							// characters, with "精细化学品" mapped to "化学"; for example supplyCnt 35
							// with catName "农业机械" gives "35农业", and a two-character name is kept
							// whole.
							for (int i = 0; i < list.size(); i++) {
								if (list1.get(i).length() > 2) {

									if (TextUtils.equals(list1.get(i),
											"精细化学品")) {
										temp1 = "化学";
									} else {
										temp1 = list1.get(i).substring(0, 2);
									}

								} else {
									temp1 = list1.get(i);
								}
								list2.add(String.valueOf(list.get(i)) + temp1);
							}

							DataSeries series = new DataSeries();
							// Elements are added in reverse, last category first, but each keeps
							// color[i] of its own index, so a category's color does not depend on
							// the order the chart uses.
							for (int i = list.size() - 1; i >= 0; i--) {

								DataElement element = new DataElement(list
										.get(i), color[i]);

								series.addSeries(list2.get(i), element);
							}
							chart.setSeries(series);

							chart.invalidate();

						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							closeProgressDialog();
						}
					}
				});
	}

	/**
	 * 控制 是否启用佣金代销协议以及 是否有实名认证图标显示
	 */
	private void getHomePageData() {
		AjaxParams params = new AjaxParams();
		// The request identifies the shop by the member id and site id of the cached user, so user
		// must already be loaded.
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("siteId", user.getSiteId());
		fh.get("http://app.example/shop/homePage", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showMsg("服务器异常");
					}

					@Override
					public void onStart() {
						super.onStart();
						// The progress dialog opened here is closed in both onSuccess and
						// onFailure.
						showProgressDialog(null, "");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						// homePage is replaced before the status check, so a rejected response
						// still overwrites the previous page data.
						homePage = JsonUtil.json2Bean(
								t.toString(), HomePage.class);
						homePage.getStatusCode();
						if (!(t.toString().contains("statusCode") && t
								.toString().contains("106"))) {
							showMsg("数据错误");
							return;
						}

						// The same response is parsed a second time as a UserEntity, and only the
						// counters and statuses listed below are copied, so login fields such as
						// member id and site id are kept.
						UserEntity userindex = JsonUtil.json2Bean(t.toString(), UserEntity.class);

						SharedPreferences shared = getSharedPreferences("USER", MODE_PRIVATE);
						SharedPreferences.Editor editor = shared.edit();

						user.setShopcollts(userindex.getShopcollts());
						user.setYestodaypvud(userindex.getYestodaypvud());
						user.setYestodaypv(userindex.getYestodaypv());
						user.setProTotal(userindex.getProTotal());
						user.setProcollts(userindex.getProcollts());
						user.setQuote(userindex.getQuote());
						user.setCumulativeMoney(userindex.getCumulativeMoney());
						user.setTodayQuoteCount(userindex.getTodayQuoteCount());
						user.setMonthOrderCount(userindex.getMonthOrderCount());
						user.setTotalOrderCount(userindex.getTotalOrderCount());
						user.setIsBindUnionpay(userindex.getIsBindUnionpay());
						user.setUnReadMsgCount(userindex.getUnReadMsgCount());
						user.setLabelType(userindex.getLabelType());
						user.setIs_credit(userindex.getIs_credit());
						user.setIsBrokerage(userindex.getIsBrokerage());
						user.setIsCredit(userindex.getIsCredit());// 是由实名认证是否通过字段
						// Saving the merged user lets the next initDate load and the routing in
						// onClick see the updated bind, commission and real-name statuses.
						editor.putString("USER", JsonUtil.bean2Json(user));
						editor.commit();
						// Each badge is shown only for one exact value, isBrokerage "1",
						// isBindUnionpay "1" or isCredit "2"; otherwise it is made INVISIBLE,
						// which keeps its layout space.
						if ("1".equals(homePage.getIsBrokerage())) {
							is_yong.setVisibility(View.VISIBLE);
						} else {
							is_yong.setVisibility(View.INVISIBLE);
						}
						if ("1".equals(homePage.getIsBindUnionpay())) {
							is_shou.setVisibility(View.VISIBLE);
						} else {
							is_shou.setVisibility(View.INVISIBLE);
						}
						if ("2".equals(homePage.getIsCredit())) {
							is_shiname.setVisibility(View.VISIBLE);
						} else {
							is_shiname.setVisibility(View.INVISIBLE);
						}
					}
				});

	}

	/**
	 * 检测版本信息
	 */
	private void checkData() {
		AjaxParams params = new AjaxParams();
		// The upgrade request sends a fixed system type and a fixed system version of "3.0".
		params.put("systemType", "androidtes");
		FinalHttp fh = new FinalHttp();
		params.put("systemVersion", "3.0"); // app升级接口
		fh.get("http://m.example/was/upgrade", params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						// The raw text passes through CommonUtil.replaceBlank before it is parsed
						// into a SettingEntity.
						String baseJsonStr = CommonUtil.replaceBlank(t
								.toString());
						SettingEntity baseJsonStrObj = JsonUtil.json2Bean(
								baseJsonStr, SettingEntity.class);
						if (baseJsonStrObj.getStatusCode().contains("106")) {
							// bean2Json turns the version into a JSON string literal, and
							// substring(1, length - 1) strips its first and last characters, the
							// quotes, so a 5-character value "2.1" in quotes becomes 2.1; the
							// download URL is stripped the same way.
							version = JsonUtil.bean2Json(baseJsonStrObj
									.getVersion());
							version = version.substring(1, version.length() - 1);
							// Any difference from the installed versionName starts an update,
							// whether the remote version is newer or older.
							if (!version.equals(getVersion())) {
								String apkUrl = JsonUtil.bean2Json(baseJsonStrObj
										.getDownloadUrl());
								apkUrl = apkUrl.substring(1, apkUrl.length() - 1);
								UpdateManager mUpdateManager = new UpdateManager(
										IndexActivity.this);
								mUpdateManager.setApkUrl(apkUrl);
								mUpdateManager.checkUpdateInfo();
							}
						}
					}
				});
	}

	/*
	 * 获取当前版本号
	 */
	private String getVersion() {
		// Reads versionName from this app's own package info, requested with no extra flags.
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName; // 当前版本号
		return version;


	}

	private int[] initColor() {

		// Sixteen fixed palette entries stored in slots 0 to 15, in order.
		int color1 = Color.parseColor("#46c4a7");
		int color2 = Color.parseColor("#467fc1");
		int color3 = Color.parseColor("#4b66e4");
		int color4 = Color.parseColor("#904de5");
		int color5 = Color.parseColor("#ec4c6d");
		int color6 = Color.parseColor("#f69247");
		int color7 = Color.parseColor("#dbb746");
		int color8 = Color.parseColor("#ddd956");
		int color9 = Color.parseColor("#95cc2b");
		int color10 = Color.parseColor("#26bb64");
		int color11 = Color.parseColor("#329cc6");
		int color12 = Color.parseColor("#206dba");
		int color13 = Color.parseColor("#394c97");
		int color14 = Color.parseColor("#573891");
		int color15 = Color.parseColor("#7f2d81");
		int color16 = Color.parseColor("#a42f56");

		color[0] = color1;
		color[1] = color2;
		color[2] = color3;
		color[3] = color4;
		color[4] = color5;
		color[5] = color6;
		color[6] = color7;
		color[7] = color8;
		color[8] = color9;
		color[9] = color10;
		color[10] = color11;
		color[11] = color12;
		color[12] = color13;
		color[13] = color14;
		color[14] = color15;
		color[15] = color16;
		return color;

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reloads the chart each time the screen becomes visible, using the dates set by the last
		// initDate call.
		cheackBarData(today, yesterday);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session and page tracking under "APP主界面", paired with the matching calls in
		// onPause.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("APP主界面");
		// getHomePageData uses the user loaded earlier, and initDate then reloads user from
		// preferences and requests the chart again.
		getHomePageData();
		initDate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("APP主界面");
		// Dismisses any open alertDialog so it does not stay up over the paused screen.
		if (this.alertDialog != null) {
			this.alertDialog.dismiss();
		}

	}

}
