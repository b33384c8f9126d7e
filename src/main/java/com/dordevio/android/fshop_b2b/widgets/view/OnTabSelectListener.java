package com.dordevio.android.fshop_b2b.widgets.view;

/**
 * 切换监听器
 */
public interface OnTabSelectListener {
    /**
     * 选中
     *
     * @param position
     */
    void onTabSelect(int position);

    /**
     * 重新选中
     *
     * @param position
     */
    void onTabReselect(int position);
}
