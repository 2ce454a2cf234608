/*
 * Password step of sign-in for a phone number passed in through the launching Intent. It reads a
 * password and calls UserModel.login. On success it builds a QyUserInfo from the returned auth,
 * token and userId, saves login type 0, reports the user to QyBridgeWwj and finishes with
 * RESULT_OK. The forgot-password action opens PasswordSetActivity in reset mode. When that screen
 * returns RESULT_OK for REQUEST_CODE, this screen also finishes with RESULT_OK, so its own caller
 * sees a completed login either way.
 */
package com.valrelio.game.wwj.sdkqingyuan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.valrelio.game.gather.qysdk.bean.QyUserInfo;
import com.valrelio.game.wwj.sdkqingyuan.QyBridgeWwj;
import com.valrelio.game.wwj.sdkqingyuan.R;
import com.valrelio.game.wwj.sdkqingyuan.base.BaseActivity;
import com.valrelio.game.wwj.sdkqingyuan.base.BasePresenter;
import com.valrelio.game.wwj.sdkqingyuan.model.IUserModel;
import com.valrelio.game.wwj.sdkqingyuan.model.impl.UserModel;
import com.valrelio.game.wwj.sdkqingyuan.util.DeviceUtil;
import com.valrelio.game.wwj.sdkqingyuan.util.UserPreferences;
import com.valrelio.wawaji.utils.ClickUtils;
import com.zlc.library.http.HttpCallback;

import java.util.Map;

public class PasswordLoginActivity extends BaseActivity {

    private final int REQUEST_CODE = 100;
    private String phone;
    /**
     * Assigned in onCreate, so login must not run before the layout is set.
     */
    EditText mPasswordEt;
    private final IUserModel userModel = new UserModel();

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    public void login(View view) {
        ClickUtils.throttle(view);
        // The only check is that the trimmed text is not empty. The server decides whether the
        // password is correct.
        String password = mPasswordEt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            DeviceUtil.hideKeyboard(this);
            // showLoading is paired with dismissLoading in both callbacks, so the indicator is
            // cleared on success and on failure.
            showLoading();
            userModel.login(phone, password, new HttpCallback<Map<String, String>>() {
                @Override
                public void onFailure(Exception e) {
                    dismissLoading();
                    Toast.makeText(PasswordLoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Map<String, String> result) {
                    dismissLoading();
                    QyUserInfo qyUserInfo = new QyUserInfo();
                    qyUserInfo.setQyAuth(result.get("auth"));
                    qyUserInfo.setToken(result.get("token"));
                    qyUserInfo.setUserId(result.get("userId"));
                    // Records login type 0, the same value PasswordSetActivity stores after a
                    // register or reset.
                    UserPreferences.getInstance().saveLoginType(PasswordLoginActivity.this, 0);
                    QyBridgeWwj.getInstance().loginSuccess(qyUserInfo);
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the reset screen closes this one. A cancelled reset leaves
        // the user here to try the password again.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        // phone stays null if the extra is absent, and it is passed as-is to login and to the
        // reset screen.
        phone = getIntent().getStringExtra("phone");
        mPasswordEt = findViewById(R.id.password);
    }

    public void passwordSet(View view) {
        ClickUtils.throttle(view);
        Intent intent = new Intent(this, PasswordSetActivity.class);
        intent.putExtra("phone", phone);
        // Setting resetPwd to true makes PasswordSetActivity show its reset title and button text
        // and call resetPwd instead of register.
        intent.putExtra("resetPwd", true);
        startActivityForResultWithAnim(intent, REQUEST_CODE);
    }
}
