/*
 * Binds visitor message records to list rows for SuperRefreshLayout. Tapping a row opens
 * LeaveMessageDetailActivity with that record's id. onCreateViewHolder inflates the row and stores
 * its four text views in the holder. onBindViewHolder fills them from the record at the position
 * and puts placeholders in place of blank fields.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.LeaveMessageDetailActivity;
import com.dordevio.android.fshop_b2b.beans.LeaveMessageInfo;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;

import java.util.List;

/**
 *<p/>
 DESCRIPTION: 留言管理 适配器
 */
public class LeaveMessageAdapter extends SuperRefreshLayout.DataAdapter {

    /**
     * Held by reference, and getData returns this same list, so binds and clicks read its current
     * contents.
     */
    private List<LeaveMessageInfo> mData;//网络数据集合
    private Activity activity;


    /*
      入参 调用网络请求后返回的数据集合
      */
    public LeaveMessageAdapter(List<LeaveMessageInfo> mData,Activity activity) {
        this.mData = mData;
        this.activity=activity;

    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_leave_message, parent, false);
        LeaveMessageViewHolder holder = new LeaveMessageViewHolder(view);
        holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
        holder.tv_email = (TextView) view.findViewById(R.id.tv_email);
        holder.tv_message = (TextView) view.findViewById(R.id.tv_message);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null record binds nothing and sets no click listener, so a recycled holder keeps
        // whatever the previous record left in it.
        if (mData.get(position)!= null) {
            // A missing creation time shows the current time instead, formatted the same way down
            // to the minute.
            if(mData.get(position).getCreateTime()!=null){
                ((LeaveMessageViewHolder)holder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
            }else{
                ((LeaveMessageViewHolder)holder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
            }


            // A null or empty name, email or content each gets its own fixed placeholder, so no
            // field is left showing text from an earlier record.
            if (TextUtils.isEmpty(mData.get(position).getPersonName())){
                ((LeaveMessageViewHolder)holder).tv_username.setText("默认用户");
            }else{
                ((LeaveMessageViewHolder)holder).tv_username.setText(mData.get(position).getPersonName());
            }
            if (TextUtils.isEmpty(mData.get(position).getEmail())) {
                ((LeaveMessageViewHolder)holder).tv_email.setText("默认邮箱");
            } else{
                ((LeaveMessageViewHolder)holder).tv_email.setText(mData.get(position).getEmail());
            }
            if (TextUtils.isEmpty(mData.get(position).getContent())) {
                ((LeaveMessageViewHolder)holder).tv_message.setText("无");
            } else{
                ((LeaveMessageViewHolder)holder).tv_message.setText(mData.get(position).getContent());
            }

            ((LeaveMessageViewHolder)holder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // The listener's position parameter shadows the bind position, so the id comes
                    // from the position BaseViewHolder reports on click. The size check stops an
                    // emptied list from being indexed.
                    if (mData != null && mData.size() != 0) {
                        Intent intent = new Intent(activity, LeaveMessageDetailActivity.class);
                        intent.putExtra("id", mData.get(position).getId());
                        activity.startActivity(intent);
                    }
                }
            });
        }



    }

    /**
     * Holds only the four text views that onCreateViewHolder assigns, and click handling is
     * inherited from BaseViewHolder.
     */
    private class LeaveMessageViewHolder extends BaseViewHolder {
        private TextView tv_username, tv_email, tv_message, tv_time;


        public LeaveMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
