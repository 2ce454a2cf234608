/*
 * A tab page that adds every image URL of the room to a LinearLayout, one square image per entry.
 * The RoomDetail comes in through the arguments and is read in onCreate. The images are added in
 * onActivityCreated, after onCreateView has bound the container.
 */
package com.valrelio.wawaji.ui.room.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.RoomDetail;

import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlayImageFragment extends Fragment {

    @BindView(R.id.imageLayout)
    LinearLayout mImageLayout;

    private static final String PARAM_ROOM_DETAIL = "param_room_detail";

    private RoomDetail roomDetail;

    public PlayImageFragment() {
        // Required empty public constructor
    }

    public static PlayImageFragment newInstance(RoomDetail roomDetail) {
        PlayImageFragment fragment = new PlayImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ROOM_DETAIL, roomDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // roomDetail is used without a check, so the fragment must be created through newInstance
        // with a non-null detail. A null image list adds nothing.
        List<String> images = roomDetail.getImages();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // Inflated with no parent, so the code below sets the image's layout parameters
                // itself.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_wawa_image, null);
                SimpleDraweeView simpleDraweeView = view.findViewById(R.id.image);
                simpleDraweeView.setImageURI(images.get(i));
                DisplayMetrics display = getContext().getResources().getDisplayMetrics();
                // The image is square, with a side of the screen width minus 40dp. On a
                // 1080-pixel-wide screen at density 3 that is 1080 - 120 = 960 pixels.
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, display);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        display.widthPixels - padding,
                        display.widthPixels - padding);
                // The 20 here is raw pixels, not dp; it spaces each image from the next.
                layoutParams.setMargins(0,0,0,20);
                simpleDraweeView.setLayoutParams(layoutParams);
                mImageLayout.addView(view);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomDetail = (RoomDetail) getArguments().getSerializable(PARAM_ROOM_DETAIL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_play_image, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

}
