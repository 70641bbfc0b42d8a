/*
 * Shows a title-bar-only screen; the left title button and the hardware back key both leave it,
 * and the right button is hidden. On pause it asks the ExitApplication singleton, when one exists,
 * for its main UI handler.
 */
package com.pelvavex.activity.extension;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.pelvavex.util.ExitApplication;

public class ExtensionActivity extends BaseActivity{

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extension);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.title_center)).setText("");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_left:
			// onBackPressed runs first, then finish ends this activity explicitly.
			onBackPressed();
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			onBackPressed();
			finish();
			// Returning true consumes the back key, so super.onKeyDown does not handle it too.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
    public void onPause() {
        super.onPause();
        ExitApplication mainApp = ExitApplication.getInstance();
        if(null != mainApp) {
            mainApp.getMainUIHandler();
        }
    }
}
