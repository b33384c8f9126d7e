/*
 * Binds FundDetailInfo records into RecyclerView rows for a SuperRefreshLayout list. Each row
 * shows a formatted time and a signed, colored amount with a currency prefix. getData hands the
 * same list back to the refresh layout.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.FundDetailInfo;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金明细适配器
 */
public class FundDetailAdapter extends SuperRefreshLayout.DataAdapter {


    private Activity activity;
    private List<FundDetailInfo> mData;

    public FundDetailAdapter(List<FundDetailInfo> data, Activity mActivity) {
        this.mData = data;
        this.activity = mActivity;
    }

    @Override
    public List getData() {
        return this.mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_fund_detail, parent, false);
        // The holder is typed as BaseViewHolder and cast back to FundDetailViewHolder to set its
        // two views.
        BaseViewHolder holder = new FundDetailViewHolder(view);
        ((FundDetailViewHolder) holder).tv_money = (TextView) view.findViewById(R.id.tv_money);
        ((FundDetailViewHolder) holder).tv_time = (TextView) view.findViewById(R.id.tv_time);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null entry binds nothing, leaving a recycled row as it was.
        if (mData.get(position) != null) {
            // A null create time clears the time text.
            if (mData.get(position).getCreateTime() != null) {
                ((FundDetailViewHolder) holder).tv_time.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
            } else {
                ((FundDetailViewHolder) holder).tv_time.setText("");
            }

            // "0.00" always prints two decimals; for example 12.5 becomes "12.50" and 3 becomes
            // "3.00".
            DecimalFormat df = new DecimalFormat("0.00");
            ((FundDetailViewHolder) holder).tv_money.setText("");
                // The amount text is cleared just above, so a recycled row does not keep an old
                // amount when the type skips both branches.
                if(mData.get(position).getType()!=null){
                    // Type 0 is shown green with "+" and type 1 red with "-". A null or any other
                    // type leaves the amount empty.
                    if (mData.get(position).getType()==0) {
                        ((FundDetailViewHolder) holder).tv_money.setTextColor(activity.getResources().getColor(R.color.fund_green_color));
                        // A unit containing "US" gives "+US$ " and one containing "CN" gives "+CN¥
                        // ". Any other unit is written as-is before the number with no space, so
                        // "EUR" and 5 give "+EUR5.00".
                        if (mData.get(position).getAmountUnit().contains("US")) {
                            ((FundDetailViewHolder) holder).tv_money.setText("+US$ "+df.format(mData.get(position).getAmount()));
                        }else if(mData.get(position).getAmountUnit().contains("CN")){
                            ((FundDetailViewHolder) holder).tv_money.setText("+CN¥ "+df.format(mData.get(position).getAmount()));
                        }else{
                            ((FundDetailViewHolder) holder).tv_money.setText("+"+mData.get(position).getAmountUnit()+df.format(mData.get(position).getAmount()));
                        }

                    } else if (mData.get(position).getType()==1) {
                        ((FundDetailViewHolder) holder).tv_money.setTextColor(activity.getResources().getColor(R.color.fund_red_color));
                        // Same prefix rules as type 0, with a minus sign, for example "-US$ 7.25".
                        if (mData.get(position).getAmountUnit().contains("US")) {
                            ((FundDetailViewHolder) holder).tv_money.setText("-US$ "+df.format(mData.get(position).getAmount()));
                        }else if(mData.get(position).getAmountUnit().contains("CN")){
                            ((FundDetailViewHolder) holder).tv_money.setText("-CN¥ "+df.format(mData.get(position).getAmount()));
                        }else{
                            ((FundDetailViewHolder) holder).tv_money.setText("-"+mData.get(position).getAmountUnit()+df.format(mData.get(position).getAmount()));
                        }
                    }

            }

        }
    }

    private class FundDetailViewHolder extends BaseViewHolder {
        private TextView tv_money;
        private TextView tv_time;


        public FundDetailViewHolder(View itemView) {
            super(itemView);
        }
    }
}
