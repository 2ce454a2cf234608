// Stand-in for com.aspsine.irecyclerview.RefreshTrigger (Aspsine's IRecyclerView, served by no
// registry here): what the refresh header view is told as a pull and a refresh go on.
package com.aspsine.irecyclerview;

public interface RefreshTrigger {

    /** A pull (automatic: setRefreshing(true)) begins; headerHeight is the height that refreshes. */
    void onStart(boolean automatic, int headerHeight, int finalHeight);

    /** The header is now moved pixels tall. */
    void onMove(boolean finished, boolean automatic, int moved);

    void onRefresh();

    void onRelease();

    void onComplete();

    void onReset();
}
