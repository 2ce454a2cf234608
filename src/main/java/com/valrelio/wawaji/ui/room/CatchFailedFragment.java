/*
 * A full-screen dialog shown after a failed catch. It plays an image animation, then swaps to a
 * panel with an encouraging message and a six-step countdown that dismisses the dialog when it
 * ends. onAttach checks that the hosting Activity implements CatchFailedListener, and the go-on
 * button tells that Activity to continue. A static counter, raised by each newInstance call,
 * chooses the message, so the count keeps growing across instances in the process. If
 * PlayActivity.bzkaUsing is set when the animation ends, the dialog closes without showing the
 * panel.
 */
package com.valrelio.wawaji.ui.room;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.widget.CountDownButton;

/**
 * 抓取失败
 */
public class CatchFailedFragment extends DialogFragment {

    /**
     * The count is shared by all instances and is never lowered in this class. After the first
     * newInstance call it is at least 1.
     */
    private static int failCount = 0;

    @BindView(R.id.animImage)
    ImageView animImage;
    @BindView(R.id.dialogLayout)
    LinearLayout dialogLayout;
    @BindView(R.id.countDownTv)
    CountDownButton countDownButton;

    /**
     * Four messages for rising failure counts; showCountDown chooses the index from failCount.
     */
    private String[] messages = {"这才刚刚开始，多试几次吧！说不定会捡漏哦！",
            "不要灰心，放弃就意味着给别人填坑了哦！", "你已渐入佳境！胜利就在眼前，再来一次吧！",
            "娃娃不是遥不可及，坚持就会有惊喜！加油！"};

    private CatchFailedListener listener; // Container Activity must implement this interface

    public CatchFailedFragment() {
        // Required empty public constructor
    }

    public static CatchFailedFragment newInstance() {
        CatchFailedFragment fragment = new CatchFailedFragment();
        // The count is raised here, not in onCreate, so a fragment the framework recreates does
        // not add to it.
        failCount++;
        return fragment;
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    @OnClick(R.id.goOn)
    public void goOn() {
        // Dismiss runs first. Any exception from it or from the listener call is printed and
        // swallowed, so the tap does not end the Activity.
        try {
            this.dismiss();
            listener.onFinish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 执行入场动画
        playEntryAnimation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking here makes a host that does not implement the interface fail when the dialog
        // attaches, not later on the go-on tap.
        if (context instanceof CatchFailedFragment.CatchFailedListener) {
            listener = (CatchFailedFragment.CatchFailedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CatchFailedFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_NoActionBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catch_failed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached Activity from being held by this fragment.
        listener = null;
    }

    /**
     * 入场动画
     */
    private void playEntryAnimation() {
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.catch_failed_image);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The animation can end after the host has gone or started finishing; in that case
                // no view is touched.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The flag is read when the animation ends, not when the dialog opened, so a
                    // change during the animation still closes the dialog here.
                    if (PlayActivity.bzkaUsing) {
                        CatchFailedFragment.this.dismiss();
                        return;
                    }
                    animImage.setVisibility(View.GONE);
                    dialogLayout.setVisibility(View.VISIBLE);
                    showCountDown();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animImage.startAnimation(animation);
    }

    /**
     * 显示倒计时
     */
    private void showCountDown() {
        String message = messages[0];
        // Counts 1 to 3 keep the first message, 4 and 5 give the second, 6 to 11 the third, and 12
        // and up the fourth. For example, the seventh newInstance call makes failCount 7 and
        // selects the third message.
        if (failCount > 3 && failCount < 6) {
            message = messages[1];
        } else if (failCount >= 6 && failCount < 12) {
            message = messages[2];
        } else if (failCount >= 12) {
            message = messages[3];
        }
        // The %d placeholder is not formatted here; the text goes to CountDownButton with the
        // placeholder intact.
        countDownButton.setCountText(message + "（%ds）");

        countDownButton.setTotalCount(6);
        countDownButton.startCountDown();
        countDownButton.setListener(new CountDownButton.OnFinishListener() {
            @Override
            public void onFinish() {
                // Any exception from a late dismiss is ignored, so the countdown callback cannot
                // crash the screen.
                try {
                    CatchFailedFragment.this.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Implemented by the host Activity; goOn calls onFinish after requesting the dismiss.
     */
    public interface CatchFailedListener {
        void onFinish();
    }
}
