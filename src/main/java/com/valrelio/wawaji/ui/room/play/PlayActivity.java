/*
 * Runs one game room screen: it reads the room from the launching Intent, embeds a video fragment,
 * then fetches the room detail over HTTP. On success that detail fills the coin, card and watcher
 * views, swaps in a new control fragment, starts the video stream and opens a watch WebSocket
 * whose "refresh" messages trigger a room-status query. The control fragment reports game start
 * and each catch result back here, and each report shows a result fragment and re-fetches the
 * cards. Three pieces of state drive the card flow: the static flags bzkaConfirmed and bzkaUsing,
 * and the counter bzkaCatchCount. A confirm dialog sets bzkaConfirmed, startPlaying turns it into
 * bzkaUsing, and ten failed catches while using the card end in a gift fragment.
 */
package com.valrelio.wawaji.ui.room.play;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.RoomModel;
import com.valrelio.wawaji.model.bean.Card;
import com.valrelio.wawaji.model.bean.Player;
import com.valrelio.wawaji.model.bean.RoomDetail;
import com.valrelio.wawaji.model.bean.RoomStatus;
import com.valrelio.wawaji.model.bean.Watcher;
import com.valrelio.wawaji.model.remote.PayApiImpl;
import com.valrelio.wawaji.model.remote.ToyRoomApiImpl;
import com.valrelio.wawaji.ui.award.InviteShareActivity;
import com.valrelio.wawaji.ui.order.BoonDialogActivity;
import com.valrelio.wawaji.ui.order.RechargeDialogActivity;
import com.valrelio.wawaji.ui.room.CatchFailedFragment;
import com.valrelio.wawaji.ui.room.CatchGiftFragment;
import com.valrelio.wawaji.ui.room.CatchSucceedFragment;
import com.valrelio.wawaji.ui.room.ControlFragment;
import com.valrelio.wawaji.ui.room.DaZhuaLiFragment;
import com.valrelio.wawaji.ui.room.FaqActivity;
import com.valrelio.wawaji.ui.room.SameMachineFragment;
import com.valrelio.wawaji.ui.room.info.InfoFragment;
import com.valrelio.wawaji.ui.room.video.VideoBaseFragment;
import com.valrelio.wawaji.ui.room.video.VideoFFmpegFragment;
import com.valrelio.wawaji.utils.AppUtils;
import com.valrelio.wawaji.utils.ErrorDialog;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ProtocolDraft;
import com.valrelio.wawaji.utils.SoundManager;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.zlc.library.http.HttpCallback;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the failed-catch, control, same-machine and video fragments, so those
 * fragments drive the screen only through the overridden callbacks below.
 */
public class PlayActivity extends BaseActivity
        implements CatchFailedFragment.CatchFailedListener, ControlFragment.OnControlFragmentListener,
        SameMachineFragment.OnSameMachineFragmentListener, VideoBaseFragment.OnVideoBaseFragmentListener
{
    /**
     * Taken from the launching Intent and never reassigned, so it stays the same after selectRoom
     * switches rooms.
     */
    private String roomPicture;       // 房间的图片
    private String roomName;          // 房间的名称
    /**
     * Price charged per game, used for the local coin deduction and passed to the control
     * fragment; 0 when the Intent has no "roomPrice" extra.
     */
    private int roomPrice;           // 房间的价格
    /**
     * Current room; selectRoom overwrites it, and every later HTTP call and fragment uses the new
     * value.
     */
    private String roomId;
    /**
     * Latest detail from any getRoomDetail callback; null until the first one succeeds, and many
     * methods check for that.
     */
    private RoomDetail roomDetail;

    /**
     * Created once in onCreate and kept across room switches; only its play(url) is called here.
     */
    private VideoBaseFragment videoFragment;
    /**
     * Replaced by a new instance on each successful loadRoomDetail, so callbacks always reach the
     * latest one.
     */
    private ControlFragment controlFragment;

    @BindView(R.id.loadingLayout) RelativeLayout mLoadingLayout;
    @BindView(R.id.myCoin) TextView myCoinTv;
    @BindView(R.id.bzKaState) TextView mBzKaStateTv;
    @BindView(R.id.bzKaNumber) TextView mBzKaTv;
    @BindView(R.id.zhoukaNumber) TextView mZhouKaTv;
    @BindView(R.id.yuekaNumber) TextView mYueKaTv;
    @BindView(R.id.dazhuali) ImageView mDaZhuaLiIv;
    @BindView(R.id.dazhualiUsing) ImageView mDaZhuaLiUsingIv;

    /**
     * Holds at most one live watch socket, because connectWatch closes the previous client before
     * it assigns a new one.
     */
    private WatchSocketClient watchClient;

    /**
     * Static, so the value is shared by every instance of this screen; onDestroy clears it. The
     * card confirm dialog sets it, and startPlaying consumes it.
     */
    public static boolean bzkaConfirmed;
    /**
     * Set by startPlaying from bzkaConfirmed, and cleared by a successful catch, by the tenth
     * failed catch or by onDestroy.
     */
    public static boolean bzkaUsing;
    public static boolean autoPlay;
    /**
     * Failed catches made while the card is in use; confirming the card resets it to 0, and at 10
     * the gift is shown instead of the failure screen.
     */
    private int bzkaCatchCount;

    /**
     * Built on first use and then reused, so repeated video errors show the same dialog and do not
     * stack new ones.
     */
    private AlertDialog videoErrorDialog;

    /**
     * Bound to the main looper, so the delayed Runnables below (hiding a tip, reconnecting the
     * socket) run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final RoomModel roomService = new ToyRoomApiImpl();

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        ButterKnife.bind(this);

        // The extras must be read before the two calls below, because both use roomId and the
        // control fragment later uses roomPrice.
        roomId = getIntent().getStringExtra("roomId");
        roomName = getIntent().getStringExtra("roomName");
        roomPicture = getIntent().getStringExtra("roomPicture");
        roomPrice = getIntent().getIntExtra("roomPrice", 0);

        // The video fragment is attached synchronously first, so it exists by the time the detail
        // callback calls playVideo.
        initVideoFragment();
        loadRoomDetail();

        // Runs in parallel with the detail load; if the status arrives first, controlFragment is
        // still null and only the player and watcher views are updated.
        refreshRoomStatus();

        SoundManager.getInstance().playBackground();
    }

    @Override protected void onResume()
    {
        super.onResume();
        SoundManager.getInstance().autoResume();
    }

    @Override protected void onPause()
    {
        super.onPause();
        SoundManager.getInstance().autoPause();
    }

    /**
     * The card flags are reset after super.onDestroy, together with the socket close, so that no
     * later screen inherits them. Leaving the room also discards the card on the server.
     */
    @Override protected void onDestroy()
    {
        super.onDestroy();

        // Is true only when the screen is really closing. When the activity is recreated for a
        // configuration change, the card is kept on the server, but the static flags below are
        // still cleared.
        if (isFinishing())
        {
            roomService.discardCard(roomId, new HttpCallback<String>()
            {
                @Override public void onSuccess(String result)
                {
                    LogUtil2.debug("必中卡清楚 " + result);
                }

                @Override public void onFailure(Exception e)
                {
                    LogUtil2.debug("必中卡清楚失败：" + e);
                }
            });
        }

        closeWatchSocket();
        bzkaConfirmed = false;
        bzkaUsing = false;
        bzkaCatchCount = 0;
    }

    /**
     * Called by the failed-catch fragment; it starts another game through the control fragment,
     * passing null as the argument.
     */
    @Override public void onFinish()
    {
        if (controlFragment != null)
        {
            controlFragment.playGame(null);
        }
    }

    /**
     * Power value 1 swaps the plain icon for the "in use" icon; any other value only hides the "in
     * use" icon.
     */
    @Override public void setPower(int power)
    {
        if (power == 1)
        {
            mDaZhuaLiIv.setVisibility(View.GONE);
            mDaZhuaLiUsingIv.setVisibility(View.VISIBLE);
        }
        else
        {
            hideDaZhuaLiUsing();
        }
    }

    public void updateCoin(long coin)
    {
        myCoinTv.setText(String.valueOf(coin));
    }

    /**
     * Each tip posts its own hide 5000 ms later. If tip A arrives at t=0 and tip B at t=3 s, A's
     * runnable hides the view at t=5 s, so B stays visible for only 2 s.
     */
    @Override public void onGameTipReceived(String tip)
    {
        final TextView tipTv = findViewById(R.id.activityTip);
        tipTv.setVisibility(View.VISIBLE);
        tipTv.setText(tip);

        // The tip stays visible for 5 seconds.
        mainHandler.postDelayed(new Runnable()
        {
            @Override public void run()
            {
                tipTv.setVisibility(View.GONE);
            }
        }, 5000);
    }

    /**
     * Opens the customer-service chat with a fixed theme colour and the stored user id, so the
     * conversation is linked to this user.
     */
    @OnClick(R.id.appeal) public void appeal()
    {
        Information info = new Information();
        info.setAppkey("YOUR_SOBOT_APP_KEY");
        info.setColor("#FE509D");
        info.setUid(PreferenceStore.getInstance().getUserId(this));
        SobotApi.startSobotChat(this, info);
    }

    @Override public void showFaq()
    {
        removeSameMachineFragment();

        startActivityWithAnim(new Intent(this, FaqActivity.class));
    }

    /**
     * Switches rooms in place: the old socket is closed, and a fresh detail load rebuilds the
     * control fragment, the video stream and the socket. The old socket's delayed reconnect checks
     * the current watchClient, so it does nothing once the new client is open.
     */
    @Override public void selectRoom(String roomId)
    {
        this.roomId = roomId;

        closeWatchSocket();
        loadRoomDetail();
    }

    /**
     * The order matters: a confirmed card becomes "in use" before the coin check, so a card game
     * never deducts coins. For example, if bzkaConfirmed is true, bzkaUsing becomes true,
     * bzkaConfirmed is cleared and deductCoin is skipped.
     */
    @Override public void startPlaying()
    {
        if (bzkaConfirmed) bzkaUsing = true;
        bzkaConfirmed = false;

        if (!bzkaUsing) deductCoin();

        removeSameMachineFragment();

        refreshCards();
    }

    /**
     * The card is discarded (discardCard) in onDestroy once the room is left, so cancelling leaving
     * keeps it.
     */
    @Override public void back(View view)
    {
        // Asks before leaving in two cases: a card is in use, or the control fragment reports a
        // connection. The card case is checked first and warns that the card will be lost. In
        // every other case the screen closes at once.
        if (controlFragment != null && bzkaUsing)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("您当前正在使用必中卡，如果离开房间的话，必中卡将失效，您确定离开房间吗？")
                    .setPositiveButton("离开房间", new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            closeWithAnim();
                        }
                    }).setNegativeButton("取消", null);
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
        else if (controlFragment != null && controlFragment.isConnected())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("友情提醒")
                    .setMessage("您确定要离开当前正在进行的游戏吗?")
                    .setPositiveButton("确认", new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            closeWithAnim();
                        }
                    }).setNegativeButton("取消", null);
            final Dialog dialog = builder.create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
        }
        else
        {
            closeWithAnim();
        }
    }

    /**
     * The presenter comes from providePresenter, so that method decides what the base activity
     * receives.
     */
    @Override public BasePresenter2 createPresenter()
    {
        return providePresenter();
    }

    /**
     * Does nothing until the first room detail has loaded. Any exception from showing the info
     * dialog is only printed, so the screen stays open.
     */
    @Override public void showWawaDetail()
    {
        removeSameMachineFragment();

        if (roomDetail != null)
        {
            try
            {
                InfoFragment.newInstance(roomDetail).show(getSupportFragmentManager(), null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.dazhuali) public void daZhuaLi()
    {
        showDaZhuaLiDialog();
    }

    /**
     * Users without auth go to the login SDK instead of the recharge screen.
     */
    @Override public void openRecharge()
    {
        removeSameMachineFragment();

        if (!PreferenceStore.getInstance().hasUserAuth(this))
        {
            AppUtils.loginSdk(this);
        }
        else
        {
            RechargeDialogActivity.launch(this);
        }
    }

    /**
     * Toggles the same-machine panel, which the "frag_same" tag identifies: it is added when
     * absent and removed when present. Adding it reads the toy id from roomDetail, so it relies on
     * the detail having loaded.
     */
    @Override public void onSameMachine()
    {
        Fragment sameFragment = getSupportFragmentManager().findFragmentByTag("frag_same");
        if (sameFragment == null)
        {
            SameMachineFragment sameMachineFragment = SameMachineFragment.newInstance(
                    roomDetail.getToy_id(), roomId, roomPicture);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.sameLayout, sameMachineFragment, "frag_same")
                    .commitAllowingStateLoss();
        }
        else
        {
            getSupportFragmentManager().beginTransaction()
                    .remove(sameFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * A successful catch ends card use immediately, so the next game costs coins again unless
     * another card is confirmed.
     */
    @Override public void onControlGranted()
    {
        if (bzkaUsing) bzkaUsing = false;

        SoundManager.getInstance().playSuccess();

        CatchSucceedFragment succeedFragment =
                CatchSucceedFragment.newInstance(roomId, roomPicture, roomName);

        getSupportFragmentManager().beginTransaction().add(succeedFragment, null)
                .commitAllowingStateLoss();

        hideDaZhuaLiUsing();
        refreshCards();
    }

    @Override public void onControlDenied()
    {
        // Counts only failures made while the card is in use; games without a card leave the
        // counter unchanged.
        if (bzkaUsing) bzkaCatchCount += 1;

        // 使用必中卡时，失败满10次则送出礼物
        if (!bzkaUsing || (bzkaUsing && bzkaCatchCount < 10))
        {
            SoundManager.getInstance().playFail();

            CatchFailedFragment failedFragment = CatchFailedFragment.newInstance();

            getSupportFragmentManager().beginTransaction().add(failedFragment, null)
                    .commitAllowingStateLoss();
        }
        else
        {
            bzkaUsing = false;
            CatchGiftFragment giftFragment =
                    CatchGiftFragment.newInstance(roomId, roomPicture, roomName);
            getSupportFragmentManager().beginTransaction().add(giftFragment, null)
                    .commitAllowingStateLoss();
        }

        hideDaZhuaLiUsing();
        refreshCards();
    }

    /* * Fragment部分    */
    private void initVideoFragment()
    {
        try
        {
            videoFragment = new VideoFFmpegFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.videoLayout, videoFragment)
                    .commitNow();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil2.error("加载VideoFragment出错啦：" + e);
        }
    }

    /**
     * Errors reported by the video fragment all lead to the single reusable reconnect dialog.
     */
    @Override public void onVideoError()
    {
        showVideoErrorDialog();
    }

    /**
     * The loading overlay covers the video while it is stopped and is hidden again once it reports
     * ready.
     */
    @Override public void onVideoStopped()
    {
        mLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override public void onVideoReady()
    {
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override public void onVideoOpened()
    {
    }

    /**
     * 观察者 Socket连接
     */
    private class WatchSocketClient extends org.java_websocket.client.WebSocketClient
    {
        public WatchSocketClient(URI serverUri)
        {
            // Every client speaks the custom "watch" protocol draft.
            super(serverUri, new ProtocolDraft("watch"));
        }

        @Override public void onOpen(org.java_websocket.handshake.ServerHandshake serverHandshake)
        {
            LogUtil2.debug("WatchWebSocketClient:onOpen    " +
                           Thread.currentThread().getName());
        }

        @Override public void onMessage(String message)
        {
            LogUtil2.debug("WatchWebSocketClient:onMessage   String " + message);

            // Only the exact text "refresh" has an effect; it re-queries room status, which
            // updates the control state, the player and the watchers.
            if ("refresh".equals(message)) refreshRoomStatus();
        }

        @Override public void onMessage(ByteBuffer bytes)
        {
            LogUtil2.debug("WatchWebSocketClient:onMessage   bytes");
        }

        @Override public void onClose(int code, String reason, boolean remote)
        {
            LogUtil2.debug("WatchWebSocketClient:onClose  ----> " + reason);

            // Reconnects 5 s after any close, unless the screen is finishing. The isOpen check
            // means nothing happens when a newer client (for example, one from selectRoom) is
            // already open.
            mainHandler.postDelayed(new Runnable()
            {
                @Override public void run()
                {
                    // 在关闭房间后，下方代码不执行
                    if (isFinishing()) return;

                    if (!PlayActivity.this.watchClient.isOpen()) connectWatch();
                }
            }, 5000);
        }

        @Override public void onError(Exception ex)
        {
            LogUtil2.debug("WatchWebSocketClient:onError    " + ex);
        }
    }

    /**
     * A null list leaves the current views as they are. When a list is given, the count text is
     * refreshed and at most three avatars are inflated.
     */
    private void updateWatchers(final int watchCount, final List<Watcher> watchers)
    {
        if (watchers != null)
        {
            final FrameLayout watchesLayout = findViewById(R.id.watchesLayout);
            watchesLayout.removeAllViews();

            // 更新观察者数
            TextView tv = findViewById(R.id.watchsNumber);
            tv.setText(watchCount + "人");

            // Caps the avatars at three: 5 watchers give 3 views, and 2 watchers give 2.
            int watchersNum = (watchers.size() > 3) ? 3 : watchers.size();
            int offsetX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f,
                    getResources().getDisplayMetrics());
            for (int i = 0; i < watchersNum; i++)
            {
                View v = LayoutInflater.from(this).inflate(R.layout.view_watcher, null);
                SimpleDraweeView watcherAvatar = v.findViewById(R.id.avatar);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // Each avatar gets a right margin of 20 dp times its index: 0, 20 and 40 dp
                // converted to pixels for the three avatars.
                params.setMargins(0, 0, offsetX * i, 0);

                watchesLayout.addView(v, params);
                watcherAvatar.setImageURI(watchers.get(i).getAvatar());
            }
        }
    }

    /**
     * A null player hides the whole player row; otherwise the row shows that player's nick and
     * avatar.
     */
    private void updatePlayer(Player player)
    {
        LinearLayout playerLayout = findViewById(R.id.playerLayout);

        if (player == null)
        {
            playerLayout.setVisibility(View.GONE);
        }
        else
        {
            playerLayout.setVisibility(View.VISIBLE);

            TextView nameTv = findViewById(R.id.playName);
            SimpleDraweeView avatarIv = findViewById(R.id.playAvatar);

            nameTv.setText(player.getNick());
            avatarIv.setImageURI(player.getAvatar());
        }
    }

    /**
     * A fresh fragment replaces the previous one with the room's status, price and current coin,
     * so its state is rebuilt on every detail load.
     */
    private void showControlFragment(String roomId, int status, long coin)
    {
        try
        {
            controlFragment = ControlFragment.newInstance(roomId, status, roomPrice, coin);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.controlLayout, controlFragment)
                    .commitAllowingStateLoss();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 更新卡券
    private void updateCards(List<Card> cards)
    {
        ((View) mBzKaTv.getParent()).setVisibility(View.GONE);
        ((View) mZhouKaTv.getParent()).setVisibility(View.GONE);
        ((View) mYueKaTv.getParent()).setVisibility(View.GONE);

        // Types 1 and 2 are matched first, so the third branch also runs for any card of another
        // type while the card is in use. In that state the row shows "in use" with that card's
        // getTimes value. When the card is not in use, only type 3 cards with getLeft above 0 show
        // an unused count.
        for (int i = 0; i < cards.size(); i++)
        {
            Card card = cards.get(i);
            if (card.getType() == 1)
            {
                ((View) mZhouKaTv.getParent()).setVisibility(View.VISIBLE);
                mZhouKaTv.setText("剩余" + card.getLeft() + "次");
            }
            else if (card.getType() == 2)
            {
                ((View) mYueKaTv.getParent()).setVisibility(View.VISIBLE);
                mYueKaTv.setText("剩余" + card.getLeft() + "次");
            }
            else if (card.getType() == 3 || bzkaUsing)
            {
                if (bzkaUsing)
                {
                    ((View) mBzKaTv.getParent()).setVisibility(View.VISIBLE);
                    mBzKaStateTv.setText("使用中");
                    mBzKaTv.setText("剩余" + card.getTimes() + "次");
                }
                else if (!bzkaUsing && card.getLeft() > 0)
                {
                    ((View) mBzKaTv.getParent()).setVisibility(View.VISIBLE);
                    mBzKaStateTv.setText("未使用");
                    mBzKaTv.setText("剩余" + card.getLeft() + "张");
                }
            }
        }

        // 点击必中卡类型，弹出确认弹窗
        ((View) mBzKaTv.getParent()).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The click is ignored while a card is already in use, so a second card cannot be
                // confirmed during one.
                if (bzkaUsing) return;  // 正在使用连抓卡时不能再使用

                AlertDialog.Builder builder = new AlertDialog.Builder(PlayActivity.this);

                builder.setView(R.layout.view_lianzhua)
                        .setPositiveButton("确认", new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick(DialogInterface dialog, int which)
                            {
                                // Only marks the card as confirmed; startPlaying turns this into
                                // bzkaUsing. The counter is reset only when a control fragment
                                // exists to start the game.
                                bzkaConfirmed = true;

                                if (controlFragment != null)
                                {
                                    controlFragment.playGame(null);
                                    bzkaCatchCount = 0;
                                }
                            }
                        }).setNegativeButton("取消", null);

                Dialog dialog = builder.create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
            }
        });
    }

    /**
     * Does nothing if the video fragment was never created.
     */
    private void playVideo(String url)
    {
        if (videoFragment != null) videoFragment.play(url);
    }

    /**
     * Closes only a client that is currently open; any exception from close is printed and
     * ignored.
     */
    private void closeWatchSocket()
    {
        try
        {
            if (watchClient != null && watchClient.isOpen())
            {
                watchClient.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /* * 各种加载   */
    private void deductCoin()
    {
        try
        {
            int catchCard = 0;
            List<Card> cards = roomDetail.getCards();
            if (cards != null)
            {
                for (int i = 0; i < cards.size(); i++)
                {
                    if (cards.get(i).getType() != 3)
                    {
                        catchCard += cards.get(i).getLeft();
                    }
                }
            }

            if (catchCard <= 0)
            {
                long remainingCoin = roomDetail.getUser().getCoin() - roomPrice;
                roomDetail.getUser().setCoin(remainingCoin);
                myCoinTv.setText(String.valueOf(remainingCoin));
            }
        }
        catch (Exception e)
        {
            LogUtil2.error("扣除豌豆失败");
        }
    }

    /**
     * Main load path: every view that depends on the room is refreshed from the result, in this
     * order. The failure dialog's retry calls this method again, so the load repeats for as long
     * as the user retries.
     */
    private void loadRoomDetail()
    {
        showLoading();

        // 此处更新视频流地址等信息
        roomService.getRoomDetail(roomId, new HttpCallback<RoomDetail>()
        {
            @Override public void onSuccess(RoomDetail roomDetail)
            {
                // The loading view is hidden before the finishing check, so it is always
                // dismissed.
                hideLoading();

                if (isFinishing()) return;

                PlayActivity.this.roomDetail = roomDetail;

                updateCoin(roomDetail.getUser().getCoin());
                updateCards(roomDetail.getCards());
                updateWatchers(roomDetail.getWatch_count(), roomDetail.getWatches());
                showControlFragment(roomId, roomDetail.getStatus(),
                        roomDetail.getUser().getCoin());

                playVideo(roomDetail.getVideo());
                // The socket address comes from this detail, so the socket can only be opened
                // after the detail has loaded.
                connectWatch();

                checkDaZhuaLi();
            }

            @Override public void onFailure(Exception e)
            {
                hideLoading();

                ErrorDialog.showErrorDialog(PlayActivity.this, e, new Runnable()
                {
                    @Override public void run()
                    {
                        loadRoomDetail();
                    }
                });
            }
        });
    }

    /**
     * Re-fetches the full detail but updates only the cards (and the stored detail), so a coin
     * total changed elsewhere is not shown here.
     */
    private void refreshCards()
    {
        roomService.getRoomDetail(roomId, new HttpCallback<RoomDetail>()
        {
            @Override public void onSuccess(RoomDetail roomDetail)
            {
                if (isFinishing()) return;

                PlayActivity.this.roomDetail = roomDetail;
                updateCards(roomDetail.getCards());
            }

            @Override public void onFailure(Exception e)
            {
                LogUtil2.debug("获取周卡月卡失败：" + e);
            }
        });
    }

    private void refreshRoomStatus()
    {
        roomService.getRoomStatus(roomId, new HttpCallback<RoomStatus>()
        {
            @Override public void onSuccess(RoomStatus data)
            {
                try
                {
                    // A missing or failing control fragment is logged and must not stop the player
                    // and watcher views below from updating.
                    if (controlFragment != null) controlFragment.updateLayoutState(data.getStatus());
                }
                catch (Exception e)
                {
                    LogUtil2.error("requestRoomStatus exception: " + e);
                }

                updatePlayer(data.getPlayer());
                updateWatchers(data.getWatch_count(), data.getWatches());
            }

            @Override public void onFailure(Exception e)
            {
                LogUtil2.debug("刷新房间状态失败: " + e.getMessage());
            }
        });
    }

    /**
     * Shows the power icon when power is 1. The hint dialog opens automatically only when more
     * than 12 hours (43,200,000 ms) have passed since the stored time, and that time is reset
     * before the dialog opens.
     */
    private void checkDaZhuaLi()
    {
        if (roomDetail != null)
        {
            if (roomDetail.getPower() == 1)
            {
                mDaZhuaLiIv.setVisibility(View.VISIBLE);

                long now = System.currentTimeMillis();
                boolean needTip =
                        now - PreferenceStore.getInstance().getDazhualiTime(this) > 12 * 60 * 60 * 1000;
                if (needTip)
                {
                    PreferenceStore.getInstance().setDazhualiTime(this);
                    showDaZhuaLiDialog();
                }
            }
            else
            {
                mDaZhuaLiIv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds the hint fragment with the room's power text; it needs a loaded detail.
     */
    private void showDaZhuaLiDialog()
    {
        if (roomDetail != null)
        {
            DaZhuaLiFragment hintFragment = DaZhuaLiFragment.newInstance(roomDetail.getPower_text());
            getSupportFragmentManager().beginTransaction().add(hintFragment, null)
                    .commitAllowingStateLoss();
        }
    }

    private void hideDaZhuaLiUsing()
    {
        mDaZhuaLiUsingIv.setVisibility(View.GONE);
    }

    /**
     * Builds the URI from the current detail and closes any earlier client first. A bad URI or a
     * connect error is logged, and the screen carries on without a socket.
     */
    private void connectWatch()
    {
        try
        {
            URI uri = new URI(roomDetail.getWatch());
            LogUtil2.debug("connectWatch  ----->  " + roomDetail.getWatch());
            if (watchClient != null) watchClient.close();
            watchClient = new WatchSocketClient(uri);
            watchClient.connect();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogUtil2.debug("connectVideo   " + e);
        }
    }

    /**
     * Removes the same-machine panel if it is showing; the actions that open other screens or
     * dialogs call this first.
     */
    private void removeSameMachineFragment()
    {
        Fragment sameFragment = getSupportFragmentManager().findFragmentByTag("frag_same");
        if (sameFragment != null)
        {
            getSupportFragmentManager().beginTransaction()
                    .remove(sameFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Nothing is shown once the screen is finishing. "Reconnect" replays the video address from
     * the latest detail at click time, and the other button closes the screen.
     */
    private void showVideoErrorDialog()
    {
        if (isFinishing()) return;

        if (videoErrorDialog == null)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("提示").setMessage(roomName + "的视频流出错了，是否重新连接？")
                    .setPositiveButton("重新连接", new DialogInterface.OnClickListener()
                    {
                        @Override public void onClick(DialogInterface dialog, int which)
                        {
                            playVideo(roomDetail.getVideo());
                        }
                    }).setNegativeButton("返回首页", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int which)
                {
                    closeWithAnim();
                }
            });

            videoErrorDialog = builder.create();
        }

        videoErrorDialog.show();
        videoErrorDialog.setCanceledOnTouchOutside(false);
    }

    public PlayPresenter providePresenter()
    {
        return null;
    }

    @OnClick(R.id.myCoin)
    public void myCoin()
    {
        openRecharge();
    }

    /**
     * Request codes 102 and 103 are handled only when the result is RESULT_CANCELED. In every case
     * the detail is fetched again afterwards, so coins, cards and the power icon reflect any
     * purchase.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil2.debug("onActivityResult  " + requestCode + " --- " + resultCode);

        if (requestCode == 102 && resultCode == RESULT_CANCELED)
        {
            PayApiImpl service = new PayApiImpl();

            service.getThreeCharge(new HttpCallback<String>()
            {
                @Override
                public void onSuccess(String data)
                {
                    if (isFinishing()) return;

                    // An empty body or the literal text "null" opens the invite-share screen.
                    // Otherwise the body is parsed as JSON, and its price, coin and pid go to the
                    // offer screen; a parse error is printed and nothing opens.
                    if (TextUtils.isEmpty(data) || "null".equals(data))
                    {
                        InviteShareActivity.start(PlayActivity.this);
                    }
                    else
                    {
                        try
                        {
                            JSONObject product = new JSONObject(data);
                            BoonDialogActivity.start(PlayActivity.this, product.optString("price"),
                                    product.optString("coin"), product.optString("pid"));
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e)
                {
                }
            });
        }
        else if (requestCode == 103 && resultCode == RESULT_CANCELED)
        {
            InviteShareActivity.start(this);
        }

        roomService.getRoomDetail(roomId, new HttpCallback<RoomDetail>()
        {
            @Override public void onSuccess(RoomDetail roomDetail)
            {
                if (isFinishing()) return;

                PlayActivity.this.roomDetail = roomDetail;
                updateCards(roomDetail.getCards());
                updateCoin(roomDetail.getUser().getCoin());
                checkDaZhuaLi();
            }

            @Override public void onFailure(Exception e)
            {
                e.printStackTrace();
            }
        });
    }
}
