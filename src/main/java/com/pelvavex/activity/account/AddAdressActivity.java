/*
 * Lets the user add a shipping address or edit an existing one, and saves it to the server.
 * onCreate loads the logged-in user from the USER preferences and reads pagetype; for pagetype 1
 * it also reads the address JSON that settext uses to fill the form and to keep the address id.
 * Tapping the area field opens ProvinceActivity with request code 3000, and onActivityResult
 * splits the returned URI into areaName and areaCode. The save button checks the fields in a fixed
 * order and stops at the first failure; commit then sends everything in one GET request, and a
 * status code of 106 returns result 3000 to the caller and closes the screen.
 */
package com.pelvavex.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.AdressListBody;
import com.pelvavex.entity.AdressListItem;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加,修改收货地址
 */
@SuppressWarnings("deprecation")
public class AddAdressActivity extends BaseActivity {

	private TextView title_center, adress;

	private TextView title_right;

	private Button saveBtn;

	private EditText name, telephonenum, callnum, adress_detail, emsnum;

	private CheckBox isdefaultCB;

	private NothingBody body;

	private UserEntity user;

	private ExitApplication mApplication;

	/**
	 * addInfo holds the address JSON passed in edit mode; addressId is set only by settext, so it
	 * stays null for a new address and is sent as the id parameter in both cases.
	 */
	private String addInfo, addressId;

	/**
	 * Current values that commit sends; isDefault is "1" or "0", starts at "0" and follows the
	 * checkbox from then on.
	 */
	private String linkMan, mobile, street, postCode, areaName, isDefault = "0", areaCode;

	private SharedPreferences mySharedPreferences;

	private SharedPreferences.Editor editor;

	/**
	 * 1 means editing an existing address; any other parsed value is treated as adding a new one.
	 */
	private int PAGE_TYPE = 0;

	private Bundle extras;

	private String codeSa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_addadress);

		// 获得Application实例
		mApplication = (ExitApplication) getApplication();

		String userInfor = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		extras = this.getIntent().getExtras();
		// Callers must pass pagetype as a decimal string, because a non-numeric value makes
		// parseInt throw before the view is built.
		PAGE_TYPE = Integer.parseInt(getIntent().getExtras().getString("pagetype"));// 这个地址是编辑使用
		if (PAGE_TYPE == 1) {
			addInfo = extras.getString("addInfo");
		}

		codeSa = extras.getString("code");

		initView();

	}

	/**
	 * initview init view
	 */
	public void initView() {

		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 完成页面返回
				finish();
			}
		});

		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("\ufffd\ufffd\u04f5\ufffd\u05b7");
		title_right = (TextView) findViewById(R.id.title_right);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		saveBtn.setOnClickListener(this);

		title_right.setVisibility(View.GONE);

		name = (EditText) this.findViewById(R.id.name);
		telephonenum = (EditText) this.findViewById(R.id.telephonenum);
		callnum = (EditText) this.findViewById(R.id.callnum);
		adress = (TextView) this.findViewById(R.id.adress);
		adress.setOnClickListener(this);

		adress_detail = (EditText) this.findViewById(R.id.adress_detail);
		emsnum = (EditText) this.findViewById(R.id.emsnum);
		isdefaultCB = (CheckBox) this.findViewById(R.id.isdefaultCB);

		isdefaultCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton bp, boolean isCheck) {

				if (isCheck == true) {
					isDefault = "1";
				} else {
					isDefault = "0";
				}
			}
		});

		// Filling runs only after every view is bound, because settext writes into them.
		if (PAGE_TYPE == 1) {
			settext();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.adress:
			intent.setClass(this, ProvinceActivity.class);
			startActivityForResult(intent, 3000);
			break;
		case R.id.saveBtn:

			linkMan = name.getText().toString().trim();
			mobile = telephonenum.getText().toString().trim();
			street = adress_detail.getText().toString().trim();
			postCode = emsnum.getText().toString().trim();

			// Checks run in this order: name of 2 to 20 characters, a non-empty mobile, a chosen
			// area, a street of 5 to 100 characters, and a non-empty postcode; each failure shows
			// a message and returns without saving, so a one-character name stops here before the
			// mobile is looked at.
			if (linkMan != null && !"".equals(linkMan)) {
				if (linkMan.length() < 2 || linkMan.length() > 20) {
					showMsg("\ufffd\u057c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03aa2-20\ufffd\ufffd\ufffd\u05b7\ufffd");
					return;
				}
			} else {
				showMsg("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u057c\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return;
			}
			if (mobile == null || "".equals(mobile)) {
				showMsg("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f5\ufffd\u7ef0");
				return;
			}

			// The area text is set only by onActivityResult or settext, so empty text means no
			// area has been picked yet.
			if (adress.getText().toString() == null || "".equals(adress.getText().toString())) {
				showMsg("\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ufffd");
				return;
			}
			if (street == null || "".equals(street)) {
				showMsg("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8\ufffd\ufffd\u05b7");
				return;
			} else {

				if (street.length() < 5 || street.length() > 100) {
					showMsg("\ufffd\ufffd\u03f8\ufffd\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd\u03aa5-100\ufffd\ufffd\ufffd\u05b7\ufffd");
					return;
				}
			}
			if (postCode == null || "".equals(postCode)) {
				showMsg("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				return;
			}

			// areaCode and areaName come from fields, not from the form; for a new address they
			// stay null until the picker returns.
			commit(areaCode, areaName, street, mobile, linkMan, postCode, isDefault);

			break;
		}
	}

	/**
	 * 判断座机
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isTel(String str) {
		// Pattern.matches needs the whole string to match. It accepts 7 or 8 bare digits, a
		// 3-digit prefix with 8 digits and an optional 4-digit extension, or a 4-digit prefix with
		// 7 or 8 digits and an optional 3- or 4-digit extension; for example 0571-1234567 matches
		// the 4-digit form.
		String regex = "\\d{7}|\\d{8}|\\d{3}-\\d{8}|\\d{3}-\\d{8}-\\d{4}|\\d{4}-\\d{7,8}|\\d{4}-\\d{7,8}-\\d{4}|\\d{4}-\\d{7,8}-\\d{3}";
		boolean flg = Pattern.matches(regex, str);
		return flg;
	}

	/**
	 * 判断手机号
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isPhone(String str) {
		// Matches a three-digit prefix from the listed families followed by exactly eight digits,
		// eleven digits in all; 13912345678 matches as 139 plus eight digits, while 18112345678
		// fails because 1 is not in the set allowed after 18.
		String s = "^(13[0-9]|15[0|1|2|3|4|5|6|7|8|9]|18[3|5|6|7|8|9]|14[5|7]|17[0|6|7|8])\\d{8}$";
		Pattern p = Pattern.compile(s);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String msg = "";
		String textShow = "";
		switch (requestCode) {
		case 3000:
			// data is null when the picker closes without setting a result, and the previous area
			// then stays as it was.
			if (data != null) {
				Uri uri = data.getData();
				msg = uri.toString();
				// 地区名在#之前，地区编码取#之后按%分隔的第三段
				int mid = msg.indexOf("#");
				// For a URI text of "X#a%b%c", mid points at the #, areaName becomes "X" and
				// areaCode becomes "c"; text without a # makes indexOf return -1 and substring
				// throw, and fewer than three %-separated parts make the index 2 throw.
				textShow = msg.substring(0, mid);
				areaName = textShow;
				areaCode = msg.substring(mid + 1, msg.length()).split("%")[2];
				adress.setText(textShow);
			}
			break;
		}

	}

	public void commit(String areaCode, String areaName, String street, String mobile, String linkMan, String postCode, String isDefault) {
		final AdressListItem model = new AdressListItem();
		model.areaCode = areaCode;
		model.street = street;
		model.linkMan = linkMan;
		model.mobile = mobile;
		model.postCode = postCode;
		model.isDefault = isDefault;

		// memberid and siteId come from the stored user, so saving needs the USER preference to
		// have been present when the screen opened; addrType is always sent as "2".
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("linkMan", linkMan);
		params.put("areaName", areaName);
		params.put("street", street);
		params.put("postCode", postCode);
		params.put("mobile", mobile);
		params.put("areaCode", areaCode);
		params.put("siteId", String.valueOf(user.getSiteId()));
		params.put("isDefault", isDefault);
		params.put("addrType", "2");
		params.put("id", addressId);
		FinalHttp fh = new FinalHttp();
		// The call is asynchronous: onStart shows a progress dialog, onFailure closes it and shows
		// a toast, and onSuccess parses the reply.
		fh.get("http://api.shop.example/appTrade/saveShippingAddress", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(AddAdressActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null,"\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				String data = t.toString();
				JSONObject obj;
				try {
					obj = new JSONObject(data);
					if (!obj.equals("null")) {
						body = JsonUtil.json2Bean(t.toString(), NothingBody.class);
						// Only status code 106 counts as success: the caller gets result 3000 with
						// a "succeed" URI so it can refresh before this screen finishes, and any
						// other code just closes the dialog and leaves the form open.
						if (body.getStatusCode().equals("106")) {
							showMsg("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7\ufffd\u0279\ufffd");
							Uri data1 = Uri.parse("succeed");
							Intent result = new Intent(null, data1);
							setResult(3000, result);// 关闭之前刷新父页面
							finish();
						}
					}
				} catch (JSONException e) {
					// A reply that is not JSON is ignored, and the finally block still closes the
					// dialog.
					return;
				} finally {
					closeProgressDialog();
				}
			}

		});
	}

	public void settext() {

		// The passed address is copied into the fields as well as the views, so saving without
		// changes resends the same id, areaCode and areaName.
		AdressListBody body = JsonUtil.json2Bean(addInfo, AdressListBody.class);

		addressId = body.getId();
		mobile = body.getMobile();
		linkMan = body.getLinkMan();
		postCode = body.getPostCode();
		street = body.getStreet();
		areaName = body.getAreaName();
		isDefault = body.getIsDefault();
		areaCode = body.getAreaCode();

		name.setText(body.getLinkMan()); // 收货人
		telephonenum.setText(body.getMobile());// 手机
		adress.setText(body.getAreaName());// 所在地区
		adress_detail.setText(body.getStreet());// 详细
		emsnum.setText(body.getPostCode());// 邮编
		// getIsDefault must not be null here; when the checked state changes, the listener sets
		// isDefault again to the same value.
		if (body.getIsDefault().equals("1")) {
			isdefaultCB.setChecked(true);
		} else {
			isdefaultCB.setChecked(false);
		}
	}

	public static boolean checkName(String str) {
		String s = "^[A-Za-z\u4e00-\u9fa5]*$";
		Pattern p = Pattern.compile(s);
		Matcher m = p.matcher(str);
		return m.matches();
	}

	// 保存地址信息到本地
	public void saveLoginState(String adressinfo) {

		// Stores the string under loginadressinfo in the gskSharedPreferences file; commit writes
		// it synchronously.
		mySharedPreferences = getSharedPreferences("gskSharedPreferences", Activity.MODE_PRIVATE);
		editor = mySharedPreferences.edit();
		editor.putString("loginadressinfo", adressinfo);
		editor.commit();
	}

	@Override
	protected void onStop() {
		// Closing the dialog here stops it from staying on screen when the user leaves while a
		// request is still running.
		closeProgressDialog();
		super.onStop();
	}

}
