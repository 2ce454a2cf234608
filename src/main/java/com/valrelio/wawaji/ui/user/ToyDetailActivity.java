/*
 * Shows the details of one won toy, loaded by the "gameId" extra of the launching intent, and
 * offers sharing, a link to the delivery screen and an exchange for coins. onCreate stores the id
 * and calls loadDetail, whose success fills the views. exchange asks for confirmation, sends the
 * same id to exchangeGoods and closes the screen on success.
 */
package com.valrelio.wawaji.ui.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.base.BasePresenter2;
import com.valrelio.wawaji.base.BaseActivity;
import com.valrelio.wawaji.model.GameModel;
import com.valrelio.wawaji.model.bean.GameDetail;
import com.valrelio.wawaji.model.remote.GameModelImpl;
import com.valrelio.wawaji.ui.ShareFragment;
import com.valrelio.wawaji.utils.PreferenceStore;
import com.valrelio.wawaji.utils.WebUrls;
import com.zlc.library.http.HttpCallback;

@Deprecated
public class ToyDetailActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView mDraweeView;
    @BindView(R.id.name)
    TextView mNameTv;
    @BindView(R.id.time)
    TextView mTimeTv;
    @BindView(R.id.amount)
    TextView mAmountTv;
    @BindView(R.id.number)
    TextView mNumberTv;
    @BindView(R.id.status)
    TextView mStatusTv;
    @BindView(R.id.price)
    TextView mPriceTv;
    @BindView(R.id.consumeLayout)
    LinearLayout mConsumeLayout;
    @BindView(R.id.ems)
    TextView mEmsTv;

    private final GameModel toyModel = new GameModelImpl();
    /**
     * Read once in onCreate and reused by the exchange confirmation.
     */
    private String gameId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_detail);
        ButterKnife.bind(this);
        gameId = getIntent().getStringExtra("gameId");
        loadDetail(gameId);
    }

    private void loadDetail(String gameId) {
        showLoading();
        toyModel.getGameDetail(gameId, new HttpCallback<GameDetail>() {

            @Override
            public void onSuccess(GameDetail gameDetail) {
                // showDetail hides the loading indicator itself before filling the views.
                showDetail(gameDetail);
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                Toast.makeText(ToyDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail(GameDetail gameDetail) {
        hideLoading();
        mDraweeView.setImageURI(gameDetail.getPic());
        mNameTv.setText(gameDetail.getName());
        mTimeTv.setText(gameDetail.getTime());
        mAmountTv.setText(String.valueOf(gameDetail.getAmount()));
        mNumberTv.setText(gameDetail.getId());
        mStatusTv.setText(gameDetail.getStatusName());
        mPriceTv.setText(gameDetail.getPrice() + "豌豆");
        // The tracking row's parent is shown only when there is a tracking number, with the
        // courier before the number.
        if (!TextUtils.isEmpty(gameDetail.getE_no())) {
            ((View) mEmsTv.getParent()).setVisibility(View.VISIBLE);
            mEmsTv.setText(gameDetail.getE_com() + " " + gameDetail.getE_no());
        }
        // Only status 2 reveals the consume layout; other statuses leave it as the layout defines.
        if (gameDetail.getStatus() == 2) {
            mConsumeLayout.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.share)
    public void share() {
        // The share link is the index URL formatted with the stored user id.
        ShareFragment.show2(this, "点点娃娃机", "火爆全网的手机在线抓娃娃，远程实时操控，打造完美临场感!", String.format(WebUrls.getIndexUrl(), PreferenceStore.getInstance().getUserId(this)));
    }

    @Override
    public BasePresenter2 createPresenter() {
        return null;
    }

    @OnClick(R.id.applyDeliver)
    public void applyDeliver() {
        // Opens the delivery screen without extras, so it loads its own list of toys instead of
        // starting from this one.
        startActivityWithAnim(new Intent(this, ToyDeliverActivity.class));
    }

    @OnClick(R.id.exchange)
    public void exchange() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                .setMessage("确认要兑换吗？").setNegativeButton("取消", null)
                .setPositiveButton("兑换", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exchangeGame(gameId);
                    }
                }).create();
        alertDialog.show();
    }

    private void exchangeGame(String gameIds) {
        showLoading();
        // The single game id is sent as the ids string, as in ToyDeliverActivity's exchange. On
        // success the server's message is shown and the screen closes.
        toyModel.exchangeGoods(gameIds, new HttpCallback<String>() {

            @Override
            public void onSuccess(String result) {
                hideLoading();
                Toast.makeText(ToyDetailActivity.this, result, Toast.LENGTH_SHORT).show();
                closeWithAnim();
            }

            @Override
            public void onFailure(Exception e) {
                hideLoading();
                Toast.makeText(ToyDetailActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
