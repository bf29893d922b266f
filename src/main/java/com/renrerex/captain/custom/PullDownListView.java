package com.renrerex.captain.custom;

/**
 * Holds the refresh callback interface of the pull-down list (the list itself is XListView).
 */
public class PullDownListView {
    public interface OnRefreshListioner {
        void onRefresh();

        void onLoadMore();
    }
}
