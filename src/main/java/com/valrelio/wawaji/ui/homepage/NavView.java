/*
 * Shows navigation entries as swipeable pages in a ViewPager, with one dot per page when there is
 * more than one page. setData stores the list (minus its first entry for one distribution
 * channel), creates the inner adapter on the first call and only refreshes it afterwards, then
 * rebuilds the dots. The page count is the entry count divided by eight, rounded up, both in
 * setData and in the adapter's getCount. The page listener checks the dot with the selected page's
 * index, and each page is a NavItem built on demand from the entries that start at page index
 * times eight.
 */
package com.valrelio.wawaji.ui.homepage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Nav;
import com.valrelio.wawaji.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * home nav 导航
 */
public class NavView extends FrameLayout {
    private ViewPager viewPager;
    private RadioGroup radioGroup;

    private List<Nav> navList;
    private NavPagerAdapter pagerAdapter;

    /**
     * Two-argument constructor, so the view can be declared in XML layouts; the inflated layout is
     * attached to this view.
     */
    public NavView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_main_nav, this);
        viewPager = findViewById(R.id.viewPage);
        radioGroup = findViewById(R.id.radioGroup);

        addPageListener();
    }


    /**
     * 监听滚动，切换指示器
     */
    private void addPageListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions already run from 0 to count-1, so the modulo leaves them unchanged.
                // The null check covers a single page, whose dot row is empty.
                position %= viewPager.getAdapter().getCount();
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(position);
                if (radioButton != null) radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Same dot sizing as the banner: 12 dp by 4 dp with a 10 dp gap. Ids equal the index, so
     * checking follows child order.
     */
    private void addIndicators(int pageCount) {
        radioGroup.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(getContext())
                    .inflate(R.layout.view_radio_button, null);
            if (i == 0) {
                button.setChecked(true);
            }
            button.setId(i);
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    12, getResources().getDisplayMetrics());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) px, (int) (px / 3));
            params.leftMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            radioGroup.addView(button, params);
        }
    }

    public void setData(List<Nav> dataList) {
        if (dataList == null) return;

        //渠道控制
        if (AppUtils.getChannel(getContext()).equals("ddwwj-ly4399") && !dataList.isEmpty()) {
            // The first entry is dropped from a copy, so the caller's own list stays as it is.
            dataList = new ArrayList<>(dataList);
            dataList.remove(0);
        }

        this.navList = dataList;
        // Ceiling division by eight: 0 entries give 0 pages, 8 give 1, 9 give 2, 17 give 3.
        int pageCount = (dataList.size() + 7) / 8;


        // The adapter reads navList directly, so the field is assigned before setAdapter or
        // notifyDataSetChanged runs.
        if (pagerAdapter == null) {
            pagerAdapter = new NavPagerAdapter();
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }

        // One page or none needs no dots, and any old ones are cleared.
        if (pageCount > 1) {
            addIndicators(pageCount);
        } else {
            radioGroup.removeAllViews();
        }
    }


    private class NavPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Uses the same formula as setData so pages and dots stay in step; 0 before the first
            // setData.
            return navList == null ? 0 : (navList.size() + 7) / 8;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt on notifyDataSetChanged, so new data replaces the shown items.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Collects entries from index position*8 onward and stops at the end of navList.
            List<Nav> list = new ArrayList<>();
            for (int i = 0; i < navList.size(); i++) {
                int pos = position * 8 + i;
                if (pos >= navList.size()) {
                    break;
                }
                list.add(navList.get(pos));
            }

            NavItem view = new NavItem(getContext());
            container.addView(view);
            // The second argument tells NavItem whether this is the first page.
            if (list != null) view.setNavs(list, position == 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are not reused; each one is removed when the pager drops it.
            container.removeView((View) object);
        }
    }

}
