/*
 * Shows a web page full screen, titled from the intent's privateRule flag and loading the intent's
 * url extra into a WebView.
 */
package com.talvizo.ad.start;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * 用户协议、隐私政策页面
 */
public class RuleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // privateRule 为 true 时是隐私政策，否则是用户协议
        setTitle(getIntent().getBooleanExtra("privateRule", false) ? "隐私政策" : "用户协议");
        // The WebView is built in code and becomes the whole content view, so there is no layout
        // file.
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
