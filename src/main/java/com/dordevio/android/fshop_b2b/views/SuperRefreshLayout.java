package com.dordevio.android.fshop_b2b.views;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevio.android.fshop_b2b.R;

import java.util.List;

/**
 * A list with pull to refresh and load more: a vertical RecyclerView inside a SwipeRefreshLayout. Its rows
 * come from a DataAdapter; a footer row under them says whether more can be loaded, and reaching it asks
 * the OnLoadListener for the next page. Callers hand in each reply with SuperAdapter.notifyUpdate(total).
 */
public class SuperRefreshLayout extends SwipeRefreshLayout {

    public interface OnLoadListener {
        /** The footer was reached while fewer rows are shown than the total. */
        void onLoad();
    }

    public interface OnSuperRefreshListener {
        /** Pulled down: load the first page again. */
        void onRefresh();

        /** The empty list's footer was tapped: try again. */
        void onReload();
    }

    private final RecyclerView recyclerView;
    private SuperAdapter adapter;
    private OnLoadListener onLoadListener;
    private OnSuperRefreshListener onSuperRefreshListener;
    private RecyclerView.ItemDecoration decoration;

    public SuperRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setColorSchemeResources(R.color.theme_color);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onSuperRefreshListener != null) {
                    onSuperRefreshListener.onRefresh();
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    /** The space in pixels under each row. */
    public void setItemDecoration(final int space) {
        if (decoration != null) {
            recyclerView.removeItemDecoration(decoration);
        }
        decoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, space);
            }
        };
        recyclerView.addItemDecoration(decoration);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    public void setOnSuperRefreshListener(OnSuperRefreshListener listener) {
        onSuperRefreshListener = listener;
    }

    public SuperAdapter setDataAdapter(DataAdapter dataAdapter) {
        adapter = new SuperAdapter(dataAdapter);
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    /** The rows a list screen shows: its data, and a holder for each row. */
    public static abstract class DataAdapter {
        public abstract List getData();

        public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /** The data rows and, last, the footer. */
    public class SuperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TYPE_ITEM = 0;
        private static final int TYPE_FOOTER = 1;

        private final DataAdapter data;
        private int totalCount = -1;
        private boolean loading;

        SuperAdapter(DataAdapter data) {
            this.data = data;
        }

        /** A reply arrived: stop refreshing and loading, and show the rows against the total there is. */
        public void notifyUpdate(int totalCount) {
            this.totalCount = totalCount;
            loading = false;
            setRefreshing(false);
            notifyDataSetChanged();
        }

        /**
         * The footer left the screen: a load-more that failed (no reply reached notifyUpdate) is asked
         * for again when the footer shows next. While a request runs, the loading dialog keeps the
         * list still.
         */
        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                loading = false;
            }
        }

        /** A footer shown again from the view cache is not bound anew. */
        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            if (holder.getItemViewType() == TYPE_FOOTER) {
                loadMore();
            }
        }

        private boolean hasMore() {
            return data.getData().size() < totalCount;
        }

        @Override
        public int getItemCount() {
            return data.getData().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < data.getData().size() ? TYPE_ITEM : TYPE_FOOTER;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_ITEM) {
                return data.onCreateViewHolder(parent, viewType);
            }
            TextView footer = new TextView(parent.getContext());
            footer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            footer.setTextColor(getResources().getColor(R.color.gray_text_color));
            return new RecyclerView.ViewHolder(footer) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == TYPE_ITEM) {
                data.onBindViewHolder(holder, position);
                return;
            }
            TextView footer = (TextView) holder.itemView;
            final boolean empty = data.getData().isEmpty() && totalCount >= 0;
            footer.setText(hasMore() || totalCount < 0 ? "加载中…" : empty ? "暂无数据，点击重试" : "没有更多了");
            footer.setOnClickListener(empty ? new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSuperRefreshListener != null) {
                        onSuperRefreshListener.onReload();
                    }
                }
            } : null);
            loadMore();
        }

        /** The footer shows while there is more: the next page is asked for once. */
        private void loadMore() {
            if (hasMore() && !loading && onLoadListener != null) {
                loading = true;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoadListener.onLoad();
                    }
                });
            }
        }
    }
}
