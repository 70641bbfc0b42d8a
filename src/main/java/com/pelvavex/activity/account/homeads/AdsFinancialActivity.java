/*
 * Collects a company's supply-chain financing application, checks it, and sends it in an HTTP GET.
 * The fields are company name, registered capital, address, legal person, phone, registration date
 * and annual turnover. onCreate reads the saved user from the "USER" preferences so initUI can
 * prefill the company name. onClick sends clicks to the date dialog, to confirm, or to finish.
 * confirm reports only the first failing check, and only when all checks pass does submit run,
 * showing a progress dialog until the reply comes and opening MainActivity on status 106.
 */
package com.pelvavex.activity.account.homeads;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class AdsFinancialActivity extends BaseActivity {

	private String TAG = "FinancialApplyActivity";

	// 日期弹出窗口ID
	private static final int DATE_DIALOG = 0;

	private EditText compNameEd, regMoneyEd, regAddEd, jurNameEd, telEd, regDateEd, yearMoneyEd;
	private RelativeLayout regDateRl;
	private Button okBtn;

	private String compNameStr, regMoneyStr, regAddStr, jurNameStr, telStr, regDateStr, yearMoneyStr;
	/**
	 * Refilled with the current time each time the date dialog is built, so the picker opens on
	 * today's date.
	 */
	private Calendar c = null; // 日期调用

	private UserEntity user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ads_financial_apply);

		// 获取用户信息
		SharedPreferences sharedPreferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		// Null when nothing has been saved yet, in which case user stays null.
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor,
					UserEntity.class);
		}

		initUI();
	}

	private void initUI() {

		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("供应链融资申请资料");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);

		compNameEd = (EditText) findViewById(R.id.f_comp_name_ed);
		compNameEd.setText(user.getCorporationName());
		regMoneyEd = (EditText) findViewById(R.id.f_reg_money);
		// The phone keypad limits typing to digits and phone symbols, but confirm still checks the
		// value with CommonUtil.isNumber.
		regMoneyEd.setInputType(InputType.TYPE_CLASS_PHONE);
		regAddEd = (EditText) findViewById(R.id.f_reg_add);
		jurNameEd = (EditText) findViewById(R.id.f_jur_name);
		telEd = (EditText) findViewById(R.id.f_linkman_tel);
		// Filled in by the date picker in onCreateDialog; confirm reads whatever text it holds.
		regDateEd = (EditText) findViewById(R.id.f_reg_date_ed);
		yearMoneyEd = (EditText) findViewById(R.id.f_year_money);
		yearMoneyEd.setInputType(InputType.TYPE_CLASS_PHONE);

		regDateRl = (RelativeLayout) findViewById(R.id.f_reg_date_rl);
		okBtn = (Button) findViewById(R.id.f_ok_btn);

		regDateRl.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.f_reg_date_rl:
			// The activity builds this dialog through onCreateDialog on first use and reuses that
			// same dialog on later clicks.
			showDialog(DATE_DIALOG);
			break;
		case R.id.f_ok_btn:// 确定按钮
			confirm();
			break;
		case R.id.title_left:
			finish();
			break;
		}
	}

	private void confirm() {
		// All fields are re-read and trimmed on every press, so input made only of spaces counts
		// as empty.
		compNameStr = compNameEd.getText().toString().trim();
		regMoneyStr = regMoneyEd.getText().toString().trim();
		regAddStr = regAddEd.getText().toString().trim();
		jurNameStr = jurNameEd.getText().toString().trim();
		telStr = telEd.getText().toString().trim();
		yearMoneyStr = yearMoneyEd.getText().toString().trim();
		regDateStr = regDateEd.getText().toString().trim();

		// The checks run in a fixed order and only the first failure is shown; e.g. an empty name
		// together with a bad phone shows only the name message.
		if (TextUtils.isEmpty(compNameStr) || TextUtils.equals(compNameStr, "")) {
			showMsg("请输入企业名称");
		} else if (TextUtils.isEmpty(regDateStr)
				|| TextUtils.equals(regDateStr, "")) {
			showMsg("请输入注册时间");
		} else if (compNameStr.length() < 4) {
			showMsg("请输入正确格式的企业名称");
		} else if (TextUtils.isEmpty(regMoneyStr) || TextUtils.equals(regMoneyStr, "")) {
			showMsg("请输入注册资本");
		} else if (!CommonUtil.isNumber(regMoneyStr)) {
			showMsg("请输入正确格式的注册资本");
		} else if (TextUtils.isEmpty(regAddStr) || TextUtils.equals(regAddStr, "")) {
			showMsg("请输入注册地址");
		} else if (TextUtils.isEmpty(jurNameStr) || TextUtils.equals(jurNameStr, "")) {
			showMsg("请输入法人姓名");
		} else if (jurNameStr.length() < 2) {
			showMsg("请输入正确格的法人姓名");
		} else if (TextUtils.isEmpty(telStr) || TextUtils.equals(telStr, "")) {
			showMsg("请输入联系电话");
		} else if (!CommonUtil.isPhone(telStr)) {
			showMsg("请输入正确格式的联系电话");
		} else if (TextUtils.isEmpty(yearMoneyStr)
				|| TextUtils.equals(yearMoneyStr, "")) {
			showMsg("请输入年营业额");
		} else if (!CommonUtil.isNumber(yearMoneyStr)) {
			showMsg("请输入正确格式的年营业额");
		} else {
			// The date is sent exactly as the picker wrote it, with year, month and day joined by
			// Chinese date markers.
			submit(compNameStr, regMoneyStr, regAddStr, jurNameStr, telStr,
					yearMoneyStr, regDateStr);

		}
	}

	private void submit(String compNameStr, String regMoneyStr,
			String regAddStr, String jurNameStr, String telStr,
			String yearMoneyStr, String regDateStr) {
		// Every value goes as a query parameter of a GET request; capital and turnover get a
		// ten-thousand-yuan suffix, so an input of 500 is sent as 500 followed by that unit.
		AjaxParams params = new AjaxParams();
		params.put("corporationName", compNameStr);
		params.put("addTime", regDateStr);
		params.put("capital", regMoneyStr + "万元");
		params.put("address", regAddStr);
		params.put("legalPerson", jurNameStr);
		params.put("tel", telStr);
		params.put("turnover", yearMoneyStr + "万元");

		FinalHttp fh = new FinalHttp();
		// UTF-8 is set as the request charset because the name, address and unit suffix hold
		// Chinese text.
		fh.configCharset("UTF-8");
		String url = "http://api.tradeapp.example/mes/sendEmail";
		fh.get(url, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Only the progress dialog is closed; no message appears and the form keeps its
				// values, so the user can press again.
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

				// The reply is parsed into NothingBody and only its status code is looked at.
				final NothingBody nothingBody = JsonUtil.json2Bean(
						t.toString(), NothingBody.class);

				// Only an exact match on 106 counts as success; any other code shows a generic
				// retry message and leaves the user on this screen.
				if (nothingBody.getStatusCode().equals("106")) {// 提交成功
					showMsg("申请资料填写成功");
					startAcitvity(MainActivity.class, null);
				} else {
					showMsg("服务器异常  请稍后重试");
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// 注册时间日期选择框
		case DATE_DIALOG:
			c = Calendar.getInstance();
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
							// DatePicker months start at zero, hence month + 1; e.g. month 0 and
							// day 7 are written as month 1, day 7.
							regDateEd.setText(year + "年" + (month + 1) + "月"
									+ dayOfMonth + "日");
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
					c.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// These calls are paired with the ones in onPause, and the page name must match there so
		// start and end events line up.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("首页广告一");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("首页广告一");
	}
}
