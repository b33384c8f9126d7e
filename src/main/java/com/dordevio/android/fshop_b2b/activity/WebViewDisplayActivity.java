/*
 * Shows a web page inside the app. onCreate sets the title from the integer extra "type", makes
 * the back icon close the screen, and loads the string extra "url" into the WebView. The WebView's
 * history then drives the back key in onBackPressed.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

/**
 * 网页展示：loads the extra "url" in a WebView; the extra "type" names the page, 1 the shop's home page
 * and 0 a product's page.
 */
public class WebViewDisplayActivity extends BaseActivity {
    private WebView wv_display;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_display);
        // A missing "type" extra reads as 0, so the title is 商品详情 unless the caller passes exactly
        // 1.
        int type = getIntent().getIntExtra("type", 0);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "店铺首页" : "商品详情");
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        wv_display = (WebView) findViewById(R.id.wv_display);
        wv_display.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load inside this WebView instead of in another app.
        wv_display.setWebViewClient(new WebViewClient());
        wv_display.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages visited in the WebView first, and closes the screen only
        // from the first page.
        if (wv_display.canGoBack()) {
            wv_display.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
