/*
 * Shows one purchasable price option: the coin amount, the extra coin amount and the formatted
 * price from a Price, plus a check mark that follows the view's selected state.
 */
package com.valrelio.wawaji.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Price;

import java.text.NumberFormat;

public class CashLayout extends FrameLayout {
    private Price price;

    public CashLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.layout_cash, this, true);
    }

    public Price getPrice() {
        return price;
    }

    /**
     * price must be non-null. The three TextViews are looked up on each call rather than cached.
     */
    public void setPrice(Price price) {
        this.price = price;
        TextView coinView = findViewById(R.id.coin);
        TextView extraCoinView = findViewById(R.id.extraCoin);
        TextView priceView = findViewById(R.id.price);
        coinView.setText(price.getCoin() + "");
        extraCoinView.setText(price.getExtraCoin() + "");
        // NumberFormat.getInstance() uses the default locale, so grouping and decimal marks vary;
        // for example, 1234.5 shows as "1,234.5" in an English locale.
        priceView.setText(NumberFormat.getInstance().format(price.getPrice()) + "");
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Overriding setSelected means any selection logic that calls setSelected(true) also shows
        // the payGou mark, and false takes the mark out of the layout.
        findViewById(R.id.payGou).setVisibility(selected ? VISIBLE : GONE);
    }
}
