/*
 * Opens a chat page in an in-app WebView with JavaScript enabled, using the "title" extra as the
 * screen title; the left title button closes the screen.
 */
package com.pelvavex.activity.message;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;

/**
 * 聊天页面：与对方会话的网页，标题为对方名称
 */
public class WebActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webactivity);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_center)).setText(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		// The two query values are added as they are, with no URL encoding, and string joining
		// writes a missing extra as the text "null".
		webView.loadUrl("http://api.example/mes/chat?toMemberId=" + getIntent().getStringExtra("")
				+ "&memberId=" + getIntent().getStringExtra("mid"));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left) {
			finish();
		}
	}
}
