/*
 * Lets the user choose won toys (games) and gifts to ship, or trade checked games for coins.
 * onCreate loads a ShipApply from shipModel, and the callback fills in the balance, the default
 * address and a list adapter holding gifts and games. Tapping an item flips its checked flag and
 * refreshes the price and shipping-cost texts. apply either submits at once or shows
 * ToyPaywayFragment, whose callbacks call applyShip with pay type "1" or "2" and launch WeChat or
 * Alipay. Alipay results come back through payHandler and WeChat results through a local broadcast
 * caught by PayResultReceiver, and both end in the same success, error and cancel handlers.
 */
package com.valrelio.wawaji.ui.user;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.adapter.ToyDeliverAdapter;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.model.GameModel;
import com.valrelio.wawaji.model.OrderModel;
import com.valrelio.wawaji.model.bean.Address;
import com.valrelio.wawaji.model.bean.Game;
import com.valrelio.wawaji.model.bean.Gift;
import com.valrelio.wawaji.model.bean.PayResult;
import com.valrelio.wawaji.model.bean.ShipApply;
import com.valrelio.wawaji.model.remote.GameModelImpl;
import com.valrelio.wawaji.model.remote.ShipModelImpl;
import com.valrelio.wawaji.utils.ClickUtils;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.ToastUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zlc.library.http.HttpCallback;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyDeliverActivity extends BaseActivity implements ToyPaywayFragment.PaywayListener {

    /**
     * Ties the AddressActivity launch in modifyAddress to the result that onActivityResult
     * accepts.
     */
    private final int addressRequestCode = 100;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.price)
    TextView mPriceTv;
    @BindView(R.id.cost)
    TextView mCostTv;
    @BindView(R.id.coin)
    TextView mCoinTv;
    @BindView(R.id.nameAndPhone)
    TextView mNameAndPhoneTv;
    @BindView(R.id.address)
    TextView mAddressTv;


    private ToyDeliverAdapter adapter;
    private IWXAPI wxApi;

    /**
     * shipModel loads the shipping form and submits shipments; toyModel is used here only to
     * exchange checked games for coins.
     */
    private final OrderModel shipModel = new ShipModelImpl();
    private final GameModel toyModel = new GameModelImpl();
    /**
     * Set only by a successful loadShipApply and null until then; apply checks it before
     * submitting, and updateCostText reads its ship cost.
     */
    private ShipApply shipApply;
    /**
     * The delivery address: the first address from the ShipApply or the one returned by
     * AddressActivity. apply refuses to submit while it is null, and applyShip reads its id.
     */
    private Address address;
    /**
     * Non-null only while the payment-choice fragment is attached; onPaywayHidden removes the
     * fragment and clears this field.
     */
    private ToyPaywayFragment paywayFragment;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only receives WeChat pay results
     * while this screen exists.
     */
    private final PayResultReceiver payResultReceiver = new PayResultReceiver();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code and RESULT_OK must both match, so a cancelled address pick keeps the
        // current address, and so does a result without an "address" extra.
        if (resultCode == RESULT_OK && requestCode == addressRequestCode) {
            Address resultAddress = (Address) data.getSerializableExtra("address");
            if (resultAddress != null) {
                address = resultAddress;
                showAddress(resultAddress);
            }
        }
    }

    private void showAddress(Address address) {
        mNameAndPhoneTv.setText(address.getName() + "  " + address.getMobile());
        mAddressTv.setText(address.getCityName() + " " + address.getAddress());
    }


    @OnClick(R.id.modifyAddress)
    public void modifyAddress(View v) {
        ClickUtils.throttle(v);
        Intent intent = new Intent(this, AddressActivity.class);
        // Passes the current address so AddressActivity can start from it; the extra is left out
        // before any address is known.
        if (address != null) {
            intent.putExtra("address", address);
        }
        startActivityForResultWithAnim(intent, addressRequestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_deliver);
        ButterKnife.bind(this);
        // The WeChat API must be created and registered before startWeChatPay can send a request;
        // onDestroy unregisters it and clears the field.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // This action must match the one PayResultReceiver checks in onReceive.
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        IntentFilter intentFilter = new IntentFilter("com.valrelio.wawaji.wxapi.WXPayEntryActivity");
        LocalBroadcastManager.getInstance(this).registerReceiver(payResultReceiver, intentFilter);
        // Loading starts after the receiver is set up, so the views stay empty until the request
        // calls back.
        loadShipApply();
    }

    private void loadShipApply() {
        showLoading();
        shipModel.getShipApply(null, new HttpCallback<ShipApply>() {

            @Override
            public void onSuccess(ShipApply shipApply) {
                handleApply(shipApply);
            }

            private void handleApply(ShipApply shipApply) {
                hideLoading();
                // The order matters: shipApply is stored and showShipApply creates the adapter
                // before updateCostText, which reads both.
                ToyDeliverActivity.this.shipApply = shipApply;
                mCoinTv.setText("我的豌豆余额:" + shipApply.getCoin() + "豌豆");
                List<Address> addressList = shipApply.getAddresses();
                // Picks the first address by default; a null or empty list leaves address as it
                // was, and apply then asks the user to set one.
                if (addressList != null && addressList.size() > 0) {
                    address = addressList.get(0);
                    showAddress(address);
                }
                showShipApply(shipApply);
                updateCostText();
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                Toast.makeText(ToyDeliverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showShipApply(ShipApply shipApply) {
        // All gifts come before all games in one list of Object, so the click listener tells them
        // apart with instanceof.
        List<Object> commonItems = new ArrayList<>();
        if (shipApply.getGifts() != null) {
            commonItems.addAll(shipApply.getGifts());
        }
        if (shipApply.getGames() != null) {
            commonItems.addAll(shipApply.getGames());
        }
        adapter = new ToyDeliverAdapter(this, commonItems);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Games go through handleGameClick, which may warn about stock. Gifts toggle
                // directly and only refresh the list, leaving the cost and price texts as they
                // were.
                if (parent.getItemAtPosition(position) instanceof Game) {
                    Game game = (Game) parent.getItemAtPosition(position);
                    handleGameClick(game);
                } else if (parent.getItemAtPosition(position) instanceof Gift) {
                    Gift gift = (Gift) parent.getItemAtPosition(position);
                    gift.setChecked(!gift.isChecked());
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void handleGameClick(final Game game) {
        // Unchecking always happens at once; only checking a game looks at its toy status.
        if (game.isChecked()) {
            toggleGameChecked(game);
        } else {
            // Status 1 shows a warning that the toy is out of stock and will ship late. The
            // negative button ("continue applying") still checks it, and the positive button only
            // closes the dialog. Status 0 checks it directly, and any other status leaves it
            // unchecked.
            if (game.getToy_status() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("抱歉.由于您当前申请的娃娃处于缺货状态,需要延迟几天发货,建议您优先申请其他娃娃发货")
                        .setNegativeButton("继续申请", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                toggleGameChecked(game);
                            }
                        }).setPositiveButton("返回列表", null);
                final Dialog dialog = builder.create();
                dialog.show();
                // Touches outside the dialog don't dismiss it, so the user has to answer the
                // warning.
                dialog.setCanceledOnTouchOutside(false);
            } else if (game.getToy_status() == 0) {
                toggleGameChecked(game);
            }
        }
    }

    private void toggleGameChecked(Game game) {
        // After the flag flips, the list refresh, the cost text and the exchange price all reread
        // the adapter's checked state.
        game.setChecked(!game.isChecked());
        adapter.notifyDataSetChanged();
        updateCostText();
        mPriceTv.setText(adapter.getExchangePrice() + "");
    }

    private void updateCostText() {
        // More than one checked item shows free shipping. With zero or one, ship_cost is divided
        // by 100 and formatted for the default locale, e.g. 1050 becomes "10.5".
        if (adapter.getCheckedCount() > 1) {
            mCostTv.setText("两件免邮");
        } else {
            NumberFormat numberFormat = NumberFormat.getInstance();
            String cost = numberFormat.format(shipApply.getShip_cost() / 100f);
            mCostTv.setText(cost + "元 (两件免邮)");
        }
    }


    @OnClick(R.id.apply)
    public void apply(View view) {
        ClickUtils.throttle(view);
        // shipApply is null if the load failed or hasn't returned, so the user is told to go back
        // and enter the screen again.
        if (shipApply == null) {
            Toast.makeText(this, "请返回重新进入刷新数据", Toast.LENGTH_SHORT).show();
            return;
        }
        if (address == null) {
            Toast.makeText(this, "请先设置收货地址", Toast.LENGTH_SHORT).show();
            return;
        }
        String gameIds = adapter.getGameIds();
        String giftIds = adapter.getGiftIds();
        // Shipping needs at least one checked game. Gifts alone get a "gifts can't ship alone"
        // message, and nothing checked gets a prompt to choose toys.
        if (!TextUtils.isEmpty(gameIds)) {
            LogUtil2.error("mAdapter.getCheckedCount() " + adapter.getCheckedCount());
            // With a checked count of one or less, shipping isn't free, so the payment choice is
            // shown in paywayLayout; replace keeps a single fragment there. With more, the
            // shipment is submitted with no pay type.
            if (adapter.getCheckedCount() <= 1) {
                paywayFragment = ToyPaywayFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.paywayLayout, paywayFragment).commitAllowingStateLoss();
            } else {
                applyShip(null);
            }
        } else {
            if (!TextUtils.isEmpty(giftIds)) {
                Toast.makeText(this, "赠品不能单独发货，请和其他娃娃一起发货", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "请选择需要发货的娃娃", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter; this screen calls its models directly.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and WeChat registrations made in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(payResultReceiver);
        wxApi.unregisterApp();
        wxApi = null;
    }

    @OnClick(R.id.exchange)
    public void exchange() {
        // adapter is null until the ship apply loads, so the button does nothing before then.
        if (adapter != null) {
            // Any checked gift blocks the exchange, even alongside games; otherwise at least one
            // game must be checked.
            if (!TextUtils.isEmpty(adapter.getGiftIds())) {
                ToastUtil.show(this, "赠品不能兑换豌豆");
            } else if (TextUtils.isEmpty(adapter.getGameIds())) {
                ToastUtil.show(this, "请选择需要兑换的娃娃");
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                        .setMessage("确认要兑换吗？").setNegativeButton("取消", null)
                        .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads the ids again at confirmation, so the exchange uses the
                                // selection as it stands when the user confirms.
                                String gameIds = adapter.getGameIds();
                                exchangeGames(gameIds);
                            }
                        }).create();
                alertDialog.show();
            }
        }
    }

    private void exchangeGames(String gameIds) {
        showLoading();
        // On success the server's result string is shown and the screen closes; on failure the
        // screen stays open.
        toyModel.exchangeGoods(gameIds, new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                Toast.makeText(ToyDeliverActivity.this, result, Toast.LENGTH_SHORT).show();
                closeWithAnim();
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                Toast.makeText(ToyDeliverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A null payType means no payment is needed; "1" (WeChat) and "2" (Alipay) come from the
     * payway callbacks. The response is parsed as JSON only when a pay type was given.
     */
    private void applyShip(final String payType) {
        String gameIds = adapter.getGameIds();
        String giftIds = adapter.getGiftIds();
        String addressId = address.getId();
        showLoading();
        shipModel.submitShipment(gameIds, giftIds, addressId, payType, new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtil2.debug("requestShipSave  " + s);
                hideLoading();
                // Without a pay type the shipment is complete, so success goes straight back to
                // the toy list.
                if (TextUtils.isEmpty(payType)) {
                    Toast.makeText(ToyDeliverActivity.this, "申请成功", Toast.LENGTH_SHORT).show();
                    navigateToToyList();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // optInt yields 0 when "result" is absent. Any non-zero value shows the
                        // server's message, while zero carries the "params" used for the chosen
                        // payment SDK.
                        int result = jsonObject.optInt("result");
                        if (result != 0) {
                            Toast.makeText(ToyDeliverActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                        } else {
                            String params = jsonObject.optString("params");
                            // A pay type other than "1" or "2" does nothing after a successful
                            // response.
                            if ("1".equals(payType)) {
                                startWeChatPay(params);
                            } else if ("2".equals(payType)) {
                                startAliPay(params);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(ToyDeliverActivity.this, "申请失败:服务端接口返回数据错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                Toast.makeText(ToyDeliverActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void startAliPay(String params) {
        // Flattens params into key=value pairs, each followed by "&", in the order JSONObject
        // yields its keys: {"a":"1","b":"2"} gives "a=1&b=2&". If parsing fails part-way, the
        // pairs built so far are still sent.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(params);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);
                stringBuilder.append(key).append("=").append(value).append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String payParams = stringBuilder.toString();

        // payV2 blocks until payment finishes, so it runs on a new thread, and its result map goes
        // back to the main thread through payHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    PayTask alipay = new PayTask(ToyDeliverActivity.this);
                    Map<String, String> result = alipay.payV2(payParams, true);
                    Message msg = new Message();
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                } catch (Exception e) {
                    // Exceptions are only logged, and no message reaches payHandler, so no result
                    // is shown to the user.
                    LogUtil2.debug("支付宝支付： " + e.getMessage());
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs there and can show
     * toasts and dialogs.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The pay thread in startAliPay is the only sender here, so msg.obj is the map
            // returned by payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultStatus = payResult.getResultStatus();
            // Alipay result status: 9000 paid, 6001 cancelled by the user
            if (TextUtils.equals(resultStatus, "9000")) {
                showPaySuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                showPayCancel();
            } else {
                showPayError();
            }
        }

    };

    private void startWeChatPay(String params) {
        // A request is sent only if WeChat is installed and new enough; otherwise a toast explains
        // why nothing happened.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "您未安装微信客户端", Toast.LENGTH_SHORT).show();
        } else if (wxApi.getWXAppSupportAPI() < 0x22000001) {
            // installed WeChat is too old to support payment
            Toast.makeText(this, "当前版本不支持微信支付", Toast.LENGTH_SHORT).show();
        } else {
            try {
                // getString throws for any missing field, which the catch below reports as an
                // order error without sending a request.
                JSONObject jsonObject = new JSONObject(params);
                PayReq request = new PayReq();
                request.appId = jsonObject.getString("appid");
                request.partnerId = jsonObject.getString("partnerid");
                request.prepayId = jsonObject.getString("prepayid");
                request.nonceStr = jsonObject.getString("noncestr");
                request.timeStamp = jsonObject.getString("timestamp");
                request.packageValue = jsonObject.getString("package");
                request.sign = jsonObject.getString("sign");
                // The outcome arrives later as the broadcast that PayResultReceiver listens for.
                wxApi.sendReq(request);
            } catch (Exception e) {
                Toast.makeText(this, "订单异常，请返回重新支付", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAlipayChosen() {
        applyShip("2");
    }

    @Override
    public void onWxChosen() {
        applyShip("1");
    }

    @Override
    public void onPaywayHidden() {
        // The null check makes a repeated hide callback harmless once the fragment has been
        // removed.
        if (paywayFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(paywayFragment).commitAllowingStateLoss();
            paywayFragment = null;
        }
    }

    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.valrelio.wawaji.wxapi.WXPayEntryActivity")) {
                // Only the OK, common-error and user-cancel codes get feedback; any other code,
                // including a missing extra's default, is ignored.
                int errorCode = intent.getIntExtra("errorCode", -2);
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    showPaySuccess();
                } else if (errorCode == BaseResp.ErrCode.ERR_COMM) {
                    showPayError();
                } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    showPayCancel();
                }
            }
        }
    }

    private void showPaySuccess() {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
        LogUtil2.debug("支付成功");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Shows a dialog saying shipping will follow within three days; confirming returns to the
        // toy list.
        builder.setTitle("发货成功").setMessage("恭喜您申请发货成功, 我们将在三天内给您发货！")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navigateToToyList();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void navigateToToyList() {
        Intent intent = new Intent(this, ToyListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing ToyListActivity in the task and closes the
        // activities above it, this one included.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityWithAnim(intent);
        // Replaces the transition set by startActivityWithAnim with a left-in, right-out pair.
        overridePendingTransition(R.anim.activity_left_in, R.anim.activity_right_out);
    }

    private void showPayError() {
        LogUtil2.debug("支付错误");
        Toast.makeText(this, "支付内部错误", Toast.LENGTH_SHORT).show();
    }

    private void showPayCancel() {
        LogUtil2.debug("用户取消");
        Toast.makeText(this, "支付取消", Toast.LENGTH_SHORT).show();
    }

}
