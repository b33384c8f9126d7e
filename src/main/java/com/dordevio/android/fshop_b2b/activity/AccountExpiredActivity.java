/*
 * Shows an account-expired screen whose close button opens LoginActivity when the launching intent
 * carries type 1, and otherwise just finishes.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

public class AccountExpiredActivity extends BaseActivity {

    private ImageView iv_close;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounts_expired);
        initView();
        initListener();

        // Read after the listener is attached, but clicks arrive only once onCreate returns, so
        // the handler sees this value; a missing extra gives 0, which only closes the screen.
        type = getIntent().getIntExtra("type",0);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type == 1){
                    startActivity(new Intent(AccountExpiredActivity.this, LoginActivity.class));
                }
                finish();
            }
        });
    }
}
