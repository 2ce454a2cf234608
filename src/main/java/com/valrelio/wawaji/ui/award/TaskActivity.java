/*
 * Menu screen with two tappable rows. One row opens the invite-share screen; the other opens
 * SignInActivity with the base class's transition animation. The click handlers are wired only
 * when ButterKnife.bind runs in onCreate.
 */
package com.valrelio.wawaji.ui.award;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;

@Deprecated
public class TaskActivity extends BaseActivity {
    @Override
    public BasePresenter2 createPresenter() {
        // Returns no presenter, because both actions simply start other screens.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.inviteLayout)
    public void inviteLayout() {
        InviteShareActivity.start(this);
    }

    @OnClick(R.id.signInLayout)
    public void signInLayout() {
        startActivityWithAnim(new Intent(this, SignInActivity.class));
    }
}
