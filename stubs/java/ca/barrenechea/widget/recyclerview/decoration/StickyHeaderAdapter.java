/*
 * Stand-in for the header-decor library (ca.barrenechea.widget.recyclerview.decoration), which no registry
 * serves: the adapter side of StickyHeaderDecoration, with the members the app calls.
 */
package ca.barrenechea.widget.recyclerview.decoration;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/** An adapter whose rows fall into sections; each section has a header. */
public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    /** The section of the row: rows next to each other with the same id share one header. */
    long getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    /** Fills the header of the section that starts at the row. */
    void onBindHeaderViewHolder(T holder, int position);
}
