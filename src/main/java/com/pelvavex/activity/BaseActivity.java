/*
 * Base screen for the app's activities, supplying shared setup, a loading dialog, a configurable
 * hint dialog and a launch helper. onCreate drops the title bar, registers the activity with the
 * ExitApplication container and creates a FinalHttp client, so subclasses call super.onCreate
 * before setContentView. Clicks on hint-dialog buttons are routed to onClick, which subclasses
 * override to react by view id.
 */
package com.pelvavex.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvavex.R;
import com.pelvavex.entity.IntentData;
import com.pelvavex.util.ExitApplication;
import com.pelvavex.view.LoadingDialog;

import net.tsz.afinal.FinalHttp;

public class BaseActivity extends Activity implements View.OnClickListener{
	public LayoutInflater inflater;
	private LoadingDialog loadingDialog;
	public Button leftBtn;
	public Button rightBtn;
	public TextView textRight;
	public TextView titleCenter;
	public AlertDialog alertDialog;
	private Button left_btn;
	private Button right_btn;
	private TextView title_up;
	private TextView title_down;
	private LinearLayout linear;
	private Button overall_btn;
	public FinalHttp fh;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature only takes effect before content is set, which is why subclasses
		// set their layout after this call.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inflater = LayoutInflater.from(this);
		// 这个将退出过程中的activity加入到一个容器中，
		ExitApplication exit = (ExitApplication) getApplication();
		exit.addActivity(this);
		fh=new FinalHttp();
		// Gives the shared client a 3000 ms timeout; methods that need longer waits build their
		// own client.
		fh.configTimeout(3000);
	}

	protected void showProgressDialog(final String title, String message) {
		// The dialog is created once and reused. Later calls only change its title, message and
		// image, and show it if it is hidden.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(BaseActivity.this,
					R.drawable.find_more_friend_photograph_icon);
			loadingDialog.setCancelable(true);
		}
		loadingDialog.setTitle(title);
		loadingDialog.setMessage(message);
		loadingDialog.setImage(R.drawable.find_more_friend_photograph_icon);

		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void closeProgressDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.cancel();
		}
	}

	/**
	 * Empty default so that showDialog can register this activity as the listener; subclasses
	 * switch on left_btn, right_btn and overall_btn.
	 */
	public void onClick(View v) {

	}

	/**
	 * 启动activity
	 * 
	 * @param cls
	 */
	public void startAcitvity(Class<?> cls, IntentData intentData) {
		// Opens cls from this activity, adding intentData's key and value as one extra when
		// intentData is non-null; the current activity is not finished.
		Intent intent = new Intent();
		intent.setClass(BaseActivity.this, cls);
		if (intentData != null) {
			intent.putExtra(intentData.getKey(), intentData.getValue());
		}

		this.startActivity(intent);

	}
	
	public void showDialog(String upMessage, String downMessage,
			final String leftBtnText, final String rightBtnText,
			final String overallBtnText, int status) {
		// Each call puts a new dialog in alertDialog, so closeDialog dismisses only the latest
		// one.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Content is set after show(), because the dialog builds its default views when first
		// shown and would otherwise replace this layout.
		window.setContentView(R.layout.hint_dialog);
		title_up = (TextView) window.findViewById(R.id.title_up);
		title_down = (TextView) window.findViewById(R.id.title_down);
		left_btn = (Button) window.findViewById(R.id.left_btn);
		right_btn = (Button) window.findViewById(R.id.right_btn);
		overall_btn = (Button) window.findViewById(R.id.overall_btn);
		linear = (LinearLayout) window.findViewById(R.id.two_buttons_layout);
		// status 0 shows both messages and two buttons, 1 hides the lower message, and 2 hides the
		// two-button row in favour of the single overall button. Any other value keeps the
		// layout's defaults.
		if (status == 0) {
			// 两个按钮显示
			title_up.setVisibility(View.VISIBLE);
			title_down.setVisibility(View.VISIBLE);
			left_btn.setVisibility(View.VISIBLE);
			right_btn.setVisibility(View.VISIBLE);
			overall_btn.setVisibility(View.GONE);
		} else if (status == 1) {
			// 两个按钮显示
			title_up.setVisibility(View.VISIBLE);
			title_down.setVisibility(View.GONE);
			left_btn.setVisibility(View.VISIBLE);
			right_btn.setVisibility(View.VISIBLE);
			overall_btn.setVisibility(View.GONE);
		} else if (status == 2) {
			// 一个按钮显示
			title_up.setVisibility(View.VISIBLE);
			title_down.setVisibility(View.GONE);
			linear.setVisibility(View.GONE);
			overall_btn.setVisibility(View.VISIBLE);
		}
		title_up.setText(upMessage);
		title_down.setText(downMessage);
		left_btn.setText(leftBtnText);
		// All three buttons report to this activity's onClick, whichever of them are visible.
		left_btn.setOnClickListener(this);
		right_btn.setText(rightBtnText);
		right_btn.setOnClickListener(this);
		overall_btn.setText(overallBtnText);
		overall_btn.setOnClickListener(this);
	}
	
	public void closeDialog(){
		alertDialog.dismiss();
	}

	protected void showMsg(String msg) {
		Toast.makeText(this, msg, 2000).show();
	}
	

	/**
	 * 关闭键盘
	 */
	public static void closeKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = activity.getCurrentFocus();
		// Hides the keyboard only when the input method is active and a view has focus; otherwise
		// nothing happens.
		if (imm.isActive() && focus != null) {
			imm.hideSoftInputFromWindow(focus
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
