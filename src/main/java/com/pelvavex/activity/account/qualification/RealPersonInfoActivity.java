/*
 * Collects the applicant part of a real-name qualification form and keeps a draft of it as JSON
 * under the "SHIMING" key in private preferences. saveData copies the form into the shared
 * RealNameStatusEntity shi and writes it out only when external storage is mounted. initData and
 * readData load it back, and onResume runs both so the form shows whatever draft is stored. On
 * submit, onClick saves, writes a default card image, then checkInfo validates copies, company
 * data and this form in that order before upLoadInfo posts everything as multipart parameters and
 * clears the draft on an accepted reply.
 */
package com.pelvavex.activity.account.qualification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.MainActivity;
import com.pelvavex.entity.RealNameStatusEntity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证信息页面
 */
public class RealPersonInfoActivity extends BaseActivity {

	private Button applicants_save_btn; // 临时保存
	private Button applicants_submit_btn; // 提交认证按钮

	private String TAG = "RealPersonInfoActivity";

	private EditText shi_applicants_name_ed; //申请人姓名
	private EditText shi_card_no_ed; //申请人身份证号
	private EditText shi_apart_ed; //部门
	private EditText shi_position_ed; //职位
	private EditText shi_tel_ed; //电话
	private EditText shi_applicants_tel_ed; //申请人电话
	private EditText shi_applicats_mail_ed; //申请人邮箱

	/**
	 * Scratch copies of the trimmed field text, filled and used only inside saveData.
	 */
	private String nameStr, cardIdStr, apartStr, positionStr, telStr,
			applicantTelStr, mailStr; //从控件上取到文字然后赋值
	/**
	 * Holds the "SHIMING" draft. Besides this screen's fields it also carries copy and company
	 * fields that this class reads in checkInfo but never sets itself.
	 */
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Null until a stored draft is loaded or saveData creates one. readData replaces the whole
	 * object with the stored version, so unsaved in-memory changes are dropped.
	 */
	private RealNameStatusEntity shi;

	/**
	 * Stays null when no "USER" entry exists. upLoadInfo reads the member id and corporation name
	 * from it.
	 */
	private UserEntity user;

	/**
	 * Set only by saveDefaultBit when storage is mounted. While null, checkInfo cannot fill a
	 * blank card side.
	 */
	private String filename;// 默认副本图片地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shi_applicants_info);

		// 拿user
		SharedPreferences preferences = getSharedPreferences("USER",
				Context.MODE_PRIVATE);
		String userInfor = preferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}

		// initUI must run first: initData reads sharedPreferences and writes into the edit fields,
		// and initUI assigns both.
		initUI();
		initData();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {

		sharedPreferences = getSharedPreferences("SHIMING",
				Context.MODE_PRIVATE);
		// One editor serves the whole activity, shared by saveData and the upload success
		// callback.
		editor = sharedPreferences.edit();

		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("申请人信息");

		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);

		applicants_save_btn = (Button) findViewById(R.id.applicants_save_btn); // 临时保存按钮
		applicants_submit_btn = (Button) findViewById(R.id.applicants_submit_btn);
		shi_applicants_name_ed = (EditText) findViewById(R.id.shi_applicants_name_ed);
		shi_card_no_ed = (EditText) findViewById(R.id.shi_card_no_ed);
		shi_apart_ed = (EditText) findViewById(R.id.shi_apart_ed);
		shi_position_ed = (EditText) findViewById(R.id.shi_position_ed);
		shi_tel_ed = (EditText) findViewById(R.id.shi_tel_ed);
		shi_applicants_tel_ed = (EditText) findViewById(R.id.shi_applicants_tel_ed);
		shi_applicats_mail_ed = (EditText) findViewById(R.id.shi_applicats_mail_ed);

		applicants_save_btn.setOnClickListener(this); // 临时保存按钮
		applicants_submit_btn.setOnClickListener(this); // 提交认证按钮

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.title_left:
			// The result is ignored, so leaving without mounted storage persists nothing from this
			// screen.
			saveData();
			finish();
			break;

		case R.id.applicants_save_btn: // 资料临时保存
			if (saveData()) {
				showMsg("资料临时保存成功");
			} else {
				showMsg("该设备没有内存卡 无法支持此功能");
			}
			break;

		case R.id.applicants_submit_btn: // 提交认证
			// The order matters: saving first lets readData inside checkInfo reload the current
			// form values. saveDefaultBit must run before checkInfo so filename is available for
			// blank card sides.
			saveData();
			saveDefaultBit(); // 保存默认副本

			checkInfo(); // 检查各项参数
			break;
		}
	}

	/*******
	 * 查看,资质信息是否已经填写完成 申请人信息是否已经填写完毕 如果填写完毕 则开始提交
	 ********/
	private void checkInfo() {
		
		// Replaces shi with the stored draft, which holds the fields entered on other screens. If
		// the last save was skipped for lack of storage, this is the older stored version.
		readData(); //填完前先读一次

		// Missing copies are checked first. The draft is saved and the copies screen is opened, so
		// the remaining checks do not run on this pass.
		if (isNull(shi.getBusiness_license())
				|| isNull(shi.getAuthorization())) { //如果营业执照或授权书没填写
			saveData();
			showMsg("您的复印件信息尚未填写完整");
			startAcitvity(RealUpLoadCopiesActivity.class, null);

		} else if (isNull(shi.getCard_positive())) {

			// A blank card side gets the placeholder path, saveData stores it and the checks run
			// again. Without storage a message is shown instead.
			shi.setCard_positive(filename);
			// Each recursive pass fills at most one side, and the next pass sees it as non-empty,
			// so recursion ends. Example: with both sides blank, pass one fills the front, pass
			// two fills the back, and pass three reaches the company checks.
			if (!isNull(filename) && saveData()) {
				checkInfo();
			} else {
				showMsg("该设备没有内存卡 无法支持此功能");
			}

		} else if (isNull(shi.getCard_reverse())) {

			shi.setCard_reverse(filename);
			if (!isNull(filename) && saveData()) {
				checkInfo();
			} else {
				showMsg("该设备没有内存卡 无法支持此功能");
			}

		} else if (isNull(shi.getRegistration_no())
				|| isNull(shi.getCorporate())
				|| isNull(shi.getReg_authority())
				|| isNull(shi.getCapital())
				|| isNull(shi.getEstablishment_date())
				|| isNull(shi.getStart_date())
				|| isNull(shi.getInspection_nnual())
				|| isNull(shi.getArea_range())
				|| isNull(shi.getAddr())
				|| isNull(shi.getScopeofbusiness())
				|| isNull(shi.getOrganization_code())
				|| isNull(shi.getCompany_type())
				|| (isNull(shi.getDue_date()) && shi.getLong_term().equals(
						"0"))) { // 公司信息尚未填写

			// Reached when any company field is blank, or when the due date is blank while
			// long_term is "0". A long_term of "1" makes a blank due date acceptable.
			saveData();
			showMsg("您的公司信息尚未填写完整");
			startAcitvity(RealCompInfoActivity.class, null);

		} else if (shi.getCorporate().length() < 2) { // 法人格式是否有误

			// A legal-person name of one character, such as "A", lands here. Two or more
			// characters pass.
			saveData();
			showMsg("您的公司信息 法人/负责人 格式有误");
			startAcitvity(RealCompInfoActivity.class, null);

		} else if (isNull(shi_applicants_name_ed.getText().toString())) { // 申请人姓名是否为空

			// From here on the checks read the edit fields directly, not shi. These branches only
			// show a message, with no save or screen change. Only the mobile number is trimmed
			// before its format check.
			showMsg("请输入申请人姓名");

		} else if (shi_applicants_name_ed.getText().toString().length() < 2) { // 申请人姓名格式是否有误

			showMsg("申请人姓名格式有误");

		} else if (isNull(shi_card_no_ed.getText().toString())) { // 身份证号是否为空

			showMsg("请输入申请人身份证号");

		} else if (!CommonUtil.isIDCardNo(shi_card_no_ed.getText().toString())) { // 申请人身份证号是否有误

			showMsg("申请人身份证号格式有误");

		} else if (isNull(shi_apart_ed.getText().toString())) { // 申请人部门是否为空

			showMsg("请输入申请人部门");

		} else if (isNull(shi_position_ed.getText().toString())) { // 职位是否为空

			showMsg("请输入申请人职位");

		} else if (isNull(shi_tel_ed.getText().toString())) { // 电话是否为空

			showMsg("请输入电话");

		} else if (!CommonUtil.isTel(shi_tel_ed.getText().toString())) { // 电话格式是否有误

			showMsg("电话格式有误");

		} else if (isNull(shi_applicants_tel_ed.getText().toString())) { // 申请人电话是否为空

			showMsg("请输入申请人电话");

		} else if (!CommonUtil.isPhone(shi_applicants_tel_ed.getText()
				.toString().trim())) { // 申请人电话格式是否有误

			showMsg("申请人电话格式有误");

		} else if (isNull(shi_applicats_mail_ed.getText().toString())) { // 申请人邮箱是否为空

			showMsg("请输入申请人邮箱");

		} else if (!CommonUtil
				.isEmail(shi_applicats_mail_ed.getText().toString())) {// 申请人邮箱格式是否有误

			showMsg("申请人邮箱格式有误");

		} else {

			// Reached only when every copy, company field and applicant field has passed.
			upLoadInfo(filename); // 上传信息, 检查无误后 再提交, 上传认证信息
		}
	}

	/**
	 * 上传实名认证, 最终是传AjaxParams
	 * 
	 */
	private void upLoadInfo(String filename) {

		// Copied into a final local so the asynchronous success callback can delete the generated
		// default image.
		final String default_filename = this.filename;

		// Values come from shi, which is the saved draft, not from the edit fields.
		AjaxParams params = new AjaxParams();
		try {


			/** -----------申请人信息 */
			// 会员编号
			params.put("memberId", String.valueOf(user.getMemberId()));
			// 申请人姓名
			params.put("applyName", shi.getApply_name());
			// 申请人证件号
			params.put("applyCardid", shi.getApply_cardid());
			// 申请人职位
			params.put("applyPosition", shi.getApply_position());
			// 申请人部门
			params.put("applyDepartment", shi.getApply_department());
			// 电话座机
			params.put("tel", shi.getTel());
			// 申请人联系手机
			params.put("applyMobile", shi.getApply_mobile());
			// 申请人联系电子邮件
			params.put("applyEmail", shi.getApply_email());

			/** -----------公司基本信息 */

			// 企业名称
			params.put("companyName", user.getCorporationName());// user
			// 注册号
			params.put("registrationNo", shi.getRegistration_no());
			// 企业法人
			params.put("corporate", shi.getCorporate());
			// 企业名称
			params.put("companyName", shi.getCompany_name());
			// 核准机关
			params.put("regAuthority", shi.getReg_authority());
			// 注册资本
			params.put("capital", shi.getCapital());
			// 成立日期
			String date = String.valueOf(shi.getEstablishment_date());
			// A 10-character date-only value gets " 00:00:00" appended, giving a 19-character
			// timestamp. Any other length is sent unchanged.
			if (date.length() == 10) { // 2013-05-05
				date = date + " 00:00:00";
			}
			params.put("establishmentDate", date);
			// 营业日期
			String dateStartDate = shi.getStart_date();
			// Same padding as the establishment date: a value of length 10 becomes date plus
			// midnight time.
			if (dateStartDate.length() == 10) { // 2013-10-20
				dateStartDate = dateStartDate + " 00:00:00";
			}
			params.put("startDate", dateStartDate);
			// 注册地址
			params.put("addr", shi.getAddr());
			// 年审情况
			params.put("inspectionNnual", shi.getInspection_nnual());
			// 经营范围
			params.put("scopeofbusiness", shi.getScopeofbusiness());
			// 电话座机
			params.put("tel", shi.getTel());
			
			/**--------------证件上传 */
			// 营业执照
			params.put("businessLicense", new File(shi.getBusiness_license()));
			// 授权书
			params.put("authorization", new File(shi.getAuthorization()));
			// 身份证反面
			params.put("cardReverse", new File(shi.getCard_reverse()));
			// 身份证正面
			params.put("cardPositive", new File(shi.getCard_positive()));

			/**----------详细信息 */
			// 交易币种
			params.put("currencyType", shi.getCurrency_type());
			// 所属地区
			params.put("areaCode", shi.getArea_range());
			// 认证类型
			params.put("authenticationType", user.getCorporationName());// user
			// 证件有效期(长期)
			params.put("longTerm", shi.getLong_term());
			// A long_term of "1" sends a fixed constant due date instead of the stored one. Any
			// other value sends the stored due date, which may be blank.
			if (shi.getLong_term().equals("1")) { // 证件是否长期有效
				// 证件有效期
				params.put("dueDate", "2063-10-23 10:10:10");
			} else {
				// 证件有效期
				params.put("dueDate", shi.getDue_date());
			}
			// 企业类型
			params.put("companyType", shi.getCompany_type());

			// 组织机构代码
			params.put("organizationCode", shi.getOrganization_code());

		} catch (FileNotFoundException e) {
			// AjaxParams throws this when one of the four image paths does not point to an
			// existing file. No request is sent in that case.
			e.printStackTrace();
			showMsg("您的复印件信息尚未填写完整");
			return;
		}

		String URL;
		// A draft flagged for re-upload goes to the update endpoint. Otherwise it goes to the save
		// endpoint.
		if (shi.isREUPLOAD()) { // 认证更新

			URL = "https://app.example/member/updateMemberCredit";

		} else { // 认证提交

			URL = "https://app.example/member/saveMemberCredit";

		}
		// The post runs asynchronously. onStart shows the progress dialog, and both result
		// callbacks close it.
		FinalHttp fh = new FinalHttp();
		fh.post(URL, params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("服务器异常 请稍后重试");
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

				// The generated default image is removed on any reply that reaches onSuccess,
				// whether or not the server accepted the submission.
				File file = new File(default_filename);
				if (file.exists()) {
					file.delete();
				}

				// 初始化结果实体
				if (t.toString().contains("jsonValue")) {
					try {
						JSONObject jsonValue = new JSONObject(t.toString())
								.getJSONArray("jsonValue")
								.getJSONObject(0);
						if (jsonValue.getString("statusCode").equals(
								"106")) {

							if (TextUtils.equals(jsonValue.getString("falg"),
									"true")) {
								// Removes the stored draft so the next visit starts empty. A
								// malformed reply only prints the JSONException and shows no
								// message.
								editor.remove("SHIMING");
								editor.commit();
								showMsg("提交成功 请等待审核");
								startAcitvity(MainActivity.class, null);
							} else {
								showMsg("提交失败 请稍后重试");
							}

						} else {
							showMsg("服务器异常 请稍后重试"); // 统一为服务器请求异常
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					showMsg("服务器异常 请稍后重试");
				}
			}
		});
	}

	/**
	 * Only non-empty trimmed values overwrite shi, so clearing a field keeps the old value.
	 * Example: a saved name "Li" followed by an erased name field still stores "Li". Returns
	 * whether the draft was written.
	 */
	private boolean saveData() {

		if (shi == null) {
			shi = new RealNameStatusEntity();
		}

		nameStr = shi_applicants_name_ed.getText().toString().trim();
		if (!isNull(nameStr)) {

			shi.setApply_name(nameStr);

		}

		cardIdStr = shi_card_no_ed.getText().toString().trim();
		if (!isNull(cardIdStr)) {

			shi.setApply_cardid(cardIdStr);

		}

		apartStr = shi_apart_ed.getText().toString().trim();
		if (!isNull(apartStr)) {

			shi.setApply_department(apartStr);

		}

		positionStr = shi_position_ed.getText().toString().trim();
		if (!isNull(positionStr)) {

			shi.setApply_position(positionStr);

		}

		telStr = shi_tel_ed.getText().toString().trim();
		if (!isNull(telStr)) {

			shi.setTel(telStr);

		}

		applicantTelStr = shi_applicants_tel_ed.getText().toString().trim();
		if (!isNull(applicantTelStr)) {

			shi.setApply_mobile(applicantTelStr);

		}

		mailStr = shi_applicats_mail_ed.getText().toString().trim();
		if (!isNull(mailStr)) {

			shi.setApply_email(mailStr);

		}

		// Writing is tied to mounted external storage. When storage is not mounted, shi is updated
		// in memory only and false is returned.
		boolean sdcardExit = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExit) {

			shi.setIsDelete("false");
			String json = JsonUtil.bean2Json(shi);
			editor.putString("SHIMING", json);
			editor.commit();

			return true;
		}
		return false;
	}

	/**
	 * 读取数据
	 */
	private void readData() {
		// When no draft is stored, shi keeps its current value, including null.
		String readStr = sharedPreferences.getString("SHIMING", null);
		if (!isNull(readStr)) {

			shi = JsonUtil.json2Bean(readStr, RealNameStatusEntity.class);

		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Returns early when no draft exists, leaving the fields as laid out.
		String data = sharedPreferences.getString("SHIMING", null);

		if (data == null) {
			return;
		} else {
			// 初始化结果实体
			shi = JsonUtil.json2Bean(data, RealNameStatusEntity.class);

			/** ------------------ 申请人信息 */

			// 申请人姓名
			if (!isNull(shi.getApply_name())) {
				// Only non-empty stored values are pushed into the fields. A blank stored value
				// leaves whatever text the field already shows.
				shi_applicants_name_ed.setText(shi.getApply_name());
			}
			// 申请人证件号
			if (!isNull(shi.getApply_cardid())) {
				shi_card_no_ed.setText(shi.getApply_cardid());
			}
			// 申请人部门
			if (!isNull(shi.getApply_department())) {
				shi_apart_ed.setText(shi.getApply_department());
			}
			// 申请人职位
			if (!isNull(shi.getApply_position())) {
				shi_position_ed.setText(shi.getApply_position());
			}
			// 联系电话
			if (!isNull(shi.getTel())) {
				shi_tel_ed.setText(shi.getTel());
			}
			// 申请人联系手机
			if (!isNull(shi.getApply_mobile())) {
				shi_applicants_tel_ed.setText(shi.getApply_mobile());
			}
			// 申请人联系邮箱
			if (!isNull(shi.getApply_email())) {
				shi_applicats_mail_ed.setText(shi.getApply_email());
			}
		}
	}

	/**
	 * 保存默认副本
	 */
	private void saveDefaultBit() {
		// 背景默认图片
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.image_default);

		// Nothing is written and filename stays unchanged when storage is not mounted.
		boolean sdcardExit = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);

		if (sdcardExit) {
			File filePath = new File(Contents.IMAGELINSHIPATHYASUO);
			if (!filePath.exists()) {
				// 建立一个新的文件夹
				filePath.mkdirs();
			}

			// filename is assigned before the write, so it names this path even if writing the
			// JPEG then fails. Write errors are only printed.
			filename = filePath.getPath() + "/" + "card_default.jpg";
			try {
				FileOutputStream fout = new FileOutputStream(filename);
				// Quality 100 is the maximum JPEG quality value for Bitmap.compress.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				fout.flush();
				fout.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * True for null or zero-length text. Whitespace-only text counts as filled, so callers that
	 * need trimming trim first.
	 */
	private boolean isNull(String str) {
		if (TextUtils.isEmpty(str) || TextUtils.equals(str, "")
				|| TextUtils.equals(str, null)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the draft and refills the form each time the screen returns to the foreground.
		// On first display this repeats the load done in onCreate.
		readData();
		initData();

		// Starts Umeng page tracking under this page name. onPause ends it with the same name.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("实名认证-申请人信息");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("实名认证-申请人信息");
	}

}
