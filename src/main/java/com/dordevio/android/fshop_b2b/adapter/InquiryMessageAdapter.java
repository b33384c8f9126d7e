/*
 * Binds inquiry records to list rows for SuperRefreshLayout. onCreateViewHolder inflates a row and
 * stores its text views and a nested horizontal RecyclerView in the holder, and onBindViewHolder
 * fills them from the record at the given position. Each bind also builds a preview of the
 * record's detail entries, trimmed to what fits the screen width, and appends a marker entry that
 * carries the total count. It hands that preview to a new InquiryAdapter. Tapping a row opens
 * InquiryActivity with the record's id.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.beans.InquirRecordsInfo;
import com.dordevio.android.fshop_b2b.beans.InquiryDetailsInfo;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *<p/>
 DESCRIPTION: 询价管理 适配器
 */
public class InquiryMessageAdapter extends SuperRefreshLayout.DataAdapter {

    /**
     * Held by reference and returned as-is from getData, so every bind reads whatever this same
     * list holds at that moment.
     */
    private List<InquirRecordsInfo> mData;//网络数据集合
    private Context mContext;
    /**
     * Replaced by a new InquiryAdapter on every bind, so it only refers to the row bound most
     * recently.
     */
    private InquiryAdapter mAdapter;
    private Activity activity;


    /*
      入参 调用网络请求后返回的数据集合
      */
    public InquiryMessageAdapter(List<InquirRecordsInfo> mData,Activity activity,
                                 Context mContext) {
        this.mData = mData;
        this.activity=activity;
        this.mContext = mContext;

    }

    @Override
    public List getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The findViewById lookups run once per created view and are kept in the holder, so later
        // binds of a recycled view reuse them.
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_inqyiry_manager, parent, false);
        InquiryMessageViewHolder holder = new InquiryMessageViewHolder(view);
        holder.tv_username = (TextView) view.findViewById(R.id.tv_username);
        holder.tv_email = (TextView) view.findViewById(R.id.tv_email);
        holder.tv_message = (TextView) view.findViewById(R.id.tv_message);
        holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
        holder.mRecyclerView = (RecyclerView) view.findViewById(R.id.rl_adapter_image);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((InquiryMessageViewHolder)holder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(), "yyyy-MM-dd HH:mm:ss "));
        // A null or empty name, email or content falls back to fixed placeholder text, so a
        // recycled row never keeps text from an earlier record.
        if (TextUtils.isEmpty(mData.get(position).getPersonName())){
            ((InquiryMessageViewHolder)holder).tv_username.setText("默认用户");
        }else{
            ((InquiryMessageViewHolder)holder).tv_username.setText(mData.get(position).getPersonName());
        }
        if (TextUtils.isEmpty(mData.get(position).getEmail())){
            ((InquiryMessageViewHolder)holder).tv_email.setText("默认邮箱");
        }else {
            ((InquiryMessageViewHolder)holder).tv_email.setText(mData.get(position).getEmail());
        }
        if (TextUtils.isEmpty(mData.get(position).getContent())) {
            ((InquiryMessageViewHolder)holder).tv_message.setText("无");
        } else{
            ((InquiryMessageViewHolder)holder).tv_message.setText(mData.get(position).getContent());
        }

        // details is used without a null check, so each record must carry a non-null details list.
        List<InquiryDetailsInfo> details = mData.get(position).getDetails();
        List<InquiryDetailsInfo> mList=new ArrayList<>();
        // This entry has type 1 and is appended last as a marker; its number is the full details
        // count, not the trimmed preview size.
        InquiryDetailsInfo info=new InquiryDetailsInfo();
        WindowManager wm = (WindowManager)  activity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        // Slots are the screen width minus 60, integer-divided by 100, and one slot is kept for
        // the marker. On a 1080 px display (1080-60)/100 = 10 and end = 9, so a record with 12
        // details shows its first 9 plus the marker, and one with 5 shows all 5 plus the marker.
        // Below 260 px, end is 0 or less and only the marker is added.
        int everyImage = (int) Math.floor((width-60)/100);
        int end = everyImage - 1;
        if (details.size() > end) {
            for (int i = 0; i < end; i++) {
                mList.add(details.get(i));
            }
        }else {
            mList.addAll(details);
        }

        info.setType(1);
        info.setNumber(details.size());
        mList.add(info);




        if (mList == null && mList.size()<=0) {
             ((InquiryMessageViewHolder)holder).mRecyclerView.setVisibility(View.GONE);
        } else {
            //设置LayoutManager为StaggeredGridLayoutManager
            ((InquiryMessageViewHolder)holder).mRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, OrientationHelper.HORIZONTAL));
            //给RecyclerView设置适配器
            mAdapter=new InquiryAdapter(mContext,mData.get(position).getId(),mList,activity);
            ((InquiryMessageViewHolder)holder).mRecyclerView.setAdapter(mAdapter);
        }

        ((InquiryMessageViewHolder)holder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position1) {
                if (mData != null && mData.size() != 0) {
                    Intent intent = new Intent(activity, InquiryActivity.class);
                    // The id comes from the position captured when the row was bound, not from
                    // position1 passed to the listener.
                    intent.putExtra("id", mData.get(position).getId());
                    activity.startActivity(intent);
                }
            }
        });

    }

    /**
     * onCreateViewHolder sets the holder's fields directly, and click delivery comes from
     * BaseViewHolder's listener.
     */
    private class InquiryMessageViewHolder extends BaseViewHolder {
        private TextView tv_username, tv_email, tv_message, tv_time;
        private RecyclerView mRecyclerView;


        public InquiryMessageViewHolder(View itemView) {
            super(itemView);
        }
    }
}
