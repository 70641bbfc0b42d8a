/*
 * Shows whether the signed-in member has a phone number bound and lets them bind or unbind one.
 * onCreate restores the member from the "USER" shared preference, and both content views are
 * inflated up front. findBindTel then asks the server which view to show: the entry form (view
 * one) or the masked-number view (view two). Binding runs getAuthCode, then checkCode, then
 * bindTel with type 0, while unbinding is confirmed through a dialog and calls bindTel with type
 * 1. The fields mobile, FLAG, IFCHENCK and DIALOGTAG carry state between these asynchronous
 * callbacks and the click handler.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.BaseJsonStrObj;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.CountDown;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机绑定activity
 */
public class BindingTelActivity extends BaseActivity {
	private RelativeLayout regist_oneView; // 注册手机号码View
	private RelativeLayout regist_twoView; // 已绑定手机View
	/**
	 * regist_oneView对应控件
	 */
	private EditText mobile_edit; // 手机号编辑
	private EditText auth_code_edit; // 认证码
	private Button get_auth_code_btn; // 获取验证码
	private Button regist_btn; // 下一步按钮
	private Button bindOkBtn; // 确定绑定按钮

	/**
	 * Number last read from the form or from the server's bind_mobile field; showBindTwo masks it
	 * and the unbind request sends it.
	 */
	private String mobile;
	/**
	 * Trimmed code from the form; stays null until the confirm button has been pressed, and is
	 * also passed along with the unbind request.
	 */
	private String auth_code;

	/**
	 * Member parsed from the "USER" preference in onCreate; stays null when no preference is
	 * stored. Supplies memberId for every request and the header data in view two.
	 */
	private UserEntity user;
	/**
	 * title
	 */
	private TextView title_text;
	/**
	 * Container whose single child is swapped between the two inflated views.
	 */
	private RelativeLayout contentView;
	private String TAG = "BindingTelActivity";
	/**
	 * 倒计时类
	 */
	private CountDown countDown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main);
		String  userInfor = getSharedPreferences("USER",MODE_PRIVATE).getString("USER", null);
		if(userInfor !=null){
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// initUI must run after user is loaded, because initBindTwo reads it to fill view two and
		// findBindTel sends its memberId.
		initUI();

	}


	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		contentView= (RelativeLayout) findViewById(R.id.regist_content);
		title_text= (TextView) findViewById(R.id.title_center);

		title_text.setText("绑定手机");

		findViewById(R.id.title_left).setOnClickListener(this);
		// Both views are inflated once here; the show methods later only swap these same instances
		// in and out of contentView.
		initBindOne();
		initBindTwo();
		// Nothing is shown in contentView until this request answers, and until then IFCHENCK
		// stays 0.
		findBindTel();
	}

	private ImageView binding_user_icon;// 头像
	private TextView binding_user_name;// 用户名
	private ImageView iv_labelType;// 用户标签
	private ImageView is_bindunionpay;// 是否绑定了银行卡
	private ImageView is_fan;// 是否有返利
	private ImageView is_xin;// 信用标识
	private TextView binding_tel_no_tv;
	private Button unbid_btn;

	private LinearLayout binding_tel_ll;
	private LinearLayout binding_qq_ll;
	private LinearLayout binding_wechat_ll;

	private FinalBitmap fb;

	/**
	 * 已绑定手机显示
	 */
	private void showBindTwo() {

		// Masks the middle digits and relies on mobile having at least 7 characters: 13812345678
		// becomes 138 + **** + 5678.
		String mobile_arg=mobile.substring(0,3)+"****"+mobile.substring(7,mobile.length());
		binding_tel_no_tv.setText(mobile_arg);
		contentView.removeAllViews();
		RelativeLayout.LayoutParams ly=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		contentView.addView(regist_twoView, ly);
	}

	/**
	 * 未绑定手机显示
	 */
	private void showBindOne() {
		contentView.removeAllViews();
		contentView.addView(regist_oneView);
		// Clears any earlier code each time the form is shown.
		auth_code_edit.setText("");
		// The code and confirm buttons get their listeners only here, so they do nothing until the
		// server has reported that no number is bound.
		get_auth_code_btn.setOnClickListener(this);
		bindOkBtn.setOnClickListener(this);
	}


	/**
	 * 未绑定手机界面 初始化
	 */
	private void initBindOne() {
		regist_oneView= (RelativeLayout)inflater.inflate(R.layout.registone, null);
		mobile_edit = (EditText) regist_oneView
				.findViewById(R.id.mobile_edit);
		auth_code_edit = (EditText) regist_oneView
				.findViewById(R.id.auth_code_edit);
		get_auth_code_btn = (Button) regist_oneView
				.findViewById(R.id.get_auth_code_btn);
		bindOkBtn = (Button) regist_oneView
				.findViewById(R.id.one_confirm_btn);
		// The registone layout has both a next-step and a confirm button; this screen shows only
		// the confirm one.
		bindOkBtn.setVisibility(View.VISIBLE);
		regist_btn = (Button) regist_oneView
				.findViewById(R.id.next_step_btn);
		regist_btn.setVisibility(View.GONE);
	}

	/**
	 * 已绑定手机界面 初始化
	 */
	private void initBindTwo() {
		regist_twoView= (RelativeLayout)inflater.inflate(R.layout.bind_already, null);
		binding_user_icon = (ImageView) regist_twoView
				.findViewById(R.id.binding_user_icon);
		binding_user_name = (TextView) regist_twoView
				.findViewById(R.id.binding_user_name);
		iv_labelType = (ImageView) regist_twoView
				.findViewById(R.id.binding_is_dan);
		is_bindunionpay = (ImageView) regist_twoView
				.findViewById(R.id.bindging_is_bindunionpay);
		is_fan = (ImageView) regist_twoView
				.findViewById(R.id.bindging_is_fan);
		is_xin = (ImageView) regist_twoView
				.findViewById(R.id.bindging_is_xin);
		binding_tel_ll= (LinearLayout) regist_twoView.findViewById(R.id.binding_tel);
		binding_qq_ll= (LinearLayout) regist_twoView.findViewById(R.id.binding_qq);
		binding_wechat_ll= (LinearLayout) regist_twoView.findViewById(R.id.binding_wechat);
		// Only the phone row of the bind_already layout is visible here; the two other binding
		// rows are hidden.
		binding_tel_ll.setVisibility(View.VISIBLE);
		binding_qq_ll.setVisibility(View.GONE);
		binding_wechat_ll.setVisibility(View.GONE);

		binding_tel_no_tv = (TextView) regist_twoView
				.findViewById(R.id.binding_tel_no_tv);
		
		unbid_btn=(Button) regist_twoView.findViewById(R.id.unbid_btn);
		unbid_btn.setOnClickListener(this);

		initBindData();
	}
	/**
	 * 已绑定手机界面 数据显示
	 */
	private void initBindData(){
        // The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays.
        if (!"".equals(user.getHeadPortrait()) && user.getHeadPortrait() != null) {
            fb = FinalBitmap.create(getApplicationContext());
            fb.display(binding_user_icon, user.getHeadPortrait());
        }
		binding_user_name.setText(user.getUserName());
		// Label types 0, 1 and 2 each pick a badge drawable; any other value leaves the image from
		// the layout.
		if ("0".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_one_nor);
		} else if ("1".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_gold_nor);
		} else if ("2".equals(user.getLabelType())) {
			iv_labelType.setImageResource(R.drawable.h_details_goal_nor);
		}

		if ("1".equals(user.getIsBindUnionpay())) {
			is_bindunionpay.setVisibility(View.VISIBLE);
		} else {
			is_bindunionpay.setVisibility(View.GONE);
		}

		if ("1".equals(user.getIsBrokerage())) {
			is_fan.setVisibility(View.VISIBLE);
		} else {
			is_fan.setVisibility(View.GONE);
		}

		// Unlike the other flags, the credit badge appears for "2", not "1".
		if ("2".equals(user.getIsCredit())) {
			is_xin.setVisibility(View.VISIBLE);
		} else {
			is_xin.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.unbid_btn:
			//解除绑定
				DIALOGTAG = "1";
				showDialog("是否解除绑定", "", "是", "否", "", 0);
				break;
			case R.id.left_btn:
				// With tag 0 the left button clears the number field; otherwise it sends the
				// unbind request (type 1) for the current mobile, passing whatever auth_code
				// holds.
				if (DIALOGTAG.equals("0")) {
					mobile_edit.setText("");
				} else {
					bindTel(mobile, user.getMemberId() + "",auth_code, 1);
				}
				break;
			case R.id.right_btn:
				closeDialog();
				break;
			case R.id.get_auth_code_btn:
				// 获取验证码
				mobile = mobile_edit.getText().toString().trim();
				// Empty input gets a prompt, and a malformed number is cleared from the field.
				if (!"".equals(mobile)&&mobile!=null) {
				if (!CommonUtil.isPhone(mobile)) {
					Toast.makeText(BindingTelActivity.this, "手机号错误", 400).show();
					mobile_edit.setText("");
					return;
				}
				// IFCHENCK is set by findBindTel or bindTel: with 1 the number is first checked as
				// free, with 2 the code is requested straight away, and while it is still 0 the
				// click does nothing further.
				if (IFCHENCK == 1) {
					// 校验手机号
					checkMobile(mobile);
				} else if (IFCHENCK == 2) { //已绑定手机号
					// 获取验证码
					getAuthCode(mobile);

				}
				} else {
					Toast.makeText(BindingTelActivity.this, "请输入您的手机号", 400).show();
				}
				break;
			case R.id.one_confirm_btn:
				// 手机和验证码绑定
				mobile = mobile_edit.getText().toString().trim();
				auth_code =auth_code_edit.getText().toString().trim();
				if (!"".equals(mobile)&&mobile!=null) {
					if (!CommonUtil.isPhone(mobile)) {
						Toast.makeText(BindingTelActivity.this, "手机号输入错误", 400).show();
						mobile_edit.setText("");
						return;
					}
					if ("".equals(auth_code)||auth_code==null) {
						Toast.makeText(BindingTelActivity.this, "请输入验证码", 400)
								.show();
						return;
					}
					// A valid number and a non-empty code start the chain checkCode, then bindTel.
					checkCode(mobile, auth_code);
				}
			else {
				Toast.makeText(BindingTelActivity.this, "请输入您的手机号", 400)
						.show();
			}
				break;
			default:
				break;
		}

	}

	/**
	 * Set by findBindTel and by a successful bind; bindTel treats a success while it is "1" as an
	 * unbind and leaves the screen.
	 */
	private String FLAG="";// 是否绑定 1是 0否
	private String DIALOGTAG = "";

	/**
	 * Asks the server whether the number may be bound. Any non-empty response body leads on to
	 * getAuthCode, while an empty body opens a dialog with tag 0 so the user can enter another
	 * number. A failure only reaches the superclass, with no message shown.
	 */
	private void checkMobile(final String mobile) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		FinalHttp fh = new FinalHttp();
		fh.post("http://app-api.example/member/findMemberAllowable",
				params, new AjaxCallBack<Object>() {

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
						if (!TextUtils.equals(t.toString(), null)&&!TextUtils.isEmpty(t.toString())) {
							getAuthCode(mobile);
						} else {
							DIALOGTAG="0";
							showDialog("该手机号已经被绑定，请更换手机号", "", "", "", "重新输入", 2);
						}
					}
				});
	}

	private int IFCHENCK = 0; // 1 未绑定，需校验手机号；2 已绑定

	/**
	 * 获取验证码
	 *
	 * @param mobile
	 */
	private void getAuthCode(String mobile) {

		// 获取验证码
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		FinalHttp fh = new FinalHttp();
		// Requests a verification code. The status is matched by substring, tested in the order
		// 106, 107, 906, 100, and any other status shows nothing.
		fh.get("http://app-api.example/verification_code/getCode", params, new AjaxCallBack<Object>() {


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(BindingTelActivity.this, "网络异常，请稍后重试", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "获取中···");
			}


			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t.toString(), BaseJsonStrObj.class);
				// On success a CountDown is bound to the code button; onPause cancels it.
				if (baseJsonStrObj.getStatusCode().contains("106")) {
					// 获取验证码成功
					countDown = new CountDown(BindingTelActivity.this, get_auth_code_btn);
				} else if (baseJsonStrObj.getStatusCode().contains("107")) {
					Toast.makeText(BindingTelActivity.this, "网络异常，请稍后重试", 400).show();
				} else if (baseJsonStrObj.getStatusCode().contains("906")) {
					//请求过于频繁
					Toast.makeText(BindingTelActivity.this, "操作过于频繁，请稍后再试", 400).show();
				} else if (baseJsonStrObj.getStatusCode().contains("100")) {
					Toast.makeText(BindingTelActivity.this, "服务器异常，请稍后重试", 400).show();
				}
			}
		});
	}

    /**
     * Verifies the code with the server. The request sends the current text of auth_code_edit,
     * while the auth_code parameter is the value forwarded to bindTel. Only an exact status of 106
     * goes on to bind; 904 and 905 show their own messages and clear the code field, and 906 or
     * any other status only shows a message.
     */
    private void checkCode(final String mobile, final String auth_code) {
        AjaxParams params=new AjaxParams();
        params.put("mobile",mobile);
        params.put("code",auth_code_edit.getText().toString().trim());
        FinalHttp finalHttp=new FinalHttp();
        finalHttp.get("http://app-api.example/member/checkCode", params,
                new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showMsg("验证验证码失败 请稍后重试");
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog("", "正在加载...");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						NothingBody obj = JsonUtil.json2Bean(t.toString(),
								NothingBody.class);
						if (obj.getStatusCode().equals("106")) {
							//绑定手机号
							bindTel(mobile, user.getMemberId() + "",auth_code, 0);
						} else if (obj.getStatusCode().contains("904")) {
							Toast.makeText(BindingTelActivity.this,
									"验证码已失效，请重新获取", 400).show();
							auth_code_edit.setText("");
						} else if (obj.getStatusCode().contains("905")) {
							Toast.makeText(BindingTelActivity.this,
									"验证码输入错误", 400).show();
							auth_code_edit.setText("");
						} else if (obj.getStatusCode().contains("906")) {
							showMsg("操作过于频繁，请稍后再试");
						}
						else {
							showMsg("验证码输入错误");
						}
					}
				});
	}

	/**
	 * Binds (type 0) or unbinds (type 1) mobile for memberId. On status 106, FLAG decides the
	 * outcome: with "1" the result counts as an unbind and MainActivity is started with extra flag
	 * 3. Otherwise the bind succeeded, FLAG becomes "1", IFCHENCK becomes 2, and view two is
	 * shown.
	 */
	private void bindTel(String mobile, String memberId, String code,
			int type) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		params.put("memberId", memberId);
		params.put("code", code);
		params.put("type", String.valueOf(type));
		FinalHttp fh = new FinalHttp();
		fh.get("http://app-api.example/member/bindMobile", params,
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
						showProgressDialog("", "正在加载...");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						NothingBody nothingBody = JsonUtil.json2Bean(
								t.toString(), NothingBody.class);
						if (nothingBody.getStatusCode().equals("106")) {
							// 重置绑定手机号
							if (FLAG.equals("1")) {
								showMsg("解绑成功");
								Intent intent = new Intent();
								intent.setClass(BindingTelActivity.this,
										MainActivity.class);
								intent.putExtra("flag", 3);
								startActivity(intent);
							} else {
								showMsg("绑定成功");
								FLAG = "1";
								IFCHENCK = 2;
								// mobile still holds the number typed on the form, which
								// showBindTwo masks.
								showBindTwo();
							}
						} else {
							showMsg("服务器异常 请稍后重试");
						}
					}
				});
	}

	/**
	 * Loads the member's current binding and picks the view. The raw response is checked by
	 * substring: it must contain statusCode and 106, and whether it contains bind_mobile decides
	 * between the two views. With a binding, jsonValue[0].bind_mobile becomes mobile. Any other
	 * response, a failure or a JSON error leaves contentView empty.
	 */
	private void findBindTel() {
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));

		FinalHttp fh = new FinalHttp();
		fh.get("http://app-api.example/member/findBindMObile", params,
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
						showProgressDialog("", "");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						String result = t.toString();
						if (result.contains("statusCode")) {
							if (result.contains("106")) {
								if (!result.contains("bind_mobile")) {
									FLAG="0";
									IFCHENCK = 1;
									showBindOne();
								} else {
									try {
										JSONObject object = new JSONObject(result);
										JSONArray array = object.getJSONArray("jsonValue");
										object = array.getJSONObject(0);
										mobile = object.getString("bind_mobile");
										FLAG="1";
										IFCHENCK = 2;
										showBindTwo();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);//统计时长
		// The page name started here is the same one ended in onPause.
		MobclickAgent.onPageStart("绑定手机号"); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// countDown stays null until a code request succeeds; cancelling it here ties the
		// countdown to the visible screen.
		if (countDown != null)
			countDown.onCancel();
		MobclickAgent.onPause(this);//统计时长
		MobclickAgent.onPageEnd("绑定手机号"); // 统计页面
	}
}
