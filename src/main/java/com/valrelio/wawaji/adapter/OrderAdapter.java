/*
 * Shows orders in a RecyclerView, each row listing the order's gifts and then its products,
 * followed by its shipping status, order number and optional tracking line. setData rebuilds the
 * item rows from scratch on every bind, since one holder serves many orders. Tapping the tracking
 * line copies the tracking number to the clipboard, while tapping anywhere else on the row passes
 * the Order, taken from the view tag, to the ItemBinder set by setListener.
 */
package com.valrelio.wawaji.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Gift;
import com.valrelio.wawaji.model.bean.Order;
import com.valrelio.wawaji.utils.ItemBinder;

import java.util.List;

/**
 * 订单列表
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.Holder> implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private List<Order> data;
    /**
     * Stays null until setListener is called; onClick skips dispatch while it is null.
     */
    private ItemBinder<Order> listener;

    public OrderAdapter(Context context, List<Order> datas) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = datas;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The tag holds the bound Order for the shared onClick below.
        holder.itemView.setTag(data.get(position));
        holder.itemView.setOnClickListener(this);
        holder.setData(data.get(position));
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Order order = (Order) v.getTag();
            listener.onItemClick(v, order);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_order, parent, false);
        return new Holder(convertView);
    }

    class Holder extends RecyclerView.ViewHolder {

        private LinearLayout itemsLayout;
        private LinearLayout emsLayout;
        private TextView status;
        private TextView orderNumber;
        private TextView ems;

        public Holder(View view) {
            super(view);
            itemsLayout = view.findViewById(R.id.itemsLayout);
            emsLayout = view.findViewById(R.id.emsLayout);
            this.status = view.findViewById(R.id.status);
            this.orderNumber = view.findViewById(R.id.orderNumber);
            this.ems = view.findViewById(R.id.ems);
        }

        public void setData(final Order order) {
            // The holder is recycled, so without clearing, the previous order's item rows would
            // stay and the new ones would be added after them.
            itemsLayout.removeAllViews();
            //处理我的礼物
            List<Gift> gifts = order.getGifts();
            // A null gift list adds no gift rows; the products are still shown.
            if (gifts != null) {
                for (int i = 0; i < gifts.size(); i++) {
                    Gift gift = gifts.get(i);
                    // Inflating with a null parent drops the item layout's own root layout
                    // attributes, so addView applies the LinearLayout's default parameters
                    // instead.
                    View item = LayoutInflater.from(context).inflate(R.layout.view_order_item,null);
                    itemsLayout.addView(item);
                    SimpleDraweeView image = item.findViewById(R.id.image);
                    ImageView giftIcon = item.findViewById(R.id.giftIcon);
                    TextView name = item.findViewById(R.id.name);
                    TextView count = item.findViewById(R.id.count);
                    image.setImageURI(gift.getGiftCover());
                    name.setText(gift.getGiftName());
                    // Each gift row shows a fixed quantity of one, and its gift badge is always
                    // shown; a fresh view is inflated per row, so nothing needs resetting.
                    count.setText("数量：1");
                    giftIcon.setVisibility(View.VISIBLE);
                }
            }
            //处理订单商品
            List<Order.Product> products = order.getList();
            if (products != null) {
                for (int i = 0; i < products.size(); i++) {
                    Order.Product product = products.get(i);
                    View item = LayoutInflater.from(context).inflate(R.layout.view_order_item,null);
                    itemsLayout.addView(item);
                    SimpleDraweeView image = item.findViewById(R.id.image);
                    TextView name = item.findViewById(R.id.name);
                    TextView number = item.findViewById(R.id.number);
                    TextView count = item.findViewById(R.id.count);
                    image.setImageURI(product.getPic());
                    // A toy_status of 0 shows the plain name; any other value appends the
                    // out-of-stock suffix, e.g. status 1 and name "Bear" give "Bear(缺货)".
                    if(product.getToy_status() == 0){
                        name.setText(product.getName());
                    }else{
                        name.setText(product.getName()+"(缺货)");
                    }
                    // The game number shown is the product's id, prefixed with a label.
                    number.setText("游戏编号："+product.getId());
                    count.setText("数量："+ product.getAmount());
                }
            }
            //处理物流信息
            final Order.Ship ship = order.getShip();
            status.setText(ship.getStatusName());
            orderNumber.setText("订单号："+ship.getShip_id());
            // With no tracking number the line is hidden and its click handler cleared, so a
            // recycled row cannot keep copying the previous order's number.
            if (TextUtils.isEmpty(ship.getE_no())) {
                emsLayout.setVisibility(View.GONE);
                emsLayout.setOnClickListener(null);
            } else {
                ems.setText("快递单号："+ship.getE_com()+"-"+ship.getE_no());
                emsLayout.setVisibility(View.VISIBLE);
                // The handler captures the final ship of this bind, so a tap copies this order's
                // tracking number, not the company and number text shown on screen.
                emsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the tracking number is put on the clipboard, under the label
                        // "ems_label".
                        ClipData clipData = ClipData.newPlainText("ems_label", ship.getE_no());
                        cm.setPrimaryClip(clipData);
                        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Takes a raw ItemBinder and stores it in the typed field without checking its element type.
     */
    public void setListener(ItemBinder listener) {
        this.listener = listener;
    }
}
