/*
 * Holds a single horizontal LinearLayout, since a HorizontalScrollView takes one direct child, and
 * fills it with the views the adapter builds. Each view gets its own click listener, which
 * captures its index and forwards it with the view to the current listener.
 */
package com.dordevio.android.fshop_b2b.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.dordevio.android.fshop_b2b.adapter.HorizontalScrollViewAdapter;

/**
 * A strip that scrolls sideways, one child per item of its adapter; a tap on a child reports the item's
 * position in the adapter.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface OnItemClickListener {
        void onClick(View view, int pos);
    }

    /**
     * This is the only direct child; all item views go in here.
     */
    private final LinearLayout mContainer;
    private OnItemClickListener mOnItemClickListener;

    public MyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** Builds the strip anew from the adapter's items. */
    public void initDatas(HorizontalScrollViewAdapter adapter) {
        // Old items are removed first, so a second call rebuilds the strip instead of appending
        // duplicates.
        mContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // This is a final copy of i for the listener; each click reports the index its view
            // was built with.
            final int pos = i;
            // convertView is always null, so nothing is recycled and the adapter must build a new
            // view for each item.
            View view = adapter.getView(i, null, mContainer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after initDatas still
                    // receives the clicks.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClick(v, pos);
                    }
                }
            });
            mContainer.addView(view);
        }
    }
}
