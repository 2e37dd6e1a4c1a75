// Stand-in for SmartRefreshLayout's RefreshLayout interface (what the refresh listeners get to end the refresh).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the refresh after the given delay in ms. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends the load-more after the given delay in ms. */
    RefreshLayout finishLoadMore(int delayed);
}
