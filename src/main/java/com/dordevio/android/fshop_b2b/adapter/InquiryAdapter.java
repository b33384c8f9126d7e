/*
 * Shows the items of an inquiry in a RecyclerView using two row kinds. A null type gives an image
 * row loaded with Glide, and type 1 gives a number row. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts to it. Every row
 * opens InquiryActivity with the same inquiry id given to the constructor.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.InquiryActivity;
import com.dordevio.android.fshop_b2b.beans.InquiryDetailsInfo;

import java.util.List;

public class InquiryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mCon;
    /**
     * 1表示单主题
     */
    private int TYPE_SINGLE_THEME = 1;
    /**
     * 0表示复合主题
     */
    private int TYPE_MULI_THEME = 0;
    /**
     * Kept by reference; the view type, count and binding all index into it.
     */
    private List<InquiryDetailsInfo> list2;
    /**
     * One inquiry id for the whole adapter, not per row.
     */
    private Long mId;
    private Activity mAc;

    public InquiryAdapter(Context mCon, Long id, List<InquiryDetailsInfo> list, Activity ac) {
        this.mCon = mCon;
        this.mId = id;
        list2 = list;
        mAc = ac;
    }

    @Override
    public int getItemViewType(int position) {
        // A null type or any value other than 1 maps to the image row, and only 1 maps to the
        // number row. So for example type 2 is drawn with the image layout.
        if (null == list2.get(position).getType()) {
            return TYPE_MULI_THEME;
        } else if (1 == list2.get(position).getType().intValue()) {
            return TYPE_SINGLE_THEME;
        } else {
            return TYPE_MULI_THEME;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        View view;
        // The holder class must match what onBindViewHolder casts to: MyViewHolder for the image
        // layout and MyViewHolder2 for the number layout.
        if (viewType == TYPE_MULI_THEME) {
            view = LayoutInflater.from(mCon).inflate(R.layout.adapter_img, parent, false);
            holder = new MyViewHolder(view);
            ((MyViewHolder) holder).iv = (ImageView) view.findViewById(R.id.iv);
        } else if (viewType == TYPE_SINGLE_THEME) {
            view = LayoutInflater.from(mCon).inflate(R.layout.adapter_number, parent, false);
            holder = new MyViewHolder2(view);
            ((MyViewHolder2) holder).tv = (TextView) view.findViewById(R.id.tv_number);
        } else {
            // Any other view type gets a plain TextView reading "错误!" wrapped in ErrorViewHolder.
            TextView tv1 = new TextView(mCon);
            tv1.setText("错误!");
            holder = new ErrorViewHolder(tv1);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (list2.get(position) != null) {
            if (null == list2.get(position).getType()) {
                // The image loads from getProductPicWhole, with a placeholder while loading and a
                // separate failure image; centerCrop fills the view.
                Glide.with(mCon).load(list2.get(position).getProductPicWhole()).placeholder(R.mipmap.icon_default_pic_show).error(R.mipmap.icon_default_pic_failed).centerCrop().into(((MyViewHolder) holder).iv);
            } else if (1 == list2.get(position).getType().intValue()) {
                // Lists under 6 hide the count; from 6 items up it shows the number of products
                // the inquiry has, which the row set on this entry.
                if (list2.size() < 6) {
                    ((MyViewHolder2) holder).tv.setVisibility(View.GONE);
                } else {
                    ((MyViewHolder2) holder).tv.setText(list2.get(position).getNumber() + "");
                }

            }
            ((BaseViewHolder) holder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Built with the adapter's context but started from the stored activity; the
                    // id extra is the adapter-wide inquiry id, whichever row is tapped.
                    Intent intent = new Intent(mCon, InquiryActivity.class);
                    intent.putExtra("id", mId);
                    mAc.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return list2.size();

    }

    class MyViewHolder extends BaseViewHolder {
        ImageView iv;

        public MyViewHolder(View view) {
            super(view);
        }
    }


    class MyViewHolder2 extends BaseViewHolder {
        TextView tv;

        public MyViewHolder2(View view) {
            super(view);
        }
    }

    private class ErrorViewHolder extends BaseViewHolder {
        public ErrorViewHolder(View itemView) {
            super(itemView);
        }
    }

}
