/*
 * Changes the signed-in user's password. confirm first validates the three text fields, then sends
 * the stored user token with the current and new passwords through LoginModel. A loading indicator
 * shows while the request runs. On failure the exception message is shown and the screen stays
 * open. On success the server's reply text is shown and the screen closes.
 */
package com.valrelio.wawaji.ui.user;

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
import com.valrelio.wawaji.model.LoginModel;
import com.valrelio.wawaji.model.remote.UserModelImpl;
import com.valrelio.wawaji.utils.ClickUtils;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.zlc.library.http.HttpCallback;

public class PersonalModifyPwdActivity extends BaseActivity {

    @BindView(R.id.curPwd)
    EditText mCurPwdEt;

    //新密码2次
    @BindView(R.id.newPwd)
    EditText mNewPwdEt;
    @BindView(R.id.againNewPwd)
    EditText mAgainNewPwdEt;

    /**
     * UserModelImpl is used through the LoginModel interface for the change request.
     */
    private final LoginModel passwordModel = new UserModelImpl();

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_modify_pwd);
        ButterKnife.bind(this);
    }


    @OnClick(R.id.confirm)
    public void confirm(View view) {
        ClickUtils.throttle(view);
        // Nothing is sent unless every check passes; the failing check has already shown its own
        // prompt.
        if (validateInputs()) {
            showLoading();
            // The token is read at click time, so it reflects whatever login is stored at that
            // moment.
            String token = PreferenceStore.getInstance().getUserToken(this);
            // Only the first new-password field is sent; the second exists just for the match
            // check.
            passwordModel.changePassword(token, mCurPwdEt.getText().toString(), mNewPwdEt.getText().toString(), new HttpCallback<String>() {
                @Override
                public void onFailure(Exception e) {
                    hideLoading();
                    Toast.makeText(PersonalModifyPwdActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    hideLoading();
                    // The callback's success string is shown directly as the toast text.
                    Toast.makeText(PersonalModifyPwdActivity.this, s, Toast.LENGTH_SHORT).show();
                    closeWithAnim();
                }
            });
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so at most one prompt appears.
     * For example, with the current password empty and the new ones mismatched, only the
     * current-password prompt shows. The match uses equals, so "abc" and "abc " differ. Returns
     * true only when all three fields are non-empty and the two new entries match.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (TextUtils.isEmpty(mCurPwdEt.getText().toString())) {
            Toast.makeText(PersonalModifyPwdActivity.this, "请输入当前密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mNewPwdEt.getText().toString())) {
            Toast.makeText(PersonalModifyPwdActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mAgainNewPwdEt.getText().toString())) {
            Toast.makeText(PersonalModifyPwdActivity.this, "请再次输入新密码", Toast.LENGTH_SHORT).show();
        } else if (!mNewPwdEt.getText().toString().equals(mAgainNewPwdEt.getText().toString())) {
            Toast.makeText(PersonalModifyPwdActivity.this, "两次密码不一样", Toast.LENGTH_SHORT).show();
        } else{
            valid = true;
        }
        return valid;
    }
}
