/*
 * Holds the view only through a weak reference, so a presenter that outlives its view does not
 * keep it reachable.
 */
package com.valrelio.game.wwj.sdkqingyuan.base;

import java.lang.ref.WeakReference;

public class BasePresenter<V> {

    protected WeakReference<V> mReferenceView;


    public void attachView(V view){
        mReferenceView = new WeakReference<>(view);
    }

    public void detachView(){
        if(mReferenceView != null){
            mReferenceView.clear();
        }
    }
}
