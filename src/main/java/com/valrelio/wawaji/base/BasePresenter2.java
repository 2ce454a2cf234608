/*
 * Holds the view only through a weak reference, so a presenter never keeps a destroyed view alive.
 */
package com.valrelio.wawaji.base;

import java.lang.ref.WeakReference;

public class BasePresenter2<V> {

  protected WeakReference<V> viewRef;

  public void detachView() {
    if (viewRef != null) {
      viewRef.clear();
    }
  }

  public void attachView(V view) {
    viewRef = new WeakReference<>(view);
  }
}
