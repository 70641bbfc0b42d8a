/*
 * Screen for upgrading the signed-in member with a code. The member is read from the JSON stored
 * under "USER" in the "USER" preferences, and its role id picks the view: 84 shows the
 * already-upgraded panel and asks the server for the code that was used, and 82 shows the upgrade
 * form. Tapping OK checks that both fields are filled, then sends memberId, siteId and the code in
 * a GET request, and reports success only when the reply's status code is "106". Page start and
 * end are reported to the analytics agent in onResume and onPause.
 */
package com.pelvavex.activity.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeVipActivity extends BaseActivity {
	
	private Button titleLeft;
	private TextView titleCenter;
	private TextView titleRight;
	private LinearLayout upgrade_vip_ll,upgrade_vip_already_ll;
	
	private EditText tengCodeEd,accountEd;
	private Button okBtn;
	
	
	private String accountNoStr;
	private String tengCodeStr;
	private UserEntity user;
	private TextView account_no_tv;
	private TextView account_tengcode_tv;
	private String TAG="UpgradeVipActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upgrade_vip);
		SharedPreferences sp = this.getSharedPreferences("USER", Context.MODE_PRIVATE);
		String userInfor = sp.getString("USER", null);
		// user is left null when nothing is stored, and initUI reads it directly, so a stored user
		// is expected before this screen opens.
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initUI();
	}




	private void initUI() {
		titleLeft = (Button) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("升级单品通");
		
		titleRight = (TextView) findViewById(R.id.title_right);
		titleRight.setVisibility(View.GONE);
		
		upgrade_vip_ll = (LinearLayout) findViewById(R.id.upgrade_vip_ll);
		upgrade_vip_already_ll = (LinearLayout) findViewById(R.id.upgrade_vip_already_ll);
		// Role 84 means already upgraded: the form is hidden and the code that was used is
		// fetched. Roles other than 84 and 82 leave both panels as the layout defines them.
		if (user.getRoleId()==84) {
			searchCdKey();
			upgrade_vip_ll.setVisibility(View.GONE);
			upgrade_vip_already_ll.setVisibility(View.VISIBLE);
		}else if(user.getRoleId()==82){
			//普通账户roleId=82 ；
			upgrade_vip_ll.setVisibility(View.VISIBLE);
			upgrade_vip_already_ll.setVisibility(View.GONE);
		}
		
		accountEd = (EditText) findViewById(R.id.upgrade_no_ed);
		tengCodeEd = (EditText) findViewById(R.id.upgrade_teng_ed);
		okBtn = (Button) findViewById(R.id.upgrade_ok_btn);
		
		// The account field is prefilled with the user name but stays editable; the request sends
		// only memberId, siteId and the code, not this field.
		accountEd.setText(user.getUserName());
		
		okBtn.setOnClickListener(this);
		
		account_no_tv = (TextView) findViewById(R.id.account_no_tv);
		account_no_tv.setText(user.getUserName());
		account_tengcode_tv = (TextView) findViewById(R.id.account_tengcode_tv);
	}


    
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
    
		case R.id.upgrade_ok_btn:
		upGradeVip();
			break;

		default:
			break;
		}
	}




	//执行升级
	private void upGradeVip() {
		
		accountNoStr = accountEd.getText().toString();
		tengCodeStr = tengCodeEd.getText().toString();
		
		// Both fields must be non-empty; text made only of spaces passes this check.
		if (!TextUtils.isEmpty(accountNoStr)&&!accountNoStr.equals("")) {
			if (!TextUtils.isEmpty(tengCodeStr)&&!tengCodeStr.equals("")) {
				
				AjaxParams params = new AjaxParams();
				params.put("memberId", user.getMemberId()+"");
				params.put("siteId", user.getSiteId());
				params.put("Code", tengCodeStr);
				
				FinalHttp fh = new FinalHttp();
				// Callbacks run as onStart, then onSuccess or onFailure, and each outcome closes
				// the progress dialog opened in onStart.
				fh.get("http://dpt3.app.shop-api.example/member/updateByCode", params, new AjaxCallBack<Object>(){

					
					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						showMsg("升级有误  请稍后重试");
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
						// The reply is parsed as NothingBody; only status code "106" counts as
						// success, and anything else shows a server-error message.
						NothingBody nothingBody = JsonUtil.json2Bean(t.toString(),NothingBody.class);
						if (nothingBody.getStatusCode().equals("106")) {
							showMsg("升级账户成功");
						}else {
							showMsg("服务器异常 请稍后重试");
						}
					
					}
					
				} );
				
				
				
			}else {
				showMsg("腾码不能为空");
			}
		} else {
			showMsg("账号不能为空");
		}
		
		
		
	}
	
	//腾码查询升级账户，已升级就显示，
	private void searchCdKey() {
		
		AjaxParams params = new AjaxParams();
		
		params.put("memberId", String.valueOf(user.getMemberId()));
		
		FinalHttp fh = new FinalHttp();
		
		fh.get("http://dpt3.app.shop-api.example//member/searchCdKey", params, new AjaxCallBack<Object>(){
             
         	@Override
         	public void onStart() {
         		super.onStart();
         		showProgressDialog("", "");
         	}
         	
             @Override
             public void onFailure(Throwable t, int errorNo, String strMsg) {
            	 super.onFailure(t, errorNo, strMsg);
            	 // A failed query only closes the dialog; the code text view keeps whatever the
            	 // layout set.
            	 closeProgressDialog();
            }
             
			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				try {
					JSONObject json = new JSONObject(t.toString());
					// The reply's "jsonValue" array holds the code records: the first record's
					// "cdkey" is shown, and an empty array shows a notice that the member was not
					// upgraded by code.
					JSONArray array = json.getJSONArray("jsonValue");
					
					if (array.length() > 0) {
						
						JSONObject objects = array.getJSONObject(0);
					
						String str = objects.getString("cdkey");
						account_tengcode_tv.setText(str);
						
					}else {
						account_tengcode_tv.setText("非腾码升级会员");
					}
				} catch (JSONException e) {
					// A malformed reply is only logged, and the code text view keeps its previous
					// text.
					e.printStackTrace();
				}

            }
			
		} );
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause, so each page start reported to the analytics agent gets a matching
		// end.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("升级单品通会员");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("升级单品通会员");
	}
	
}
