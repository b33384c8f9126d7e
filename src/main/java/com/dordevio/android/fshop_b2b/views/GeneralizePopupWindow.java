package com.dordevio.android.fshop_b2b.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dordevio.android.fshop_b2b.R;

/**
 * 推广：the share sheet shown at the bottom of the commodity screens. Its items (Twitter, Pinterest, copy
 * link) report their clicks to the listener the caller hands in.
 */
public class GeneralizePopupWindow extends PopupWindow {

    public GeneralizePopupWindow(Activity activity, View.OnClickListener itemsOnClick) {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_generalize, null);
        view.findViewById(R.id.layout_twitter).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.layout_pinterest).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.layout_copy_share).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A background lets a touch outside the sheet or the back key close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
