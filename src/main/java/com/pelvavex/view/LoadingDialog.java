/*
 * A borderless loading dialog that shows a spinning image beside a text message, built in code
 * rather than from a layout. The image and message are read only once, when the dialog is first
 * created. So they must be set through the constructor or setters before the first show(), and
 * later setter calls do not change the visible views.
 */
package com.pelvavex.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.R;

public class LoadingDialog extends ProgressDialog {
	private Animation anim;
	private ImageView vLoading;
	private Context context;
	private TextView text;
	private String message;
	private int image;
	

	public int getImage() {
		return image;
	}

	public void setImage(int image) {
		this.image = image;
	}

	public LoadingDialog(Context context, int image) {
		super(context, R.style.PublicDialogLoading);
		this.context = context;
		this.image = image;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Runs during the first show(), because Dialog creates itself lazily. That is why show() can
	 * rely on vLoading and anim already being built.
	 */
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(-1);
		super.onCreate(savedInstanceState);

		anim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat);
		anim.setInterpolator(new LinearInterpolator());
		vLoading = new ImageView(context);
		vLoading.setImageResource(image);
		text = new TextView(context);
		text.setText(message);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		layout.addView(vLoading, lp);
		layout.addView(text, lp);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Back only hides the dialog and consumes the key, so the dialog stays alive and can be shown
	 * again. Other keys are not handled here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			hide();
			return true;
		}
		return false;
	}

	public void show() {
		super.show();
		vLoading.startAnimation(anim);
	}

}
