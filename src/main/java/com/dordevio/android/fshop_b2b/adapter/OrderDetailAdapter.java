/*
 * Fills each row of a refreshable order list from a list of order records, and builds a nested
 * list of that order's items for each row. onCreateViewHolder inflates the row layout and caches
 * its text views and item list in an OrderViewHolder. onBindViewHolder reads the record at the
 * position and writes the order code, a status label, the currency-prefixed total and the
 * bracketed cost line, then hands the item list to a new ShopOrerAdapter. Tapping an item in the
 * nested list opens an order screen chosen by the record's status and passes its order code. The
 * status label is kept in a field that carries over from one bind to the next.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.OrderSucceedActivity;
import com.dordevio.android.fshop_b2b.activity.OrderUnfinishActivity;
import com.dordevio.android.fshop_b2b.activity.OrderWuliuActivity;
import com.dordevio.android.fshop_b2b.beans.OrderItemInfo;
import com.dordevio.android.fshop_b2b.beans.RecordsInfo;
import com.dordevio.android.fshop_b2b.views.MyListView;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单适配器
 */
public class OrderDetailAdapter extends SuperRefreshLayout.DataAdapter {

    private List<String> mList;
    /**
     * Label written by onBindViewHolder for statuses 0 to 4. It starts empty, so no status text is
     * set until such a status has been bound. After that it keeps the last label set, because it
     * is a field shared by all rows rather than a local.
     */
    private String mStarts = "";
    private Activity mActivity;
    /**
     * Records shown by position. The caller's list object is kept as it is, so getData hands back
     * that same list and any change to it is seen on the next bind.
     */
    private List<RecordsInfo> mData;


    public OrderDetailAdapter(List<RecordsInfo> jsonList, Activity activity) {
        mData      = jsonList;
        mActivity   = activity;
    }

    public List getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself. The views
        // are looked up once here and reused on every later bind of this holder.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.adapter_order_masger, parent, false);
        BaseViewHolder baseViewHolder = new OrderViewHolder(view);
        ((OrderViewHolder)baseViewHolder).myTvNumber    = (TextView) view.findViewById(R.id.tv_adapter_number);
        ((OrderViewHolder)baseViewHolder).myTvStarts    = (TextView) view.findViewById(R.id.tv_order_starts);
        ((OrderViewHolder)baseViewHolder).lv_all        = (MyListView) view.findViewById(R.id.lv_all);
        ((OrderViewHolder)baseViewHolder).myTvMayber    = (TextView) view.findViewById(R.id.tv_apater_mayber);
        ((OrderViewHolder)baseViewHolder).tvApaterNumber = (TextView) view.findViewById(R.id.tv_apater_number);
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int index) {
        // A null record leaves the holder showing whatever it was last bound with.
        if(mData.get(index)!=null){
            final int status = mData.get(index).getStatus();

            // Orders with status 5 get no number, status, amount or item list: the row is left
            // blank.
            if (status != 5) {
                // A null or empty order code shows "--" after the label.
                if(!TextUtils.isEmpty(mData.get(index).getOrderCode())){
                    ((OrderViewHolder)holder).myTvNumber.setText("单号："+mData.get(index).getOrderCode());
                }else{
                    ((OrderViewHolder)holder).myTvNumber.setText("单号：--");
                }

                // Maps status 0 to 4 to its label; any other status leaves mStarts unchanged.
                if (status == 0) {
                    mStarts = "待付款";
                } else if (status == 1) {
                    mStarts = "待发货";
                } else if (status == 2) {
                    mStarts = "已发货";
                } else if (status == 3) {
                    mStarts = "交易完成";
                } else if (status == 4) {
                    mStarts = "交易关闭";
                }

                if(!TextUtils.isEmpty(mStarts)){
                    ((OrderViewHolder)holder).myTvStarts.setText(mStarts);
                }

                // The pattern "0.00" always gives two decimals, e.g. 7 becomes "7.00" and 3.456
                // becomes "3.46".
                DecimalFormat df = new DecimalFormat("0.00");
                // A unit containing "US", or no unit, gets the "US$" prefix and one containing "CN"
                // gets "CN¥". Any other unit string is put in front as it is, for example "USD"
                // with 12.5 shows "US$12.50". An order without an amount shows "US$0.00".
                if (mData.get(index).getAmount() == null) {
                    ((OrderViewHolder)holder).myTvMayber.setText("US$0.00");
                } else if (TextUtils.isEmpty(mData.get(index).getAmountUnit()) || mData.get(index).getAmountUnit().contains("US")) {
                    ((OrderViewHolder)holder).myTvMayber.setText("US$" + df.format(mData.get(index).getAmount()));
                }else if (mData.get(index).getAmountUnit().contains("CN")) {
                    ((OrderViewHolder)holder).myTvMayber.setText("CN¥" + df.format(mData.get(index).getAmount()));
                }else {
                    ((OrderViewHolder)holder).myTvMayber.setText(mData.get(index).getAmountUnit() + df.format(mData.get(index).getAmount()));
                }

                // A null total cost still shows the bracketed line, with 0.00; a total cost of 15
                // shows "(含运费:15.00)".
                if (mData.get(index).getTotalCost() != null) {
                    ((OrderViewHolder)holder).tvApaterNumber.setText("(含运费:" + df.format(mData.get(index).getTotalCost()) + ")");
                } else {
                    ((OrderViewHolder)holder).tvApaterNumber.setText("(含运费:0.00)");
                }

                // The cast needs getItemList to return an ArrayList or null. A null list passes
                // through and is ignored by setOrderItemList, so the row then shows an empty item
                // list.
                ArrayList<OrderItemInfo> itemList = (ArrayList<OrderItemInfo>) mData.get(index).getItemList();

                // A new adapter on each bind keeps a recycled row from showing another order's
                // items. It is given the order's unit so that item prices use the same prefix as
                // the total.
                ShopOrerAdapter mAdapter = new ShopOrerAdapter();
                mAdapter.setOrderItemList(itemList, mData.get(index).getAmountUnit());
                ((OrderViewHolder)holder).lv_all.setAdapter(mAdapter);

                ((OrderViewHolder)holder).lv_all.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The status is read again when an item is tapped, from the record at the
                        // index captured at bind time. Statuses 0 and 1 open OrderUnfinishActivity
                        // and 3 and 4 open OrderSucceedActivity, each with the matching label
                        // under "mStarts". Status 2 opens OrderWuliuActivity with the order code
                        // only, and any other status opens nothing.
                        int mstatus = mData.get(index).getStatus();
                        if (mstatus == 0) {
                            Intent intent = new Intent(mActivity, OrderUnfinishActivity.class);
                            intent.putExtra("OrderCode", mData.get(index).getOrderCode());
                            intent.putExtra("mStarts", "待付款");
                            mActivity.startActivity(intent);
                        } else if (mstatus == 1) {
                            Intent intent = new Intent(mActivity, OrderUnfinishActivity.class);
                            intent.putExtra("OrderCode", mData.get(index).getOrderCode());
                            intent.putExtra("mStarts", "待发货");
                            mActivity.startActivity(intent);
                        } else if (mstatus == 2) {
                            Intent intent = new Intent(mActivity, OrderWuliuActivity.class);
                            intent.putExtra("OrderCode", mData.get(index).getOrderCode());
                            mActivity.startActivity(intent);
                        } else if (mstatus == 3) {
                            Intent intent = new Intent(mActivity, OrderSucceedActivity.class);
                            intent.putExtra("OrderCode", mData.get(index).getOrderCode());
                            intent.putExtra("mStarts", "交易完成");
                            mActivity.startActivity(intent);
                        } else if (mstatus == 4) {
                            Intent intent = new Intent(mActivity, OrderSucceedActivity.class);
                            intent.putExtra("OrderCode", mData.get(index).getOrderCode());
                            intent.putExtra("mStarts", "交易关闭");
                            mActivity.startActivity(intent);
                        }

                    }
                });
            } else {
                // A row used before for another order shows nothing of it.
                ((OrderViewHolder)holder).myTvNumber.setText("");
                ((OrderViewHolder)holder).myTvStarts.setText("");
                ((OrderViewHolder)holder).myTvMayber.setText("");
                ((OrderViewHolder)holder).tvApaterNumber.setText("");
                ((OrderViewHolder)holder).lv_all.setAdapter(null);
            }
        }
    }

    /**
     * Holds the views found in onCreateViewHolder so that binding does no lookups. Its fields are
     * filled from outside the constructor, so onCreateViewHolder has to set all five before the
     * holder is bound.
     */
    private class OrderViewHolder extends BaseViewHolder {
        TextView myTvNumber, myTvStarts;
        TextView myTvMayber, tvApaterNumber;
        MyListView lv_all;

        public OrderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 内商品适配
     */
    public class ShopOrerAdapter extends BaseAdapter {
        /**
         * Starts empty, so getCount returns 0 until a non-null list is set.
         */
        ArrayList<OrderItemInfo> orderItems = new ArrayList<>();
        String mAmountUnit;

        /**
         * A null list is ignored, which keeps the previous items (none at first) and unit.
         */
        public void setOrderItemList(ArrayList<OrderItemInfo> list,  String amountUnit) {
            if(list!=null){
                // A shallow copy: adding to or removing from the caller's list later does not
                // change these rows, but the item objects are shared. Setting a new list also
                // replaces the unit and refreshes the ListView.
                orderItems = (ArrayList<OrderItemInfo>) list.clone();
                mAmountUnit = amountUnit;
                notifyDataSetChanged();
            }
        }


        @Override
        public int getCount() {
            return orderItems.size();
        }

        @Override
        public OrderItemInfo getItem(int position) {
            return orderItems.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            // A null convertView means no recycled row is offered, so the layout is inflated and
            // its views are cached in a ViewHolder through the tag. Otherwise the cached holder is
            // taken back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.adapter_order_list, parent, false);
                holder = new ViewHolder();
                holder.mCommodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
                holder.mTvName    = (TextView) convertView.findViewById(R.id.tv_order_name);
                holder.mTvKey     = (TextView) convertView.findViewById(R.id.tv_key);
                holder.mMoney     = (TextView) convertView.findViewById(R.id.tv_adapter_money);
                holder.mNumber    = (TextView) convertView.findViewById(R.id.tv_number);
                holder.tv_mode    = (TextView) convertView.findViewById(R.id.tv_mode);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final OrderItemInfo item = this.getItem(position);
            // Glide shows the placeholder while loading and the failure image if the load fails,
            // and it crops the image to fill the view.
            if(!TextUtils.isEmpty(item.getImg())){
                Glide.with(mActivity).load(item.getImg())
                        .placeholder(R.mipmap.icon_default_pic_show)
                        .error(R.mipmap.icon_default_pic_failed)
                        .centerCrop()
                        .into(holder.mCommodity);
            } else {
                // Clearing cancels any load still pending for a recycled view, so a late image
                // from a previous item cannot replace the placeholder set next.
                Glide.clear(holder.mCommodity);
                holder.mCommodity.setImageResource(R.mipmap.icon_default_pic_show);
            }

            // An empty name or spec key leaves that text view as it was.
            if(!TextUtils.isEmpty(item.getName())){
                holder.mTvName.setText(item.getName());
            }

            if(!TextUtils.isEmpty(item.getSpecKey())){
                holder.mTvKey.setText(item.getSpecKey());
            }

            // A return status of null or 0 hides the tag, and 1 or 2 shows a refund tag. Any other
            // value leaves the tag's visibility and text as they were.
            if(item.getReturnStatus()!=null && item.getReturnStatus()!=0){
                if(item.getReturnStatus()==1){
                    holder.tv_mode.setVisibility(View.VISIBLE);
                    holder.tv_mode.setText("部分退款");
                }else if(item.getReturnStatus()==2){
                    holder.tv_mode.setVisibility(View.VISIBLE);
                    holder.tv_mode.setText("全部退款");
                }
            }else{
                holder.tv_mode.setVisibility(View.GONE);
            }

            DecimalFormat df = new DecimalFormat("0.00");
            // With a unit, the price follows the same prefix rule as the order total, e.g. unit
            // "CNY" and price 8 give "CN¥8.00". With no unit the price is shown in US$.
            if(!TextUtils.isEmpty(mAmountUnit)){
                if (item.getPrice()!=null) {
                    if (mAmountUnit.contains("US")) {
                        holder.mMoney.setText("US$" + df.format(item.getPrice()));
                    }else if (mAmountUnit.contains("CN")) {
                        holder.mMoney.setText("CN¥" + df.format(item.getPrice()));
                    }else {
                        holder.mMoney.setText(mAmountUnit + df.format(item.getPrice()));
                    }
                }else{
                    // A missing price shows 0.00 after the order's unit prefix.
                    holder.mMoney.setText((mAmountUnit.contains("US") ? "US$" : mAmountUnit.contains("CN") ? "CN¥" : mAmountUnit) + "0.00");
                }
            }else{
                if (item.getPrice()!=null) {
                    holder.mMoney.setText("US$" + df.format(item.getPrice()));
                }else{
                    holder.mMoney.setText("US$0.00");
                }
            }

            // The quantity follows "x ", e.g. 3 gives "x 3".
            holder.mNumber.setText("x " + item.getQuantity());

            return convertView;
        }
    }



    /**
     * Static, so it holds no reference to the outer adapter. There is one instance per inflated
     * item row, stored in that row's tag.
     */
    static class ViewHolder {
        public ImageView mCommodity;
        public TextView mTvName;
        public TextView mTvKey;
        public TextView mMoney;
        public TextView mNumber;
        public TextView tv_mode;
    }


}
