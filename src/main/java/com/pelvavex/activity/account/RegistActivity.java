/*
 * Runs a two-step sign-up screen. Step one checks that a mobile number is free, requests a
 * verification code and verifies it. Step two collects a company name and password, registers the
 * account and then logs it in. Both pages are inflated once and swapped inside one container, and
 * isWho records which page is showing, so the title back control and the back key either return to
 * step one or leave for LoginActivity. Each server call goes through FinalHttp with an
 * AjaxCallBack that branches on status text in the reply, and a successful login saves the
 * returned user as JSON under the "USER" key before opening MainActivity.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.pelvavex.util.MD5Util;
import com.pelvavex.util.MyDevice;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class RegistActivity extends BaseActivity {

	private RelativeLayout regist_oneView,contentView;
	private LinearLayout regist_twoView;
	private EditText mobile_edit, auth_code_edit, company_name_edit,
			password_edit, repwd_edit;
	private Button get_auth_code_btn, regist_btn, bindOkBtn;
	/**
	 * Inputs are copied from the edit fields at click time; mobile and auth_code keep their
	 * step-one values, and the step-two confirm passes them on to sendRegist after the page has
	 * switched.
	 */
	private String mobile, auth_code, company_name, password, repwd;
	private UserEntity user;
	private TextView title_text ,fuwutiaokuan;
	private CheckBox is_agree_items;
	/**
	 * 0 while the phone and code page is showing, 1 while the company and password page is; set
	 * only by showRegistOne and showRegistTwo, and read by the back handling in onClick and
	 * onKeyDown.
	 */
	private int isWho = 0;
	/**
	 * Assigned when a code request succeeds, with get_auth_code_btn handed to the new CountDown.
	 */
	private CountDown countDown;
    private String TAG ="RegistActivity";
	private String dialogTag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main);
		// Loads any previously saved user JSON from the private "USER" preferences; when nothing
		// is stored, the user field stays null.
		SharedPreferences sharedPreferences = RegistActivity.this
				.getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null)
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		initUI();

	}

	private void initUI() {

		contentView=(RelativeLayout)findViewById(R.id.regist_content);
		title_text = (TextView) findViewById(R.id.title_center);
		title_text.setText("注册");
		findViewById(R.id.title_left).setOnClickListener(this);

		initRegistOne();
		initRegistTwo();
		showRegistOne();
	}

	private void initRegistTwo() {
		// Inflated with a null parent and kept detached until showRegistTwo adds it, so the field
		// references taken below keep pointing at the same views across page switches.
		regist_twoView = (LinearLayout) inflater.inflate(R.layout.registtwo,null);
		company_name_edit = (EditText) regist_twoView.findViewById(R.id.company_name_edit);
		password_edit = (EditText) regist_twoView.findViewById(R.id.password_edit);
		repwd_edit = (EditText) regist_twoView.findViewById(R.id.register_re_pwd);
		is_agree_items =(CheckBox)regist_twoView.findViewById(R.id.read_terms);
		fuwutiaokuan=(TextView)regist_twoView.findViewById(R.id.fuwutiaokuan);
		// setFlags replaces the paint's existing flags, so antialiasing has to be switched back on
		// in the next line.
		fuwutiaokuan.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG );
		fuwutiaokuan.getPaint().setAntiAlias(true);
		fuwutiaokuan.setOnClickListener(this);

		// Builds a styled copy of the hint text: every ★ is covered by the phone icon image span,
		// and the last ten characters get the regist_hint_font colour. For example, a 30-character
		// hint is coloured from index 20 to 30. The hint must be at least ten characters long, or
		// the negative start index makes setSpan throw.
		String str = getResources().getString(R.string.hint);
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		String rexgString = "★";
		Pattern pattern = Pattern.compile(rexgString);
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			style.setSpan(new ImageSpan(RegistActivity.this, R.drawable.zc_phone_icon),matcher.start(), matcher.end(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		int strLength = str.length();
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources()
				.getColor(R.color.regist_hint_font));
		style.setSpan(colorSpan, strLength - 10, strLength,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
	}

	private void initRegistOne() {
		// Inflated once with a null parent and attached only by showRegistOne.
		regist_oneView = (RelativeLayout) inflater.inflate(R.layout.registone, null);
		mobile_edit = (EditText) regist_oneView.findViewById(R.id.mobile_edit);
		auth_code_edit = (EditText) regist_oneView.findViewById(R.id.auth_code_edit);
		get_auth_code_btn = (Button) regist_oneView.findViewById(R.id.get_auth_code_btn);
		get_auth_code_btn.setOnClickListener(this);
	}

	private void showRegistOne() {
		isWho = 0;
		// Clearing the container first keeps only one page attached at a time. The buttons are
		// looked up after addView, so buttons inside the newly attached page can be found through
		// the activity.
		contentView.removeAllViews();
		contentView.addView(regist_oneView);
		bindOkBtn = (Button) findViewById(R.id.one_confirm_btn);
		regist_btn = (Button) findViewById(R.id.next_step_btn);
		// Step one shows next_step_btn and hides one_confirm_btn; both ids lead to the same code
		// check in onClick.
		bindOkBtn.setVisibility(View.GONE);
		regist_btn.setVisibility(View.VISIBLE);
		regist_btn.setOnClickListener(this);
	}

	private void showRegistTwo() {
		isWho = 1;
		contentView.removeAllViews();
		LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The step-two page is added with MATCH_PARENT width and height so that it fills the
		// container.
		contentView.addView(regist_twoView,ly);
		// regist_btn is re-pointed at the step-two confirm button, so from here on the field no
		// longer refers to next_step_btn.
		regist_btn = (Button) findViewById(R.id.two_confirm_btn);
		regist_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A dial intent is built on every click, but only the hint_text and right_btn cases launch
		// it.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:4000000000"));
		switch (v.getId()) {
		case R.id.title_left:
			// From step two the title back control returns to step one and leaves the typed fields
			// as they are; from step one it opens LoginActivity and closes this screen.
			if (isWho ==1) {
				showRegistOne();
			} else {
				startAcitvity(LoginActivity.class, null);
				this.finish();
			}
			break;
		case R.id.hint_text:
			startActivity(intent);
			break;
		case R.id.left_btn:
			closeDialog();
			break;
		case R.id.right_btn:
			startActivity(intent);
			break;
		case R.id.overall_btn:
			startAcitvity(LoginActivity.class, null);
			this.finish();
			break;
			/**
			 * 点击获取验证码
			 */
		case R.id.get_auth_code_btn:
			// Checks run in order: empty, then CommonUtil.isPhone, and a malformed number also
			// clears the field. Only a number that passes both reaches checkMobile, which requests
			// the code itself if the number is free.
			mobile = mobile_edit.getText().toString().trim();

			if ("".equals(mobile) || mobile == null) {
				Toast.makeText(this, "请输入您的手机号",
						400).show();
				return;
			}
			if (!CommonUtil.isPhone(mobile)) {
				Toast.makeText(this, "手机号错误", 400)
						.show();
				mobile_edit.setText("");
				return;
			}
			checkMobile(mobile);

			break;

		case R.id.next_step_btn:
		case R.id.one_confirm_btn:
			mobile = mobile_edit.getText().toString().trim();
			auth_code = auth_code_edit.getText().toString().trim();
			company_name = company_name_edit.getText().toString().trim();
			if ("".equals(mobile) || mobile == null) {
				Toast.makeText(this, "请输入您的手机号",
						400).show();
				return;
			}
			if (!CommonUtil.isPhone(mobile)) {
				Toast.makeText(this, "手机号输入错误", 400)
				.show();
		mobile_edit.setText("");
		return;
			}
			if ("".equals(auth_code) || auth_code == null) {
				Toast.makeText(this, "请输入验证码", 400)
						.show();
				return;
			}

			// Moving on to step two happens only inside checkCode's success callback, not here.
			checkCode(mobile, auth_code);
			break;
			//服务条款
		case R.id.fuwutiaokuan:
			Toast.makeText(this, "服务条款", Toast.LENGTH_SHORT).show();
			intent.setClass(this,FuwutiaokuanActivity.class);
			startActivity(intent);
			break;
			/**
			 * 点击确认注册
			 */
		case R.id.two_confirm_btn:
			// Checks run in a fixed order and stop at the first failure: company name present and
			// accepted by CommonUtil.isCompany_one, password present, letters or digits only, 6 to
			// 16 characters, equal to the repeat, company name 4 to 50 characters, terms box
			// ticked. For example, "abc12" passes the character check but stops at the length
			// check.
			company_name = company_name_edit.getText().toString().trim();
			password = password_edit.getText().toString().trim();
			repwd = repwd_edit.getText().toString().trim();
			if ("".equals(company_name) || company_name == null) {
				Toast.makeText(this, "请输入您的的公司名称",
						400).show();
				return;
			}
			if (!CommonUtil.isCompany_one(company_name)) {
				Toast.makeText(this, "公司名称输入错误", 400)
				.show();
		company_name_edit.setText("");
		return;
			}
			if ("".equals(password) || password == null) {
				Toast.makeText(this, "请设置您的密码", 400)
						.show();
				return;
			}
			if (!CommonUtil.isLetterOrNumber(password)) {
				Toast.makeText(this, "密码只能是字母或数字", 400)
						.show();
				return;
			}

			if(password.length()<6){
				Toast.makeText(this,"密码不能少于6位", 400).show();
				return ;
			}
			if(password.length()>16){
				// An overlong password or company name clears its field, while a short one keeps
				// the text for editing.
				password_edit.setText("");
				Toast.makeText(this,"密码不能大于16位", 400).show();
				return ;
			}
			if (!TextUtils.equals(password, repwd)) {
				showMsg("两次输入密码不一致");
				return;
			}
			if (company_name.length() < 4) {
				Toast.makeText(this, "您的公司名过短", 400)
						.show();
				return;
			}
			if (company_name.length() > 50) {
				company_name_edit.setText("");
				Toast.makeText(this, "您的公司名过长", 400)
						.show();
				return;
			}
			if(!is_agree_items.isChecked()){
				showMsg("请先阅读并同意服务条款");
				return;
			}
			// mobile and auth_code here are the values captured by the last step-one confirm
			// click.
			sendRegist(company_name, mobile, auth_code, password);
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		// Mirrors the title back control. Only KEYCODE_BACK is acted on, and the method returns
		// false for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isWho ==1) {
				showRegistOne();
			} else {
				startAcitvity(LoginActivity.class, null);
				this.finish();
			}
		}
		return false;
	}

	/**
	 * 向服务器请求一个验证码
	 */
	private void getAuthCode(String mobile) {
		// Requests a code for the number. Status text is matched by substring: a status containing
		// "106" starts a CountDown on get_auth_code_btn, while 107, 906 and 100 each show a toast.
		// Any other status shows nothing beyond closing the progress dialog.
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		FinalHttp fh = new FinalHttp();
		fh.get("http://app.example/verification_code/getCode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(RegistActivity.this, "网络异常，请稍后重试",
								400).show();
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
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t
								.toString(), BaseJsonStrObj.class);

						if (baseJsonStrObj.getStatusCode().contains("106")) {
							countDown = new CountDown(
									RegistActivity.this,
									get_auth_code_btn);
						} else if (baseJsonStrObj.getStatusCode().contains("107")){
							Toast.makeText(RegistActivity.this, "网络异常，请稍后重试", 400).show();
						} else if (baseJsonStrObj.getStatusCode().contains("906")){
							Toast.makeText(RegistActivity.this, "操作过于频繁，请稍后再试", 400).show();
						}else if (baseJsonStrObj.getStatusCode().contains("100")){
							Toast.makeText(RegistActivity.this, "服务器异常，请稍后重试", 400).show();
						}
					}
				});
	}



	/**
	 * 检测手机号码是否可用
	 */
	private void checkMobile(final String mobile) {

		// Posts the number without showing a progress dialog, unlike the other requests here.
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		FinalHttp fh = new FinalHttp();
		fh.post("http://app.example/member/findMemberAllowable", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(RegistActivity.this, "网络异常，请稍后重试",
								400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t.toString(), BaseJsonStrObj.class);
						// The number counts as free when the reply's jsonValue text is "[]" or
						// empty, and only then is a code requested; in this activity getAuthCode
						// is reached only from here. Any other content opens a dialog saying the
						// number is already bound.
						if (baseJsonStrObj.getJsonValue().toString().equals(
								"[]")
								|| baseJsonStrObj.getJsonValue().toString()
								.equals("")
								|| TextUtils.isEmpty(baseJsonStrObj
								.getJsonValue().toString())) {
							getAuthCode(mobile);
						} else {
							dialogTag = "0";
							showDialog("该手机号已经被绑定，请更换手机号",
									"", "", "","重新输入", 2);
						}
					}
				});
	}

	/**
	 * 验证验证码是否正确
	 */
	private void checkCode(final String mobile, String auth_code) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		// The code that is sent is re-read from auth_code_edit rather than taken from the
		// auth_code argument.
		params.put("code", auth_code_edit.getText().toString().trim());
		FinalHttp fh = new FinalHttp();
		fh.get("http://app.example/member/checkCode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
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
						NothingBody obj=JsonUtil.json2Bean(t.toString(),NothingBody.class);
						// Success needs the status to equal "106" exactly, while the other
						// branches match by substring. 904 and 905 also clear the code field, and
						// any unmatched status is reported as a wrong code.
						if(obj.getStatusCode().equals("106")){
							showRegistTwo();
						}else if(obj.getStatusCode().contains("904")){
							Toast.makeText(RegistActivity.this, "验证码已失效，请重新获取", 400).show();
							auth_code_edit.setText("");
						}else if(obj.getStatusCode().contains("905")){
							Toast.makeText(RegistActivity.this, "验证码输入错误", 400).show();
							auth_code_edit.setText("");
						}else if(obj.getStatusCode().contains("906")){
							showMsg("操作过于频繁，请稍后再试");
						}else{
							showMsg("验证码输入错误");
						}
					}
				});
	}

	private void sendRegist(String company_name, final String moible,
							String auth_code, final String password) {
		AjaxParams params = new AjaxParams();
		// The account name is the mobile number with a "wk" prefix, the same form requestLogin
		// sends, so the login that follows registration asks for the matching account.
		params.put("account", "wk"+moible);
		params.put("code", auth_code);
		params.put("corporationName", company_name);
		// The password is sent as the MD5Util.convertMD5 result, and that same string is later
		// handed to requestLogin.
		final String md5Str = MD5Util.convertMD5(password);
		params.put("password", md5Str);
		params.put("deviceToken", "");
		params.put("mobile", moible);
		params.put("systemType", "Android");
		FinalHttp fh = new FinalHttp();
		fh.get("http://app.example//member/saveMember", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(RegistActivity.this, "网络异常，请稍后重试",
								400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "注册中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t.toString(), BaseJsonStrObj.class);
						// Outcomes are read from the jsonValue text rather than a status code
						// field and matched by substring in order: 106, 100, 107, 905, 904, 903.
						// The first match wins, and an unmatched reply only closes the progress
						// dialog.
						if (baseJsonStrObj.getJsonValue().toString().contains(
								"106")) {
							Toast.makeText(RegistActivity.this, "恭喜您，注册成功，你已经是单品通会员了！",
									400).show();
							// Any stored "USER" entry is removed before logging in, so no earlier
							// account's data is left behind if the login then fails.
							SharedPreferences sharedPreferences = RegistActivity.this
									.getSharedPreferences("USER", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							String userInfor = sharedPreferences.getString(
									"USER", null);
							if (userInfor != null) {
								editor.remove("USER");
							}
							editor.commit();
							requestLogin(moible,md5Str);

						} else if (baseJsonStrObj.getJsonValue().toString().contains("100")){
							Toast.makeText(RegistActivity.this, "服务器异常，请稍后重试", 400).show();
						}else if (baseJsonStrObj.getJsonValue().toString().contains("107")){
							Toast.makeText(RegistActivity.this, "网络异常，请稍后重试", 400).show();
						}else if (baseJsonStrObj.getJsonValue().toString().contains("905")){
							Toast.makeText(RegistActivity.this, "验证码输入错误", 400).show();
							auth_code_edit.setText("");
						}else if (baseJsonStrObj.getJsonValue().toString().contains("904")){
							Toast.makeText(RegistActivity.this, "验证码有效期已过", 400).show();
							auth_code_edit.setText("");
						}else if (baseJsonStrObj.getJsonValue().toString().contains("903")){
							showDialog("该手机号已经被注册，请直接登录",
									"", "", "","登录", 2);
						}
					}
				});

	}

	/**
	 * 登录
	 */
	private void requestLogin(final String userName, final String password) {

		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(this);
		// deviceToken and channel_id come from default shared preferences. When either is missing
		// or empty, it is sent as a literal string of two double-quote characters.
		String appid = sp.getString("appid", null);
		String channel_id = sp.getString("channel_id",
				null);
		String deviceToken = sp.getString(
				"deviceToken", null);

		AjaxParams params = new AjaxParams();
		params.put("account", "wk"+userName);
		params.put("password", password);
		params.put("systemType", "Android");
		MyDevice device = new MyDevice(this);
		params.put("systemVersion", device.getDevice().getSystemVersion());

		if (!"".equals(deviceToken) && deviceToken != null)
			params.put("deviceToken", deviceToken);
		else
			params.put("deviceToken", "\"\"");

		if (!"".equals(channel_id) && channel_id != null)
			params.put("channel_id", channel_id);
		else
			params.put("channel_id", "\"\"");

		// The device id and system version both come from the same MyDevice wrapper built from
		// this activity.
		params.put("deviceid", device.getDevice().getDeviceId());

		FinalHttp fh = new FinalHttp();
		fh.configCharset("UTF-8");
		fh.get(
				"http://app.example/wapapp/account/module_http=memberAlins_0",
				params, new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
										  String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(RegistActivity.this, "网络异常，请稍后重试",
								400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "登录中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						UserEntity user = JsonUtil.json2Bean(t.toString(),
								UserEntity.class);
						String code = user.getStatusCode();

						// On a status containing 106, the user is saved with the "wk" account
						// name, replacing any stored "USER" entry; then MainActivity opens and
						// this screen finishes. 107, 100, 907 and 909 each show a toast, and 908
						// opens a two-button dialog.
						if (code.contains("106")) {
							//保存用户信息
							user.setUserName("wk"+userName);
							user.setPassWord(RegistActivity.this.password);
							SharedPreferences sharedPreferences = RegistActivity.this
									.getSharedPreferences("USER",
											MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							String userInfor = sharedPreferences.getString(
									"USER", null);
							if (userInfor != null) {
								editor.remove("USER");
							}
							editor.putString("USER", JsonUtil.bean2Json(user));
							editor.commit();
							startAcitvity(MainActivity.class, null);
							closeProgressDialog();
							finish();

						} else if (code.contains("107")) {
							Toast.makeText(RegistActivity.this, "网络异常，请稍后重试", 400).show();
						}else if (code.contains("100")) {
							Toast.makeText(RegistActivity.this, "服务器异常，请稍后重试", 400).show();
						}else if (code.contains("907")) {
							Toast.makeText(RegistActivity.this, "抱歉，该用户还未注册，请先注册", 400).show();
						}else if (code.contains("908"))
						{
							showDialog("您暂无使用权限,需先升级为单品通会员",  "升级会员拨打：4000000000", "取消", "拨号", "",0);
						}else if(code.contains("909")){
							Toast.makeText(RegistActivity.this, "用户名或密码错误", 400).show();
						}
					}
				});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports the resume and the start of the page named 注册 to MobclickAgent; onPause ends the
		// same page name, so each start has a matching end.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("注册");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes any open progress dialog when the screen pauses, before the analytics pause is
		// reported.
		closeProgressDialog();
		/**友盟统计*/
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("注册");
	}

}
