/*
 * Lists the user's toys and routes to delivery or history. loadToys runs on creation and again
 * whenever the activity receives a new intent. It fetches MyToys, keeps it in myToys, and displays
 * its mixture list through showToys, or else shows the empty or error state. Item clicks read the
 * stored myToys: if its own list is null or empty, a dialog blocks delivery; otherwise
 * ToyDeliverActivity opens. The record button opens ToyHistoryActivity.
 */
package com.valrelio.wawaji.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.MyToysAdapter;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.MyToys;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.utils.ListDivider;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

public class ToyListActivity extends BaseActivity implements ItemBinder<Toy>{
  @BindView(R.id.httpInfoView)
  HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView)
  RecyclerView mRecyclerView;

  private UserModel2 toyModel = new MyApiImpl();
  /**
   * Last successful response; it stays null until the first load succeeds, and while null
   * onItemClick goes straight to delivery.
   */
  private MyToys myToys;

  @Override
  public BasePresenter2 createPresenter() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_toy_list);
    ButterKnife.bind(this);

    loadToys();
  }

  @Override protected void onNewIntent(Intent intent) {
    // Reloading here refreshes the list when this existing instance receives a new intent instead
    // of being recreated.
    super.onNewIntent(intent);
    loadToys();
  }

  private void loadToys() {
    toyModel.getMyToys(new HttpCallback<MyToys>() {
      @Override
      public void onSuccess(MyToys result) {
        // Stored before the emptiness check so onItemClick sees the latest response even when
        // nothing is displayed.
        myToys = result;
        // The displayed items come from getMixtureToys, while the delivery check in onItemClick
        // looks at the separate getList.
        List<Toy> toys = result.getMixtureToys();
        if (toys == null || toys.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          showToys(toys);
        }
      }
      @Override
      public void onFailure(Exception e) {
        mHttpInfoView.showError();
      }
    });
  }

  private void showToys(List<Toy> toys) {
    LinearLayoutManager manager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(manager);
    MyToysAdapter adapter = new MyToysAdapter(this, toys);
    adapter.setListener(this);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // showToys runs once per successful load, so the divider is added only when none exists yet;
    // otherwise each reload would stack another divider.
    if (mRecyclerView.getItemDecorationCount() == 0) {
      mRecyclerView.addItemDecoration(new ListDivider(LinearLayoutManager.VERTICAL));
    }
  }

  @Override
  public void onItemClick(View view, Toy item) {
    // Example: a response whose getList is empty but whose mixture list holds one toy shows that
    // toy, yet tapping it opens a dialog saying gifts can't ship alone when there are no dolls,
    // instead of opening delivery.
    if (myToys != null && (myToys.getList() == null || myToys.getList().size() == 0)) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder
             .setMessage("当前没有娃娃，赠品不能单独发货")
             .setPositiveButton("确认", null);
      Dialog dialog = builder.create();
      dialog.show();
      // The dialog can be closed with its button or back, but not by tapping outside it.
      dialog.setCanceledOnTouchOutside(false);
    } else {
      startActivityWithAnim(new Intent(this, ToyDeliverActivity.class));
    }
  }


  @OnClick({R.id.record})
  public void record() {
    startActivityWithAnim(new Intent(this, ToyHistoryActivity.class));
  }
}
