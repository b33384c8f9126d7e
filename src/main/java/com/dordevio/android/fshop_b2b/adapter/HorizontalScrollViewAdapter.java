/*
 * Feeds one image view per inquiry product to a horizontal scroller through a ListView-style
 * getCount, getItem and getView trio. getView reuses or inflates a view, then has Glide load that
 * product's picture into it.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.InquiryDetailsInfo;

import java.util.List;

/**
 * 询盘详情的产品图片：one picture per product of the inquiry, for MyHorizontalScrollView.
 */
public class HorizontalScrollViewAdapter {
    private Context mContext;
    private List<InquiryDetailsInfo> mDatas;
    private Activity mActivity;

    public HorizontalScrollViewAdapter(Context context, List<InquiryDetailsInfo> datas, Activity activity) {
        this.mContext = context;
        this.mDatas = datas;
        this.mActivity = activity;
    }

    public int getCount() {
        // A null list reports 0 items.
        return mDatas == null ? 0 : mDatas.size();
    }

    public InquiryDetailsInfo getItem(int position) {
        return mDatas.get(position);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A view is inflated only when none is passed in for reuse. Passing the parent with
            // attachToRoot false applies the parent's layout params without adding the view to it.
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_img, parent, false);
        }
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv);
        // Glide shows the default picture while loading and the failed picture on error, and
        // center-crops the image to fill the view.
        Glide.with(mContext).load(getItem(position).getProductPicWhole()).placeholder(R.mipmap.icon_default_pic_show).error(R.mipmap.icon_default_pic_failed).centerCrop().into(iv);
        return convertView;
    }
}
