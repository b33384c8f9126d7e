/*
 * Backs a list of an order's items, showing each item's picture, name, spec, refund label, price
 * and quantity. getView either reuses a recycled row through the holder stored in its tag, or
 * inflates adapter_order_list and stores a new holder there. It then fills the row from the item
 * at that position. The currency prefix comes from one amount unit, given to the constructor for
 * the whole list. Tapping a row's commodity area opens the item's link in WebViewDisplayActivity,
 * or shows a toast when the item has no link.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.WebViewDisplayActivity;
import com.dordevio.android.fshop_b2b.beans.OrderItemInfo;
import com.dordevio.android.fshop_b2b.utils.MsgUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CommodityInfoAdapter extends BaseAdapter {


    private List<OrderItemInfo> mData;
    private Activity mActivity;
    /**
     * One unit for every row; when it is empty or null, the US$ prefix is used.
     */
    private String mAmountUnit;

    public CommodityInfoAdapter(Activity mContext, List<OrderItemInfo> listData,String amountUnit) {
        mData = listData;
        mActivity = mContext;
        mAmountUnit = amountUnit;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public OrderItemInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow positions, not items.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        CommodityInfoViewHolder holder;
        // A null convertView means there is no row to reuse, so a new one is inflated and its
        // holder is stored in the tag. Otherwise the holder is read back from the tag, which skips
        // findViewById.
        if (convertView == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_order_list, parent, false);
            holder = new CommodityInfoViewHolder();
            holder.mCommodity = (ImageView) view.findViewById(R.id.iv_commodity);
            holder.mTvName = (TextView) view.findViewById(R.id.tv_order_name);
            holder.mTvKey = (TextView) view.findViewById(R.id.tv_key);
            holder.mMoney = (TextView) view.findViewById(R.id.tv_adapter_money);
            holder.mNumber = (TextView) view.findViewById(R.id.tv_number);
            holder.layout_commodity = (LinearLayout) view.findViewById(R.id.layout_commodity);
            holder.tv_mode = (TextView) view.findViewById(R.id.tv_mode);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CommodityInfoViewHolder) view.getTag();
        }
        final OrderItemInfo item = getItem(position);
        if (item != null){
            // An empty picture, name or spec shows the placeholder picture or no text, not what a
            // recycled row held before.
            if (!TextUtils.isEmpty(item.getImg())) {
                Glide.with(mActivity).load(item.getImg().trim())
                        .placeholder(R.mipmap.icon_default_pic_show)
                        .error(R.mipmap.icon_default_pic_failed)
                        .centerCrop()
                        .into(holder.mCommodity);
            } else {
                // Clearing first cancels any Glide load still pending for this reused ImageView,
                // so that load cannot later replace the placeholder.
                Glide.clear(holder.mCommodity);
                holder.mCommodity.setImageResource(R.mipmap.icon_default_pic_show);
            }
            if (!TextUtils.isEmpty(item.getName())) {
                holder.mTvName.setText(item.getName());
            } else {
                holder.mTvName.setText("");
            }
            if (!TextUtils.isEmpty(item.getSpecKey())) {
                holder.mTvKey.setText(item.getSpecKey());
            } else {
                holder.mTvKey.setText("");
            }
            // Only statuses 1 and 2 set a refund label; a null or 0 status hides the label.
            if (item.getReturnStatus() !=null && item.getReturnStatus() != 0) {
                if (item.getReturnStatus() == 1){
                    holder.tv_mode.setVisibility(View.VISIBLE);
                    holder.tv_mode.setText("部分退款");
                }else if (item.getReturnStatus() == 2){
                    holder.tv_mode.setVisibility(View.VISIBLE);
                    holder.tv_mode.setText("全部退款");
                }
            }else {
                    holder.tv_mode.setVisibility(View.GONE);

            }

            DecimalFormat df = new DecimalFormat("0.00");
            // With no unit, the US$ prefix is used. A null price shows 0.00 after the unit's
            // prefix, e.g. "US$ :0.00".
            if (!TextUtils.isEmpty(mAmountUnit)) {
                if(item.getPrice() !=null){
                    if (mAmountUnit.contains("US")){
                        // The price is formatted as is, to two decimals, so 12.5 with unit USD
                        // gives "US$ :12.50".
                        holder.mMoney.setText("US$ :"+df.format(item.getPrice()));
                    }else if (mAmountUnit.contains("CN")){
                        holder.mMoney.setText("CN¥ :"+df.format(item.getPrice()));
                    }else {
                        // Any other unit is put in front as is, with no separator, so unit EUR
                        // gives "EUR12.50".
                        holder.mMoney.setText(mAmountUnit + df.format(item.getPrice()));
                    }
            }else {

                    // Chooses the same prefix as the branch above, here for a null price.
                    holder.mMoney.setText((mAmountUnit.contains("US") ? "US$ :" : mAmountUnit.contains("CN") ? "CN¥ :" : mAmountUnit) + "0.00");
                }
            }else {
                if(item.getPrice() !=null){
                    holder.mMoney.setText("US$ :"+df.format(item.getPrice()));
                }else {
                    holder.mMoney.setText("US$ :0.00");
                }
            }
            // Shows the count after an x, so quantity 3 gives "x 3".
            holder.mNumber.setText("x " + item.getQuantity());
            // The listener is replaced on every getView and captures this position's item, so a
            // recycled row opens the item it now shows.
            holder.layout_commodity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String link_url = item.getLinkUrl();
                    if (!TextUtils.isEmpty(link_url)) {
                        Intent mIntent = new Intent(mActivity, WebViewDisplayActivity.class);
                        mIntent.putExtra("type", 0);
                        // The item's productId, not a row id, is appended as the productId query
                        // value.
                        mIntent.putExtra("url", link_url + "?productId=" + item.getProductId());
                        mActivity.startActivity(mIntent);
                    } else {
                        // Reached when the link is null or empty.
                        MsgUtil.ToastShort("商品链接有误！");
                    }
                }
            });
        }
        return view;
    }

    /**
     * Plain holder kept in each row's tag. All of its fields are set once, when the row is
     * inflated.
     */
    static class CommodityInfoViewHolder {
        public ImageView mCommodity;
        //描述
        public TextView mTvName;
        //规格
        public TextView mTvKey;
        //金额
        public TextView mMoney;
        public TextView mNumber;
        public LinearLayout layout_commodity;
        public TextView tv_mode;
    }

}
