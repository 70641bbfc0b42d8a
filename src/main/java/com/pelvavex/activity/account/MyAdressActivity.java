/*
 * Lists the signed-in member's receiving addresses and opens AddAdressActivity to add or edit one.
 * onCreate reads the user JSON stored under the "USER" preferences, initView binds the list view
 * to an adapter over the list field, and initData fetches the addresses for that member. Each
 * return from the add or edit screen (request code 3000) calls initData again, which empties the
 * list before reloading it.
 */
package com.pelvavex.activity.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.adapter.MyAdressAdapter;
import com.pelvavex.entity.AdressListBody;
import com.pelvavex.entity.AdressListEntity;
import com.pelvavex.entity.AdressListItem;
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdressActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{
	private TextView title_center;
	private Button title_left;
	private TextView title_right;
	private UserEntity user;
	private ListView listview;
	private MyAdressAdapter adapter;
	private LinearLayout addadressLay;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place, and the adapter
	 * shows the changes after notifyDataSetChanged.
	 */
	private List<AdressListItem> list = new ArrayList<AdressListItem>();
	private AdressListEntity body;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_adress);
		SharedPreferences sp = getSharedPreferences("USER", MODE_PRIVATE);
		String userInfor = sp.getString("USER", null);
		// When no USER entry exists, user stays null while initData reads user.getMemberId(), so a
		// login must have stored the entry first.
		if (userInfor != null) {
			user = JsonUtil.json2Bean(userInfor, UserEntity.class);
		}
		initView();
		initData();
	}

	public void initView() {
		title_center = (TextView) findViewById(R.id.title_center);
		title_center.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u05b7\ufffd\ufffd\ufffd\ufffd");
		title_left = (Button) findViewById(R.id.title_left);
		title_right = (TextView) findViewById(R.id.title_right);
		title_left.setVisibility(View.GONE);
		title_right.setVisibility(View.GONE);

		listview = (ListView) findViewById(R.id.adresslist);
		listview.setOnItemClickListener(this);
		listview.setOnItemLongClickListener(this);
		addadressLay = (LinearLayout) findViewById(R.id.addadressLay);
		addadressLay.setOnClickListener(this);
		adapter = new MyAdressAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			Intent intent = new Intent();
			intent.setClass(this, AddAdressActivity.class);
			intent.putExtra("pagetype", "1"); // 编辑：1 添加：0
			// The chosen item goes over as JSON with pagetype 1, so the next screen opens in edit
			// mode.
			intent.putExtra("addInfo", JsonUtil.bean2Json(list.get(position)).toString());
			startActivityForResult(intent, 3000);
	}

	/**
	 * 请求地址列表数据
	 */
	public void initData() {
		// Emptying and notifying first removes old rows while the new request runs.
		list.clear();
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		AjaxParams params = new AjaxParams();
		params.put("memberid", String.valueOf(user.getMemberId()));
		params.put("addrType", "2");
		params.put("isDefault", "2");
		FinalHttp fh = new FinalHttp();
		fh.get("http://dpt3.app.store.example/appTrade/getReceiveAddressList",params, new AjaxCallBack<Object>() {
					@Override
					public void onFailure(Throwable t, int errorNo,String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						closeProgressDialog();
						Toast.makeText(MyAdressActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", 400).show();
					}

					@Override
					public void onStart() {
						super.onStart();
						showProgressDialog(null, "\ufffd\ufffd\u0221\ufffd\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd");

					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String data = t.toString();
						try { // 判断JSON串中的内容是否为空
							if (new JSONObject(data).equals("null")) {
							} else {
								body = JsonUtil.json2Bean(data,
										AdressListEntity.class);
								// 成功
								if (body.getStatusCode().equals("106")) {
									initlistdata(body.getData());
									adapter.notifyDataSetChanged();
								}
							}
						} catch (JSONException e) {

							e.printStackTrace();
						} finally {
							// The finally block closes the dialog on every path of onSuccess, a
							// parse error included.
							closeProgressDialog();
						}

					
					}
				});
	}

	/**
	 * Copies each server record field by field into an adapter item and appends it; it does not
	 * clear the list, so callers clear it first, as initData does.
	 */
	public void initlistdata(List<AdressListBody> body) {
		for (int i = 0; i < body.size(); i++) {
			AdressListItem item = new AdressListItem();
			item.addrType = body.get(i).getAddrType();
			item.areaCode = body.get(i).getAreaCode();
			item.areaName = body.get(i).getAreaName();
			item.id = body.get(i).getId();
			item.ids = body.get(i).getIds();
			item.isDefault = body.get(i).getIsDefault();
			item.linkMan = body.get(i).getLinkMan();
			item.mobile = body.get(i).getMobile();
			item.postCode = body.get(i).getPostCode();
			item.siteId = body.get(i).getSiteId();
			item.street = body.get(i).getStreet();
			item.tel = body.get(i).getTel();
			list.add(item);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addadressLay:
			Intent intent = new Intent();
			intent.setClass(this, AddAdressActivity.class);
			// pagetype 0 opens the same screen in add mode without an item.
			intent.putExtra("pagetype", "0"); // 编辑：1    添加：0
			startActivityForResult(intent, 3000);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded for request 3000 whatever resultCode is, so even a cancelled edit
		// refetches.
		switch (requestCode) {
		case 3000: // 从编辑或添加页返回后刷新
			initData();
			break;
		default:
			break;
		}
	}

}
