/*
 * Full-screen dialog that leads into DatiActivity. The close control dismisses it; gotoDati either
 * starts login or dismisses the dialog and opens DatiActivity. The style is set in onCreate, the
 * view is inflated and bound in onCreateView, and the window background is made transparent in
 * onActivityCreated, once the dialog exists.
 */
package com.valrelio.wawaji.ui.homepage;

import android.content.Intent;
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
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.PreferenceStore;

public class DatiInfoFragment extends DialogFragment {

    public static DatiInfoFragment newInstance() {
        return new DatiInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL with the app's no-action-bar theme gives the dialog the app theme instead
        // of the default dialog frame.
        setStyle(STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dati_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }


    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.gotoDati)
    public void gotoDati() {
        // Without stored auth, the dialog stays open and login starts, so a later tap repeats this
        // check.
        if(!PreferenceStore.getInstance().hasUserAuth(getActivity())){
            AppUtils.loginSdk(getActivity());
            return;
        }
        // The dialog is dismissed before the activity starts, so it is gone when the user comes
        // back.
        dismiss();
        startActivity(new Intent(getActivity(), DatiActivity.class));
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog() is available here because onActivityCreated runs after the dialog is
        // created. The transparent background lets the layout draw its own edges.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
