/*
 * Shows the marketing home screen with three tiles (new, clear and zhu) and routes taps on them to
 * the next screen. Each time the screen resumes, it loads the stored user's counts from the
 * server. onSuccess then shows each tile's badge and image and saves the count in markIndex,
 * markTwo or markThree. onClick reads those saved counts to choose between MarketSettingActivity
 * and MarketChooseActivity for the new and clear tiles, passing a MarkIdata as JSON under KEYDATA.
 */
package com.pelvavex.activity.market;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.IntentData;
import com.pelvavex.entity.MarkIdata;
import com.pelvavex.entity.MarkIndex;
import com.pelvavex.entity.MarkIndexData;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MarketActivity extends BaseActivity {
	private static final String TAG = "MarketActivity";
	private TextView mark_new, mark_store, mark_zhu;
	private TextView marknew,clerar,zhu_icon;
	/**
	 * One image loader serves all three tiles; failed and pending loads both show the zwt_bg
	 * placeholder.
	 */
	private FinalBitmap fb;
	private UserEntity user;
	/**
	 * These hold the last counts received for the new (type "1"), clear (type "0") and zhu (type
	 * "2") tiles, kept as the server's strings. A value of "0" on new or clear sends a tap to the
	 * setting screen.
	 */
	private String markIndex="0",markTwo="0",markThree = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark);
		fb = FinalBitmap.create(MarketActivity.this);
		fb.configLoadfailImage(R.drawable.zwt_bg);
		fb.configLoadingImage(R.drawable.zwt_bg);
		// initDate loads user here; onResume, which follows onCreate, then reads user's memberId
		// and siteId in getMarkUIDATA.
		initDate();
		initUI();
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
		// Reloading on every resume refreshes the badges when the user comes back from the setting
		// or choose screens.
		getMarkUIDATA();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("");
	}

	/**
	 * 初始化数据；
	 */
	private void initDate() {
		// The user JSON is stored under key "USER"; when it is absent, user stays null.
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER",null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}

	private void initUI() {
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.title_center)).setText("");
		mark_new = (TextView) findViewById(R.id.mark_new);
		marknew = (TextView) findViewById(R.id.marknew);
		mark_new.setOnClickListener(this);
		mark_store = (TextView) findViewById(R.id.mark_store);
		clerar = (TextView) findViewById(R.id.clerar);
		mark_store.setOnClickListener(this);
		// Both badges start hidden and become visible only once the server reports a non-zero
		// total.
		marknew.setVisibility(View.INVISIBLE);
		clerar.setVisibility(View.INVISIBLE);
		mark_zhu = (TextView) findViewById(R.id.mark_zhu);
		mark_zhu.setOnClickListener(this);
		zhu_icon = (TextView)findViewById(R.id.zhu_icon);
	}

	/**
	 * 获得营销首页数据；
	 * */
	private void getMarkUIDATA() {
		AjaxParams params = new AjaxParams();
		// A progress dialog opens in onStart and is closed on both failure and success.
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("siteId", user.getSiteId());
		fh.get("http://app.market.example/marketing/home", params,
				new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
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
							MarkIndex markInd = JsonUtil.json2Bean(response,
									MarkIndex.class);
							// "106" is the status code this screen treats as success; any other
							// code leaves the tiles as they were.
							if (markInd.getStatusCode().equals("106")) {
								List<MarkIndexData> data = markInd.getData();
								if (!data.isEmpty()) {
									for (MarkIndexData markIndexData : data) {
										String type = markIndexData.getType();
										String tatal = markIndexData.getTotal();
										// Example: an entry with type "1" and total "3" shows the
										// marknew badge, loads its pic into mark_new and sets
										// markIndex to "3", so a later tap opens
										// MarketChooseActivity. A total of "0" only hides the
										// badge and keeps the stored count.
										if (type.equals("1")) {
											if (tatal.equals("0")) {
												marknew.setVisibility(View.INVISIBLE);
											}else{
												marknew.setVisibility(View.VISIBLE);
												fb.display(mark_new,markIndexData.getPic());
												markIndex=markIndexData.getTotal();
											}
										}else if (type.equals("0")) {
											if (tatal.equals("0")) {
												clerar.setVisibility(View.INVISIBLE);
											}else{
												clerar.setVisibility(View.VISIBLE);
												fb.display(mark_store,markIndexData.getPic());
												markTwo=markIndexData.getTotal();
											}
										}else if (type.equals("2")) {
											if (tatal.equals("0")) {
												zhu_icon.setVisibility(View.INVISIBLE);
											}else{
												zhu_icon.setVisibility(View.VISIBLE);
												fb.display(mark_zhu,markIndexData.getPic());
												markThree=markIndexData.getTotal();
											}
										}
									}
								}
							}
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every branch shares one IntentData under key KEYDATA, which MarketChooseActivity reads
		// back with getStringExtra.
		IntentData intentData = new IntentData();
		intentData.setKey("KEYDATA");
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();
			finish();
			break;
		case R.id.mark_new:
			MarkIdata mark = new MarkIdata();
			mark.setMarkType("new");
			mark.setTotal(markIndex);
			String value = JsonUtil.bean2Json(mark);
			intentData.setValue(value);
			// With a count of "0" the user goes straight to the setting screen; otherwise the user
			// goes to the list of chosen products.
			if (markIndex.equals("0")) {
				startAcitvity(MarketSettingActivity.class,intentData);
			}else{
				startAcitvity(MarketChooseActivity.class,intentData);
			}
			// This screen finishes after opening a sub-screen; MarketChooseActivity starts it
			// again on back.
			finish();
			break;
		case R.id.mark_store:
			MarkIdata mark2 = new MarkIdata();
			mark2.setMarkType("clear");
			mark2.setTotal(markTwo);
			String value2 = JsonUtil.bean2Json(mark2);
			intentData.setValue(value2);
			if (markTwo.equals("0")) {
				startAcitvity(MarketSettingActivity.class,intentData);
			}else{
				startAcitvity(MarketChooseActivity.class,intentData);
			}
			finish();
			break;
		case R.id.mark_zhu:
			// The zhu tile passes the KEYDATA key without a value and does not finish this screen.
			startAcitvity(SettingZhuActivity.class,intentData);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ExitApplication mainApp = ExitApplication.getInstance();
		if (null != mainApp) {
			Handler mainUIHander = mainApp.getMainUIHandler();
			if (null != mainUIHander) {
				// Calling handleMessage directly runs the what-0 message at once on this thread
				// instead of queuing it on the handler's looper.
				Message msg = new Message();
				msg.what = 0;
				mainUIHander.handleMessage(msg);
			}
		}
	}

}
