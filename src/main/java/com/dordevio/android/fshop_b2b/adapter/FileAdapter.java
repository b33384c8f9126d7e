/*
 * Shows file rows for a ListView from plain maps. Each map carries an icon resource id, a name, an
 * info text and a selection flag that toggles a check mark. Views are reused through the tag-held
 * holder.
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

import java.util.List;
import java.util.Map;

public class FileAdapter extends BaseAdapter {

    Activity mActivity;
    /**
     * Each map is read by the keys "fImg", "fName", "fInfo" and "fisSelect".
     */
    List<Map<String, Object>> mData;

    static class ViewHoder {
        ImageView img;
        ImageView ivSelect;
        TextView tvName;
        TextView tvFile;
    }

    public FileAdapter(Activity activity, List<Map<String, Object>> ls) {
        this.mActivity = activity;
        this.mData = ls;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHoder hoder = null;
        // A row is inflated and its views cached only when no recycled view is passed in.
        if (view == null) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.item_files, null, true);
            hoder = new ViewHoder();
            hoder.img = (ImageView) view.findViewById(R.id.iv_files);
            hoder.ivSelect = (ImageView) view.findViewById(R.id.iv_select);
            hoder.tvName = (TextView) view.findViewById(R.id.tv_filesname);
            hoder.tvFile = (TextView) view.findViewById(R.id.tv_filesinfo);
            view.setTag(hoder);
        } else {
            hoder = (ViewHoder) view.getTag();
        }
        Map<String, Object> map = getItem(position);
        if (map != null) {
            // The "fImg" entry must be a non-null Integer resource id, since it is cast and
            // unboxed for setImageResource.
            hoder.img.setImageResource((Integer) map.get("fImg"));
            // Prefixing with "" turns any value into text; a missing key shows as the word "null".
            hoder.tvName.setText("" + map.get("fName"));
            hoder.tvFile.setText("" + map.get("fInfo"));
            // The mark is hidden only when the flag's text is exactly "false". Any other value,
            // including a missing flag (which becomes "null"), shows it.
            if (("" + map.get("fisSelect")).compareTo("false") == 0) {
                hoder.ivSelect.setVisibility(View.GONE);
            } else {
                hoder.ivSelect.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
