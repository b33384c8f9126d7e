package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;

/**
 * PayPal账户绑定：the same authorization page as the channels', for the PayPal account (extra "url").
 */
public class PaypalBandActivity extends AuthorizationChannelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText("PayPal账户绑定");
    }
}
