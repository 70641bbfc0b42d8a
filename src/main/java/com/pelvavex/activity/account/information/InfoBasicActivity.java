/*
 * Shows and edits the signed-in user's basic profile: contact name, telephone, email and address,
 * loaded from the JSON record under "USER" in shared preferences. onCreate must load that record
 * before initUI fills the fields from it. onClick routes taps: the password row opens
 * ChangePwdNoActivity in "pwd" mode. The QR-code row and the OK button both run ifInfoNull first,
 * which validates the fields and stores their trimmed text in four string fields. Those strings
 * then feed either a bundle for MyQRCodeActivity or saveBasicInfo, whose success callback copies
 * them into the cached record.
 */
package com.pelvavex.activity.account.information;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 我的资料--基本资料
 */
public class InfoBasicActivity extends BaseActivity {

	private LinearLayout accountNoll, changePwdll, linkmanll, telll, mailll,
			addressll;
	private RelativeLayout qrcodell;
	private Button okBtn;
	private EditText linkmanEd, telEd, mailEd, addEd;
	private TextView accountNoEd;
	private ImageView qrCodeImg;
	/**
	 * Only ifInfoNull sets linkmanStr, telStr, mailStr and addStr; onClick and the saveBasicInfo
	 * callback read them afterwards.
	 */
	private String linkmanStr, telStr, mailStr, addStr, TAG = "InfoBasicActivity";
	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_basic_info);
		SharedPreferences sharedPreferences = getSharedPreferences("USER",Activity.MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}

	private void initUI() {
		accountNoll = (LinearLayout) findViewById(R.id.account_no_ll);
		changePwdll = (LinearLayout) findViewById(R.id.change_pwd_ll);
		linkmanll = (LinearLayout) findViewById(R.id.linkman_ll);
		telll = (LinearLayout) findViewById(R.id.tel_ll);
		mailll = (LinearLayout) findViewById(R.id.mail_ll);
		addressll = (LinearLayout) findViewById(R.id.com_add_ll);
		qrcodell = (RelativeLayout) findViewById(R.id.company_qrcode_ll);
		// Every row registers this activity as listener, but onClick has cases only for the
		// password row, the QR-code row and the OK button; other taps fall to default after
		// super.onClick.
		accountNoll.setOnClickListener(this);
		changePwdll.setOnClickListener(this);
		linkmanll.setOnClickListener(this);
		telll.setOnClickListener(this);
		mailll.setOnClickListener(this);
		addressll.setOnClickListener(this);
		qrcodell.setOnClickListener(this);
		linkmanEd = (EditText) findViewById(R.id.company_linkman_ed);
		accountNoEd = (TextView) findViewById(R.id.account_no_tv);
		telEd = (EditText) findViewById(R.id.account_tel_tv);
		mailEd = (EditText) findViewById(R.id.account_mail_tv);
		addEd = (EditText) findViewById(R.id.account_add_tv);
		okBtn = (Button) findViewById(R.id.account_basic_ok);
		qrCodeImg = (ImageView) findViewById(R.id.account_qrcode_img);
		okBtn.setOnClickListener(this);
		//给控件赋值
		accountNoEd.setText(user.getUserName());
		linkmanEd.setText(user.getLinkMan());
		telEd.setText(user.getTelephone());
		mailEd.setText(user.getEmail());
		addEd.setText(user.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.change_pwd_ll:// 修改密码
			intent.setClass(InfoBasicActivity.this, ChangePwdNoActivity.class);
			intent.putExtra("CHANGE", "pwd");
			startActivity(intent);
			break;
		case R.id.company_qrcode_ll:// 生成我的二维码
			if (ifInfoNull()) {
				Bundle bundle = new Bundle();
				bundle.putString("tel", telStr);
				bundle.putString("name", linkmanStr);
				// The contact name goes under "name" and the address under "xing".
				bundle.putString("xing", addStr);
				bundle.putString("email", mailStr);
				intent.putExtra("bundle", bundle);
				intent.setClass(InfoBasicActivity.this, MyQRCodeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.account_basic_ok://保存基本信息
			if(ifInfoNull()){
				saveBasicInfo(linkmanStr, telStr, mailStr, addStr);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 保存用户信息
	 * 
	 * @param linkMan
	 * @param mobile
	 * @param email
	 * @param add
	 */

	private void saveBasicInfo(final String linkMan, String mobile,
			String email, final String add) {
		AjaxParams params = new AjaxParams();
		// The member id is sent as a decimal string; the other parameters are the validated
		// strings passed in.
		params.put("memberId", String.valueOf(user.getMemberId()));
		params.put("linkMan", linkMan);
		params.put("tel", mobile);
		params.put("email", email);
		params.put("address", add);
		FinalHttp fh = new FinalHttp();
		// Sets UTF-8 as the request charset so non-ASCII names and addresses are encoded in it.
		fh.configCharset("UTF-8");
		fh.get("http://app.shop.example/member/updateMemberInfo", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("请求失败 请稍后重试");
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "正在保存...");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				// An empty body or "{}" counts as a server error and is never parsed.
				if (TextUtils.equals(t.toString(), "")|| TextUtils.isEmpty(t.toString()) || TextUtils.equals(t.toString(), "{}")) {
					showMsg("服务器异常 请稍后重试");
				} else {
					NothingBody strObj = JsonUtil.json2Bean(t.toString(),NothingBody.class);
					// Success means any status code whose text contains "106", for example "106".
					if (strObj.getStatusCode().contains("106")) {// 保存成功
						SharedPreferences sharedPreferences = getSharedPreferences("USER",Activity.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						String userInfor = sharedPreferences.getString("USER",null);
						if (userInfor != null) {
							// The record is rebuilt from the validated fields, not from the
							// method's parameters, and only when a cached entry exists; the old
							// key is removed before the new JSON is written.
							editor.remove("USER");
							user.setLinkMan(linkmanStr);
							user.setTelephone(telStr);
							user.setEmail(mailStr);
							user.setAddress(addStr);
						}
						editor.putString("USER", JsonUtil.bean2Json(user));
						editor.commit();
						showMsg("保存成功");
					} else {
						showMsg("服务器异常 请稍后重试");
					}
				}
			}

		});
	}

	/**
	 * 判断基本信息填写是否合法
	 * 
	 * @return
	 */
	private boolean ifInfoNull() {
		// Returns true only when every check passes. On the first failure it shows one message and
		// returns false. The email-format failure uses showMsg, while the others use a Toast.
		boolean isOk = false;
		linkmanStr = linkmanEd.getText().toString().trim();
		telStr = telEd.getText().toString().trim();
		mailStr = mailEd.getText().toString().trim();
		addStr = addEd.getText().toString().trim();
		// The order is: name non-empty, at least 2 characters, no spaces; telephone non-empty and
		// accepted by CommonUtil.isTel; email non-empty and accepted by CommonUtil.isEmail;
		// address non-empty. For example, "A" fails on length before the telephone is looked at.
		if (!"".equals(linkmanStr) && linkmanStr != null) {
			if(linkmanStr.length()<2){
				Toast.makeText(this, "联系人信息有误", 400).show();
			}else if (linkmanStr.contains(" ")) {
				Toast.makeText(this, "联系人信息有误", 400).show();
			} else {
				if ("".equals(telStr) || telStr == null) {
					Toast.makeText(this, "固定电话信息不能为空", 400)
							.show();
				} else if (!CommonUtil.isTel(telStr)) {
					Toast.makeText(this, "固定电话格式有误", 400).show();
				} else if (mailStr == null || "".equals(mailStr)) {
					Toast.makeText(this, "联系邮箱不能为空", 400).show();
				} else if (!CommonUtil.isEmail(mailStr)) {
					showMsg("联系邮箱格式有误");
				} else if ("".equals(addStr) || addStr == null) {
					Toast.makeText(this, "联系地址不能为空", 400).show();
				} else {
					isOk = true;
				}
			}
		} else {
			Toast.makeText(this, "联系人信息不能为空", 400).show();
		}
		return isOk;

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause to time this page in analytics.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的资料-基本资料");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的资料-基本资料");
	}
}
