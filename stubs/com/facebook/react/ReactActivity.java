// Stand-in for a React Native host screen (com.facebook.react), not rebuilt: shows the name of the RN component
// it was started for (extra EXTRA_COMPONENT).
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReactActivity extends Activity {
	public static final String EXTRA_COMPONENT = "componentName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra(EXTRA_COMPONENT));
		setContentView(text);
	}
}
