/*
 * Turns push delivery on or off for the current account and remembers the choice. The switch
 * starts from the stored value. Each change is saved first and then applied to JPush with
 * resumePush or stopPush.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import cn.jpush.android.api.JPushInterface;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;
import com.dordevio.android.fshop_b2b.helper.AppConstant;

/**
 * 消息提醒设置：whether this account receives system messages (pushes); stored per account.
 */
public class MessageRemindSettingActivity extends BaseActivity {

    private ImageView iv_back;
    private Switch sw_jpush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_remind_setting);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        sw_jpush = (Switch) findViewById(R.id.sw_jpush);
        // Set before the listener is attached, so restoring the saved state does not call
        // resumePush or stopPush.
        sw_jpush.setChecked(AppConstant.getJpushSwitch());

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sw_jpush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppConstant.setJpushSwitch(isChecked);
                if (isChecked) {
                    // The stored flag and the push state change together, so reopening the screen
                    // shows the setting that is in effect.
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
    }
}
