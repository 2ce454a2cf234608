/*
 * Fetches deal records from MyApiImpl in pages of ten and shows them in an IRecyclerView with
 * pull-to-refresh and a load-more footer. page holds the next page number to request: loadData
 * resets it to 1, and each successful response advances it. The footer status decides when more
 * loading is allowed, and HttpInfoView shows the empty and error states of the first page.
 */
package com.valrelio.wawaji.ui.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.DealRecordAdapter;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.DealRecord;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.valrelio.wawaji.widget.LoadMoreFooterView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

/**
 * Paged list of deal records. onRefresh() reloads from the first page, and onLoadMore() appends the next page when
 * the footer allows it.
 */
public class DealRecordActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, ItemBinder<DealRecord> {

  /**
   * Page size sent with each request; it is also the threshold for deciding whether another page
   * may exist.
   */
  private final int pageSize = 10;

  @BindView(R.id.httpInfoView) HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView) IRecyclerView mRecyclerView;

  /**
   * One-based. It starts at 1 and becomes 2 after the first page loads.
   */
  private int page = 1;
  private LoadMoreFooterView footerView;
  private final UserModel2 model = new MyApiImpl();
  private DealRecordAdapter adapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_deal_record);
    ButterKnife.bind(this);
    // The recycler and footer must be set up before loadData(), because its callbacks use adapter
    // and footerView.
    initRecycler();
    loadData();
  }

  private void initRecycler() {
    footerView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
    LinearLayoutManager manager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(manager);
    adapter = new DealRecordAdapter(this);
    mRecyclerView.setIAdapter(adapter);
    mRecyclerView.setOnRefreshListener(this);
    mRecyclerView.setOnLoadMoreListener(this);
  }

  private void loadData() {
    page = 1;
    model.getDealRecords(page, pageSize, new HttpCallback<List<DealRecord>>() {
      @Override public void onSuccess(List<DealRecord> dealRecords) {
        handleData(dealRecords);
      }

      @Override public void onFailure(Exception e) {
        mRecyclerView.setRefreshing(false);
        mHttpInfoView.showError();
        Toast.makeText(DealRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
      }

      private void handleData(List<DealRecord> dealRecords) {
        // Advancing to 2 here means the next load-more asks for the second page; if the request
        // fails, page stays at 1.
        page++;
        // Stops the pull-to-refresh indicator whether the page came back empty or full.
        mRecyclerView.setRefreshing(false);
        if (dealRecords == null || dealRecords.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          adapter.setData(dealRecords);
          adapter.notifyDataSetChanged();
        }
        // A short page ends the list. For example, 7 records give THE_END, while exactly 10 leave
        // the footer GONE so that another page can be requested.
        if (dealRecords == null || dealRecords.size() < pageSize) {
          footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
          footerView.setStatus(LoadMoreFooterView.Status.GONE);
        }
      }
    });
  }

  private void loadMoreData() {
    model.getDealRecords(page, pageSize, new HttpCallback<List<DealRecord>>() {
      @Override public void onSuccess(List<DealRecord> dealRecords) {
        handleData(dealRecords);
      }

      @Override public void onFailure(Exception e) {
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        // Resetting the footer to GONE after an error lets a later scroll request the same page
        // again, since page was not advanced.
        Toast.makeText(DealRecordActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
      }

      private void handleData(List<DealRecord> dealRecords) {
        page++;
        if (dealRecords != null && dealRecords.size() > 0) {
          adapter.appendData(dealRecords);
          // The start position is the count after appending minus the new rows: with 10 existing
          // and 10 new rows, 20 minus 10 gives position 10 for 10 items.
          adapter.notifyItemRangeInserted(adapter.getItemCount() - dealRecords.size(),
              dealRecords.size());
        }
        if (dealRecords != null && dealRecords.size() >= pageSize) {
          footerView.setStatus(LoadMoreFooterView.Status.GONE);
        } else {
          footerView.setStatus(LoadMoreFooterView.Status.THE_END);
        }
      }
    });
  }

  @Override public void onRefresh() {
    loadData();
  }

  @Override public void onLoadMore() {
    // A request goes out only when the footer allows retrying. LOADING is set first so the footer
    // shows progress while the page is fetched.
    if (footerView.isRetryable()) {
      footerView.setStatus(LoadMoreFooterView.Status.LOADING);
      loadMoreData();
    }
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }

  @Override public void onItemClick(View view, DealRecord item) {

  }
}
