/*
 * The constructor saves the button's label, disables the button and starts the 60-second timer at
 * once. onTick rewrites the label every second, and both the natural finish and onCancel go
 * through reset.
 */
package com.pelvavex.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码后按钮倒计时60秒，期间不能再次点击，结束后恢复原来的文字。
 */
public class CountDown {

	private Button button;
	private CharSequence text;
	private CountDownTimer timer;

	public CountDown(Activity activity, Button btn) {
		button = btn;
		// Captured before any tick overwrites the label, so reset can restore the original text.
		text = btn.getText();
		button.setEnabled(false);
		timer = new CountDownTimer(60000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			@Override
			public void onFinish() {
				reset();
			}
		};
		timer.start();
	}

	public void onCancel() {
		// Cancelling first stops further ticks from overwriting the restored label.
		timer.cancel();
		reset();
	}

	private void reset() {
		button.setText(text);
		button.setEnabled(true);
	}
}
