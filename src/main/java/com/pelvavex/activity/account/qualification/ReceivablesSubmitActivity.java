/*
 * Shows the member's receiving bank account binding and lets them unbind it or apply again.
 * onCreate reads the stored user JSON from SharedPreferences and the "flag" extra. initView uses
 * the flag to set the header text, the header image and what the button does. It then posts
 * memberId to selectBindInfo and fills the text views when the status is "106". The button either
 * confirms and posts to unbindCollectionAccount, or writes the saved response through FileSave and
 * opens ReceivablesActivity. body and receivablesStr are set only by the query callback, so
 * applying again waits for that query to succeed.
 */
package com.pelvavex.activity.account.qualification;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.entity.BindInfoBody;
import com.pelvavex.entity.NothingBody;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.FileSave;
import com.pelvavex.util.JsonUtil;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class ReceivablesSubmitActivity extends BaseActivity{
	public TextView titleCenter;
	public TextView toptip;// 顶部提示
	private ImageView toptipimg;// 顶部改变图片
	private ImageView xukezhengimg;// 可展示的照片

	/**
	 * Expected to be "0", "1" or "2"; any other value keeps the layout's default header and leaves
	 * resubmitbtnFlag at "0", which makes the button an unbind button.
	 */
	private String flag;// 判断可操作状态

	public Button resubmitbtn;// 解除绑定 / 重新申请按钮

	private TextView humingtv;// 户名
	private TextView zhanghutv;// 账号
	private TextView yinhangtv;// 银行地址
	private TextView suozaiditv;// 所在地址
	private TextView zhihangtv;// 支行名称
	private TextView lianxidianhuatv;// 联系电话

	private UserEntity user;
	private BindInfoBody body;
	private NothingBody nothingBody;
	private FinalBitmap fb;
	private SharedPreferences sharedPreferences;
	private TextView linkman_name_tv;

	private String receivablesStr;// 查询到的收款账户信息的字符串数据
	/**
	 * "0" makes the button ask for confirmation and unbind; "1" makes it resubmit. It is set only
	 * in initView from flag.
	 */
	private String resubmitbtnFlag = "0";// 重新申请 点击事件的 判定标记位

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receivables_submit);
		fb = FinalBitmap.create(getApplicationContext());
		sharedPreferences = getSharedPreferences("USER",
				MODE_PRIVATE);
		// Null when nothing is stored, in which case user stays null.
		String userInfor = sharedPreferences.getString("USER", null);
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		// This must be read before initView, which branches on it.
		flag = getIntent().getStringExtra("flag");
		initView();
	}

	public void initView() {
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleCenter.setText("收款账户绑定详情");
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);

		toptip = (TextView) findViewById(R.id.toptip);
		toptipimg = (ImageView) findViewById(R.id.toptipimg);
		xukezhengimg = (ImageView) findViewById(R.id.xukezhengimg);
		resubmitbtn = (Button) findViewById(R.id.resubmitbtn);
		resubmitbtn.setOnClickListener(this);

		humingtv = (TextView) findViewById(R.id.humingtv);
		zhanghutv = (TextView) findViewById(R.id.zhanghutv);
		yinhangtv = (TextView) findViewById(R.id.yinhangtv);
		suozaiditv = (TextView) findViewById(R.id.suozaiditv);
		zhihangtv = (TextView) findViewById(R.id.zhihangtv);
		lianxidianhuatv = (TextView) findViewById(R.id.lianxidianhuatv);
		linkman_name_tv = (TextView) findViewById(R.id.linkman_name_tv);

		// "0" means the account is under review and the button is hidden, "1" means it is bound
		// and the button unbinds, and "2" means it was rejected and the button applies again.
		if (flag.equals("0")) {
			toptip.setText("账户审核中，3个工作日审核完成");
			toptipimg.setBackgroundResource(R.drawable.shoukuan_shenhe);
			resubmitbtn.setText("解除绑定");
			resubmitbtn.setVisibility(View.GONE);// 不显示解除绑定按钮
			resubmitbtnFlag = "0";
		} else if (flag.equals("1")) {
			toptip.setText("收款账户绑定成功");
			toptipimg.setBackgroundResource(R.drawable.shoukuan_chenggong);
			resubmitbtn.setText("解除绑定");
			resubmitbtnFlag = "0";
		} else if (flag.equals("2")) {
			toptip.setText("审核未通过，请重新提交请求");
			toptipimg.setBackgroundResource(R.drawable.shoukuan_shibai);
			resubmitbtn.setText("重新申请");
			resubmitbtnFlag = "1";
		}
		// Runs after every view is found, because the success callback writes into them.
		checkBindInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.resubmitbtn:
			// Applying again also needs receivablesStr, which is non-null only after a successful
			// query.
			if(resubmitbtnFlag.equals("0")){
				new AlertDialog.Builder(this).setTitle("提示").setMessage("确定要解除绑定吗？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						unbindClick();
					}

				}).setNegativeButton("否", null).show();
			}else if(resubmitbtnFlag.equals("1") && receivablesStr != null){
				
				// Writes the raw query response through FileSave before opening
				// ReceivablesActivity with the current bindId and picId.
				FileSave fileSave = new FileSave(this, 1);
				fileSave.writeSDcard(receivablesStr);
				Intent intent = new Intent();
				intent.setClass(this, ReceivablesActivity.class);
				intent.putExtra("bindId", body.getBindId());
				intent.putExtra("picId", body.getPicId());
				startActivity(intent);
				// Removes this page so going back does not show the old details.
				finish();
			}
			break;
		}
	}

	/**
	 * 查询收款账户绑定信息
	 */
	public void checkBindInfo() {
		AjaxParams params = new AjaxParams();
		// The query is keyed only by the stored user's memberId.
		params.put("memberId", String.valueOf(user.getMemberId()));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example//account/selectBindInfo", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(ReceivablesSubmitActivity.this, "网络异常，请稍后重试", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				// The progress dialog shown here is closed in onFailure, onSuccess or onPause.
				showProgressDialog(null, "保存中···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				body = JsonUtil.json2Bean(t.toString(), BindInfoBody.class);
				// Only status "106" fills the page; any other code leaves the fields empty and
				// receivablesStr null, so applying again does nothing.
				if (body.getStatusCode().equals("106")) {
					receivablesStr = t.toString();// 保存当前收款账户的信息，重新申请时写入文件
					humingtv.setText(body.getBranchCorpName());// 户名
					zhanghutv.setText(body.getBranchBankaccount());// 账户
					yinhangtv.setText(body.getBranchBankAddr());// 银行
					// Province and city are joined with no separator, and only when both are
					// present; otherwise the location text is left as it was.
					if (body.getProvince() != null && body.getCity() != null) {
						suozaiditv.setText(body.getProvince() + body.getCity());// 所在地
					}
					zhihangtv.setText(body.getSubBranchBankAddr());// 支行
					lianxidianhuatv.setText(body.getPhone());// 联系人电话
					// FinalBitmap loads the image from picUrl into the licence image view.
					fb.display(xukezhengimg, body.getPicUrl());// 许可证照片
					linkman_name_tv.setText(body.getLinkman());// 联系人
				}
			}
		});
	}

	/**
	 * 解除绑定
	 */
	public void unbindClick() {
		AjaxParams params = new AjaxParams();
		params.put("memberId", String.valueOf(user.getMemberId()));
		FinalHttp fh = new FinalHttp();
		fh.post("http://api.example//account/unbindCollectionAccount", params, new AjaxCallBack<Object>() {
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				closeProgressDialog();
				Toast.makeText(ReceivablesSubmitActivity.this, "网络异常，请稍后重试", 400).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog(null, "请稍候···");
			}

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);
				closeProgressDialog();
				nothingBody = JsonUtil.json2Bean(t.toString(), NothingBody.class);
				// Only on "106" is the stored user updated and the page left; other codes only
				// close the progress dialog.
				if (nothingBody.getStatusCode().equals("106")) {
					Intent intent = new Intent();
					intent.setClass(ReceivablesSubmitActivity.this,
							ReceivablesActivity.class);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Sets the bind status to "3" on the in-memory user and writes the whole user
					// back as JSON under "USER", so later reads of the stored user see the unbound
					// state; commit writes it synchronously.
					user.setIsBindUnionpay("3");// 修改收款账户绑定状态
					editor.putString("USER", JsonUtil.bean2Json(user));
					editor.commit();
					startActivity(intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Prevents the progress dialog from staying on screen when the page is left during a
		// request.
		closeProgressDialog();
	}

}
