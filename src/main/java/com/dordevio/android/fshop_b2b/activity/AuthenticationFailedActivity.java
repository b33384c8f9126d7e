/*
 * Shows why an authentication attempt failed, using the reason text and a screen type from the
 * launching intent, and decides where the close button leads by that type.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

public class AuthenticationFailedActivity extends BaseActivity {
    private ImageView iv_close;
    private TextView tv_fail_reason;

    private int type;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_failed);
        // A missing "type" extra gives 0, so the close button then only finishes this screen.
        type = getIntent().getIntExtra("type", 0);
        reason = getIntent().getStringExtra("failReason");
        initView();
        initListener();
        initData();
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_fail_reason = (TextView) findViewById(R.id.tv_fail_reason);
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 opens LoginActivity before finishing; any other value returns to
                // whatever screen lies below in the back stack.
                if (type == 1) {
                    startActivity(new Intent(AuthenticationFailedActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }

    private void initData() {
        // A null or empty "failReason" extra still fills the label, with the fixed prefix followed
        // by a "none" text, so the view is never left blank.
        if (TextUtils.isEmpty(reason)) {
            tv_fail_reason.setText("失败理由：无");
        } else {
            tv_fail_reason.setText("失败理由：" + reason);
        }
    }
}
