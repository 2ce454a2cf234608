/*
 * Shows a purchase offer for a coin pack and pays for it through the QySdk singleton. start()
 * passes price, coin and pid as intent extras, and onCreate reads them back into fields and fills
 * the message. pay() registers a payment notifier and submits an order built from those fields. A
 * successful payment sets paid, which back() turns into the result the caller receives for
 * REQUEST_CODE_RECHARGE.
 */
package com.valrelio.wawaji.ui.order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrelio.game.gather.qysdk.QySdk;
import com.valrelio.game.gather.qysdk.bean.QyOrderInfo;
import com.valrelio.game.gather.qysdk.http.QyException;
import com.valrelio.game.gather.qysdk.notifier.QyPayNotifier;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.ui.homepage.main.MainActivity;
import com.valrelio.wawaji.ui.user.PersonalActivity;
import com.valrelio.wawaji.utils.LogUtil2;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.ToastUtil;

public class BoonDialogActivity extends BaseActivity {
  /**
   * Request code under which start() launches this screen, so the calling activity can match the
   * result in onActivityResult.
   */
  private static final int REQUEST_CODE_RECHARGE = 103;

  /**
   * Set only by showSuccessDialog; decides whether back() reports RESULT_OK or RESULT_CANCELED.
   */
  private boolean paid;

  private String price;
  private String coin;
  private String pid;

  @BindView(R.id.message) TextView mMessage;

  public static void start(Activity activity, String price, String coin, String pid) {
    Intent intent = new Intent(activity, BoonDialogActivity.class);
    intent.putExtra("price", price);
    intent.putExtra("coin", coin);
    intent.putExtra("pid", pid);
    activity.startActivityForResult(intent, REQUEST_CODE_RECHARGE);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dialog_boon);
    ButterKnife.bind(this);

    price = getIntent().getStringExtra("price");
    coin = getIntent().getStringExtra("coin");
    pid = getIntent().getStringExtra("pid");

    mMessage.setText("充" + price + "元即可获得" + coin + "豌豆");
  }

  @Override public void back(View view) {
    // An offer closed without a completed payment reports RESULT_CANCELED; no result data is
    // attached either way.
    setResult(paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
    finish();
    overridePendingTransition(-1, -1);
  }

  @OnClick(R.id.close) public void close() {
    back(null);
  }

  @OnClick(R.id.recharge) public void pay(View view) {
    // The notifier is set on the shared SDK instance before pay() so that the callbacks for this
    // order reach this activity; each tap replaces whatever notifier was set before.
    QySdk.getInstance().setPayNotifier(new QyPayNotifier() {
      @Override public void onSuccess() {
        showSuccessDialog();
      }

      @Override public void onCancel() {

      }

      @Override public void onFailed(QyException e) {
        // A failure without a message shows nothing, and a cancellation is likewise silent.
        if(!TextUtils.isEmpty(e.getMessage())){
          ToastUtil.show(BoonDialogActivity.this, e.getMessage());
        }
      }
    });
    QyOrderInfo orderInfo = new QyOrderInfo();
    orderInfo.setQyAuth(PreferenceStore.getInstance().getUserAuth(this));
    orderInfo.setAmount(price);
    orderInfo.setProductName("礼包");
    orderInfo.setAppOrderId(pid);
    QySdk.getInstance().pay(orderInfo);
  }

  private void showSuccessDialog(){
    LogUtil2.debug("支付成功");
    // Success is marked before the dialog appears, so leaving by close or back afterwards returns
    // RESULT_OK even if the dialog is never confirmed.
    paid = true;
    // Falls back to a generic success text when no coin count was passed.
    String msg = TextUtils.isEmpty(coin) ? "恭喜您购买成功" : "恭喜您获得 " + coin + "豌豆";
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(msg).setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Confirming only asks the main and personal screens to refresh; it does not finish this
        // activity.
        MainActivity.notifyRefresh(BoonDialogActivity.this);
        PersonalActivity.sendRefreshBroadcast(BoonDialogActivity.this);
      }
    });
    builder.create().show();
  }

  @Override public BasePresenter2 createPresenter() {
    return null;
  }
}
