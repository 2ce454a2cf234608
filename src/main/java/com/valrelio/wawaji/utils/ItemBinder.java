package com.valrelio.wawaji.utils;

import android.view.View;

public interface ItemBinder<T> {
    /**
     * Fills an existing item view with one element; the same view may be bound to different items
     * over time.
     */
    void bind(View itemView, T item);
}
