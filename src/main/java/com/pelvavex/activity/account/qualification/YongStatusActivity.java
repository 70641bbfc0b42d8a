/*
 * Shows the review status of the member's commission agreement and lets a rejected member reapply.
 * onCreate loads the cached user from the "USER" preferences and reads the "flag" extra; initUI
 * then sets the starting status labels from that flag. initData then fetches the record by
 * memberId and fills in dates, agreement number, operator, service period and images. Only a
 * rejected response (state "2") is kept in yongJson, which the reapply click turns into an entity,
 * stores under "YONGJIN" and hands to YongUploadActivity. initData dereferences user, so the cache
 * must be loaded before it runs.
 */
package com.pelvavex.activity.account.qualification;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.entity.YongSEntity;
import com.pelvavex.entity.YongStatusEntity;
import com.pelvavex.util.Contents;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class YongStatusActivity extends BaseActivity{

	private TextView yong_status_tv;//审核状态
	private TextView yong_details_tv;//详细说明
	private TextView first_apply_data_tv;//首次申请时间
	private TextView first_cheack_data_tv;//首次审核时间
	private TextView last_apply_data_tv;//上次申请时间
	private TextView last_check_data_tv;//上次审核时间
	private TextView yng_status_no_tv;//佣金协议编码
	private TextView yong_status__person_tv;//经办人
	private TextView yong_status_serve_data_tv;//合作期限
	private ImageView yong_contract_img;//协议书照片
	private ImageView yong_yingye_img;//营业执照照片
	private ImageView yong_other_data_img;//补充资料照片
	private Button yong_re_apply_btn;//重新申请
	private FinalBitmap fb;
	
	private UserEntity user;
	
	/**
	 * Text for state "0", used both from the flag in initUI and from the server state in initData.
	 */
	private final String shenging = "信息提交成功，正在等待示例网的审核，审核需要1到3个工作日，期间有任何疑问请联系客服中心。";
	/**
	 * Used as a prefix: when the response has sign_expir_time, the expiry value is appended to it.
	 */
	private final String succeStr = "恭喜您，您的单品通合同已经通过示例网的审核，您的单品通会员服务有效截止至";
	/**
	 * Put in front of the server's audit_note when the record is rejected.
	 */
	private final String causeStr = "主要原因是：";
	
	private final String TAG = "YongStatusActivity";
	
	/**
	 * Read from the "flag" intent extra; "0", "1" and "2" pick the starting labels, and any other
	 * value leaves the layout defaults.
	 */
	private String flag = "";
	/**
	 * Holds the raw response only when the server state is "2"; while it is empty, the reapply
	 * handler shows an error instead of continuing.
	 */
	private String yongJson = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yong_statuse);
		String userCache = getSharedPreferences("USER", MODE_PRIVATE).getString("USER", null);
		if(userCache != null){
			user = JsonUtil.json2Bean(userCache, UserEntity.class);
		}
		flag = getIntent().getStringExtra("flag");
		initUI();
		initData();
	}
	
	private void initUI(){
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("佣金协议");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);;
		fb = FinalBitmap.create(this);
		yong_status_tv = (TextView) findViewById(R.id.yong_status_tv);
		yong_details_tv = (TextView) findViewById(R.id.yong_details_tv);
		first_apply_data_tv = (TextView) findViewById(R.id.first_apply_data_tv);
		first_cheack_data_tv = (TextView) findViewById(R.id.first_cheack_data_tv);
		last_apply_data_tv = (TextView) findViewById(R.id.last_apply_data_tv);
		last_check_data_tv = (TextView) findViewById(R.id.last_check_data_tv);
		yng_status_no_tv = (TextView) findViewById(R.id.yng_status_no_tv);
		yong_status__person_tv = (TextView) findViewById(R.id.yong_status__person_tv);
		yong_status_serve_data_tv = (TextView) findViewById(R.id.yong_status_serve_data_tv);
		yong_contract_img = (ImageView) findViewById(R.id.yong_contract_img);
		yong_yingye_img = (ImageView) findViewById(R.id.yong_yingye_img);
		yong_other_data_img = (ImageView) findViewById(R.id.yong_other_data_img);
		yong_re_apply_btn = (Button) findViewById(R.id.yong_re_apply_btn);
		// Only the rejected state shows the reapply button and wires its click; the other two
		// states hide it.
		if (flag.equals("2")) {
			yong_status_tv.setText("审核失败");
			yong_re_apply_btn.setVisibility(View.VISIBLE);
			yong_re_apply_btn.setOnClickListener(this);
		}else if (flag.equals("0")) {
			yong_status_tv.setText("合同审核中");
			yong_details_tv.setText(shenging);
			yong_re_apply_btn.setVisibility(View.GONE);
		}else if (flag.equals("1")) {
			yong_status_tv.setText("已经通过审核");
			yong_details_tv.setText(succeStr);
			yong_re_apply_btn.setVisibility(View.GONE);
		}
	}
	private void initData(){
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		FinalHttp fh = new FinalHttp();
		fh.get("http://api.shop.example/member/findMemberBrokerage", params, new AjaxCallBack<Object>() {
			
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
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
				try {
					// The response wraps the record in a top-level "jsonValue" array, and only its
					// first element is read.
					JSONObject obj = new JSONObject(result).getJSONArray("jsonValue").getJSONObject(0);
					// Only statusCode "106" fills the screen; any other code leaves the labels
					// that initUI set from the flag.
					if (obj.getString("statusCode").equals("106")) {
						//0 待审核 1审核通过 2审核不通过
						if (obj.getString("state").equals("0")) {
							yong_details_tv.setText(shenging);
						}else if (obj.getString("state").equals("1")) {
							// The contains checks search the whole raw text, not just obj, so
							// getString can still throw if the name appears elsewhere; that
							// JSONException skips every later field through the catch below.
							if (result.contains("sign_expir_time")) {
								yong_details_tv.setText(succeStr+obj.getString("sign_expir_time"));
							}else{
								yong_details_tv.setText(succeStr);
							}
						}else if (obj.getString("state").equals("2")) {
							// Saved so the reapply click can rebuild the entity from the same
							// response.
							yongJson = t.toString();
							if (t.toString().contains("audit_note")) {
								yong_details_tv.setText(causeStr+obj.getString("audit_note"));
							}
						}
						if (result.contains("first_applytime")) {
							first_apply_data_tv.setText(obj.getString("first_applytime"));
						}
						if (result.contains("first_audittime")) {
							first_cheack_data_tv.setText(obj.getString("first_audittime"));
						}
						if (result.contains("last_applytime")) {
							last_apply_data_tv.setText(obj.getString("last_applytime"));
						}
						if (result.contains("last_audittime")) {
							last_check_data_tv.setText(obj.getString("last_audittime"));
						}
						if (t.toString().contains("brokerage_no")) {
							yng_status_no_tv.setText(obj.getString("brokerage_no"));
						}
						if (t.toString().contains("operator")) {
							yong_status__person_tv.setText(obj.getString("operator"));
						}
						String sign_time = "";
						String sign_expir_time = "";
						// Takes characters 2–3 and 5–6 joined by "/", so a value shaped like
						// yyyy-MM-dd becomes yy/MM; values shorter than 7 characters leave that
						// side empty.
						if (t.toString().contains("sign_time") && obj.getString("sign_time").length() >= 7) {
							sign_time = obj.getString("sign_time").substring(2,4)+"/"+obj.getString("sign_time").substring(5,7);
						}
						if (t.toString().contains("sign_expir_time") && obj.getString("sign_expir_time").length() >= 7) {
							sign_expir_time = obj.getString("sign_expir_time").substring(2,4)+"/"+obj.getString("sign_expir_time").substring(5,7);
						}
						// Shows "start-end"; if both parts are missing, the text is just "-".
						yong_status_serve_data_tv.setText(sign_time+"-"+sign_expir_time);
						// deal_id is read without a contains check, so a missing key throws and
						// the license image below is never set.
						if (!obj.getString("deal_id").equals("")) {
							fb.display(yong_contract_img, obj.getString("deal_id"));
						}else{
							yong_contract_img.setImageResource(R.drawable.image_default);
						}
						// A missing or empty business_license both fall back to the default image.
						if (!result.contains("business_license")) {
							yong_yingye_img.setImageResource(R.drawable.image_default);
						}else{
							if (!obj.getString("business_license").equals("")) {
								fb.display(yong_yingye_img, obj.getString("business_license"));
							}else{
								yong_yingye_img.setImageResource(R.drawable.image_default);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.yong_re_apply_btn:
				// An empty yongJson means no rejected response has arrived, so there is nothing to
				// resubmit.
				if (yongJson.isEmpty() || yongJson.equals("")) {
					showMsg("服务器异常  请稍后重试");
					break;
				}
				// A statusCode of "100" in the saved response is treated as a server error.
				if (isStatusCode100(yongJson)) {
					showMsg("服务器异常  请稍后重试");
					break;
				}
				YongSEntity yongs = JsonUtil.json2Bean(yongJson, YongSEntity.class);
				// The first jsonValue entry is cast to YongStatusEntity to match the record shape
				// read in initData.
				YongStatusEntity yong = (YongStatusEntity) yongs.getJsonValue().get(0);
				// Both image fields are blanked, so the copy stored for the upload screen carries
				// no earlier image references.
				yong.setDeal_id("");
				yong.setBusiness_license("");
				SharedPreferences sharedPreferences = getSharedPreferences("YONGJIN", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("YONGJIN", JsonUtil.bean2Json(yong));
				editor.commit();
				Intent intent = new Intent();
				// REUPLOAD tells YongUploadActivity it was opened for a resubmission; the record
				// itself travels through the "YONGJIN" preferences.
				intent.putExtra("REUPLOAD", true);
				intent.setClass(YongStatusActivity.this, YongUploadActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	/**
	 * A parse failure returns false, so malformed JSON is not treated as code 100 and goes on to
	 * json2Bean.
	 */
	private boolean isStatusCode100(String json){
		try {
			return new JSONObject(json).getJSONArray("jsonValue").getJSONObject(0).optString("statusCode").equals("100");
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Downloads url into the temporary image directory and, on success, writes a generated path
	 * into the entity: tag "0" sets deal_id and "1" sets business_license.
	 */
	private void downloadPic(final YongStatusEntity yong,String url,final String tag){
		// Creates the directory first so the download has a target path.
		final File file = new File(Contents.IMAGELINSHIPATHYASUO);
		if (!file.exists()) {
			file.mkdirs();
		}
		FinalHttp fh = new FinalHttp();
		// TextUtils.isEmpty already covers null; an empty URL returns before any progress dialog
		// is shown.
		if (TextUtils.equals(url, null) || TextUtils.isEmpty(url)) {
			return;
		}
		fh.download(url, file.getPath(), new AjaxCallBack<File>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				showMsg("获取图片有误  请重新上传");
			}
			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}
			@Override
			public void onSuccess(File t) {
				closeProgressDialog();
				String name,filename;
				// The stored name comes from the current time in yyyyMMdd_hhmmss form plus ".jpg",
				// built separately from the File that the callback receives.
				name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				filename = file.getPath()+"/"+name;
				if (tag.equals("0")) {
					yong.setDeal_id(filename);
				}else if (tag.equals("1")) {
					yong.setBusiness_license(filename);
				}
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking opens here and closes in onPause under the same page name; the two names
		// must match to pair up.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("佣金协议-状态");
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("佣金协议-状态");
	}
}
