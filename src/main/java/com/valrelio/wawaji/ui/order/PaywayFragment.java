/*
 * Presents the payment-method panel for an order and asks the server for payment data in the
 * chosen method. onCreate reads price and pid from the arguments. onActivityCreated plays the
 * enter animation and makes a tap on the fragment's root view dismiss it. The wx and alipay
 * handlers set payType before requestPay sends the order, and the server result goes to the host's
 * matching OnPayListener method, followed by onDismissed.
 */
package com.valrelio.wawaji.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.AppConfig;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseFragment;
import com.valrelio.wawaji.model.PayModel2;
import com.valrelio.wawaji.model.remote.PayApiImpl;
import com.valrelio.wawaji.utils.LogUtil2;
import com.zlc.library.http.HttpCallback;

/**
 * 支付方式选择
 */
public class PaywayFragment extends BaseFragment {

  private OnPayListener listener;
  private LinearLayout animLayout;
  /**
   * True while the exit animation runs, so repeated taps during dismissal do not restart it.
   */
  private boolean animating;
  /**
   * 1 for the wx option and 2 for alipay; requestPay reads it again inside its callback to pick
   * the listener method.
   */
  private int payType;
  private float orderPrice;
  private String orderPid;
  private final PayModel2 model = new PayApiImpl();

  public PaywayFragment() {
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    animLayout = getView().findViewById(R.id.animLayout);

    Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_enter);
    animLayout.startAnimation(animation);

    // Any click that reaches the root view dismisses the panel with the exit animation.
    getView().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        hideAnimated();
      }
    });

    if(AppConfig.hideWx) {
      // 隐藏微信
      getView().findViewById(R.id.wx).setVisibility(View.GONE);
    }
  }

  public void hideAnimated() {
    if (!animating) {
      Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.qy_pop_exit);
      animLayout.startAnimation(animation);
      animation.setAnimationListener(new Animation.AnimationListener() {
        @Override public void onAnimationStart(Animation animation) {
          animating = true;
        }

        @Override public void onAnimationEnd(Animation animation) {
          animating = false;
          // The host is told only after the exit animation finishes, and removing the fragment is
          // left to the host.
          listener.onDismissed();
        }

        @Override public void onAnimationRepeat(Animation animation) {
        }
      });
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnPayListener) {
      listener = (OnPayListener) context;
    } else {
      throw new RuntimeException(context.toString() +
          " must implement OnCashChooseFragmentListener");
    }
  }

  @OnClick(R.id.wx) public void wx() {
    payType = 1;
    requestPay();
  }

  @OnClick(R.id.alipay) public void alipay() {
    payType = 2;
    requestPay();
  }

  private void requestPay() {
    model.pay(orderPrice, payType, orderPid, new HttpCallback<String>() {
      @Override public void onSuccess(String result) {
        LogUtil2.debug("orderPrice   " + orderPrice);
        if (listener != null) {
          // A result for a payType other than 1 or 2 goes to neither pay method, but onDismissed
          // still fires.
          if (payType == 1) {
            listener.onWxPay(result);
          } else if (payType == 2) {
            listener.onAlipayPay(result);
          }
          listener.onDismissed();
        }
      }

      @Override public void onFailure(Exception e) {
        // The toast is skipped when the response arrives after the fragment has left its activity
        // or while the activity is closing.
        if (getActivity() != null && !getActivity().isFinishing()) {
          Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }
    });
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Without arguments, orderPrice keeps 0 and orderPid stays null; a missing price key also
      // reads as 0.
      orderPrice = getArguments().getFloat("paramOrderPrice");
      orderPid = getArguments().getString("paramOrderPid");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_payway, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  public interface OnPayListener {
    void onDismissed();

    void onAlipayPay(String result);

    void onWxPay(String result);
  }
}
