/*
 * Loads the user's messages once in onCreate and shows them in a RecyclerView, using HttpInfoView
 * for the empty and error states. A non-empty response hides the info layout, then showMessages
 * builds the list's layout manager, adapter, animator and divider. Only one request is made, and
 * nothing reloads after an error.
 */
package com.valrelio.wawaji.ui.user;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.MessageListAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.bean.Message;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.utils.ListDivider;
import com.valrelio.wawaji.widget.HttpInfoView;
import com.zlc.library.http.HttpCallback;

import java.util.List;

/**
 * 消息 activity_message_list
 */
public class MessageListActivity extends BaseActivity {
  @BindView(R.id.httpInfoView)
  HttpInfoView mHttpInfoView;
  @BindView(R.id.recylerView)
  RecyclerView mRecyclerView;

  private UserModel2 messageService = new MyApiImpl();

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message_list);
    ButterKnife.bind(this);

    loadMessages();
  }

  private void loadMessages() {
    messageService.getMessages(new HttpCallback<List<Message>>() {
      @Override public void onSuccess(List<Message> data) {
        // A null list is treated the same as an empty one and shows the empty state.
        if (data == null || data.size() == 0) {
          mHttpInfoView.showEmpty();
        } else {
          mHttpInfoView.hideLayout();
          showMessages(data);
        }
      }

      @Override public void onFailure(Exception e) {
        // A failure only switches HttpInfoView to its error state, with no toast or retry.
        mHttpInfoView.showError();
      }
    });
  }

  /**
   * List setup waits until data arrives, so while the empty or error view shows, the RecyclerView
   * has no adapter or layout manager.
   */
  private void showMessages(List<Message> data) {
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    MessageListAdapter messageAdapter = new MessageListAdapter(this, data);
    mRecyclerView.setAdapter(messageAdapter);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    mRecyclerView.addItemDecoration(new ListDivider(LinearLayoutManager.VERTICAL));
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }
}
