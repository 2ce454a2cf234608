/*
 * Fetches the user's orders once in onCreate through the order model and shows them in a
 * RecyclerView. Otherwise it shows HttpInfoView's empty or error state. Only when the response has
 * at least one order does showOrders make the list visible and set up its layout manager, adapter,
 * animator and divider.
 */
package com.valrelio.wawaji.ui.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.OrderAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.OrderModel;
import com.valrelio.wawaji.model.bean.Order;
import com.valrelio.wawaji.model.remote.ShipModelImpl;
import com.valrelio.wawaji.utils.ListDivider;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

/**
 * 订单 activity_order_list
 */
public class OrderListActivity extends BaseActivity {
  @BindView(R.id.httpInfoView)
  HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView)
  RecyclerView mRecyclerView;

  private OrderModel orderService = new ShipModelImpl();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_list);
    ButterKnife.bind(this);

    loadOrders();
  }

  private void loadOrders() {
    orderService.getOrderList(new HttpCallback<List<Order>>() {
      @Override public void onSuccess(List<Order> data) {
        // Null and empty responses both show the empty state and leave the list without an
        // adapter.
        if (data == null || data.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          showOrders(data);
        }
      }

      @Override public void onFailure(Exception e) {
        // A failure only shows the error state, with no message and no retry.
        mHttpInfoView.showError();
      }
    });
  }

  private void showOrders(List<Order> data) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    // The list is made visible here, only on the non-empty path, before its adapter is attached.
    mRecyclerView.setVisibility(View.VISIBLE);
    mRecyclerView.setLayoutManager(layoutManager);
    OrderAdapter orderAdapter = new OrderAdapter(this, data);
    mRecyclerView.setAdapter(orderAdapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addItemDecoration(new ListDivider(LinearLayoutManager.VERTICAL));
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }
}
