/*
 * Lists visit statistics as one row per record, showing its visit object, its visit times and its
 * visit users. Rows reuse recycled views through a cached holder, and both counts above 999 are
 * shown as "999+".
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.RangeListInfo;

import java.util.List;

public class RangeListAdapter extends BaseAdapter {

    private Activity mActivity;
    /**
     * Records shown by position, kept by reference, so the caller has to call notifyDataSetChanged
     * after changing the list.
     */
    private List<RangeListInfo> mList;
    private Context mContext;

    public RangeListAdapter(Context context, Activity activity, List<RangeListInfo> list) {
        mContext = context;
        mActivity = activity;
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RangeListInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Inflates and caches the three text views only when no recycled row is offered; otherwise
        // the cached holder comes back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_visitor_range, parent, false);
            holder = new ViewHolder();
            holder.tv_shopName  = (TextView) convertView.findViewById(R.id.tv_shopName);
            holder.tv_liulan_number = (TextView) convertView.findViewById(R.id.tv_liulan_number);
            holder.tv_visitor_number = (TextView) convertView.findViewById(R.id.tv_visitor_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RangeListInfo item = this.getItem(position);
        if(item != null){
            // An empty visit object clears the shop name text.
            if(!TextUtils.isEmpty(item.getVisitObject())){
                holder.tv_shopName.setText(item.getVisitObject());
            }else{
                holder.tv_shopName.setText("");
            }
            // Both counts are written here as plain numbers first.
            holder.tv_liulan_number.setText(""+item.getVisitTimes());
            holder.tv_visitor_number.setText(""+item.getVisitUsers());
        }


        // Counts over 999 are capped, so 1000 shows "999+" while 999 shows "999". These lines
        // overwrite the plain counts set above, so the capped text is what appears on screen.
        if(item.getVisitTimes()>999){
            holder.tv_liulan_number.setText("999+");
        }else{
            holder.tv_liulan_number.setText(""+item.getVisitTimes());
        }

        if(item.getVisitUsers()>999){
            holder.tv_visitor_number.setText("999+");
        }else{
            holder.tv_visitor_number.setText(""+item.getVisitUsers());
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView tv_shopName;
        public TextView tv_liulan_number;
        public TextView tv_visitor_number;
    }
}
