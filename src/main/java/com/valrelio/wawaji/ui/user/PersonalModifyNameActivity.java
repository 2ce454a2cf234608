/*
 * Lets the user change their nickname. confirm reads the text field and rejects an empty value
 * with a prompt. Otherwise it shows a loading indicator and sends the new name through UserModel2.
 * On success it asks MainActivity and PersonalActivity to refresh, then returns to
 * PersonalModifyActivity with the name as an extra.
 */
package com.valrelio.wawaji.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.UserModel2;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.utils.ClickUtils;
import com.zlc.library.http.HttpCallback;

public class PersonalModifyNameActivity extends BaseActivity {

    @BindView(R.id.nick)
    EditText mNickEt;
    /**
     * MyApiImpl is used through the UserModel2 interface, with one instance per activity.
     */
    private final UserModel2 userModel = new MyApiImpl();

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_name);
        ButterKnife.bind(this);
    }



    @OnClick(R.id.confirm)
    public void confirm(View view) {
        ClickUtils.throttle(view);
        // Kept final so the success callback can forward exactly the submitted value.
        final String nickname = mNickEt.getText().toString();
        // Only an empty string is rejected. A name of spaces such as "  " is not empty to
        // TextUtils.isEmpty and is sent as is.
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "请输入用户名", Toast.LENGTH_SHORT).show();
        } else {
            showLoading();



            userModel.modifyNickname(nickname, new HttpCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    // Both callbacks call hideLoading first, so the indicator from showLoading is
                    // dismissed before the message or navigation.
                    hideLoading();
                    Toast.makeText(PersonalModifyNameActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    hideLoading();
                    MainActivity.notifyRefresh(PersonalModifyNameActivity.this);
                    PersonalActivity.sendRefreshBroadcast(PersonalModifyNameActivity.this);

                    Intent intent = new Intent(PersonalModifyNameActivity.this, PersonalModifyActivity.class);
                    intent.putExtra("nickname",nickname);
                    // CLEAR_TOP with SINGLE_TOP makes an existing PersonalModifyActivity below
                    // this one receive the intent in onNewIntent. The activities above it,
                    // including this one, are finished instead of a second settings screen being
                    // created.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityWithAnim(intent);
                    // Called after the start, so this transition replaces any animation chosen for
                    // it.
                    PersonalModifyNameActivity.this.overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
                }
            });
        }
    }
}
