/*
 * Shows a payment method chooser with enter and exit animations for a host activity that must
 * implement PaywayListener. onAttach captures the host as listener, and onCreateView inflates and
 * binds the layout. onActivityCreated plays the enter animation on animLayout and makes a tap on
 * the root view dismiss the chooser. Picking the wx or alipay option first notifies the listener,
 * then runs hideWithAnimation, whose exit animation ends by calling onPaywayHidden; the fragment
 * never removes itself, so the host must do that.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;

public class ToyPaywayFragment extends BaseFragment{
  private PaywayListener listener;

  /**
   * Looked up in onActivityCreated, so hideWithAnimation must not run before that.
   */
  private LinearLayout animLayout;
  /**
   * Set when the exit animation starts and cleared when it ends; hideWithAnimation does nothing
   * while it is true.
   */
  private boolean animating;

  public static ToyPaywayFragment newInstance() {
    ToyPaywayFragment fragment = new ToyPaywayFragment();
    return fragment;
  }

  public ToyPaywayFragment() {
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view =  inflater.inflate(R.layout.fragment_payway, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    animLayout = getView().findViewById(R.id.animLayout);
    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_enter);
    animLayout.startAnimation(animation);
    // Tapping the root view runs the same exit path as making a choice, without reporting a
    // method.
    getView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideWithAnimation();
      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Hosts that don't implement PaywayListener fail at attach time, so listener is never null
    // once attached.
    if (context instanceof PaywayListener) {
      listener = (PaywayListener) context;
    } else {
      throw new RuntimeException(context.toString()
          + " must implement OnCashChooseFragmentListener");
    }
  }

  @OnClick(R.id.wx)
  public void wx() {
    // The choice is reported before the exit animation, so the host learns the method before
    // onPaywayHidden.
    listener.onWxChosen();
    hideWithAnimation();
  }

  @OnClick(R.id.alipay)
  public void alipay() {
    listener.onAlipayChosen();
    hideWithAnimation();
  }

  public void hideWithAnimation() {
    if (!animating) {
      Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_exit);
      animLayout.startAnimation(animation);
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
          animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
          // The host hears onPaywayHidden only after the exit animation has finished.
          animating = false;
          listener.onPaywayHidden();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });
    }
  }


  /**
   * Callbacks the host activity must provide; a choice callback always comes before
   * onPaywayHidden.
   */
  public interface PaywayListener {
    void onPaywayHidden();

    void onWxChosen();

    void onAlipayChosen();
  }
}
