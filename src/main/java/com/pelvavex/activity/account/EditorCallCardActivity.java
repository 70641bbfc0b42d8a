/*
 * Lets the user edit a calling card and save it to a remote service. The signed-in user is read
 * from shared preferences, the card JSON passed in the launching Intent fills the form, and
 * tapping the address opens ProvinceActivity to pick an address. onActivityResult stores the
 * picked code in addressCode, which saveCallingCard later posts together with the member id. On a
 * successful save, the server's card is handed back to the caller and the screen closes.
 */
package com.pelvavex.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.CallingCardEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class EditorCallCardActivity extends BaseActivity {
	private String TAG = "EditorCallCardActivity";
	private EditText link_man_edit, tel_edit, qq_edit, email_edit;
	private TextView address_text;
	/**
	 * Card JSON passed by the caller under the "infoJson" extra; the views are bound only when it
	 * is present and non-empty.
	 */
	private String infoJson;
	private UserEntity user;
	/**
	 * addressCode is set only by onActivityResult from the address picker, so it stays null until
	 * an address has been chosen on this screen.
	 */
	private String link_man, tel, qq , email , address ,addressCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_calling_card);
		// The user is stored as JSON under the "USER" key; if it is absent, user stays null even
		// though saveCallingCard reads its member id.
		String userInfor = getSharedPreferences("USER", Context.MODE_PRIVATE)
				.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		infoJson = getIntent().getStringExtra("infoJson");
		// With no card JSON, initUI is skipped, so no views or click listeners are set up.
		if (!"".equals(infoJson)&&infoJson!=null ) {
			initUI(infoJson);
		}
	}

	/**
	 * Wires the title bar and click listeners, then parses infoJson into a CallingCardEntity to
	 * prefill every field.
	 */
	private void initUI(String infoJson) {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("名片编辑");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);

		link_man_edit = (EditText) findViewById(R.id.link_man_edit);
		tel_edit = (EditText) findViewById(R.id.tel_edit);
		qq_edit = (EditText) findViewById(R.id.qq_edit);
		email_edit = (EditText) findViewById(R.id.email_edit);
		address_text = (TextView) findViewById(R.id.address_text);
		address_text.setOnClickListener(this);
		findViewById(R.id.edit_btn).setOnClickListener(this);
		CallingCardEntity callEntity = JsonUtil.json2Bean(infoJson,
				CallingCardEntity.class);
		link_man_edit.setText(callEntity.getLinkMan());
		tel_edit.setText(callEntity.getMobile());
		qq_edit.setText(callEntity.getQq());
		email_edit.setText(callEntity.getEmail());
		address_text.setText(callEntity.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			onBackPressed();	
			break;
		case R.id.address_text:
			Intent intent = new Intent();
			intent.setClass(this, ProvinceActivity.class);
			// Request code 3000 is the one onActivityResult matches to read the picked address.
			startActivityForResult(intent, 3000);
			break;
		case R.id.edit_btn:
			//对输入内容非空验证
			link_man = link_man_edit.getText().toString().trim();
			tel = tel_edit.getText().toString().trim();
			qq = qq_edit.getText().toString().trim();
			email = email_edit.getText().toString().trim();
			address = address_text.getText().toString().trim();
			// Checks stop at the first missing required field; qq and email may be empty.
			if("".equals(link_man)||link_man==null){
				Toast.makeText(this, "请输入联系人", 400).show();
				break;
			}
			if("".equals(tel)||tel==null){
				Toast.makeText(this, "请输入手机号", 400).show();
				break;
			}
			if("".equals(address)||address==null){
				Toast.makeText(this, "请选择地址", 400).show();
				break;
			}
			// The picked address code is sent, not the text shown in address_text.
			saveCallingCard(link_man, tel, qq, email, addressCode);
			break;

		default:
			break;
		}
	}

	/** 保存名片 */
	private void saveCallingCard(String linkMan, String mobile, String qq,
			String email, String areaCode) {
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("linkMan", linkMan);
		params.put("mobile", mobile);
		params.put("qq", qq);
		params.put("email", email);
		params.put("areaCode", areaCode);
		FinalHttp fh = new FinalHttp();
		// onStart shows a progress dialog, and both onFailure and onSuccess close it.
		fh.post("http://api.service.example/card/edit", params,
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
						showProgressDialog(null, "保存中···");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						closeProgressDialog();
						CallingCardEntity strObj = JsonUtil
								.json2Bean(t.toString(), CallingCardEntity.class);
						// A status code containing "106" counts as success. The returned card is
						// turned back into JSON and carried as the result Intent's data Uri under
						// result code 5000, so the caller must parse getData().toString().
						if (strObj.getStatusCode().contains("106")) {
							String msg = JsonUtil.bean2Json(strObj);
							Uri data = Uri.parse(msg);
							Intent result = new Intent(null, data);
							setResult(5000, result);//绑定一个返回值
							finish();
						} else {
							Toast.makeText(EditorCallCardActivity.this, "编辑失败", 400).show();
						}
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3000:
			// If the picker returns no data, the shown address and addressCode stay unchanged.
			if (data == null || data.getData() == null) {
				break;
			}
			Uri uri = data.getData();
			String msg = uri.toString();
			// The picker result has the form "text#code"; for example, "Area#1001" shows "Area"
			// and sets addressCode to "1001".
			int start = msg.indexOf("#");
			// 显示的地址
			String textShow = msg.substring(0, start);
			// 地址编码
			addressCode = msg.substring(start+1,msg.length());
			address_text.setText(textShow);
			break;
		}

	}

}
