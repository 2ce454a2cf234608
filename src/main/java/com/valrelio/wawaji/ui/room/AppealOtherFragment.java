/*
 * A dialog where the user types a free-text complaint about a room and sends it as feedback.
 * newInstance puts the room id into the arguments, and onCreate reads it back. onCreateView
 * inflates the layout and binds the text field and the close and send clicks. onResume focuses the
 * field and then opens the keyboard. send checks for non-empty text and a stored user auth, closes
 * the dialog with a thank-you toast, then posts the text with the room id; a failed request is
 * only logged.
 */
package com.valrelio.wawaji.ui.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.remote.MyApiImpl;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.DeviceInfo;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ToastUtil;
import com.zlc.library.http.HttpCallback;

public class AppealOtherFragment extends DialogFragment {

    @BindView(R.id.keyword)
    EditText mKeywordEt;

    private String roomId;

    public AppealOtherFragment() {
        // Required empty public constructor
    }

    /**
     * The room id goes into the arguments, not a constructor parameter, so it survives the
     * framework recreating the fragment through the empty constructor; onCreate reads the same key
     * back.
     */
    public static AppealOtherFragment newInstance(String roomId) {
        AppealOtherFragment fragment = new AppealOtherFragment();
        Bundle args = new Bundle();
        args.putString("param_room_id", roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.close)
    public void close() {
        this.dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments roomId stays null and is passed as null to the feedback request.
        if (getArguments() != null) {
            roomId = getArguments().getString("param_room_id");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appeal_other, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mKeywordEt.setFocusable(true);
        mKeywordEt.setFocusableInTouchMode(true);
        mKeywordEt.requestFocus();

        // The keyboard call is posted 300 ms later on this thread's looper instead of running
        // inline, so it runs after onResume has returned and after the focus request above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.showSoftInput(getActivity());
            }
        }, 300);
    }

    @OnClick(R.id.send)
    public void send() {
        String others = mKeywordEt.getText().toString();
        // isEmpty rejects only null or zero length, so text made only of spaces passes and is sent
        // as typed.
        if(TextUtils.isEmpty(others)) {
            ToastUtil.show(getActivity(), "内容不能为空");
            return ;
        }

        // When no user auth is stored, the login flow starts and nothing is sent; the dialog stays
        // open with the typed text still in the field.
        if(!PreferenceStore.getInstance().hasUserAuth(getActivity())) {
            AppUtils.loginSdk(getActivity());
            return ;
        }

        // The toast and dismissal do not wait for the request, and the request's outcome reaches
        // only the log.
        ToastUtil.show(getActivity(), "感谢您的反馈，我们将尽快处理！");
        dismiss();

        // The auth is read again here rather than kept from the check above; the text goes into
        // the request untrimmed.
        String userAuth = PreferenceStore.getInstance().getUserAuth(getActivity());
        MyApiImpl myApi = new MyApiImpl();
        myApi.submitFeedback(userAuth, roomId, "9",
                others, new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {

                    }

                    @Override
                    public void onFailure(Exception exception) {
                        LogUtil2.error("用户反馈失败：" + exception);
                    }
                });
    }
}
