/*
 * Displays one of two web pages in a WebView, chosen by the integer "code" extra: 1 shows the
 * about page, and any other value shows the contact page, including a missing extra, which
 * defaults to 0. code also picks the title and the page name sent to MobclickAgent in onResume and
 * onPause, so the two always agree.
 */
package com.pelvavex.activity.account;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelvavex.R;
import com.pelvavex.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class ContactAndAboutActivity extends BaseActivity {
    private WebView show_view;
    private int code = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_and_about);
        code = getIntent().getIntExtra("code", 0);
        initUI();
    }

    /**
     * 初始化UI控件
     */
    private void initUI() {
        titleCenter = (TextView) findViewById(R.id.title_center);
        findViewById(R.id.title_left).setOnClickListener(this);
        findViewById(R.id.title_right).setVisibility(View.GONE);
        show_view = (WebView) findViewById(R.id.show_view);
        //重写WebViewClient展示进度条
        show_view.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgressDialog();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog(null, "正在加载...");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every link inside this WebView and returns true, so navigation stays on
                // this screen instead of handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
        if (code == 1) {
            titleCenter.setText("关于我们");
            show_view.loadUrl("http://about.example/aboutus/html/index.html");
        } else {
            titleCenter.setText("联系我们");
            show_view.loadUrl("http://mobile.example/aboutus/getAboutus/2");
        }

        // JavaScript is enabled, and pages are laid out at their own viewport width and zoomed out
        // to fit the screen.
        show_view.getSettings().setJavaScriptEnabled(true);
        show_view.getSettings().setUseWideViewPort(true);
        show_view.getSettings().setLoadWithOverviewMode(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                //返回
                onBackPressed();
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//统计时长
        // Start and end page names are chosen by the same test on code, so each onPageStart has a
        // matching onPageEnd.
        if (code == 1) {
            MobclickAgent.onPageStart("关于我们"); // 统计页面
        } else {
            MobclickAgent.onPageStart("联系我们"); // 统计页面
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//统计时长
        if (code == 1) {
            MobclickAgent.onPageEnd("关于我们"); // 统计页面
        } else {
            MobclickAgent.onPageEnd("联系我们"); // 统计页面
        }
    }
}
