/*
 * Shows the user's toy history. onCreate binds the views and calls loadHistory once, which asks
 * the MyApiImpl-backed model for the toy list. A null or empty result shows the empty state;
 * anything else hides the info view and hands the list to showToys, which builds a vertical
 * RecyclerView with MyToysAdapter. A failure shows the error state, and item clicks are received
 * but ignored.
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
import com.valrelio.wawaji.adapter.MyToysAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.utils.ListDivider;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

public class ToyHistoryActivity extends BaseActivity implements ItemBinder<Toy>{
  @BindView(R.id.httpInfoView)
  HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView)
  RecyclerView mRecyclerView;

  private UserModel2 toyModel = new MyApiImpl();

  /**
   * Returns null because this screen uses no presenter; loading goes straight through toyModel.
   */
  @Override
  public BasePresenter2 createPresenter() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_toy_history);
    ButterKnife.bind(this);

    loadHistory();
  }

  private void loadHistory() {
    toyModel.getToyList(new HttpCallback<List<Toy>>() {
      @Override
      public void onSuccess(List<Toy> result) {
        // Null and zero-size results both go to the empty state, so showToys never receives an
        // empty list.
        if (result == null || result.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          showToys(result);
        }
      }
      @Override
      public void onFailure(Exception e) {
        mHttpInfoView.showError();
      }
    });
  }

  private void showToys(List<Toy> toys) {
    // The layout manager, adapter and divider are set up only after data arrives; loadHistory is
    // called only from onCreate, so this runs at most once.
    LinearLayoutManager manager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(manager);
    MyToysAdapter adapter = new MyToysAdapter(this, toys);
    adapter.setListener(this);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addItemDecoration(new ListDivider(LinearLayoutManager.VERTICAL));
  }

  /**
   * Required by ItemBinder; a tap on a history item does nothing.
   */
  @Override
  public void onItemClick(View view, Toy item) {

  }

}
