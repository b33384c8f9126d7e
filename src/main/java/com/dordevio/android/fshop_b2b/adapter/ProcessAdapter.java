/*
 * Shows the entries of a shipment tracking record as a vertical timeline, one row per entry with
 * its content and its timestamp formatted as date and time. The row at position 0 gets the default
 * icon, green text and a hidden upper line. Every later row gets the current icon, grey text and
 * both lines shown.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.SeeWayBillInfo;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;

import java.util.List;

/**
 * 物流进度
 */
public class ProcessAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Entries in display order. The list is kept by reference, so the caller has to call
     * notifyDataSetChanged after changing it.
     */
    private List<SeeWayBillInfo> mList;

    public ProcessAdapter(List<SeeWayBillInfo> list, Activity activity) {
        mList = list;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public SeeWayBillInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and caches the row's views only when no recycled row is offered; otherwise the
        // cached holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_see_wuliu, parent, false);
            holder = new ViewHolder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.lx_expressmsg_list_item_img_tag);
            holder.tvDesc     = (TextView) convertView.findViewById(R.id.tvDesc);
            holder.tvTime     = (TextView) convertView.findViewById(R.id.tvTime);
            holder.line_tag   = (TextView) convertView.findViewById(R.id.line_tag);
            holder.line_next  = (TextView) convertView.findViewById(R.id.line_next);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        SeeWayBillInfo item = getItem(position);
        if(item != null){
            // Both branches set the icon, the colours and the upper line, so a recycled row never
            // keeps the look of its previous position. line_next is only ever made visible, never
            // hidden.
            if(position == 0){
                holder.line_tag.setVisibility(View.INVISIBLE);
                holder.iv_img.setBackgroundResource(R.mipmap.icon_wuliu_default);
                holder.tvDesc.setTextColor(mActivity.getResources().getColor(R.color.grean_color_wuliu));
                holder.tvTime.setTextColor(mActivity.getResources().getColor(R.color.grean_color_wuliu));
            }else{
                holder.line_tag.setVisibility(View.VISIBLE);
                holder.iv_img.setBackgroundResource(R.mipmap.icon_wuliu_current);
                holder.tvDesc.setTextColor(mActivity.getResources().getColor(R.color.high_grey_text_color));
                holder.tvTime.setTextColor(mActivity.getResources().getColor(R.color.high_grey_text_color));
                holder.line_next.setVisibility(View.VISIBLE);
            }

            holder.tvDesc.setText(item.getContent());
            // The date string must hold a decimal number, because Long.parseLong throws
            // NumberFormatException for null, empty or non-numeric text.
            holder.tvTime.setText(TimeUtils.getFormatTimeFromTimestamp(Long.parseLong(item.getDate()), "yyyy-MM-dd HH:mm:ss"));

        }

        return convertView;
    }


    static class ViewHolder {
        public TextView tvDesc;
        public TextView line_tag;
        public TextView line_next;
        public TextView tvTime;
        private ImageView iv_img;
    }

}
