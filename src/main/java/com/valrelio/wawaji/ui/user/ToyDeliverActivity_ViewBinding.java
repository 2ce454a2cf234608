/*
 * Connects ToyDeliverActivity to its layout. The constructor finds six required views and stores
 * them in the activity's fields. It attaches debouncing click listeners to the modify-address,
 * exchange and apply buttons and keeps those views so unbind can detach them. unbind clears the
 * fields and listeners and may run only once.
 */
package com.valrelio.wawaji.ui.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrelio.wawaji.R;

public class ToyDeliverActivity_ViewBinding implements Unbinder {
    private ToyDeliverActivity target;

    private View viewModifyAddress;
    private View viewExchange;
    private View viewApply;

    @UiThread
    public ToyDeliverActivity_ViewBinding(final ToyDeliverActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is missing or has the wrong type; the string
        // names the field in that error.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
        target.mPriceTv = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceTv'", TextView.class);
        target.mCostTv = Utils.findRequiredViewAsType(source, R.id.cost, "field 'mCostTv'", TextView.class);
        target.mCoinTv = Utils.findRequiredViewAsType(source, R.id.coin, "field 'mCoinTv'", TextView.class);
        target.mNameAndPhoneTv = Utils.findRequiredViewAsType(source, R.id.nameAndPhone, "field 'mNameAndPhoneTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.modifyAddress, "method 'modifyAddress'");
        viewModifyAddress = view;
        // DebouncingOnClickListener ignores a click that follows another too quickly, on top of
        // the ClickUtils.throttle call inside modifyAddress and apply.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.modifyAddress(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exchange, "method 'exchange'");
        viewExchange = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // exchange takes no view argument, unlike the other two handlers.
                target.exchange();
            }
        });
        view = Utils.findRequiredView(source, R.id.apply, "method 'apply'");
        viewApply = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.apply(v);
            }
        });
    }

    @Override
    public void unbind() {
        ToyDeliverActivity target = this.target;
        // The first unbind clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mPriceTv = null;
        target.mCostTv = null;
        target.mCoinTv = null;
        target.mNameAndPhoneTv = null;
        target.mAddressTv = null;

        // Removing the listeners drops their references to the activity.
        viewModifyAddress.setOnClickListener(null);
        viewModifyAddress = null;
        viewExchange.setOnClickListener(null);
        viewExchange = null;
        viewApply.setOnClickListener(null);
        viewApply = null;
    }
}
