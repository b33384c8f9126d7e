/*
 * Shows a waiting screen whose close icon finishes the activity. When the launching intent carried
 * the extra "type" equal to 1, the icon first opens LoginActivity.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

/**
 * 待审核
 */
public class WaitingAuthenticationActivity extends BaseActivity {
    
    private int type;
    private ImageView iv_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_waited);
        initView();
        initListener();
        // type is read after the listener is set, which works because it is only used on click.
        // Without the extra it defaults to 0.
        type = getIntent().getIntExtra("type",0);
    }

    private void initView() {
        iv_close = (ImageView) findViewById(R.id.iv_close);
    }

    private void initListener() {
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only type 1 opens LoginActivity before this screen closes; any other value just
                // closes it.
                if(type==1){
                    startActivity(new Intent(WaitingAuthenticationActivity.this,LoginActivity.class));
                }
                finish();
            }
        });
    }
}
