/*
 * Shows the fragment_award layout as a dialog with a transparent window background, and dismisses
 * it when the view with id close is tapped. ButterKnife.bind in onCreateView wires that tap to
 * close(), so no tap reaches close() before the view is inflated and bound.
 */
package com.valrelio.wawaji.ui.award;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;

public class AwardFragment extends DialogFragment {

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }



    @Override
    public void onActivityCreated(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is non-null here only when the fragment is shown as a dialog, so this setup
        // assumes it was shown that way and not embedded in a layout.
        getDialog().setCancelable(true);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_award, container, false);
        ButterKnife.bind(this, view);

        return view;
    }
}
