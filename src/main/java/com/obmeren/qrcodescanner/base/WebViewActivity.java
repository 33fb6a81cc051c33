/*
 * Activity that loads the URL from its launch intent into a WebView. start and startWithBackOption
 * build that intent. The boolean option decides whether Back closes the activity at once or first
 * steps back through the WebView's history. A fixed suffix is appended to the user agent, and the
 * WebView is destroyed and released in onDestroy.
 */
package com.obmeren.qrcodescanner.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import dhy.qrcodescanner.R;

public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private boolean finishOnBackPressed;

    /**
     * Uses the default option, so Back first walks the page history.
     */
    public static void start(Context context, String url) {
        startWithBackOption(context, url, false);
    }

    @Override
    public void onBackPressed() {
        // With the option off and history present, Back navigates the page instead: after two link
        // taps, two presses go back and a third closes the activity.
        if(!finishOnBackPressed && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // findViewById works here because BaseActivity.onCreate has already set the activity_web
        // layout.
        webView = findViewById(R.id.webView);
        // Without a web_url extra nothing is loaded, and the page stays blank.
        if (intent.hasExtra("web_url")) {
            String url = intent.getStringExtra("web_url");
            webView.loadUrl(url);
        }
        finishOnBackPressed = intent.getBooleanExtra("finish_on_back_pressed",false);
        String oldUserAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUserAgent + " JusCall");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    public static void startWithBackOption(Context context, String url, boolean finishOnBackPressed) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("finish_on_back_pressed", finishOnBackPressed);
        context.startActivity(intent);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }
}
