/*
 * Collects a new product specification (name, pro_norm_pic value and stock) and hands it to the
 * NormUIHandle kept by the ExitApplication singleton. onCreate sets up the title bar, registers
 * the activity with ExitApplication and calls initUI, which binds the fields and attaches a
 * decimal-format watcher to pro_norm_pic. Tapping the right title item checks the fields only when
 * the description line has text. It then builds a message with what = 1, passes it straight to
 * handleMessage and finishes. The analytics page span opens in onResume and closes in onPause.
 */
package com.pelvavex.activity.product;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.ExitApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for adding a product specification.
 */
public class AddProductNormActivity extends BaseActivity implements View.OnClickListener {

	private TextView textView;
	private Button nrom_update_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.norm_update);
		textView=(TextView)findViewById(R.id.title_center);
		textView.setText("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		
		title_right = (TextView) findViewById(R.id.title_right);
		title_right.setVisibility(View.VISIBLE);
		title_right.setText("");
		
		title_left=(Button)findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		ExitApplication exit = ExitApplication.getInstance();
		exit.addActivity(this);
		
		initUI();
	}

	private EditText pro_norm_stock;
	private EditText pro_norm_name;
	private EditText pro_norm_pic;
	private TextView pro_norm_dips;
	
	private Button title_left;
	private TextView title_right;
	private void initUI() {
		pro_norm_dips = (TextView) findViewById(R.id.pro_norm_dips);
	
		// The description comes from an intent extra; if the extra is missing, TextView shows
		// empty text, and onClick then skips every field check.
		pro_norm_dips.setText(getIntent().getStringExtra(""));

		pro_norm_name = (EditText) findViewById(R.id.pro_norm_name);
		pro_norm_pic= (EditText) findViewById(R.id.pro_norm_pic);
		pro_norm_stock = (EditText) findViewById(R.id.pro_norm_stock);

		title_right.setOnClickListener(this);
		// The watcher formats pro_norm_pic as it is typed: a leading dot clears the field, and
		// digits past the second decimal are removed.
		pro_norm_pic.addTextChangedListener(new MyTextWatcher());

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// Fields are only validated when a specification description is present
			if(!pro_norm_dips.getText().toString().equals("")){
				if (pro_norm_name.getText().toString().equals("")) {
					Toast.makeText(this,
							"", 2000).show();
					break;
				} else if (pro_norm_pic.getText().toString().equals("")) {
					Toast.makeText(this, "",
							2000).show();
					break;
				} else if (Float.parseFloat(pro_norm_pic.getText()
						.toString()) == Float.parseFloat("0")) {
					Toast.makeText(this, "",
							2000).show();
					break;
				} else if (pro_norm_stock.getText().toString()
						.equals("")) {
					Toast.makeText(this, "",
							2000).show();
					break;
				} else if (pro_norm_stock.getText().toString()
						.equals("")) {
					Toast.makeText(this, "",
							2000).show();
					break;
				}
			}
			
			// This point is reached after all checks pass, or directly when the description is
			// empty, in which case blank fields are sent unchanged.
			ExitApplication exitApplication = ExitApplication.getInstance();
			ProductInfoForNormActivity.NormUIHandle normUIHandle = exitApplication.getNormUIHandle();
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			// The name, pro_norm_pic and stock texts are concatenated in that order into one
			// bundle string.
			data.putString("", pro_norm_name.getText()
					.toString()
					+ ""
					+ (pro_norm_pic.getText().toString())
					+ ""
					+ pro_norm_stock.getText().toString());
			msg.setData(data);
			// handleMessage is called directly rather than through sendMessage, so the receiving
			// handler runs synchronously on this thread before finish().
			normUIHandle.handleMessage(msg);
			finish();
			break;
		case R.id.title_left:
			onBackPressed();
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// onPageStart here pairs with onPageEnd in onPause, so analytics records how long this
		// page was visible.
		MobclickAgent.onPageStart("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
	}
	class MyTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String et =s.toString();
			// Only a dot at index 0 clears the field, so ".5" cannot be entered but "0.5" can; the
			// setText call fires the watcher again with empty text, which changes nothing.
			int posDot=et.indexOf(".");
			if(posDot==0){
				pro_norm_pic.setText("");
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
			String temp = s.toString();
			int posDot = temp.indexOf(".");
			// Keep at most two digits after the decimal point
			if (posDot > 0) {
				// For typed "12.345", posDot is 2 and 6 - 2 - 1 = 3 > 2, so the character at index
				// 5 is deleted, giving "12.34". The delete re-enters afterTextChanged, which then
				// finds two decimals and stops.
				if (temp.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		}
	}

}
