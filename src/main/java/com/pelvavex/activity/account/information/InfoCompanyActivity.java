/*
 * Lets the signed-in user view and edit company details kept in the cached user record. The user
 * JSON is read from the "USER" preferences on create and again on resume. The form is filled from
 * it, with stored codes turned into labels through parallel resource arrays and an area lookup.
 * Type, business model and area are chosen in child activities, which return their results as
 * "label#code" strings. Saving validates the form, sends the codes with the typed fields in a GET
 * request, and on success writes the updated user back to the same preferences key.
 */
package com.pelvavex.activity.account.information;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.activity.account.ProvinceActivity;
import com.pelvavex.activity.account.TypeAndModelActivity;
import com.pelvavex.entity.CompInfoEntity;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.CommonUtil;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoCompanyActivity extends BaseActivity{
	//公司名称
	private EditText comNameEd;
	//工商注册号
	private EditText regisNoEd;
	//企业类型
	private RelativeLayout compTypeRl;
	private EditText compTypeEd;
	//经营模式
	private RelativeLayout comModleRl;
	private EditText comModleEd;
	//所在地区
	private RelativeLayout compAreaRl;
	private EditText compAreaEd;
	//详细地址
	private EditText compAddEd;
	
	private Button okBtn;
	/**
	 * Cached profile parsed from preferences. It stays null if nothing is stored, and initUI reads
	 * it straight away, so this screen needs a stored user.
	 */
	private UserEntity user;
	/**
	 * Code arrays paired by index with the label arrays: dealInId_array[i] is shown as model[i]
	 * and enrollId_array[i] as type[i]. Each pair must keep the same length and order.
	 */
	private String[] dealInId_array;
	private String[] enrollId_array;
	private String[] model;
	private String[] type;
	/**
	 * Twelve-character area code sent as dealInAreaCode; the area text on screen is for display
	 * only.
	 */
	private String areaCode;
	private String textShow;
	private String registration_code;
	/**
	 * Selected type and model codes. initData or the picker results set them, and saveCompInfo
	 * sends them rather than the displayed labels.
	 */
	private String enrollId;
	private String dealInId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_company_info);
		initUser();
		initUI();
		initData();
	}
	
	private void initUser(){
		// Reads the same key that saveCompInfo rewrites, so reloading here picks up a saved edit.
		SharedPreferences sharedPreferences=getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			user= JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI() {
		okBtn=(Button) findViewById(R.id.login_btn);
		okBtn.setOnClickListener(this);
		comNameEd=(EditText) findViewById(R.id.info_comp_name_ed);
		regisNoEd=(EditText) findViewById(R.id.registered_no);
		compTypeEd=(EditText) findViewById(R.id.company_type);
		comModleEd=(EditText) findViewById(R.id.business_model);
		compAreaEd=(EditText) findViewById(R.id.company_area);
		compAddEd=(EditText) findViewById(R.id.company_add);
		compTypeEd.setOnClickListener(this);
		comModleEd.setOnClickListener(this);
		compAreaEd.setOnClickListener(this);
		dealInId_array = getResources().getStringArray(R.array.dealInId_array);//经营模式
		enrollId_array = getResources().getStringArray(R.array.enrollId_array);//企业类型
		model = getResources().getStringArray(R.array.dealInId);
		type = getResources().getStringArray(R.array.enrollId);
		// Working copies of the codes are taken so the pickers can change them without touching
		// user until a save succeeds.
		areaCode=user.getDealInAreaCode();
		enrollId=user.getEnrollId();
		dealInId=user.getDealInId();
	}

	private void initData() {
		comNameEd.setText(user.getCorporationName());
		regisNoEd.setText(user.getRegNumber());
		if (!TextUtils.isEmpty(areaCode)&&!TextUtils.equals(areaCode, "")) {
			String province_code = "";
			String city_code = "";
			String country_code = "";
			// The first three characters are skipped; the next 3, 6 and 9 characters are the
			// province, city and country keys. For example, "abc123456789" gives "123", "123456"
			// and "123456789".
			if (areaCode.length() == 12) {
				province_code = areaCode.substring(3, 6);
				city_code = areaCode.substring(3, 9);
				country_code = areaCode.substring(3, areaCode.length());
			}
			try {
				// Each level is resolved against its own JSON resource and the three are joined
				// with "-". A level with no match shows its raw code.
				String addrStr = initAddr(getResources().getString(R.string.province), province_code) + "-" + initAddr(
						getResources().getString(R.string.city), city_code) + "-" + initAddr(
						getResources().getString(R.string.country), country_code);
				compAreaEd.setText(addrStr);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			compAreaEd.setText("");
		}
		compAddEd.setText(user.getDealInAddress());
		
		//企业类型
		if(!"".equals(enrollId)&&enrollId!=null){
			for(int i=0;i<enrollId_array.length;i++){
				if(enrollId_array[i].equals(enrollId)){
					compTypeEd.setText(type[i]);
				}
			}
		}else{
			compTypeEd.setText("");
			enrollId="qt";
		}
		//经营模式
		if(!"".equals(dealInId)&&dealInId!=null){
			for(int j=0;j<dealInId_array.length;j++){
				if(dealInId_array[j].equals(dealInId)){
					comModleEd.setText(model[j]);
				}
			}
		}else{
			comModleEd.setText("");
			dealInId="other";
		}
	}
	
	/**
	 * Scans every object in the array and swaps str for the name of any object whose fatherID
	 * equals it. Later objects are then compared against that name, and with no match the input
	 * comes back unchanged.
	 */
	private String initAddr(String jsonStr, String str) throws JSONException {
		JSONArray array = new JSONArray(jsonStr);
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.getJSONObject(i);
			if (str.equals(obj.getString("fatherID"))) {
				str = obj.getString("name"); 
			}
		}
		return str;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.company_type:
			// When isFastClick returns true, the tap is ignored.
			if(!CommonUtil.isFastClick()){
				// Type and model share one picker activity, told apart by isWho 1 or 2. Request
				// codes 1000, 2000 and 3000 route each result in onActivityResult.
				intent.putExtra("isWho", 1);
				intent.setClass(InfoCompanyActivity.this, TypeAndModelActivity.class);
				startActivityForResult(intent, 1000);
			}
			break;
		case R.id.business_model:
			if(!CommonUtil.isFastClick()){
				intent.putExtra("isWho", 2);
				intent.setClass(InfoCompanyActivity.this, TypeAndModelActivity.class);
				startActivityForResult(intent, 2000);
			}
			break;
		case R.id.company_area:
			if(!CommonUtil.isFastClick()){
				Intent areaIntent = new Intent();
				areaIntent.setClass(InfoCompanyActivity.this, ProvinceActivity.class);
				startActivityForResult(areaIntent, 3000);
			}
			break;
		case R.id.login_btn:
			String compNameStr = comNameEd.getText().toString().trim();
			String regNo = regisNoEd.getText().toString().trim();		
			String compType = compTypeEd.getText().toString().trim();
			String compModle = comModleEd.getText().toString().trim();
			String area = compAreaEd.getText().toString().trim();
			String add = compAddEd.getText().toString().trim();
			// Required fields are checked in form order, and only the first empty one is reported.
			if(TextUtils.isEmpty(compNameStr)||TextUtils.equals(compNameStr, "")){
				showMsg("请输入公司名称");
				return;
			}
			if(TextUtils.isEmpty(compType)||TextUtils.equals(compType, "")){
				showMsg("请输入企业类型");
				return;
			}
			if(TextUtils.isEmpty(compModle)||TextUtils.equals(compModle, "")){
				showMsg("请输入经营模式");
				return;
			}
			// The area is checked by its shown text, but areaCode is what gets sent.
			if(TextUtils.isEmpty(area)||TextUtils.equals(area, "")){
				showMsg("请输入所在地区");
				return;
			}
			if(TextUtils.isEmpty(add)||TextUtils.equals(add, "")){
				showMsg("请输入详细地址");
				return;
			}
			// The registration number must be 13 to 16 characters long and pass
			// CommonUtil.isNumber. For example, a 12-digit entry fails the length check before the
			// digit check runs.
			if (regNo.length()<13||regNo.length()>16) {
				showMsg("请输入正确格式的工商注册号");
				return;
			}else if(!CommonUtil.isNumber(regNo)){
				showMsg("请输入正确格式的工商注册号");
				return;
			}else{
				saveCompInfo(compNameStr,regNo,compType,compModle,areaCode,add);
			}
			break;
		default:
			break;
		}	
	}
	
	/**
	 * 保存公司信息
	 * @param compNameStr
	 * @param regNo
	 * @param compType
	 * @param compModle
	 * @param area
	 * @param add
	 */
	private void saveCompInfo(final String compNameStr, final String regNo,
			String compType, String compModle, String area,final String add) {
		// The request carries the enrollId and dealInId fields as codes, plus the typed name,
		// number and address, with area holding the area code.
		AjaxParams params=new AjaxParams();
		params.put("memberId", user.getMemberId()+"");
		params.put("siteId", user.getSiteId());
		params.put("corporationName", compNameStr);
		params.put("regNumber", regNo);
		params.put("enrollId", enrollId);
		params.put("dealInId", dealInId);
		params.put("dealInAreaCode", area);
		params.put("dealInAddress", add);
		
		FinalHttp http=new FinalHttp();
		http.configCharset("UTF-8");
		
		http.get("http://app.example/member/updateMemberBasic", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// The dialog opened in onStart is closed on both the failure and the success path.
				closeProgressDialog();
				showMsg("服务器异常请稍候重试");
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "正在加载");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				NothingBody body = JsonUtil.json2Bean(t.toString(),
						NothingBody.class);
				// Only status code "106" counts as success. Any other code, or a body that fails
				// to parse, shows the generic server error.
				if (body != null && "106".equals(body.getStatusCode())) {//提交数据成功
					CompInfoEntity entity  = JsonUtil.json2Bean(t.toString(),
							CompInfoEntity.class);
					SharedPreferences sharedPreferences = getSharedPreferences(
							"USER", MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// The user is updated only if a stored record still exists. Either way it is
					// written back, and remove and putString in one commit replace the key.
					String userInfor = sharedPreferences.getString("USER", null);
					if (userInfor != null) {
						editor.remove("USER");
						user.setEnrollId(enrollId);
						user.setDealInId(dealInId);
						user.setDealInAddress(add);
						// companyAddress stores the area text as shown, while dealInAreaCode keeps
						// the code.
						user.setCompanyAddress(compAreaEd.getText().toString().trim());
						user.setDealInAreaCode(areaCode);
						user.setRegNumber(regNo);
						user.setCorporationName(compNameStr);
					}
					editor.putString("USER", JsonUtil.bean2Json(user));
					editor.commit();
					showMsg("保存成功！");

				} else {
					showMsg("服务器异常请稍候重试");
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each picker returns a Uri whose string is "label#code". Text before the first "#" is
		// shown and the rest becomes the code. Null data leaves everything unchanged.
		switch (requestCode) {
		case 1000:
			if (data != null) {
				Uri uri = data.getData();
				String msg = uri.toString();
				int start = msg.indexOf("#");
				String enterprise_type = msg.substring(0, start);// 企业类型
				compTypeEd.setText(enterprise_type);
				enrollId = msg.substring(start + 1, msg.length());// 企业类型代码
				
			}
			break;
		case 2000:
			if (data != null) {
				Uri modelUri = data.getData();
				String modelMsg = modelUri.toString();
				int modelStart = modelMsg.indexOf("#");
				String business_model = modelMsg.substring(0, modelStart);// 经营模式
				comModleEd.setText(business_model);
				dealInId = modelMsg.substring(modelStart + 1, modelMsg.length());// 经营模式代码
			}
			break;
		case 3000:
			if (data != null) {
				Uri areaUri = data.getData();
				String areaMsg = areaUri.toString();
				int areaStart = areaMsg.indexOf("#");
				textShow = areaMsg.substring(0, areaStart);// 城市名称
				areaCode = areaMsg.substring(areaStart + 1, areaMsg.length());// 城市编码
				// 所在地区
				compAreaEd.setText(textShow);
				// Longer codes keep only their last 12 characters, matching the 12-character form
				// that initData decodes. For example, a 15-character code drops its first 3.
				if (areaCode.length() > 12) {
					areaCode = areaCode.substring(areaCode.length() - 12,
							areaCode.length());
					}
				}
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads user on every resume, so a save shows up in the cached record, though the fields
		// are not refilled here.
		initUser();
		// Page tracking starts here and ends in onPause under the same page name, and the two
		// names must match.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("我的资料-公司资料");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Closes any progress dialog so it does not outlive the visible page.
		closeProgressDialog();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("我的资料-公司资料");
	}
}
