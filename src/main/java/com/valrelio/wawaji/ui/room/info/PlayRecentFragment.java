/*
 * A tab page listing the room's recent plays in a ListView through PlayRecentAdapter, fed by the
 * same RoomDetail that the dialog passes to every tab. onCreate restores it from the arguments,
 * onCreateView binds the list, and onActivityCreated attaches the adapter once both are in place.
 */
package com.valrelio.wawaji.ui.room.info;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.PlayRecentAdapter;
import com.valrelio.wawaji.model.bean.RoomDetail;

/**
 * A simple {@link Fragment} subclass.
 */
public class PlayRecentFragment extends Fragment {

    @BindView(R.id.listView)
    ListView mListView;

    private static final String PARAM_ROOM_DETAIL = "param_room_detail";

    private RoomDetail roomDetail;

    public PlayRecentFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments, not constructor parameters, let the framework rebuild the page with its data
     * after recreation.
     */
    public static PlayRecentFragment newInstance(RoomDetail roomDetail) {
        PlayRecentFragment fragment = new PlayRecentFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ROOM_DETAIL, roomDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // roomDetail is used without a null check, so the fragment must come from newInstance with
        // a non-null detail.
        PlayRecentAdapter adapter = new PlayRecentAdapter(getActivity(), roomDetail.getRecent());
        mListView.setAdapter(adapter);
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
        View view = inflater.inflate(R.layout.fragment_play_recent, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

}
