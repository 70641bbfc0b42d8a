/*
 * Lets a seller edit an existing supply entry's stock, market price and up to three quantity/price
 * tiers, then sends the edit to the server. onCreate reads the entry from Intent extras and the
 * member id from stored user JSON. init binds views, and initData fills them, showing tier rows
 * two and three only when the priceInterval array reaches them. Clicks add or remove tier rows,
 * tracked by pic_num, isShowTwo and isShowThree, which checkForm later reads. Confirm runs
 * checkForm and, if it passes, submitProUpdate sends everything as a GET request and, on a
 * matching reply, notifies the product-info handler and closes the screen.
 */
package com.pelvavex.activity.product;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.pelvavex.entity.UserEntity;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改商品页面
 * 
 */
public class ProductUpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Title-bar controls; both route clicks through onClick, where title_left finishes the screen
	 * and title_right runs validation and submit.
	 */
	private Button title_left;
	private TextView title_right;
	private TextView titleText;
	private TextView update_pro_name;
	/**
	 * Each tier row pairs a minimum quantity (pro_num_*) with a unit price (pro_pic_*); initData
	 * makes row one visible, and rows two and three appear only when loaded or added.
	 */
	private EditText pro_num_one;
	private EditText pro_pic_one;
	private EditText pro_num_two;
	private EditText pro_pic_two;
	private EditText pro_num_three;
	private EditText pro_pic_three;

	/**
	 * checkForm requires market price and stock to be non-empty and non-zero, each shown tier
	 * price to be no higher than the market price, and each shown tier quantity to be no higher
	 * than the stock.
	 */
	private EditText pro_mart_pic;
	private EditText pro_stock;
	private LinearLayout update_pic_two;
	private LinearLayout update_pic_three;
	private LinearLayout update_pic_one;
	private ImageView pro_pic_two_img; // 删除添加的图片二
	private ImageView pro_pic_three_img; // 删除添加的图片三

	private RelativeLayout add_pic_lay; // 添加图片
	private TextView add_pic_text_toast; // 图片添加提示

	/**
	 * Filled from Intent extras in onCreate, except memberid, which comes from the stored user
	 * record and stays null when none is stored; priceIntervall holds the tiers as a JSON array of
	 * objects with Number and Price keys.
	 */
	private String supplyId, markPric, proUnit, stockNum, priceIntervall, memberid, title;

	private TextView pro_pic_unit_one; // 价格单位
	private TextView pro_num_unit_one; // 数量单位
	private TextView pro_pic_unit_two;
	private TextView pro_num_unit_two;
	private TextView pro_pic_unit_three;
	private TextView pro_num_unit_three;
	private TextView pro_mart_pic_unit;
	private TextView pro_stock_unit;

	/**
	 * Chooses what the add control does next: 1 opens row two, 2 opens row three; any other value
	 * makes the click do nothing, and it stays 0 if priceIntervall fails to parse.
	 */
	private int pic_num; // 添加第几张图片
	/**
	 * 1 while row two is loaded or added, back to 0 when removed; checkForm validates row two only
	 * while this is 1.
	 */
	private int isShowTwo = 0; // 是否展现了图片两
	/**
	 * Same rule as isShowTwo, applied to row three.
	 */
	private int isShowThree = 0; // 是否展现了图片三

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_update);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText("");
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("\ufffd\ufffd\ufffd");
		title_right.setOnClickListener(this);
		title_left = (Button) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);

		Intent intent = getIntent();
		supplyId = intent.getStringExtra("supplyid");
		markPric = intent.getStringExtra("markPric");
		proUnit = intent.getStringExtra("unit");
		stockNum = intent.getStringExtra("stock");
		priceIntervall = intent.getStringExtra("priceInterval");

		// 获取用户信息
		SharedPreferences preferences = getSharedPreferences("USER", MODE_PRIVATE);
		// A null result means no saved user, so memberid keeps its null default.
		String userInfor = preferences.getString("USER", null);
		if (userInfor != null) {
			UserEntity user = JsonUtil.json2Bean(userInfor, UserEntity.class);
			memberid = user.getMemberId() + "";
		}
		title = intent.getStringExtra("title");
		add_pic_text_toast = (TextView) findViewById(R.id.add_pic_text_toast);

		ExitApplication exit = ExitApplication.getInstance();
		// Registers this screen with the shared ExitApplication instance, whose product-info
		// handler submitProUpdate later calls.
		exit.addActivity(ProductUpdateActivity.this);
		// init must run before initData, which writes into the views init looks up.
		init();
		initData();
	}

	/**
	 * 
	 * @Description: UI控件初始化
	 */
	private void init() {

		update_pro_name = (TextView) findViewById(R.id.update_pro_name);
		pro_num_one = (EditText) findViewById(R.id.pro_num_one);
		pro_pic_one = (EditText) findViewById(R.id.pro_pic_one);

		// Each price field gets its own watcher that clears a leading dot and keeps at most two
		// decimals.
		pro_pic_one.addTextChangedListener(new MyTextWatcherOne());

		pro_num_two = (EditText) findViewById(R.id.pro_num_two);
		pro_pic_two = (EditText) findViewById(R.id.pro_pic_two);

		pro_pic_two.addTextChangedListener(new MyTextWatcherTwo());

		pro_num_three = (EditText) findViewById(R.id.pro_num_three);
		pro_pic_three = (EditText) findViewById(R.id.pro_pic_three);

		pro_pic_three.addTextChangedListener(new MyTextWatcherThree());

		update_pic_two = (LinearLayout) findViewById(R.id.update_pic_two);
		update_pic_three = (LinearLayout) findViewById(R.id.update_pic_three);

		update_pic_one = (LinearLayout) findViewById(R.id.update_pic_one);

		pro_pic_three_img = (ImageView) findViewById(R.id.pro_pic_three_img);
		pro_pic_two_img = (ImageView) findViewById(R.id.pro_pic_two_img);

		add_pic_lay = (RelativeLayout) findViewById(R.id.add_pic_lay);
		add_pic_lay.setOnClickListener(this);

		pro_mart_pic = (EditText) findViewById(R.id.pro_mart_pic);
		pro_stock = (EditText) findViewById(R.id.pro_stock);

		pro_pic_unit_one = (TextView) findViewById(R.id.pro_pic_unit_one);
		pro_num_unit_one = (TextView) findViewById(R.id.pro_num_unit_one);
		pro_pic_unit_two = (TextView) findViewById(R.id.pro_pic_unit_two);
		pro_num_unit_two = (TextView) findViewById(R.id.pro_num_unit_two);
		pro_pic_unit_three = (TextView) findViewById(R.id.pro_pic_unit_three);
		pro_num_unit_three = (TextView) findViewById(R.id.pro_num_unit_three);
		pro_mart_pic_unit = (TextView) findViewById(R.id.pro_mart_pic_unit);
		pro_stock_unit = (TextView) findViewById(R.id.pro_stock_unit);

	}

	/**
	 * 
	 * @Description: 数据填充
	 */
	private void initData() {

		pro_mart_pic.setText(markPric);
		pro_stock.setText(stockNum);
		update_pic_one.setVisibility(View.VISIBLE);
		update_pro_name.setText(title);

		// Stays null when priceIntervall is not valid JSON; the whole block below is then skipped,
		// so no tier is filled, unit labels stay unset and pic_num remains 0.
		JSONArray jsonArray = null;

		try {
			jsonArray = new JSONArray(priceIntervall);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (jsonArray != null) {
			// Index 0 fills row one, and indexes 1 and 2 reveal rows two and three; entries beyond
			// the third are ignored, and a malformed entry is skipped without stopping the loop.
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (i == 0) {
						pro_num_one.setText(jsonObject.getInt("Number") + "");
						// Puts the cursor after the loaded quantity.
						pro_num_one.setSelection((jsonObject.getInt("Number") + "").length());
						pro_pic_one.setText(jsonObject.getString("Price") + "");
					} else if (i == 1) {
						pro_pic_two_img.setVisibility(View.VISIBLE);
						pro_pic_two_img.setOnClickListener(this);
						update_pic_two.setVisibility(View.VISIBLE);
						isShowTwo = 1;
						pro_num_two.setText(jsonObject.getInt("Number") + "");
						pro_pic_two.setText(jsonObject.getString("Price") + "");
					} else if (i == 2) {
						pro_pic_three_img.setVisibility(View.VISIBLE);
						pro_pic_three_img.setOnClickListener(this);
						// With three tiers loaded, only row three keeps a delete icon, so rows are
						// removed last-first.
						pro_pic_two_img.setVisibility(View.GONE);
						update_pic_three.setVisibility(View.VISIBLE);
						isShowThree = 1;
						pro_num_three.setText(jsonObject.getInt("Number") + "");
						pro_pic_three.setText(jsonObject.getString("Price") + "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Hides rows the array did not reach; for example, a one-entry array hides both row
			// two and row three and leaves their flags at 0.
			if (jsonArray.length() < 2) {
				pro_pic_two_img.setVisibility(View.GONE);
				update_pic_two.setVisibility(View.GONE);
			}

			if (jsonArray.length() < 3) {
				pro_pic_three_img.setVisibility(View.GONE);
				update_pic_three.setVisibility(View.GONE);
			}

			// Reset to 1 whatever the tier count: with two tiers loaded, the first add click only
			// re-shows the already visible row two and sets pic_num to 2, and the next click opens
			// row three.
			pic_num = 1;

			// Unit labels are set only when the tier array parsed.
			pro_pic_unit_one.setText("" + proUnit);
			pro_num_unit_one.setText(proUnit + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			pro_pic_unit_two.setText("" + proUnit);
			pro_num_unit_two.setText(proUnit + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			pro_pic_unit_three.setText("" + proUnit);
			pro_num_unit_three.setText(proUnit + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			pro_stock_unit.setText(proUnit);
			pro_mart_pic_unit.setText("" + proUnit);

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// 确认提交时的判断
			if (checkForm()) {
				submitProUpdate();
			}

			break;

		case R.id.title_left: // 返回上一层
			finish();
			break;
		case R.id.pro_pic_two_img: // 商品第二张图片
			// Clearing row two's fields makes submitProUpdate, which skips rows with an empty
			// quantity, leave it out; pic_num 1 makes the next add reopen it.
			update_pic_two.setVisibility(View.GONE);
			pro_pic_two_img.setVisibility(View.GONE);
			add_pic_lay.setVisibility(View.VISIBLE);
			pic_num = 1;
			add_pic_lay.setOnClickListener(this);
			pro_num_two.setText("");
			pro_pic_two.setText("");
			isShowTwo = 0;
			break;
		case R.id.pro_pic_three_img: // 商品第三张图片
			// Removing row three re-exposes row two's delete icon and returns pic_num to 2, so the
			// next add reopens row three.
			update_pic_three.setVisibility(View.GONE);
			pro_pic_three_img.setVisibility(View.GONE);
			add_pic_lay.setVisibility(View.VISIBLE);
			pro_pic_two_img.setVisibility(View.VISIBLE);
			pic_num = 2;
			add_pic_lay.setOnClickListener(this);
			pro_num_three.setText("");
			pro_pic_three.setText("");
			isShowThree = 0;
			break;
		case R.id.add_pic_lay: // 添加商品图片触发事件
			// Opening a row needs the previous row's quantity and price both filled; otherwise
			// only the hint text is shown.
			if (pic_num == 1) {
				if ("".equals(pro_num_one.getText().toString()) || "".equals(pro_pic_one.getText().toString())) {
					add_pic_text_toast.setVisibility(View.VISIBLE);
				} else {
					add_pic_text_toast.setVisibility(View.GONE);
					update_pic_two.setVisibility(View.VISIBLE);
					pro_pic_two_img.setVisibility(View.VISIBLE);
					pro_pic_two_img.setBackgroundResource(R.drawable.del_pic);
					pro_pic_two_img.setOnClickListener(this);
					pic_num = 2;
					isShowTwo = 1;
				}

			} else {
				if (pic_num == 2) {
					if ("".equals(pro_num_two.getText().toString()) || "".equals(pro_pic_two.getText().toString())) {
						add_pic_text_toast.setVisibility(View.VISIBLE);
					} else {
						add_pic_text_toast.setVisibility(View.GONE);
						pro_pic_three_img.setVisibility(View.VISIBLE);
						pro_pic_three_img.setBackgroundResource(R.drawable.del_pic);
						pro_pic_three_img.setOnClickListener(this);
						update_pic_three.setVisibility(View.VISIBLE);
						pro_pic_two_img.setVisibility(View.GONE);
						// Three rows is the limit, so the add control is hidden and pic_num stays
						// 2 until row three is removed.
						add_pic_lay.setVisibility(View.GONE);
						isShowThree = 1;
					}

				}

			}

			break;

		}

	}

	/**
	 * 添加商品时各种属性输入判断
	 * 
	 * @return true false
	 */
	private boolean checkForm() {
		// Each failing branch shows a toast and leaves b false; the first failing check wins. The
		// emptiness checks come before the parsing checks because Integer.parseInt and
		// Float.parseFloat throw on an empty string.
		String pro_text_num_one = pro_num_one.getText().toString();
		String pro_text_pic_one = pro_pic_one.getText().toString();

		String pro_text_num_two = pro_num_two.getText().toString();
		String pro_text_pic_two = pro_pic_two.getText().toString();

		String pro_text_num_three = pro_num_three.getText().toString();
		String pro_text_pic_three = pro_pic_three.getText().toString();

		String mart_pic = pro_mart_pic.getText().toString(); // 市场价格

		String pro_stockStr = pro_stock.getText().toString();

		boolean b = false;

		if (pro_stockStr != null && "".equals(pro_stockStr)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (pro_stockStr != null && Integer.parseInt(pro_stockStr) == 0) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if ("".equals(pro_text_num_one)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();

		} else if (Integer.parseInt(pro_text_num_one) > Integer.parseInt(pro_stockStr)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (pro_text_num_one.equals("") || pro_text_pic_one.equals("")) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowTwo == 1 && (pro_text_num_two.equals("") || pro_text_pic_two.equals(""))) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1 && (pro_text_num_three.equals("") || pro_text_pic_three.equals(""))) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if ("".equals(mart_pic)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (Float.parseFloat(mart_pic) == 0) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (Integer.parseInt(pro_text_num_one) == 0 || pro_text_pic_one.equals("0")
				|| Float.parseFloat(pro_text_pic_one) == 0) { // 判断是否等于0
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowTwo == 1
				&& (Integer.parseInt(pro_text_num_two) == 0 || pro_text_pic_two.equals("0") || Float.parseFloat(pro_text_pic_two) == 0)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowTwo == 1 && Float.parseFloat(pro_text_pic_two) > Float.parseFloat(mart_pic)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1
				&& (Integer.parseInt(pro_text_num_three) == 0 || pro_text_pic_three.equals("0") || Float.parseFloat(pro_text_pic_three) == 0)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();

		} else
		// 判断是否大于市场价格
		if (Float.parseFloat(pro_text_pic_one) > Float.parseFloat(mart_pic)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowTwo == 1 && Integer.parseInt(pro_text_num_one) > Integer.parseInt(pro_text_num_two)) { // 判断数量二是否大于数量一
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();

		} else if (isShowTwo == 1 && Float.parseFloat(pro_text_pic_one) < Float.parseFloat(pro_text_pic_two)) { // 判断价格一是否小于价格二
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();

		} else if (isShowTwo == 1 && Integer.parseInt(pro_text_num_two) > Integer.parseInt(pro_stock.getText().toString())) { // 判断商品数量起批量二是否大于商品库存
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1 && Integer.parseInt(pro_text_num_two) > Integer.parseInt(pro_text_num_three)) { // 判断数量三是否小于数量二
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1 && Float.parseFloat(pro_text_pic_two) < Float.parseFloat(pro_text_pic_three)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1 && Float.parseFloat(pro_text_pic_three) > Float.parseFloat(mart_pic)) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (isShowThree == 1 && Integer.parseInt(pro_text_num_three) > Integer.parseInt(pro_stock.getText().toString())) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else if (Integer.parseInt(pro_stock.getText().toString()) == 0) {
			Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
		} else {

			b = true;
		}
		return b;

	}

	/**
	 * 商品信息修改方法
	 */
	public void submitProUpdate() {
		FinalHttp fh = new FinalHttp();
		fh.configTimeout(3000);
		AjaxParams params = new AjaxParams();

		params.put("supplyid", supplyId);
		params.put("storeNum", pro_stock.getText().toString());
		params.put("promotionPrice", pro_mart_pic.getText().toString());
		// A whole-number market price gets ".00" appended, so "6" becomes "6.00"; a value with a
		// dot is sent as typed.
		if (pro_mart_pic.getText().toString().contains(".")) {
			params.put("promotionPrice", pro_mart_pic.getText().toString());

		} else {
			params.put("promotionPrice", pro_mart_pic.getText().toString() + ".00");

		}
		params.put("memberid", memberid);

		JSONArray jsonArray = new JSONArray();
		try {

			// A row is included only when its quantity is non-empty; hidden rows were cleared on
			// removal or never filled, so they drop out here.
			if (!"".equals(pro_num_one.getText().toString())) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Number", Integer.parseInt(pro_num_one.getText().toString()));
				if (pro_pic_one.getText().toString().contains(".")) {
					jsonObject.put("Price", pro_pic_one.getText().toString());

				} else {
					jsonObject.put("Price", pro_pic_one.getText().toString() + ".00");

				}
				// The price is re-parsed as a double and turned back into a string, so "3" becomes
				// "3.00" and then "3.0", and "4.50" becomes "4.5".
				String pic_one = jsonObject.getString("Price"); // pic_one =
																// 3.00
				pic_one = Double.parseDouble(pic_one) + "";
				jsonObject.put("Price", pic_one);
				jsonArray.put(jsonObject);
			}

			if (!"".equals(pro_num_two.getText().toString())) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Number", Integer.parseInt(pro_num_two.getText().toString()));
				if (pro_pic_two.getText().toString().contains(".")) {
					jsonObject.put("Price", pro_pic_two.getText().toString());

				} else {
					jsonObject.put("Price", pro_pic_two.getText().toString() + ".00");

				}

				String pic_one = jsonObject.getString("Price"); // pic_one =
																// 3.00
				pic_one = Double.parseDouble(pic_one) + "";
				jsonObject.put("Price", pic_one);
				jsonArray.put(jsonObject);
			}

			if (!"".equals(pro_num_three.getText().toString())) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Number", Integer.parseInt(pro_num_three.getText().toString()));
				if (pro_pic_three.getText().toString().contains(".")) {
					jsonObject.put("Price", pro_pic_three.getText().toString());

				} else {
					jsonObject.put("Price", pro_pic_three.getText().toString() + ".00");

				}
				String pic_one = jsonObject.getString("Price"); // pic_one =
																// 3.00
				pic_one = Double.parseDouble(pic_one) + "";
				jsonObject.put("Price", pic_one);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// priceMin carries the tiers, for example
		// [{"Number":10,"Price":"5.0"},{"Number":50,"Price":"4.5"}].
		params.put("priceMin", jsonArray.toString());
		fh.get("http://app.example/goods/updateSupplyPrice", params, new AjaxCallBack<Object>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Closes the progress dialog opened in onStart.
				closeProgressDialog();
				Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
			}

			@Override
			public void onStart() {
				super.onStart();
				showProgressDialog("", "");
			}

			@Override
			public void onSuccess(Object t) {
				String result = t.toString();
				// A body containing both "statusCode" and "106" is handled first: message what 10
				// is passed straight to the handler's handleMessage, which runs on this thread
				// before finish(). A body that misses that test but contains "100" keeps the
				// screen open and shows a toast.
				if (result.contains("statusCode") && result.contains("106")) {
					ExitApplication exitApplication = ExitApplication.getInstance();
					Message msg = new Message();
					msg.what = 10;
					exitApplication.getProductInfoHandler().handleMessage(msg);
					ProductUpdateActivity.this.finish();
				} else if (result.contains("100")) {
					Toast.makeText(ProductUpdateActivity.this, "", 2000).show();
					closeProgressDialog();
				}

			}
		});
	}

	/**
	 * Watches pro_pic_one only; the three watcher classes differ only in which field onTextChanged
	 * clears.
	 */
	class MyTextWatcherOne implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// A leading dot (indexOf returns 0) wipes the field; the new empty text has no dot, so
			// the callback that setText triggers does nothing.
			int posDot = s.toString().indexOf(".");
			if (posDot == 0) {
				pro_pic_one.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Keeps at most two decimals by deleting the character at posDot+3; changing the
			// Editable here runs the watcher again until the limit holds. For example, typing 5
			// into "12.34" gives "12.345"; 6-2-1 = 3 > 2, so index 5 is removed and the text
			// returns to "12.34".
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		}
	}

	/**
	 * Same leading-dot and two-decimal rules as MyTextWatcherOne, applied to pro_pic_two.
	 */
	class MyTextWatcherTwo implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			int posDot = s.toString().indexOf(".");
			if (posDot == 0) {
				pro_pic_two.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		}
	}

	/**
	 * Same leading-dot and two-decimal rules as MyTextWatcherOne, applied to pro_pic_three.
	 */
	class MyTextWatcherThree implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			int posDot = s.toString().indexOf(".");
			if (posDot == 0) {
				pro_pic_three.setText("");
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			if (posDot > 0) {
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session and page tracking; onPause ends both.
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(""); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("");
	}
}
