/*
 * Lists ContactsBean entries as text rows under sticky headers, one header per pinyin initial, for
 * picking an entry. Tapping a row posts two EventBus events, a ShopEditEvent with the entry's name
 * and a WuLiuEvent with its code, and then finishes the given activity. Subscribers must therefore
 * take the choice from those events. getPositionForSection finds the first row for an initial.
 * Every entry's pinyin must be non-empty, because headers and the lookup read its first char.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.dordevio.android.fshop_b2b.R;
import com.dordevio.android.fshop_b2b.beans.ContactsBean;
import com.dordevio.android.fshop_b2b.widgets.event.ShopEditEvent;
import com.dordevio.android.fshop_b2b.widgets.event.WuLiuEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> implements StickyHeaderAdapter<ContactsAdapter.HeaderHolder> {
    private List<ContactsBean> namelist;
    private LayoutInflater mInflater;
    private int resultCode;
    private Activity mActivity;

    static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView item;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast requires item_contacts_item's root view to be a TextView.
            item = (TextView) itemView;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView;
        }
    }

    // Constructors
    public ContactsAdapter(Context context, List<ContactsBean> namelist, Activity mActivity) {
        resultCode = 0;
        mInflater = LayoutInflater.from(context);
        this.namelist = namelist;
        this.mActivity = mActivity;
    }

    // Adapter interface methods

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = mInflater.inflate(R.layout.item_contacts_item, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        if (namelist.get(position) != null) {
            // Names containing # show a fixed label instead, but the click below still posts the
            // stored name.
            if (namelist.get(position).name.contains("#")) {
                viewHolder.item.setText("其他物流公司");
            } else {
                viewHolder.item.setText((namelist.get(position)).name);
            }
            viewHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ShopEditEvent(namelist.get(position).name));
                    EventBus.getDefault().post(new WuLiuEvent(namelist.get(position).code));
                    // The activity closes only after both events are posted.
                    mActivity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return namelist.size();
    }

    // StickyHeader interface methods

    @Override
    public long getHeaderId(int i) {
        // The header id is item i's own initial, so items with equal initials share a header
        // whatever order the ids are asked in.
        return namelist.get(i).pinyin.charAt(0);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = mInflater.inflate(R.layout.item_contacts_head, viewGroup, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
        // The header text is the initial of the item at this position, so pinyin "beijing" shows
        // b.
        viewholder.header.setText(namelist.get(position).pinyin.charAt(0) + "");
    }

    /**
     * A linear scan that returns the first index whose pinyin starts with section, or -1 if none.
     * For example, initials A, A, B give 2 for 'B' and -1 for 'C'. Chars are compared exactly, so
     * case matters.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            char sortStr = namelist.get(i).pinyin.charAt(0);
            if (sortStr == section) {
                return i;
            }
        }
        return -1;
    }
}
