package com.valrelio.wawaji.utils;

import android.view.View;

public interface ItemBinder<T> {
    /**
     * Called when an item view is clicked, with the element it shows; the same view may show
     * different items over time.
     */
    void onItemClick(View itemView, T item);
}
