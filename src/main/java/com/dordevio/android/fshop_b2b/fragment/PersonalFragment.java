/*
 * Shows the personal centre: four rows that each open a settings or information screen, plus a
 * text showing the account name. initView only finds the views. delayLoad then attaches the click
 * listeners and fills in the text, so it depends on initView having run first.
 */
package com.dordevio.android.fshop_b2b.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.AboutUsActivity;
import com.dordevio.android.fshop_b2b.activity.AccountSettingActivity;
import com.dordevio.android.fshop_b2b.activity.FeedBackActivity;
import com.dordevio.android.fshop_b2b.activity.MessageRemindSettingActivity;
import com.dordevio.android.fshop_b2b.bases.BaseFragment;
import com.dordevio.android.fshop_b2b.helper.AppConstant;

/**
 * 个人中心
 */
public class PersonalFragment extends BaseFragment {
    private RelativeLayout layout_account_setting;
    private RelativeLayout layout_message_setting;
    private RelativeLayout layout_feedback;
    private RelativeLayout layout_about_us;
    /**
     * Shows the value of AppConstant.getUsername().
     */
    private TextView tv_account_phone;

    @Override
    public View onCreateView_(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(mActivity, R.layout.fragment_person, null);
    }

    @Override
    public void initView() {
        // The lookups go through getView(), so they need the fragment's view to exist already.
        layout_account_setting = (RelativeLayout) getView().findViewById(R.id.layout_account_setting);
        layout_message_setting = (RelativeLayout) getView().findViewById(R.id.layout_message_setting);
        layout_feedback = (RelativeLayout) getView().findViewById(R.id.layout_feedback);
        layout_about_us = (RelativeLayout) getView().findViewById(R.id.layout_about_us);
        tv_account_phone = (TextView) getView().findViewById(R.id.tv_account_phone);
    }

    @Override
    public void delayLoad() {
        // Listeners are attached before the text is set; both use the fields found in initView and
        // would fail if those were still null.
        initListeners();
        initData();
    }

    private void initListeners() {
        // Each row starts its screen from the host activity with a plain Intent and no extras.
        layout_account_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AccountSettingActivity.class));
            }
        });
        
        layout_message_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), MessageRemindSettingActivity.class));
            }
        });
        
        layout_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), FeedBackActivity.class));
            }
        });
        
        layout_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), AboutUsActivity.class));
            }
        });
    }
    
    /**
     * Reads the name on every call, so calling it again shows any updated value.
     */
    public void initData() {
        tv_account_phone.setText(AppConstant.getUsername());
    }
}
