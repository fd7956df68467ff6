// Stand-in for the PullToRefresh library (com.jwenfeng.library.pulltorefresh), which is not served here.
package com.jwenfeng.library.pulltorefresh;

public interface BaseRefreshListener {
    /** pulled down at the top */
    void refresh();

    /** pulled up at the bottom */
    void loadMore();
}
