/*
 * Offers the user's invite link through a share sheet, WeChat chat, WeChat Moments, QQ and the
 * clipboard. onCreate registers the WeChat API and builds the title, summary and link once, and
 * the button handlers read those fields afterwards. Both WeChat buttons go through shareToWeChat
 * with a flag that picks the scene, and its thumbnail bytes come from bitmapToBytes. The WeChat
 * handle lives from onCreate until onDestroy, where it is unregistered and dropped.
 */
package com.valrelio.wawaji.ui.award;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.WebUrls;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;

public class InviteActivity extends BaseActivity {

    /**
     * Built in onCreate from the index URL template and the user id; copy() builds the same string
     * again.
     */
    private String targetUrl;
    private String title;
    private String summary;

    private IWXAPI wxApi;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this wxApi is null, so no share may be sent once the activity is destroyed.
        wxApi.unregisterApp();
        wxApi = null;
    }

    @OnClick(R.id.share)
    public void share() {
        ShareFragment.show2(this, title, summary, targetUrl);
    }

    @OnClick(R.id.wx)
    public void wx() {
        shareToWeChat(false);
    }

    @OnClick(R.id.circle)
    public void circle() {
        shareToWeChat(true);
    }

    @OnClick(R.id.qq)
    public void qq() {
        shareToQq();
    }

    @OnClick(R.id.copy)
    public void copy() {
        // The clip text uses the same template and user id as targetUrl, so the clipboard and the
        // share buttons carry the same link.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
        //创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
        ClipData clipData = ClipData.newPlainText("invlite_label", String.format(WebUrls.getIndexUrl(), PreferenceStore.getInstance().getUserId(this)));
        //把数据集设置（复制）到剪贴板
        cmb.setPrimaryClip(clipData);
        Toast.makeText(this, "复制成功，赶快去分享吧", Toast.LENGTH_SHORT).show();
    }

  @Override
  protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_invite);
      ButterKnife.bind(this);

      // The handle is created without an app id and registered with one on the next line; sendReq
      // in shareToWeChat needs that registration.
      wxApi = WXAPIFactory.createWXAPI(this, null);
      wxApi.registerApp("WX_APP_ID");
      title = "点点娃娃机";
      summary = "火爆全网的手机在线抓娃娃，远程实时操控，打造完美临场感!";
      // String.format drops surplus arguments, so if the template holds no specifier the user id
      // is left out of the link.
      targetUrl = String.format(WebUrls.getIndexUrl(), PreferenceStore.getInstance().getUserId(this));

  }

    private void shareToQq() {
        // A new Tencent instance is made for each QQ share, and the listener below only logs the
        // outcome without changing any state.
        Tencent tencent = Tencent.createInstance("QQ_APP_ID", getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享类型

        params.putString("title", title);//分享的标题
        params.putString("summary", summary);//分享的摘要
        params.putString("targetUrl", targetUrl);//分享跳转URL
        params.putString("imageUrl", "http://cdn.example/ic_launcher.png");
        tencent.shareToQQ(this, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil2.debug("---------> onComplete  " );
            }

            @Override
            public void onError(UiError e) {
                LogUtil2.debug("---------> uiError  " +e );
            }

            @Override
            public void onCancel() {
                LogUtil2.debug("---------> onCancel  "  );
            }
        });
    }

    /* scene
     友好声明：
     WXSceneSession 聊天界面
     WXSceneTimeline 朋友圈
     WXSceneFavorite 我的收藏
    */
    private void shareToWeChat(final boolean bToCircle) {

        // These checks apply to chat and Moments alike: a missing client, or one whose reported
        // API level is below the timeline level, ends the share with a toast before any message is
        // built.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(InviteActivity.this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }else if(wxApi.getWXAppSupportAPI()<Build.TIMELINE_SUPPORTED_SDK_INT){
            Toast.makeText(InviteActivity.this, "当前版本不支持微信分享", Toast.LENGTH_SHORT).show();
            return;
        }


        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);//这里开始构造一个WXMediaMessage 对象，供后面分享使用
        // For Moments the summary becomes the title and the app name the description; for chat the
        // app name is the title and the summary sits below it.
        if(bToCircle){//分享至微信朋友圈
            msg.title = summary;
            msg.description = title;
        }else{//分享至微信好友
            msg.title = title;
            msg.description = summary;
        }
        //加载一张图片用作缩略图，图片类型是Bitmap
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_wx);
        // needRecycle is true because the decoded bitmap is only needed for these bytes; thumb
        // must not be used after this call.
        msg.thumbData = bitmapToBytes(thumb, true);//调用bitmapToBytes函数，压缩图片
        //这里开始构造一个req对象，供后面分享使用
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();//transaction这个字段用于唯一标识一个请求
        req.message = msg;
        //这里是区分分享到朋友圈、好友，0代表微信好友，1代表微信朋友圈，2代表微信收藏
        req.scene =  bToCircle ? SendMessageToWX.Req.WXSceneTimeline: SendMessageToWX.Req.WXSceneSession;
        //调用API接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. PNG is lossless, so the quality
     * value 100 does not change the output, and the bitmap is recycled only after compress has
     * read its pixels.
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


    @android.support.annotation.Nullable
    @Override
    public BasePresenter2 createPresenter() {
        // No presenter is used; the activity calls the share SDKs and the clipboard itself.
        return null;
    }
}
