/*
 * Binds a list of CommodityInfo products to RecyclerView rows for SuperRefreshLayout, which reads
 * the same list back through getData. onCreateViewHolder inflates item_commodity and caches its
 * views in a CommodityViewHolder. onBindViewHolder skips null items and fills the picture, name,
 * stock, minimum order, price range and unit from the item at the position. The more icon opens
 * one of three popups chosen by the item's product status. A row click opens
 * WebViewDisplayActivity on the item's link with its id as productId. The constructor keeps the
 * caller's list by reference, so changes the caller makes to it are what the next bind shows.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.activity.WebViewDisplayActivity;
import com.dordevio.android.fshop_b2b.beans.CommodityInfo;
import com.dordevio.android.fshop_b2b.views.SuperRefreshLayout;
import com.dordevio.android.fshop_b2b.widgets.view.InventPopupWindow;
import com.dordevio.android.fshop_b2b.widgets.view.OnsalePopupWindow;
import com.dordevio.android.fshop_b2b.widgets.view.SoldOutPopupWindow;

import java.text.DecimalFormat;
import java.util.List;

public class CommodityAdapter extends SuperRefreshLayout.DataAdapter {


    /**
     * Shared with the caller and returned by getData. Every bind and click handler reads it by
     * index, so it must still hold the right item at that index when a click fires.
     */
    private List<CommodityInfo> mData;
    private Activity activity;

    public CommodityAdapter(List<CommodityInfo> list, Activity activity) {
        this.mData = list;
        this.activity = activity;
    }


    @Override
    public List getData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_commodity, parent, false);
        CommodityViewHolder holder = new CommodityViewHolder(view);
        // Looking the views up once here lets each bind reuse them instead of calling findViewById
        // again.
        holder.iv_commodity = (ImageView) view.findViewById(R.id.iv_commodity);
        holder.tv_commodity_name = (TextView) view.findViewById(R.id.tv_commodity_name);
        holder.tv_kucun = (TextView) view.findViewById(R.id.tv_kucun);
        holder.tv_min_number = (TextView) view.findViewById(R.id.tv_min_number);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.iv_more = (ImageView) view.findViewById(R.id.iv_more);
        holder.tv_productUnit = (TextView) view.findViewById(R.id.tv_productUnit);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (mData.get(position) !=null){
            // Glide shows the default picture while loading and the failed picture if the load
            // fails; trim() strips spaces around the URL first.
            Glide.with(activity).load(mData.get(position).getProductFirstPic().trim())
                    .placeholder(R.mipmap.icon_default_pic_show)
                    .error(R.mipmap.icon_default_pic_failed)
                    .centerCrop()
                    .into(((CommodityViewHolder) holder).iv_commodity);
            // An empty or null name shows a fixed default name instead.
            if (TextUtils.isEmpty(mData.get(position).getProductName())){
                ((CommodityViewHolder) holder).tv_commodity_name.setText("默认商品");
            }else {

                ((CommodityViewHolder) holder).tv_commodity_name.setText(mData.get(position).getProductName());
            }

            ((CommodityViewHolder) holder).tv_kucun.setText("库存："+mData.get(position).getInventory());

            // A missing minimum order quantity is shown as 1.
            if (mData.get(position).getMinWholesaleStartNum() ==null ){
                ((CommodityViewHolder) holder).tv_min_number.setText("最小起定量：1");
            }else {
                ((CommodityViewHolder) holder).tv_min_number.setText("最小起定量：" + mData.get(position).getMinWholesaleStartNum());
            }

            // Prices are stored in hundredths, so a priceMin of 1999 becomes 19.99 and a priceMax
            // of 2500 becomes 25.00.
            DecimalFormat df = new DecimalFormat("0.00");
            String min_price = df.format((double)mData.get(position).getPriceMin()/100);
            String max_price = df.format((double)mData.get(position).getPriceMax()/100);
            // The order of checks matters: a unit containing US wins even if it also contains CN,
            // and any other unit is put in front as is, with no space. For example, unit USD with
            // 1999 and 2500 shows "US$ 19.99-25.00".
            if (mData.get(position).getPriceUnit().contains("US")){
                // Equal formatted prices show one value instead of a range, e.g. "US$ 19.99".
                if (max_price.equals(min_price)){
                    ((CommodityViewHolder) holder).tv_price.setText("US$ "+min_price);
                }else {
                    ((CommodityViewHolder) holder).tv_price.setText("US$ "+min_price+"-"+max_price);
                }
            }else if (mData.get(position).getPriceUnit().contains("CN")){
                if (max_price.equals(min_price)){
                    ((CommodityViewHolder) holder).tv_price.setText("CN¥ "+min_price);
                }else {
                    ((CommodityViewHolder) holder).tv_price.setText("CN¥ "+min_price+"-"+max_price);
                }
            }else {
                if (max_price.equals(min_price)){
                    ((CommodityViewHolder) holder).tv_price.setText(mData.get(position).getPriceUnit()+min_price);
                }else {
                    ((CommodityViewHolder) holder).tv_price.setText(mData.get(position).getPriceUnit()+min_price+"-"+max_price);
                }
            }

            ((CommodityViewHolder) holder).tv_productUnit.setText("/ "+mData.get(position).getProductUnit());
            ((CommodityViewHolder) holder).iv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is read at click time from the item then at the bound position. A
                    // null status, or any value other than 1, 2 or 3, does nothing.
                    if (mData.get(position).getProductStatus() !=null) {
                        if (mData.get(position).getProductStatus() == 1) {
                            // Status 1 opens OnsalePopupWindow, 2 InventPopupWindow and 3
                            // SoldOutPopupWindow. Each is given the icon, the activity, the item
                            // and the application context.
                            OnsalePopupWindow popupWindow = new OnsalePopupWindow(((CommodityViewHolder) holder).iv_more, activity, mData.get(position), activity.getApplicationContext());
                            popupWindow.showPopupWindow();
                        } else if (mData.get(position).getProductStatus() == 2) {
                            InventPopupWindow popupWindow = new InventPopupWindow(((CommodityViewHolder) holder).iv_more, activity, mData.get(position), activity.getApplicationContext());
                            popupWindow.showPopupWindow();
                        } else if (mData.get(position).getProductStatus() == 3) {
                            SoldOutPopupWindow popupWindow = new SoldOutPopupWindow(((CommodityViewHolder) holder).iv_more, activity, mData.get(position), activity.getApplicationContext());
                            popupWindow.showPopupWindow();
                        }
                    }
                    }
            });
            ((CommodityViewHolder) holder).setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    String url = mData.get(pos).getLinkUrl();
                    Intent mIntent = new Intent(activity, WebViewDisplayActivity.class);
                    mIntent.putExtra("type", 0);
                    // The product id is appended as a query string, so a link L and id 42 give
                    // L?productId=42; type 0 is passed alongside.
                    mIntent.putExtra("url", url + "?productId=" + mData.get(pos).getId());
                    activity.startActivity(mIntent);
                }
            });
        }
    }

    /**
     * Caches the row's views. Its fields are set once by onCreateViewHolder and read on every
     * bind.
     */
    private class CommodityViewHolder extends BaseViewHolder {

        private ImageView iv_commodity;
        private TextView tv_commodity_name;
        private TextView tv_kucun;
        private TextView tv_min_number;
        private TextView tv_price;
        private ImageView iv_more;
        private TextView tv_productUnit;

        public CommodityViewHolder(View itemView) {
            super(itemView);
        }
    }

}
