/*
 * Fills a ListView with ContentInfo file rows for a folder screen. Each row shows the name, a type
 * icon, a size text from DisplayUtil.bytes2kb and the creation time. Row views are recycled
 * through the convertView and tag pattern, with a ViewHolder caching the lookups.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.ContentInfo;
import com.dordevio.android.fshop_b2b.utils.DisplayUtil;
import com.dordevio.android.fshop_b2b.utils.TimeUtils;

import java.util.List;

/**
 * 文件夹页面文件列表适配器
 */
public class ContentDetailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Kept by reference; count, item and binding all read this same list.
     */
    private List<ContentInfo> mData;

    public ContentDetailAdapter(Activity activity, List<ContentInfo> mData) {
        this.activity = activity;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is inflated and its views cached in a tag only when no recycled view is
        // given; otherwise the cached holder is reused.
        if (contentView == null) {
            // With a null parent the true flag has no effect, and the layout_ attributes of the
            // item's root element are not applied.
            contentView = LayoutInflater.from(activity).inflate(R.layout.item_content_detail, null, true);
            holder = new ViewHolder();
            holder.iv_content = (ImageView) contentView.findViewById(R.id.iv_content);
            holder.tv_content_name = (TextView) contentView.findViewById(R.id.tv_content_name);
            holder.tv_content_size = (TextView) contentView.findViewById(R.id.tv_content_size);
            holder.tv_content_creattime = (TextView) contentView.findViewById(R.id.tv_content_creattime);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) contentView.getTag();
        }
        // A null entry leaves a recycled row showing the previous item's data.
        if (mData.get(position) != null) {
            holder.tv_content_creattime.setText(TimeUtils.getFormatTimeFromTimestamp(mData.get(position).getCreateTime(), "yyyy-MM-dd HH:mm"));
            // A missing file name shows "未知文件" with the files icon and skips the type check.
            if (TextUtils.isEmpty(mData.get(position).getFileName())) {
                holder.tv_content_name.setText("未知文件");
                holder.iv_content.setImageResource(R.mipmap.icon_files);
            } else {
                // Unlike the download list, the name is shown without the type as an extension.
                holder.tv_content_name.setText(mData.get(position).getFileName());
                if (!TextUtils.isEmpty(mData.get(position).getAttachType())) {
                    // Only upper-case substrings are tested, in the order DOC, PDF, XLS, TXT, ZIP,
                    // PPT. So "DOCX" gets the doc icon, while a lower-case "pdf" falls through to
                    // the generic icon.
                    if (mData.get(position).getAttachType().contains("DOC")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_doc);
                    } else if (mData.get(position).getAttachType().contains("PDF")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_pdf);
                    } else if (mData.get(position).getAttachType().contains("XLS")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_xls);
                    } else if (mData.get(position).getAttachType().contains("TXT")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_txt);
                    } else if (mData.get(position).getAttachType().contains("ZIP")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_zip);
                    } else if (mData.get(position).getAttachType().contains("PPT")) {
                        holder.iv_content.setImageResource(R.mipmap.icon_ppt);
                    } else {
                        holder.iv_content.setImageResource(R.mipmap.icon_content_other);
                    }
                } else {
                    holder.iv_content.setImageResource(R.mipmap.icon_content_other);
                }
            }
            // The size is set for every non-null entry, including the unnamed ones.
            holder.tv_content_size.setText(DisplayUtil.bytes2kb(mData.get(position).getFileSize()));
        }

        return contentView;
    }

    public static class ViewHolder {
        private ImageView iv_content;
        private TextView tv_content_name;
        private TextView tv_content_size;
        private TextView tv_content_creattime;
    }
}
