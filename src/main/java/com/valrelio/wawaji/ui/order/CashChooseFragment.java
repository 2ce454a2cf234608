/*
 * Lets the user pick one of up to six recharge amounts and reports the pick to the hosting
 * context. onCreate reads the Recharge from the arguments, onCreateView binds the six CashLayout
 * slots, and onActivityCreated then fills them from the Recharge's price list, so binding has to
 * happen before filling. Taps leave a single slot selected and forward its Price to the listener
 * captured in onAttach.
 */
package com.valrelio.wawaji.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Price;
import com.valrelio.wawaji.model.bean.Recharge;
import com.valrelio.wawaji.widget.CashLayout;

import java.util.List;

/**
 * 选择充值面额
 */
public class CashChooseFragment extends Fragment {

  private OnCashChooseListener listener;

  private Recharge recharge;

  @BindViews({ R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6, })
  List<CashLayout> mCashLayouts;

  public CashChooseFragment() {
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    List<Price> prices = recharge.getPrices();

    // Slot i takes price i. Prices past the sixth are ignored and slots with no price are hidden;
    // for example, four prices show c1 to c4 and hide c5 and c6.
    for (int i = 0; i < mCashLayouts.size(); i++) {
      CashLayout cashLayout = mCashLayouts.get(i);
      if (prices != null && i < prices.size()) {
        cashLayout.setPrice(prices.get(i));
      } else {
        cashLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof OnCashChooseListener) {
      listener = (OnCashChooseListener) context;
    } else {
      // The host must implement OnCashChooseListener; any other context fails attachment
      // immediately.
      throw new RuntimeException(context.toString() +
          " must implement OnCashChooseFragmentListener");
    }
  }

  @OnClick({ R.id.c1, R.id.c2, R.id.c3, R.id.c4, R.id.c5, R.id.c6 })
  public void onCashChoose(CashLayout v) {
    // Clearing every slot first keeps the selection single, even when the same slot is tapped
    // twice.
    for (int i = 0; i < mCashLayouts.size(); i++) {
      mCashLayouts.get(i).setSelected(false);
    }
    v.setSelected(true);
    if (listener != null) {
      listener.onPriceSelected(v.getPrice());
    }
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      recharge = (Recharge) getArguments().getSerializable("param1");
    }
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cash_choose, container, false);
    ButterKnife.bind(this, view);

    return view;
  }

  @Override public void onDetach() {
    super.onDetach();
    // Because the host is dropped here, onCashChoose checks listener for null.
    listener = null;
  }

  public interface OnCashChooseListener {
    void onPriceSelected(Price price);
  }
}
