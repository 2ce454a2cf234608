/*
 * Runs the daily share-for-reward screen. It loads today's share state from the server, shows
 * counts and rewards, and lets the same two buttons either share to WeChat or claim a pending
 * reward. A tap claims through acceptShareAward when todayInfo allows it; otherwise it sets
 * shareType and sends a WeChat share. A success result from WxShareResult then calls reportShare
 * with that shareType, and each successful report or claim reloads today's info, which redraws the
 * counters and button images.
 */
package com.valrelio.wawaji.ui.award;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.ShareModel;
import com.valrelio.wawaji.model.bean.TodayInfo;
import com.valrelio.wawaji.model.remote.ShareModelImpl;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.ui.order.DealRecordActivity;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.ClickUtils;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.WebUrls;
import com.valrelio.wawaji.utils.WxShareResult;
import com.valrelio.wawaji.widget.CountShareView;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zlc.library.http.HttpCallback;

import java.io.ByteArrayOutputStream;

public class InviteShareActivity extends BaseActivity {

    @BindView(R.id.friendCount)
    TextView mFriendCountTv;
    @BindView(R.id.totalCoin)
    TextView mTotalCoinTv;
    @BindView(R.id.pyTime)
    TextView mPyTimeTv;
    @BindView(R.id.pyAmount)
    TextView mPyAmountTv;
    @BindView(R.id.pyqTime)
    TextView mPyqTimeTv;
    @BindView(R.id.pyqAmount)
    TextView mPyqAmountTv;
    @BindView(R.id.sharePy)
    ImageView mSharePy;
    @BindView(R.id.sharePyq)
    ImageView mSharePyq;
    @BindView(R.id.countShareFriend)
    CountShareView mFriendCountShare;
    @BindView(R.id.countShareCircle)
    CountShareView mCircleCountShare;



    /**
     * Created and registered in onCreate; shareToWeChat assumes it is set.
     */
    private IWXAPI wxApi;

    /**
     * 1 for a chat share and 2 for Moments. It records which share the next success result reports
     * in reportShare.
     */
    private int shareType;
    /**
     * 1 for the chat button and 2 for the Moments button. It selects which reward
     * acceptShareAward claims.
     */
    private int awardType;

    /**
     * Last state loaded from the server. It is null until the first load succeeds, and the click
     * handlers read it.
     */
    private TodayInfo todayInfo;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here keeps share results from calling reportShare on a destroyed activity.
        WxShareResult.unregisterShareReceiver(this, shareResultReceiver);
    }

    @OnClick(R.id.shareLayout)
    public void share(View view) {
        // Uses a fixed title and summary with the user's index link, not the server-provided text
        // that the two WeChat buttons use.
        ShareFragment.show2(this, "点点娃娃机", "火爆全网的手机在线抓娃娃，远程实时操控，打造完美临场感!", String.format(WebUrls.getIndexUrl(), PreferenceStore.getInstance().getUserId(this)));
    }

    @OnClick(R.id.sharePyLayout)
    public void sharePY(View view) {
        ClickUtils.throttle(view);

        // A claimable reward comes first: while isCanAccept is true a tap claims and does not
        // share.
        if (todayInfo != null && todayInfo.isCanAccept()) {
            awardType = 1;
            acceptShareAward();

        } else {

            // If todayInfo is still null, or its config list has no entry 0, the exception is
            // caught here and a toast asks the user to go back and re-enter.
            try {
                // Set before sharing, so the later success result is reported as a chat share.
                shareType = 1;
                shareToWeChat(false, todayInfo.getTitle(), todayInfo.getContent(), todayInfo.get_config().get(0).url);
            } catch (Exception e) {
                Toast.makeText(InviteShareActivity.this, "请返回重新进入刷新数据", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.sharePyqLayout)
    public void sharePYQ(View view) {
        ClickUtils.throttle(view);

        // Same pattern as sharePY for Moments, with isCanAccept2, award type 2 and config entry 1.
        if (todayInfo != null && todayInfo.isCanAccept2()) {
            awardType = 2;
            acceptShareAward();

        } else {
            shareType = 2;
            try {
                shareToWeChat(true,  todayInfo.getTitle(), todayInfo.getContent(), todayInfo.get_config().get(1).url);
            } catch (Exception e) {
                Toast.makeText(InviteShareActivity.this, "请返回重新进入刷新数据", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @OnClick(R.id.dealRecord)
    public void dealRecord() {
        startActivityWithAnim(new Intent(this, DealRecordActivity.class));
    }

    @Override
    @OnClick(R.id.close)
    public void back(View view) {
        finish();
        overridePendingTransition(-1, -1);
    }


    /**
     * Opens nothing when the app channel equals this value, so callers cannot count on the screen
     * opening.
     */
    public static void start(Activity activity) {
        if (!AppUtils.getChannel(activity).equals("ddwwj-ly4399")) {
            activity.startActivity(new Intent(activity, InviteShareActivity.class));
        }
    }

    /**
     * Needs get_config() to hold at least two entries, or get(1) throws; loadTodayInfo catches
     * that. For example, acceptCnt 2 and entry 0 count 5 give the chat label the counter (2/5).
     */
    private void showTodayInfo(TodayInfo todayInfo) {

        TodayInfo.Info info = todayInfo.getToday_info();
        if (info != null) {
            mFriendCountTv.setText(String.valueOf(info.cnt));

            mTotalCoinTv.setText(String.valueOf(info.total_coin));
        }


        mFriendCountShare.setTotalCount(todayInfo.getLeftTime());
        mCircleCountShare.setTotalCount(todayInfo.getLeftTime2());



        // Each button shows the claim image invite_6 while its reward can be claimed, and its own
        // share image otherwise.
        mSharePy.setImageResource(todayInfo.isCanAccept() ? R.drawable.invite_6 : R.drawable.invite_2);
        mSharePyq.setImageResource(todayInfo.isCanAccept2() ? R.drawable.invite_6 : R.drawable.invite_4);

        TodayInfo.Config info0 = todayInfo.get_config().get(0);
        mPyTimeTv.setText("分享给好友(" + todayInfo.getAcceptCnt() + "/" + info0.count + ")");
        mPyAmountTv.setText("每次分享可领" + info0.amount + "豌豆");


        TodayInfo.Config info1 = todayInfo.get_config().get(1);
        // When Moments allows one share, the label has no counter; otherwise it reads like (0/3)
        // from getAcceptCnt2 and count.
        if (info1.count == 1) {
            mPyqTimeTv.setText("分享到朋友圈");

        } else {
            mPyqTimeTv.setText("分享到朋友圈(" + todayInfo.getAcceptCnt2() + "/" + info1.count + ")");
        }
        mPyqAmountTv.setText("每天分享一次可领" + info1.amount + "豌豆");
    }

    /* scene
     友好声明：
     WXSceneSession 聊天界面
     WXSceneTimeline 朋友圈
     WXSceneFavorite 我的收藏
    */
    private void shareToWeChat(final boolean bToCircle, String title, String summary, String targetUrl) {

        // Returning here leaves shareType set but sends nothing, so no success result and no
        // report follow.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(InviteShareActivity.this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        } else if (wxApi.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
            Toast.makeText(InviteShareActivity.this, "当前版本不支持微信分享", Toast.LENGTH_SHORT).show();
            return;
        }


        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);//这里开始构造一个WXMediaMessage 对象，供后面分享使用
        if (bToCircle) {//分享至微信朋友圈
            msg.title = summary;
            msg.description = title;
        } else {//分享至微信好友
            msg.title = title;
            msg.description = summary;
        }
        //加载一张图片用作缩略图，图片类型是Bitmap
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_wx);
        // The decoded bitmap is recycled inside bitmapToBytes and is not used again.
        msg.thumbData = bitmapToBytes(thumb, true);//调用bitmapToBytes函数，压缩图片
        //这里开始构造一个req对象，供后面分享使用
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();//transaction这个字段用于唯一标识一个请求
        req.message = msg;
        //这里是区分分享到朋友圈、好友，0代表微信好友，1代表微信朋友圈，2代表微信收藏
        req.scene = bToCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        //调用API接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * PNG is lossless, so the value 100 does not change the bytes, and recycling comes only after
     * compress has read the pixels.
     */
    private byte[] bitmapToBytes(Bitmap bitmap, boolean needRecycle) {

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bitmap.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Loading today's info, reporting a share and claiming a reward all go through this one model.
     */
    private ShareModel shareModel = new ShareModelImpl();

    @android.support.annotation.Nullable
    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_share);
        ButterKnife.bind(this);

        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("WX_APP_ID");

        // Registered before loading, so a share result arriving at any time while the activity
        // lives triggers reportShare.
        WxShareResult.registerShareReceiver(this, shareResultReceiver);


        loadTodayInfo();
    }

    private void loadTodayInfo() {
        showLoading();
        final String auth = PreferenceStore.getInstance().getUserAuth(this);
        shareModel.getTodayInfo(auth, new HttpCallback() {
            // Not an HttpCallback override; onSuccess casts the data and forwards it here.
            public void onTodayInfo(TodayInfo todayInfo) {
                hideLoading();
                // Stored before display, so the buttons act on the new state even if showTodayInfo
                // throws partway through.
                InviteShareActivity.this.todayInfo = todayInfo;
                try {
                    showTodayInfo(todayInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Object data) {
                onTodayInfo((TodayInfo) data);
            }

            @Override
            public void onFailure(Exception e) {
                // On failure todayInfo keeps its previous value, which is null before the first
                // success.
                hideLoading();
            }
        });
    }

    private void reportShare() {
        showLoading();
        final String auth = PreferenceStore.getInstance().getUserAuth(this);
        // shareType is whatever the last share tap set, because the success result itself carries
        // no type.
        shareModel.reportShare(auth, shareType, new HttpCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                // The reload picks up the new counts and can switch a button to its claim image.
                loadTodayInfo();
            }
        });
    }

    private void acceptShareAward() {
        showLoading();
        final String auth = PreferenceStore.getInstance().getUserAuth(this);
        // awardType picks which reward is claimed; on success the reload refreshes the counts and
        // images.
        shareModel.acceptShareAward(auth, awardType, new HttpCallback<String>() {
            @Override
            public void onFailure(Exception e) {
                hideLoading();
            }

            @Override
            public void onSuccess(String s) {
                hideLoading();
                loadTodayInfo();
            }
        });
    }

    /**
     * Only onSuccess acts; error and cancel results leave state and display unchanged.
     */
    private WxShareResult.WXShareResultRecriver shareResultReceiver=new WxShareResult.WXShareResultRecriver() {
        @Override
        public void onSuccess() {
            reportShare();
        }

        @Override
        public void onError() {

        }

        @Override
        public void onCancel() {

        }
    };
}
