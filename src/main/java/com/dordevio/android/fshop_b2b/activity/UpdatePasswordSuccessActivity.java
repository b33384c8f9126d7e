/*
 * Shows the password-changed confirmation; its single button opens LoginActivity.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

public class UpdatePasswordSuccessActivity extends BaseActivity {

    private TextView btn_complete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updatepassword_success);
        btn_complete = (TextView) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity is not finished, so it remains on the back stack beneath the login
                // screen.
                startActivity(new Intent(UpdatePasswordSuccessActivity.this, LoginActivity.class));
            }
        });
    }

}
