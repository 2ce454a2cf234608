/*
 * Grid of up to eight navigation entries. setNavs stores the list and fills each slot's title,
 * image and badge, hiding slots that have no entry. A tap reads the slot's tag as an index into
 * that list and hands the entry to handleNavClick. handleNavClick requires stored user auth, then
 * chooses a destination by looking for a keyword in the entry's URL: it starts an activity
 * directly, or for rooms it first fetches the machine list. The navs field is shared between
 * setNavs and clicks, so taps act only after a list has been set.
 */
package com.valrelio.wawaji.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.bean.Machine;
import com.valrelio.wawaji.model.bean.Nav;
import com.valrelio.wawaji.model.remote.ToyRoomApiImpl;
import com.valrelio.wawaji.ui.WebviewActivity;
import com.valrelio.wawaji.ui.award.InviteShareActivity;
import com.valrelio.wawaji.ui.award.SignInActivity;
import com.valrelio.wawaji.ui.order.RechargeActivity;
import com.valrelio.wawaji.ui.room.AlbumActivity;
import com.valrelio.wawaji.ui.room.play.PlayActivity;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.ClickUtils;
import com.valrelio.wawaji.utils.DeviceInfo;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ToastUtil;
import com.valrelio.wawaji.utils.WebUrls;
import com.zlc.library.http.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class NavItem extends FrameLayout {

    /**
     * Slots are in order fct1 to fct8, and position i displays navs.get(i).
     */
    @BindViews({R.id.fct1, R.id.fct2, R.id.fct3, R.id.fct4,
            R.id.fct5, R.id.fct6, R.id.fct7, R.id.fct8})
    List<RelativeLayout> fctLayouts;
    /**
     * Written by setNavs and read by fctListener; it stays null until setNavs is called.
     */
    private List<Nav> navs;

    public NavItem(@NonNull Context context) {
        // Inflates nav_item into this view and binds it as both target and root, so fctLayouts is
        // filled before any setNavs call.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nav_item, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Children are found by tag, so each slot needs views tagged "title", "image" and "iconSign";
     * if one is missing, this method throws.
     */
    private void bindItem(RelativeLayout relativeLayout, Nav bean, boolean hasSign) {
        ((TextView) relativeLayout.findViewWithTag("title")).setText(bean.getTitle());
        ((SimpleDraweeView) relativeLayout.findViewWithTag("image")).setImageURI(bean.getImage());
        relativeLayout.findViewWithTag("iconSign").setVisibility(hasSign ? VISIBLE : INVISIBLE);
    }

    private void handleNavClick(BaseActivity activity, Nav data) throws UnsupportedEncodingException {
        // Without auth, every entry leads to login and nothing else.
        if (!PreferenceStore.getInstance().hasUserAuth(activity)) {
            AppUtils.loginSdk(activity);
            return;
        }

        String url = data.getUrl();
        // Keywords are matched as substrings in this order and the first match wins. For example,
        // a URL containing both "gotoweb" and "gotoroom" opens a web page.
        if (url.contains("gotoinvite")) {//邀请有礼
            InviteShareActivity.start(activity);
        } else if (url.contains("gototask")) {//完成任务
            Intent intent = new Intent(getContext(), WebviewActivity.class);
            String userId = URLEncoder.encode(PreferenceStore.getInstance().getUserId(activity), "UTF-8");
            String userAuth = URLEncoder.encode(PreferenceStore.getInstance().getUserAuth(activity), "UTF-8");
            String userToken = URLEncoder.encode(PreferenceStore.getInstance().getUserToken(activity), "UTF-8");
            String deviceStr = DeviceInfo.getUdid();
            // Placeholders are filled as token, auth, id, device id, the same order the sign-in
            // URL uses.
            String taskUrl = String.format(WebUrls.getUserTaskUrl(), userToken, userAuth, userId, deviceStr);
            intent.putExtra("url", taskUrl);
            intent.putExtra("title", data.getTitle());
            activity.startActivityWithAnim(intent);
        } else if (url.contains("gotosign")) {//每日签到
            activity.startActivityWithAnim(new Intent(getContext(), SignInActivity.class));
        } else if (url.contains("gotopay")) {//充值中心
            activity.startActivityWithAnim(new Intent(getContext(), RechargeActivity.class));
        } else if (url.contains("gotoweb")) {//一般web类
            String webUrl = url.split("#")[1];
            Intent intent = new Intent(getContext(), WebviewActivity.class);
            if (PreferenceStore.getInstance().hasUserAuth(getContext())) {
                intent.putExtra("url", webUrl + (webUrl.contains("?") ? "&" : "?") + "userid=" + URLEncoder.encode(PreferenceStore.getInstance().getUserId(getContext()), "UTF-8") + "&auth=" + URLEncoder.encode(PreferenceStore.getInstance().getUserAuth(getContext()), "UTF-8"));
            } else {
                intent.putExtra("url", webUrl);
            }
            intent.putExtra("title", data.getTitle());
            activity.startActivityWithAnim(intent);
        } else if (url.contains("gotoalbum")) {
            String idParam = url.split("#")[1];
            // For "gotoalbum#id=42", the text after '=' is "42", which AlbumActivity receives as
            // roomId.
            String albumId = idParam.split("=")[1];
            Intent intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("roomId", albumId);
            intent.putExtra("title", data.getTitle());
            activity.startActivityWithAnim(intent);
        } else if (url.contains("gotoroom")) {
            String idParam = url.split("#")[1];
            final String toyId = idParam.split("=")[1];
            // Only the first machine returned for toyId fills PlayActivity's extras, and toyId
            // itself is passed along. A null or empty list shows a toast instead.
            new ToyRoomApiImpl().getMachineList(toyId, new HttpCallback<List<Machine>>() {
                @Override
                public void onSuccess(List<Machine> machines) {
                    if (machines == null || machines.size() == 0) {
                        ToastUtil.show(getContext(), "该房间暂无机器");
                    } else {
                        Machine machine = machines.get(0);
                        Intent intent = new Intent(getContext(), PlayActivity.class);
                        intent.putExtra("toyId", toyId);
                        intent.putExtra("roomId", machine.getRoom_id());
                        intent.putExtra("roomName", machine.getName());
                        intent.putExtra("roomPicture", machine.getCover());
                        intent.putExtra("roomPrice", machine.getPrice());
                        activity.startActivityWithAnim(intent);
                    }
                }

                @Override
                public void onFailure(Exception e) {
                    // The exception's message is shown to the user as it is.
                    ToastUtil.show(getContext(), e.getMessage());
                }
            });
        }
    }

    /**
     * hasSign sets the same badge visibility on every visible slot. For example, with three navs,
     * slots 0–2 show and slots 3–7 become INVISIBLE; with null, all eight are hidden.
     */
    public void setNavs(List<Nav> navs, boolean hasSign) {
        this.navs = navs;
        for (int i = 0; i < fctLayouts.size(); i++) {
            if (navs == null || i >= navs.size()) {
                fctLayouts.get(i).setVisibility(INVISIBLE);
            } else {
                fctLayouts.get(i).setVisibility(VISIBLE);
                bindItem(fctLayouts.get(i), navs.get(i), hasSign);
            }
        }
    }

    @OnClick({R.id.fct1, R.id.fct2, R.id.fct3, R.id.fct4,
            R.id.fct5, R.id.fct6, R.id.fct7, R.id.fct8})
    public void fctListener(View view) {
        ClickUtils.throttle(view);
        try {
            // 每个入口的 tag 为其在 navs 中的下标
            int index = Integer.parseInt(view.getTag().toString());
            Nav data = navs.get(index);
            if (data != null) {
                // The view's context must be the BaseActivity itself, because handleNavClick calls
                // startActivityWithAnim on it.
                handleNavClick((BaseActivity) getContext(), data);
            }
        } catch (Exception e) {
        }
    }
}
