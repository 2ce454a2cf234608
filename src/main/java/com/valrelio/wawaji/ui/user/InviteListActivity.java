/*
 * Shows the user's invites page by page in an IRecyclerView with pull-to-refresh and load-more.
 * refreshInvites restarts from page 1 and replaces the adapter data, while loadMoreInvites appends
 * the next page. Both share the page counter, which advances after each successful response. A
 * page shorter than pageSize sets the footer to THE_END, and a full page sets it to GONE so
 * another load can begin.
 */
package com.valrelio.wawaji.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.InviteListAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.Invite;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.valrelio.wawaji.widget.LoadMoreFooterView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

/**
 * activity_invite_list
 */
public class InviteListActivity extends BaseActivity
    implements OnLoadMoreListener, OnRefreshListener {
  @BindView(R.id.httpInfoView)
  HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView)
  IRecyclerView mRecyclerView;

  private InviteListAdapter inviteAdapter;
  private LoadMoreFooterView loadMoreFooterView;

  private final UserModel2 userService = new MyApiImpl();

  /**
   * Number of items asked for per request. It is also the threshold for deciding whether more
   * pages may exist.
   */
  private final int pageSize = 10;
  /**
   * Next page to request. For example, once a refresh succeeds it is 2, so the following load-more
   * asks for page 2.
   */
  private int page = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_list);
    ButterKnife.bind(this);

    initViews();

    refreshInvites();
  }

  private void initViews() {
    // The footer comes from the IRecyclerView itself, so the statuses set below decide what the
    // load-more row shows.
    loadMoreFooterView = (LoadMoreFooterView) mRecyclerView.getLoadMoreFooterView();
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    inviteAdapter = new InviteListAdapter(this);
    mRecyclerView.setIAdapter(inviteAdapter);
    mRecyclerView.setOnRefreshListener(this);
    mRecyclerView.setOnLoadMoreListener(this);
  }

  private void refreshInvites() {
    page = 1;
    userService.getInviteList(page, pageSize, new HttpCallback<List<Invite>>() {
      @Override public void onSuccess(List<Invite> data) {
        page++;
        mRecyclerView.setRefreshing(false);
        // A null or empty first page shows the empty view and leaves the adapter's earlier data in
        // place.
        if (data == null || data.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          inviteAdapter.setData(data);
          inviteAdapter.notifyDataSetChanged();
        }
        // For example, a first page of 7 items with pageSize 10 marks THE_END, while exactly 10
        // items leaves loading possible.
        if (data == null || data.size() < pageSize) {
          loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
          loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
      }

      @Override public void onFailure(Exception e) {
        mRecyclerView.setRefreshing(false);
        mHttpInfoView.showError();
        Toast.makeText(InviteListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  private void loadMoreInvites() {
    userService.getInviteList(page, pageSize, new HttpCallback<List<Invite>>() {
      @Override public void onSuccess(List<Invite> data) {
        page++;
        if (data != null && data.size() > 0) {
          inviteAdapter.appendData(data);
          // The start position is the item count after appending minus the new items. For example,
          // 10 shown plus 10 loaded gives start 10 and count 10, provided getItemCount counts the
          // appended items.
          inviteAdapter.notifyItemRangeInserted(inviteAdapter.getItemCount() - data.size(),
              data.size());
        }
        if (data == null || data.size() < pageSize) {
          loadMoreFooterView.setStatus(LoadMoreFooterView.Status.THE_END);
        } else {
          loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        }
      }

      // page is not advanced on failure, so the next load asks for the same page again.
      @Override public void onFailure(Exception e) {
        loadMoreFooterView.setStatus(LoadMoreFooterView.Status.GONE);
        Toast.makeText(InviteListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
      }
    });
  }

  @Override public void onLoadMore() {
    // A request starts only when the footer's isRetryable allows it. The footer then shows LOADING
    // until a callback sets THE_END or GONE.
    if (loadMoreFooterView.isRetryable()) {
      loadMoreFooterView.setStatus(LoadMoreFooterView.Status.LOADING);
      loadMoreInvites();
    }
  }

  @Override public void onRefresh() {
    refreshInvites();
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }
}
