/*
 * Shows the home page header: a navigation strip and an auto-scrolling banner pager with a row of
 * indicator dots. The constructor inflates the layout, registers the page and touch listeners,
 * sizes the pager's container, and installs a slower page scroller and the adapter. setHome hands
 * the nav list to NavView, fills the banner adapter once, and starts a Handler loop that advances
 * the pager every 4000 ms. Touch events and the public start and stop methods cancel or reschedule
 * that same Runnable, and each of them removes it before posting, so at most one post is pending.
 */
package com.valrelio.wawaji.ui.homepage;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.BannerAdapter;
import com.valrelio.wawaji.model.bean.Banner;
import com.valrelio.wawaji.model.bean.Home;
import com.valrelio.wawaji.model.bean.Nav;
import com.valrelio.wawaji.utils.ViewPagerScroller;

import java.util.List;

/**
 * home banner容器
 */
public class BannerView extends FrameLayout {
    /**
     * Handler bound to the creating thread's looper; the only thing it runs is autoScrollTask.
     */
    private final Handler handler = new Handler();
    private final int autoScrollInterval = 4000;    //自动滚动间隔
    private ViewPager viewPager;
    private BannerAdapter bannerAdapter;
    private RadioGroup indicatorGroup;      //广告轮播图的指示器
    private NavView navView;

    public BannerView(@NonNull Activity context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_banner, this, true);
        navView = findViewById(R.id.navView);
        viewPager = findViewById(R.id.viewPage);
        indicatorGroup = findViewById(R.id.radioGroup);

        initListeners();
        initScroller();   //滚动器
    }

    /**
     * Rebuilds one RadioButton per banner. Each button's id is its index, so ids 0..n-1 match the
     * child positions that onPageSelected looks up. Each dot is 12 dp wide, a third of that tall,
     * with a 10 dp left margin; at density 3 that is 36 x 12 px with a 30 px margin.
     */
    private void addIndicators(int pageCount) {
        indicatorGroup.removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            RadioButton button = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.view_radio_button, null);
            if (i == 0) {
                button.setChecked(true);
            }
            button.setId(i);
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams((int) px, (int) (px / 3));
            params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
            indicatorGroup.addView(button, params);
        }

    }

    /**
     * 监听滚动，切换指示器
     */
    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager position is folded onto the real banner count: position 7 with 3
                // banners selects dot 1. The null check covers a single banner, which gets no
                // dots.
                position %= ((BannerAdapter) viewPager.getAdapter()).getRealCount();
                RadioButton radioButton = (RadioButton) indicatorGroup.getChildAt(position);
                if (radioButton != null) radioButton.setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging pauses auto scroll and lifting the finger (or a cancelled drag)
                // restarts the 4 s delay. Returning false leaves the touch to ViewPager.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    handler.removeCallbacks(autoScrollTask);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    handler.removeCallbacks(autoScrollTask);
                    handler.postDelayed(autoScrollTask, autoScrollInterval);
                }
                return false;
            }
        });
    }

    private void initScroller() {
        resizeBannerHeight();

        ViewPagerScroller scroller = new ViewPagerScroller(getContext());
        // The custom scroller gets a 2000 ms duration and is attached to the pager, so its page
        // transitions use that duration.
        scroller.setDuration(2000);
        scroller.attachToPager(viewPager);
        bannerAdapter = new BannerAdapter(getContext());
        viewPager.setAdapter(bannerAdapter);
    }

    private void resizeBannerHeight() {
        RelativeLayout parent = (RelativeLayout) viewPager.getParent();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
        // Keeps a 750:250 (3:1) ratio to the screen width, so a 1080 px wide screen gives 360 px.
        // The casts require the pager's parent to be a RelativeLayout whose params are
        // LinearLayout params.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 250 / 750f);
        parent.setLayoutParams(layoutParams);
    }

    /**
     * 轮播图自动滚动
     */
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            //避免直接销毁后页面出现闪退的情况
            try {
                // The constructor only accepts an Activity, so this cast matches. A finishing
                // Activity ends the loop without reposting.
                if (((Activity) getContext()).isFinishing()) {
                    return;
                }
            } catch (Exception e) {

            }
            // With no banners the task neither moves nor reposts, so the loop stays stopped until
            // setHome, startAutoScroll or a touch release posts it again.
            if (bannerAdapter.getRealCount() > 0) {
                int currentItem = viewPager.getCurrentItem();
                currentItem++;
                // Resets to page 0 if the incremented index reaches Integer.MAX_VALUE.
                if (currentItem >= Integer.MAX_VALUE) currentItem = 0;
                viewPager.setCurrentItem(currentItem);
                handler.postDelayed(autoScrollTask, autoScrollInterval);
            }
        }
    };

    public void stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
    }

    /**
     * Removing first keeps repeated calls from stacking posts, which would advance the pager more
     * than once per interval.
     */
    public void startAutoScroll() {
        handler.removeCallbacks(autoScrollTask);
        handler.postDelayed(autoScrollTask, autoScrollInterval);
    }


    public void setHome(Home homeInfo) {
        List<Nav> navList = homeInfo.getNavs();
        if (navList != null) navView.setData(navList);

        List<Banner> bannerList = homeInfo.getBanners();
        // Banners are applied only while the adapter reports zero pages. Later calls still refresh
        // the nav strip but leave the banners and their dots unchanged.
        if (bannerList != null && bannerAdapter.getCount() == 0) {
            bannerAdapter.setData(bannerList);
            bannerAdapter.notifyDataSetChanged();

            // A single banner gets no indicator row.
            if (bannerList.size() > 1) {
                addIndicators(bannerList.size());
            }

            //自动滚动
            handler.removeCallbacks(autoScrollTask);
            handler.postDelayed(autoScrollTask, autoScrollInterval);
        }
    }
}
