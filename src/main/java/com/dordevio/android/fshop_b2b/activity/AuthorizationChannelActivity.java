package com.dordevio.android.fshop_b2b.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.ConfigHelper;

/**
 * 渠道授权：loads the authorization page of the extra "url", titled by the extra "title", and closes once
 * the page has led to the callback page; the screen that opened it reloads the binding in onResume.
 */
public class AuthorizationChannelActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_display);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView wv_display = (WebView) findViewById(R.id.wv_display);
        wv_display.getSettings().setJavaScriptEnabled(true);
        wv_display.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (url.startsWith(ConfigHelper.WEB_SERVER + "/callback/callback.html")) {
                    finish();
                }
            }
        });
        wv_display.loadUrl(getIntent().getStringExtra("url"));
    }
}
