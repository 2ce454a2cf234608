/*
 * A single screen that either registers a phone number or resets its password, as chosen by the
 * resetPwd extra. The phone itself comes from the Intent. The user requests a verification code,
 * which starts the CountDownButton countdown, then enters the code and a password. confirm
 * validates both fields and calls UserModel.register or resetPwd. Either success goes through
 * auth, which saves login type 0, reports the user to QyBridgeWwj and finishes with RESULT_OK.
 * PasswordLoginActivity relies on that result to close itself after a reset.
 */
package com.valrelio.game.wwj.sdkqingyuan.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.wwj.sdkqingyuan.QyBridgeWwj;
import com.valrelio.game.wwj.sdkqingyuan.R;
import com.valrelio.game.wwj.sdkqingyuan.base.BaseActivity;
import com.valrelio.game.wwj.sdkqingyuan.base.BasePresenter;
import com.valrelio.game.wwj.sdkqingyuan.model.IUserModel;
import com.valrelio.game.wwj.sdkqingyuan.model.impl.UserModel;
import com.valrelio.game.wwj.sdkqingyuan.util.UserPreferences;
import com.valrelio.game.wwj.sdkqingyuan.widget.CountDownButton;
import com.valrelio.wawaji.utils.ClickUtils;
import com.zlc.library.http.HttpCallback;

import java.util.Map;

public class PasswordSetActivity extends BaseActivity {

    private final IUserModel userModel = new UserModel();
    private String phone;
    private boolean isResetPwd;

    EditText mCodeEt;
    EditText mPasswordEt;
    Button mConfirmBtn;
    /**
     * countDown is called only after a code request succeeds, so a failed send does not start the
     * countdown.
     */
    CountDownButton mCountDownButton;
    TextView mTitleTv;

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public void confirm(View view) {
        ClickUtils.throttle(view);
        // isResetPwd is fixed in onCreate. False, which is also the default when the extra is
        // missing, means register.
        if (isResetPwd) {
            requestResetPwd();
        } else {
            requestRegister();
        }
    }

    private void requestResetPwd() {
        if (validate()) {
            showLoading();
            // Runs only if validate passes. The code and password are taken from the fields at the
            // moment of the tap.
            userModel.resetPwd(phone, mCodeEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(), new HttpCallback<Map<String, String>>() {
                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    // A successful reset takes the same sign-in path as a successful registration.
                    auth(result);
                }
            });
        }
    }

    private void requestRegister() {
        if (validate()) {
            showLoading();
            userModel.register(phone, mCodeEt.getText().toString().trim(), mPasswordEt.getText().toString().trim(), new HttpCallback<Map<String, String>>() {
                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    auth(result);
                }
            });
        }
    }

    /**
     * UserModel puts all three keys into the map on success, so each get here finds its key.
     */
    private void auth(Map<String, String> result) {
        QyUserInfo qyUserInfo = new QyUserInfo();
        qyUserInfo.setQyAuth(result.get("auth"));
        qyUserInfo.setToken(result.get("token"));
        qyUserInfo.setUserId(result.get("userId"));
        UserPreferences.getInstance().saveLoginType(this, 0);
        QyBridgeWwj.getInstance().loginSuccess(qyUserInfo);
        // RESULT_OK is what PasswordLoginActivity.onActivityResult checks before finishing itself
        // when this screen was opened for a reset.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Checks the code first and then the password, showing a toast only for the first missing one.
     * For example, if both are empty, only the code prompt appears.
     */
    private boolean validate() {
        boolean result = false;
        if (TextUtils.isEmpty(mCodeEt.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mPasswordEt.getText().toString())) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_set);
        mTitleTv = findViewById(R.id.title);
        mCodeEt = findViewById(R.id.code);
        mPasswordEt = findViewById(R.id.password);
        mConfirmBtn = findViewById(R.id.confirm);
        mCountDownButton = findViewById(R.id.sendCode);
        // Passes the button itself, so sendCode can start its countdown once the request succeeds.
        mCountDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode(mCountDownButton);
            }
        });
        phone = getIntent().getStringExtra("phone");
        // Defaults to false, so without the extra the screen stays in register mode with the
        // layout's own title and button text.
        isResetPwd = getIntent().getBooleanExtra("resetPwd", false);
        if (isResetPwd) {
            mTitleTv.setText("重置密码");
            mConfirmBtn.setText("重置");
        }
    }

    public void sendCode(final CountDownButton countDownButton) {
        showLoading();
        // Requests a code for the phone from the Intent. The loading indicator is dismissed in
        // both callbacks before any toast is shown.
        userModel.sendCode(phone, new HttpCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                dismissLoading();
                Toast.makeText(PasswordSetActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                dismissLoading();
                countDownButton.countDown();
                Toast.makeText(PasswordSetActivity.this, "验证码获取成功", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
