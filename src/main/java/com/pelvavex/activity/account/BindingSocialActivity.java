/*
 * Shows whether the logged-in member has a linked QQ or WeChat account, and lets them bind QQ or
 * unbind. onCreate loads the user from the USER preferences and inflates two alternative views,
 * one for choosing a platform and one for an account that is already bound. It then asks the
 * server which third-party account exists, and the reply decides which view goes into the content
 * container. Binding QQ goes through Tencent login, whose listener passes the openid to
 * requestBindThird, and a reply containing 106 switches to the bound view. Unbinding posts the
 * stored account type and then opens AccountActivity.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定社交平台账号
 * 
 */
public class BindingSocialActivity extends BaseActivity {

	private LinearLayout binding_tel_ll;
	private TextView binding_tel_no_tv;
	private LinearLayout binding_qq_ll;
	private TextView binding_qq_no_tv;
	private LinearLayout binding_wechat_ll;
	private RelativeLayout contentView;
	private LinearLayout regist_oneView;
	private RelativeLayout regist_twoView;
	private TextView title_text;
	private Button unbid_btn;

	private TextView qqImg;
	private TextView wechatImg;
	private UserEntity user;
	private String TAG = "BindingSocialActivity";
	private String openId;
	/**
	 * Account type read from the searchThirdAccount reply, such as "QQ"; it stays empty until that
	 * reply arrives and is the value that unBindAccount sends.
	 */
	private String TYPE = "";

	private Tencent mTencent;
	private IUiListener loginListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main);
		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
		initQQData();
	}

	private void initUI() {

		fb = FinalBitmap.create(this);

		contentView = (RelativeLayout) findViewById(R.id.regist_content);
		title_text = (TextView) findViewById(R.id.title_center);
		title_text.setText("绑定社交账号");
		findViewById(R.id.title_left).setOnClickListener(this);

		// Both views must exist before searchThirdAccount runs, because its callback puts one of
		// them into contentView.
		initBindOne();
		initBindTwo();

		searchThirdAccount();
	}

	/**
	 * The bound view fills the parent. Listeners are attached each time a view is shown, so only
	 * the controls of the view on screen respond.
	 */
	private void showBindTwo() {

		contentView.removeAllViews();
		RelativeLayout.LayoutParams ly = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		contentView.addView(regist_twoView, ly);
		unbid_btn.setOnClickListener(this);
	}

	/**
	 * Added with default layout parameters, unlike the bound view in showBindTwo.
	 */
	private void showBindOne() {

		contentView.removeAllViews();
		contentView.addView(regist_oneView);
		wechatImg.setOnClickListener(this);
		qqImg.setOnClickListener(this);
	}

	private void initBindOne() {
		// Inflated without a parent, so it appears only once showBindOne adds it.
		regist_oneView = (LinearLayout) inflater.inflate(R.layout.binding_social_account, null);

		qqImg = (TextView) regist_oneView.findViewById(R.id.binding_qq);
		wechatImg = (TextView) regist_oneView.findViewById(R.id.binding_wechat);
	}

	private void initBindTwo() {
		regist_twoView = (RelativeLayout) inflater.inflate(R.layout.bind_already, null);
		binding_user_icon = (ImageView) regist_twoView.findViewById(R.id.binding_user_icon);
		binding_user_name = (TextView) regist_twoView.findViewById(R.id.binding_user_name);
		iv_labelType = (ImageView) regist_twoView.findViewById(R.id.binding_is_dan);
		is_xin = (ImageView) regist_twoView.findViewById(R.id.bindging_is_xin);
		is_fan = (ImageView) regist_twoView.findViewById(R.id.bindging_is_fan);
		binding_tel_ll = (LinearLayout) regist_twoView.findViewById(R.id.binding_tel);
		binding_qq_ll = (LinearLayout) regist_twoView.findViewById(R.id.binding_qq);
		binding_wechat_ll = (LinearLayout) regist_twoView.findViewById(R.id.binding_wechat);
		binding_tel_ll.setVisibility(View.GONE);
		binding_tel_no_tv = (TextView) regist_twoView.findViewById(R.id.binding_tel_no_tv);
		binding_tel_no_tv = (TextView) regist_twoView.findViewById(R.id.binding_qq_no_tv);

		unbid_btn = (Button) regist_twoView.findViewById(R.id.unbid_btn);

		// The profile is filled in at inflate time, so user must already be loaded when initUI
		// runs.
		initBindData();
	}

	private FinalBitmap fb;
	private ImageView binding_user_icon;
	private TextView binding_user_name;
	private ImageView iv_labelType;
	private ImageView is_xin;
	private ImageView is_fan;

	private void initBindData() {
		// For a null portrait the empty-string test passes but the null test fails, so no image
		// load starts.
		if (!"".equals(user.getHeadPortrait()) && user.getHeadPortrait() != null) {
			fb = FinalBitmap.create(getApplicationContext());
			fb.display(binding_user_icon, user.getHeadPortrait());
		}
		binding_user_name.setText(user.getUserName());
		// Label types "0", "1" and "2" each choose a badge; any other value leaves the layout's
		// own image.
		if ("0".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_one_nor);
		} else if ("1".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_gold_nor);
		} else if ("2".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_goal_nor);
		}

		// The credit and brokerage badges show only for the exact string "1".
		if ("1".equals(user.getIsCredit())) {
			is_xin.setVisibility(View.VISIBLE);
		} else {
			is_xin.setVisibility(View.GONE);
		}
		if ("1".equals(user.getIsBrokerage())) {
			is_fan.setVisibility(View.VISIBLE);
		} else {
			is_fan.setVisibility(View.GONE);
		}
	}

	private void initQQData() {
		// The instance and listener are created once in onCreate; onClick depends on them for
		// binding_qq.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		loginListener = new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(UiError error) {
				showMsg("绑定有误 请稍后重试");
			}

			@Override
			public void onComplete(Object value) {
				// A ret of "0" means the login succeeded: the openid and token are stored on the
				// Tencent instance and the openid is sent to the server as a QQ binding; a missing
				// key or a failed cast falls into the catch and shows the same error message.
				if (value == null) {
					return;
				}
				try {
					JSONObject jo = (JSONObject) value;
					String ret = jo.getString("ret");

					if ("0".equals(ret)) {
						openId = jo.getString("openid");
						String accessToken = jo.getString("access_token");
						String expires = jo.getString("expires_in");
						mTencent.setOpenId(openId);
						mTencent.setAccessToken(accessToken, expires);
						requestBindThird("QQ", openId);
					} else {
						showMsg("绑定有误 请稍后重试");
					}
				} catch (Exception e) {
					showMsg("绑定有误 请稍后重试");
				}
			}
		};

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.binding_qq:// qq
			// Login starts only when there is no valid session; with a valid session the click
			// does nothing.
			if (!mTencent.isSessionValid()) {
				mTencent.login(this, "all", loginListener);
			}
			break;
		case R.id.binding_wechat:
			showMsg("绑定微信");
			break;
		case R.id.unbid_btn:
			unBindAccount(TYPE);
			break;
		}

	}

	private void searchThirdAccount() {
		AjaxParams params = new AjaxParams();
		params.put("memberId", user.getMemberId() + "");
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.shop.example/member/searchThirdAccount", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("","");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				String result = t.toString();
				// An empty reply leaves the container as it was.
				if (result.equals("") || TextUtils.isEmpty(result)) {
					return;
				}
				try {
					// The reply is tested by substring. If account_type appears, the first
					// jsonValue element supplies the type, stored in TYPE; "QQ" shows the QQ row
					// and any other value shows the WeChat row. Otherwise the choice view is
					// shown.
					if (t.toString().contains("account_type")) {
						JSONObject obj = new JSONObject(result).getJSONArray("jsonValue").getJSONObject(0);
						TYPE = obj.getString("account_type");
						showBindTwo();
						if (obj.getString("account_type").equals("QQ")) {
							binding_qq_ll.setVisibility(View.VISIBLE);
							binding_wechat_ll.setVisibility(View.GONE);
						} else {
							binding_qq_ll.setVisibility(View.GONE);
							binding_wechat_ll.setVisibility(View.VISIBLE);
						}
					} else {
						showBindOne();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends TYPE from the last search; any success reply opens AccountActivity without the body
	 * being checked.
	 */
	private void unBindAccount(String type) {
		AjaxParams params = new AjaxParams();
		params.put("memberId", user.getMemberId() + "");
		params.put("type", TYPE);
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/member/deleteThirdAccount", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("","");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				startAcitvity(AccountActivity.class, null);
			}
		});
	}

	/**
	 * isBind is sent as "0" and account is the user name. Only the QQ login listener calls this,
	 * so a reply containing "106" shows the bound view with the QQ row.
	 */
	private void requestBindThird(String accountType, String openId) {
		AjaxParams params = new AjaxParams();
		params.put("memberId", user.getMemberId() + "");
		params.put("account", user.getUserName());
		params.put("accountType", accountType);
		params.put("openId", openId);
		params.put("siteId", user.getSiteId());
		params.put("isBind", "0");
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.shop.example/member/bindThirdAccount", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("","");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				if (t.toString().contains("106")) {
					showBindTwo();
					binding_qq_ll.setVisibility(View.VISIBLE);
					binding_wechat_ll.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10100 is handled; with result code 10101 the data goes to
		// Tencent.handleResultData with loginListener, which is how onComplete gets called.
		if (requestCode == 10100) {
			if (resultCode == 10101) {
				Tencent.handleResultData(data, loginListener);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		if (mTencent != null) {
			// Logging out here ends the QQ session that login started.
			mTencent.logout(this);
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking pairs onPageStart here with onPageEnd in onPause under the same page
		// name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("绑定社交号");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("绑定社交号");
	}

}
