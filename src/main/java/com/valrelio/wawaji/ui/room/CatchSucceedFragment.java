/*
 * A dialog shown after a successful catch, built from a room id, a picture URI and a toy name
 * passed in the arguments. onCreate restores the three values. onActivityCreated makes the window
 * background transparent and shows the toy picture. The buttons close the dialog, open the toy
 * list screen with a slide transition, or share a success link built from the room id and the
 * stored user id. Each of them requests dismissal before acting.
 */
package com.valrelio.wawaji.ui.room;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.user.ToyListActivity;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;

/**
 * 抓取成功
 */
public class CatchSucceedFragment extends DialogFragment {

    @BindView(R.id.wawaImage)
    SimpleDraweeView mWawaImage;

    private String roomId;
    private String picture;
    private String name;

    public CatchSucceedFragment() {
        // Required empty public constructor
    }

    /**
     * Passing values through arguments lets a fragment rebuilt with the empty constructor find
     * them again in onCreate; any value not given stays null.
     */
    public static CatchSucceedFragment newInstance(String roomId, String picture, String name) {
        CatchSucceedFragment fragment = new CatchSucceedFragment();
        Bundle args = new Bundle();
        args.putString("param_room_id", roomId);
        args.putString("param_room_picture", picture);
        args.putString("param_room_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    @OnClick(R.id.detail)
    public void detail() {
        // Dismiss is only requested here and completes later. If starting the screen or the
        // transition throws, for example because the Activity is null, the error is only logged at
        // debug level.
        this.dismiss();
        try {
            Intent intent = new Intent(getActivity(), ToyListActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
        } catch (Exception e) {
            LogUtil2.debug("CatchSucceedFragment  " + e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The picture can only be set here, after onCreate has read the URI and onCreateView has
        // bound the image view.
        mWawaImage.setImageURI(picture);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getString("param_room_id");
            picture = getArguments().getString("param_room_picture");
            name = getArguments().getString("param_room_name");
        }

        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_succeed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.share)
    public void share() {
        this.dismiss();

        // A null name appears as the text "null" in the description.
        String description = String.format("哇，居然用手机抓到%s了，一起来玩吧", name);
        // The room id and the user id from PreferenceStore fill the two query values of the shared
        // link.
        String url = String.format("https://share.example/my/shareSuccessPage?roomId=%s&userId=%s",
                roomId, PreferenceStore.getInstance().getUserId(getActivity()));
        LogUtil2.debug("share url  " + url);

        ShareFragment.show2(getActivity(), "点点娃娃机", description, url);
    }
}
