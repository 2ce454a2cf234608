/*
 * Shows a fixed text about invite rewards, in which HTML font and big tags style part of the text.
 */
package com.valrelio.wawaji.ui.award;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;

public class InviteCodeActivity extends BaseActivity {

  @BindView(R.id.info)
  TextView mInfoTv;

  @android.support.annotation.Nullable
  @Override
  public BasePresenter2 createPresenter() {
    return null;
  }

  @Override
  protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invite_code);
    ButterKnife.bind(this);

    // Html.fromHtml turns the font and big tags into spans, so the amount 200 shows red and
    // larger. The text is set after ButterKnife.bind because mInfoTv is filled by that call.
    String content = "邀请好友加入点点娃娃机，好友输入您的邀请码并且完成一次抓娃娃，您即可获得<font color='#FF0000'><big>200</big></font>豌豆，邀请越多奖励越多！";
    mInfoTv.setText(Html.fromHtml(content));

  }
}
