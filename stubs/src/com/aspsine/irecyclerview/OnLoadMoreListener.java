// Stand-in for com.aspsine.irecyclerview.OnLoadMoreListener (Aspsine's IRecyclerView, served by
// no registry here).
package com.aspsine.irecyclerview;

public interface OnLoadMoreListener {

    void onLoadMore();
}
