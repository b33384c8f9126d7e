/*
 * Row holder for RecyclerView lists. It turns taps and long presses on the whole row into listener
 * calls that carry the row's current adapter position.
 */
package com.dordevio.android.fshop_b2b.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A list row whose click and long click report the row's position in its adapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it stays correct after rows are inserted
                // or removed. It can be RecyclerView.NO_POSITION while a change is pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        });
    }

    public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onItemLongClick(v, getAdapterPosition());
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
    }
}
