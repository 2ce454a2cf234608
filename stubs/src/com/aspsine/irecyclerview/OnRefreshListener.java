// Stand-in for com.aspsine.irecyclerview.OnRefreshListener (Aspsine's IRecyclerView, served by no
// registry here).
package com.aspsine.irecyclerview;

public interface OnRefreshListener {

    void onRefresh();
}
