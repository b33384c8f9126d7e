/*
 * Shows a static screen with the layout's content and the build's version name; the back arrow
 * closes the activity.
 */
package com.dordevio.android.fshop_b2b.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.BuildConfig;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.bases.BaseActivity;

/**
 * 关于我们：the app's name and version.
 */
public class AboutUsActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_version = (TextView) findViewById(R.id.tv_version);
        // VERSION_NAME is generated into BuildConfig by the Android build, so this label follows
        // whatever versionName the build sets, after the 版本号：V prefix.
        tv_version.setText("版本号：V" + BuildConfig.VERSION_NAME);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
