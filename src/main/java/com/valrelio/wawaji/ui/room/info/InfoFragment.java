/*
 * A dialog that shows one room's details across three swipeable tabs: images, a ranking and recent
 * plays. newInstance puts the RoomDetail into the arguments and onCreate reads it back. Each tab
 * fragment receives that same object through its own newInstance. The pager is built in
 * onActivityCreated because it finds its views through getView(), which returns the view only once
 * onCreateView has returned.
 */
package com.valrelio.wawaji.ui.room.info;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.RoomDetail;

public class InfoFragment extends DialogFragment {

    private static final String PARAM_ROOM_DETAIL = "param_room_detail";

    private InfoFragmentListener listener;

    private RoomDetail roomDetail;

    private SectionsPagerAdapter pagerAdapter;

    private ViewPager viewPager;

    public InfoFragment() {
        // Required empty public constructor
    }

    /**
     * @return A new instance of fragment InfoFragment.
     */
    public static InfoFragment newInstance(RoomDetail roomDetail) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(PARAM_ROOM_DETAIL, roomDetail);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViewPager() {
        // The pages are nested inside this dialog, so they go through the child fragment manager
        // and are tied to its lifetime.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPager = getView().findViewById(R.id.container);
        viewPager.setAdapter(pagerAdapter);
        // With three pages, a limit of two keeps every page alive whichever tab is shown, so
        // swiping never rebuilds a list.
        viewPager.setOffscreenPageLimit(2);
        TabLayout tabLayout = getView().findViewById(R.id.tabs);
        // The tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cancelable lets the back key dismiss the dialog as well as the close button.
        getDialog().setCancelable(true);
        // A transparent window background leaves only the layout's own drawing visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupViewPager();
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
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface InfoFragmentListener {
    }

    /**
     * Maps positions 0, 1 and 2 to the image, rank and recent pages; any other position also gets
     * the recent page.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this only when it has no fragment for a position yet. It reads the
         * dialog's roomDetail field, so onCreate must have set it first.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            if (0 == position) {
                return PlayImageFragment.newInstance(roomDetail);
            } else if (1 == position) {
                return PlayRankFragment.newInstance(roomDetail);
            } else {
                return PlayRecentFragment.newInstance(roomDetail);
            }
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        /**
         * Positions outside 0 to 2 fall through the switch and get a null title.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String title = null;
            switch (position) {
                case 0:
                    title = "娃娃详情";
                    break;
                case 1:
                    title = "抓取达人";
                    break;
                case 2:
                    title = "抓取记录";
                    break;
            }
            return title;
        }
    }
}
