/*
 * Settings screen for the current user. onCreate binds the views and restores the music switch
 * from PreferenceStore. It fills the name and avatar from the launching intent's extras and the ID
 * from stored preferences, and hides the password row unless the stored login type is 0. Clicks
 * open the nickname or password editors or log out. When the nickname editor succeeds it
 * relaunches this screen with a nickname extra, and onNewIntent refreshes both name views from it.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.ClickUtils;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.SoundManager;
import com.sobot.chat.SobotApi;

public class PersonalModifyActivity extends BaseActivity {
    @BindView(R.id.setting_avatar)
    SimpleDraweeView mAvatar;
    @BindView(R.id.setting_name)
    TextView mName;
    @BindView(R.id.setting_id)
    TextView mId;

    @BindView(R.id.nickName)
    TextView mNickNameEt;

    @BindView(R.id.music)
    SwitchCompat mMusicSc;
    //修改密码
    @BindView(R.id.modifyPassword)
    LinearLayout mModifyPassword;
    /**
     * Returns null: the screen has no presenter and works through PreferenceStore and static
     * helpers directly.
     */
    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify);
        // Must follow setContentView, since binding looks up views in the layout just set.
        // initMusicSwitch and the text updates below need the bound fields.
        ButterKnife.bind(this);
        initMusicSwitch();//音乐开关
        String userAvatar=getIntent().getStringExtra("userAvatar");
        String nickname=getIntent().getStringExtra("nickname");
        // Both name views change only when the extra is present and non-empty; otherwise they keep
        // the layout's text.
        if (!TextUtils.isEmpty(nickname)) {
            mNickNameEt.setText(nickname);
            mName.setText(nickname);
        }
        if(!TextUtils.isEmpty(userAvatar)) {
            mAvatar.setImageURI(userAvatar);
        }

        // The ID comes from PreferenceStore, not from the intent, so it shows whatever user id is
        // stored there.
        mId.setText("ID:" + PreferenceStore.getInstance().getUserId(this));
        //登录类型不为0时隐藏修改密码
        if(PreferenceStore.getInstance().getLoginType(this)!=0) {
            mModifyPassword.setVisibility(View.GONE);
        }
    }

    /**
     * The checked state is set before the listener is attached, so restoring the saved value
     * neither writes it back nor re-initialises SoundManager. Only later user toggles do both.
     */
    private void initMusicSwitch() {
        boolean isMusicOn = PreferenceStore.getInstance().isMusicOn(this);
        mMusicSc.setChecked(isMusicOn);
        mMusicSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().setMusicState(PersonalModifyActivity.this, isChecked);
                // Each toggle re-initialises SoundManager with the new flag, passing the
                // application context rather than this activity.
                SoundManager.getInstance().init(getApplicationContext(), isChecked);
            }
        });
    }



    @OnClick(R.id.logout)
    public void logout() {
        // The steps run in this order: AppUtils.logout2, then closing this screen, then leaving
        // the Sobot chat session.
        AppUtils.logout2(this);
        closeWithAnim();
        SobotApi.exitSobotChat(PersonalModifyActivity.this);
    }




    @OnClick(R.id.modifyName)
    public void modifyName(View view) {
        // The clicked view goes to ClickUtils.throttle before navigating, in addition to the
        // binding's debouncing listener.
        ClickUtils.throttle(view);
        Intent intent = new Intent(this, PersonalModifyNameActivity.class);
        startActivityWithAnim(intent);
    }

    @OnClick(R.id.modifyPassword)
    public void modifyPassword(View view) {
        ClickUtils.throttle(view);
        Intent intent = new Intent(this, PersonalModifyPwdActivity.class);
        startActivityWithAnim(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String nickname = intent.getStringExtra("nickname");
        if (!TextUtils.isEmpty(nickname)) {
            mNickNameEt.setText(nickname);
            mName.setText(nickname);
        }
    }
}
