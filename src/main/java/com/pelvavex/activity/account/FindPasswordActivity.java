/*
 * Drives a four-step password recovery screen: the user types an account, the server returns the
 * phone bound to it, a code sent to that phone is checked, and then a new password is posted. All
 * four step layouts are inflated once in initUI. findMain, haveTelView, newPasswordView and
 * noHaveTelView swap them into centerView, and each shows only that step's footer button. Both
 * onClick and onKeyDown read isWho to move one step back. The phone from getMobile is kept in
 * account and reused by getAuthCode and checkAuthCode, while savePassword sends the text still
 * held in tel_edit.
 */
package com.pelvavex.activity.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.BaseJsonStrObj;
import com.pelvavex.entity.CallingCardEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CountDown;
import com.pelvavex.util.JsonUtil;
import com.pelvavex.util.MD5Util;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends BaseActivity {
	private LinearLayout find_mainView, haveTelView, nohaveTelView,
			new_passwordView, centerView;
	/**
	 * Current step: 0 account entry, 1 code entry, 2 new password, 3 no bound phone. It is set
	 * only by the four view-switching methods and read by the back handlers.
	 */
	private int isWho = 0;
	private EditText tel_edit, auth_code_edit, new_password_edit,
			confirm_password_edit;
	private Button get_code_btn;
	private TextView title_text, tel_text;
	private CountDown countDown;
	/**
	 * account holds the phone returned by getMobile, while accountValue holds the text typed into
	 * tel_edit. The two are sent to different endpoints and are not interchangeable.
	 */
	private String account, new_password, confirm_password, accountValue;
	private UserEntity user;
	private String TAG = "FindPasswordActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password_main);
		initUI();
	}

	private void initUI() {
		// A cached user is parsed only when the USER preference exists, so user stays null on a
		// fresh install.
		SharedPreferences settings = this.getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userInfor = settings.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		centerView = (LinearLayout) findViewById(R.id.find_content);
		title_text = (TextView) findViewById(R.id.title_center);
		title_text.setText("找回密码");
		this.findViewById(R.id.title_left).setOnClickListener(this);
		// Every step view must be inflated before findMain runs, because findMain adds
		// find_mainView and the later steps reuse these same instances. Typed text therefore
		// survives moving back and forth between steps.
		initFindMain();
		initHaveTel();
		initNoHaveTel();
		initNewPassword();
		findMain();
	}

	private void initFindMain() {
		find_mainView = (LinearLayout) inflater
				.inflate(R.layout.find_password, null);
		tel_edit = (EditText) find_mainView.findViewById(R.id.tel_edit);

	}

	private void initHaveTel() {
		haveTelView = (LinearLayout) inflater.inflate(R.layout.find_have_tel,
				null);
		auth_code_edit = (EditText) haveTelView
				.findViewById(R.id.auth_code_edit);
		get_code_btn = (Button) haveTelView.findViewById(R.id.get_code_btn);
		get_code_btn.setOnClickListener(this);
		tel_text = (TextView) haveTelView.findViewById(R.id.tel_text);
	}

	private void initNoHaveTel() {
		nohaveTelView = (LinearLayout) inflater.inflate(
				R.layout.find_nohave_tel, null);
		nohaveTelView.findViewById(R.id.call_btn).setOnClickListener(this);
	}

	private void initNewPassword() {
		new_passwordView = (LinearLayout) inflater.inflate(
				R.layout.find_new_password, null);
		new_password_edit = (EditText) new_passwordView
				.findViewById(R.id.new_password_edit);
		confirm_password_edit = (EditText) new_passwordView
				.findViewById(R.id.confirm_password_edit);
		new_password_edit.addTextChangedListener(mTextWatcher);
	}

	/**
	 * Step 0. Each view-switching method clears centerView first, because a view can have only one
	 * parent; adding a reused step view without removing it would throw.
	 */
	private void findMain() {
		isWho = 0;
		centerView.removeAllViews();
		centerView.addView(find_mainView);
		findViewById(R.id.next_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.next_btn).setOnClickListener(this);
		findViewById(R.id.have_next_btn).setVisibility(View.GONE);
		findViewById(R.id.save_btn).setVisibility(View.GONE);
	}

	private void haveTelView() {
		isWho = 1;
		centerView.removeAllViews();
		centerView.addView(haveTelView);
		findViewById(R.id.next_btn).setVisibility(View.GONE);
		findViewById(R.id.have_next_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.have_next_btn).setOnClickListener(this);
		findViewById(R.id.save_btn).setVisibility(View.GONE);
	}

	private void newPasswordView() {
		isWho = 2;
		centerView.removeAllViews();
		centerView.addView(new_passwordView);
		findViewById(R.id.next_btn).setVisibility(View.GONE);
		findViewById(R.id.have_next_btn).setVisibility(View.GONE);
		findViewById(R.id.save_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	private void noHaveTelView() {
		isWho = 3;
		centerView.removeAllViews();
		centerView.addView(nohaveTelView);
		findViewById(R.id.next_btn).setVisibility(View.GONE);
		findViewById(R.id.have_next_btn).setVisibility(View.GONE);
		findViewById(R.id.save_btn).setVisibility(View.GONE);
	}

	/**
	 * Clicks from the step views, the footer buttons and the title bar all arrive here and are
	 * told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// The title's left button walks back a step: from steps 1 or 3 it returns to account
			// entry, from step 2 it returns to code entry, and only on step 0 does it leave the
			// screen.
			if (isWho == 1 || isWho == 3) {
				findMain();
			} else if (isWho == 2) {
				haveTelView();
			} else {
				this.onBackPressed();
			}
			break;
		case R.id.call_btn:
			ringUp();
			break;
		case R.id.left_btn:
			closeDialog();
			break;
		case R.id.right_btn:
			ringUp();
			break;
		case R.id.next_btn:
			// A blank or whitespace-only account is rejected locally before any request is made;
			// otherwise getMobile decides which step comes next.
			accountValue = tel_edit.getText().toString().trim();
			if ("".equals(accountValue) || accountValue == null) {
				Toast.makeText(this, "请输入用户名或手机号", 400).show();
			} else {
				getMobile(accountValue);
			}
			break;
		case R.id.have_next_btn:
			String code = auth_code_edit.getText().toString().trim();
			if ("".equals(code) || code == null) {
				Toast.makeText(this, "请输入验证码", 400).show();
			} else {
				// account is the phone stored by getMobile's response, not the typed text, so this
				// step is reachable only after getMobile has switched to haveTelView.
				checkAuthCode(account, code);
			}
			break;
		case R.id.get_code_btn:
			getAuthCode(account);
			break;
		case R.id.save_btn:
			new_password = new_password_edit.getText().toString().trim();
			confirm_password = confirm_password_edit.getText().toString()
					.trim();
			// tel_edit is read again here. Its view was kept alive while the later steps were
			// shown, so it still holds the account typed at step 0.
			accountValue = tel_edit.getText().toString().trim();
			if ("".equals(new_password) || new_password == null) {
				Toast.makeText(this, "请输入您的密码", 400).show();
			} else if ("".equals(confirm_password) || confirm_password == null) {
				Toast.makeText(this, "请确认您的密码", 400).show();
			} else if (!new_password.equals(confirm_password)) {
				Toast.makeText(this, "两次输入的内容不一致", 400).show();
			} else {
				// Only the output of MD5Util.convertMD5 is sent; the plain text never leaves this
				// method.
				String md5Password = MD5Util.convertMD5(new_password);
				savePassword(accountValue, md5Password);
			}
			break;
		// Opens registration with isBindTel set to "0" and closes this screen, so Back from
		// registration does not return here.
		case R.id.overall_btn:
			Intent intent=new Intent();
			intent.setClass(FindPasswordActivity.this, RegistActivity.class);
			intent.putExtra("isBindTel", "0");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * call_btn and right_btn both open the dialer with the number prefilled; ACTION_DIAL does not
	 * place the call by itself.
	 */
	private void ringUp() {
		Intent intents = new Intent();
		intents.setAction(Intent.ACTION_DIAL);
		intents.setData(Uri.parse("tel:4000000000"));
		startActivity(intents);
	}

	/**
	 * The back key follows the same isWho routing as the title's left button, so steps 1 to 3 step
	 * back instead of closing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyUp(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isWho == 1 || isWho == 3) {
				findMain();
			} else if (isWho == 2) {
				haveTelView();
			} else {
				this.onBackPressed();
			}
		}
		return false;
	}

	/**
	 * Looks up the phone bound to an account and picks the next step from the response. The body
	 * is matched as raw text in a fixed order. For example, a body containing both "106" and "100"
	 * takes the first branch, because "106" is tested first.
	 */
	private void getMobile(String accountName) {
		AjaxParams params = new AjaxParams();
		params.put("account", accountName);
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.service.example/member/getMobileByAccount", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(FindPasswordActivity.this,
								"网络异常，请稍后重试", 400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "加载中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						// A "106" response without a "mobile" key, or one with an empty mobile,
						// shows the dial dialog instead of advancing. A non-empty mobile is
						// displayed in tel_text and moves the screen to step 1.
						if (t.toString().contains("106")) {
							try {
								if (t.toString().contains("mobile")) {
									JSONObject jsonObject = new JSONObject(t
											.toString());
									JSONArray jsonValue = (JSONArray) jsonObject
											.get("jsonValue");
									JSONObject obj = (JSONObject) jsonValue
											.get(0);
									CallingCardEntity entity = JsonUtil
											.json2Bean(obj.toString(),
													CallingCardEntity.class);
									// Only the first element of jsonValue is read; any further
									// entries are ignored.
									account = entity.getMobile();
									if (account.isEmpty() || account.equals("")) {
										showDialog("您暂无绑定手机号",
												"找回密码拨打：400  0000000", "取消", "拨号",
												"", 0);
									} else {
										tel_text.setText(account);
										haveTelView();
									}

								} else {
									showDialog("您暂无绑定手机号",
											"找回密码拨打：400  0000000", "取消", "拨号", "",
											0);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else if (t.toString().contains("907")) {
							// This dialog is the only one built with type 2 and a single "注册"
							// button label. The other dialogs pass type 0 with cancel and dial
							// labels.
							showDialog( "您还没注册，请先去注册",
									"", "", "", "注册", 2);
						} else if (t.toString().contains("908")) {
							showDialog("您暂无使用权限,需先升级为单品通会员",
									"升级会员拨打：400  0000000", "取消", "拨号", "", 0);
						} else if (t.toString().contains("910")) {
							// A "910" response shows the no-phone step, whose call button dials
							// support. Back from there returns to step 0.
							noHaveTelView();
						} else if (t.toString().contains("100")) {
							Toast.makeText(FindPasswordActivity.this,
									"服务器异常，请稍后重试", 400).show();
						} else {
							Toast.makeText(FindPasswordActivity.this,
									"网络异常，请稍后重试", 400).show();
						}
					}
				});
	}

	/**
	 * Requests a code for the given phone. On a status containing "106", a CountDown is attached
	 * to get_code_btn. A status matching none of the four checks closes the progress dialog and
	 * shows nothing.
	 */
	private void getAuthCode(String mobile) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.service.example/verification_code/getCode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(FindPasswordActivity.this,
								"网络异常，请稍后重试", 400).show();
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
							countDown = new CountDown(FindPasswordActivity.this,
									get_code_btn);
						} else if (baseJsonStrObj.getStatusCode().contains(
								"107")) {
							Toast.makeText(FindPasswordActivity.this, "网络异常，请稍后重试", 400).show();
						} else if (baseJsonStrObj.getStatusCode().contains(
								"906")) {
							Toast.makeText(FindPasswordActivity.this, "操作过于频繁，请稍后再试", 400).show();
						} else if (baseJsonStrObj.getStatusCode().contains(
								"100")) {
							Toast.makeText(FindPasswordActivity.this, "服务器异常，请稍后重试", 400).show();
						}

					}
				});
	}

	/**
	 * Verifies the typed code against the phone. Unlike the other requests, it shows no progress
	 * dialog.
	 */
	private void checkAuthCode(String mobile, String code) {
		AjaxParams params = new AjaxParams();
		params.put("mobile", mobile);
		params.put("code", code);
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.service.example/member/checkCode", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(FindPasswordActivity.this, "网络异常，请稍后重试", 400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t
								.toString(), BaseJsonStrObj.class);
						// A matched code opens the new-password step. The "904" and "905" branches
						// clear the code field so the next attempt starts empty.
						if (baseJsonStrObj.getStatusCode().contains("106")) {
							newPasswordView();
						} else if (baseJsonStrObj.getStatusCode().contains(
								"904")) {
							Toast.makeText(FindPasswordActivity.this,
									"验证码已失效，请重新获取", 400).show();
							auth_code_edit.setText("");
						} else if (baseJsonStrObj.getStatusCode().contains(
								"905")) {
							Toast.makeText(FindPasswordActivity.this, "验证码输入错误",
									400).show();
							auth_code_edit.setText("");
						} else if (baseJsonStrObj.getStatusCode().contains(
								"906")) {
							Toast.makeText(FindPasswordActivity.this, "操作过于频繁，请稍后再试", 400).show();
						} else if (baseJsonStrObj.getStatusCode().contains(
								"100")) {
							Toast.makeText(FindPasswordActivity.this, "服务器异常，请稍后重试", 400).show();
						} else {
							Toast.makeText(FindPasswordActivity.this, "网络异常，请稍后重试", 400).show();
						}

					}
				});
	}

	/**
	 * Posts the typed account with a fixed siteId of "1" and the converted password. On success,
	 * the cached user is dropped so no stale login survives the change.
	 */
	private void savePassword(String account, String password) {
		AjaxParams params = new AjaxParams();
		params.put("account", account);
		params.put("siteId", "1");
		params.put("newPassword", password);
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.service.example/member/lookPassword", params,
				new AjaxCallBack<Object>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(FindPasswordActivity.this, "网络异常，请稍后重试", 400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "保存中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						BaseJsonStrObj baseJsonStrObj = JsonUtil.json2Bean(t
								.toString(), BaseJsonStrObj.class);
						if (baseJsonStrObj.getStatusCode().contains("106")) {
							Log.d(TAG, "password"+t.toString()
									+ ",http://api.service.example/wapapp/account/stype_http=memberAlias_14");
							SharedPreferences sharedPreferences = getSharedPreferences(
									"USER", Context.MODE_PRIVATE);
							android.content.SharedPreferences.Editor editor = sharedPreferences
									.edit();
							String userInfor = sharedPreferences.getString(
									"USER", null);
							// The entry is removed only when present, but commit runs either way.
							// The Toast and finish follow only after the write has finished.
							if (userInfor != null) {
								editor.remove("USER");
							}
							editor.commit();
							Toast.makeText(FindPasswordActivity.this,
									"新密码设置成功", 400).show();
							FindPasswordActivity.this.finish();
						} else if (baseJsonStrObj.getStatusCode().contains(
								"100")) {
							Toast.makeText(FindPasswordActivity.this, "服务器异常，请稍后重试", 400).show();
						} else {
							Toast.makeText(FindPasswordActivity.this, "网络异常，请稍后重试", 400).show();
						}

					}
				});
	}

	/**
	 * Whenever new_password_edit changes, this watcher checks where its cursor landed.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		private int editStart;

		@Override
		public void afterTextChanged(Editable s) {
			// A cursor at 0 means the field was just emptied, for example by deleting its last
			// character. The confirmation is then cleared so it cannot match a password that is
			// being retyped.
			editStart = new_password_edit.getSelectionStart();
			if (editStart <= 0) {
				confirm_password_edit.setText("");
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	};
	/**
	 * onResume and onPause report the start and end of the same named page to MobclickAgent, so
	 * each visit is recorded as one span.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("找回密码");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("找回密码"); 
	}
}
