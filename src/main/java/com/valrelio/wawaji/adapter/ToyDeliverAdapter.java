/*
 * ListView adapter for choosing toys to deliver, where the list mixes Gift and Game items. getView
 * renders either kind into the same row layout, showing a gift badge only for Gift. The checked
 * flag lives on each item, not in the adapter, so the query methods below read it straight from
 * the items. getCheckedCount and getExchangePrice count only Games, getGameIds joins the checked
 * Game ids and getGiftIds the checked user gift ids.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Game;
import com.valrelio.wawaji.model.bean.Gift;

import java.util.List;

/**
 * 玩具配送
 */
public class ToyDeliverAdapter extends BaseAdapter {

    private Context context;
    /**
     * Only Gift and Game entries are recognised; any other object renders with empty fields, no
     * check mark and no badge.
     */
    private List<Object> data;

    public ToyDeliverAdapter(Context context, List<Object> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_toy_deliver, null);
        }
        ImageView checkState = view.findViewById(R.id.checkState);
        ImageView giftIcon = view.findViewById(R.id.giftIcon);
        SimpleDraweeView avatar = view.findViewById(R.id.avatar);
        TextView name = view.findViewById(R.id.name);
        TextView time = view.findViewById(R.id.time);
        // These defaults stay in place when the entry is neither Gift nor Game.
        String pic = null;
        String toyName = null;
        String timeString = null;
        boolean isGift = false;
        boolean checked = false;
        if (data.get(position) instanceof Gift) {
            Gift gift = (Gift) data.get(position);
            pic = gift.getGiftCover();
            toyName = gift.getGiftName();
            timeString = gift.getCreateAt();
            isGift = true;
            checked = gift.isChecked();
        } else if (data.get(position) instanceof Game) {
            Game game = (Game) data.get(position);
            pic = game.getPic();
            toyName = game.getName();
            timeString = game.getTime();
            isGift = false;
            checked = game.isChecked();
        }
        // Any exception thrown while setting image, name or time is swallowed, and the check state
        // and badge are still applied.
        try {
            avatar.setImageURI(pic);
            name.setText(toyName);
            time.setText(timeString);
        }catch (Exception e){}
        // The selected state drives the check-mark image and is rewritten on every call, because
        // the row may be recycled.
        checkState.setSelected(checked);
        giftIcon.setVisibility(isGift?View.VISIBLE:View.GONE);
        return view;
    }

    /**
     * 已选中的玩具数量
     */
    public int getCheckedCount(){
        // Checked Gifts are not counted, only checked Games.
        int count = 0;
        if(data != null){
            for(int i=0;i<data.size();i++){
                if(data.get(i) instanceof Game){
                    Game game = (Game) data.get(i);
                    if(game.isChecked())
                        count ++;
                }
            }
        }
        return count;
    }

    /**
     * 获取已选中的玩具可兑换价格
     */
    public int getExchangePrice(){
        // Adds up the int price of each checked Game, e.g. checked prices 30 and 20 give 50; Gifts
        // add nothing.
        int exchangePrice = 0;
        if(data != null){
            for(int i=0;i<data.size();i++){
                if(data.get(i) instanceof Game){
                    Game game = (Game) data.get(i);
                    if(game.isChecked())
                        exchangePrice += game.getPrice();
                }
            }
        }
        return exchangePrice;
    }

    /**
     * 获取已选中的玩具游戏ID
     * 用逗号连接
     */
    public String getGameIds(){
        // Returns null only when the list is null, and an empty string when no Game is checked;
        // e.g. checked ids 3 and 7 give "3,7".
        String gameIds = null;
        if(data == null){
            gameIds = null;
        }else{
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<data.size();i++){
                if(data.get(i) instanceof Game){
                    Game game = (Game) data.get(i);
                    if(game.isChecked())
                        builder.append(game.getId()).append(",");
                }
            }
            if(builder.length() > 0){
                // Deletes the trailing comma left by the loop.
                builder.delete(builder.length()-1,builder.length());
            }
            gameIds = builder.toString();
        }
        return gameIds;
    }



    /**
     * 获取已选中的玩具礼物ID
     * 用逗号连接
     */
    public String getGiftIds(){
        String giftIds = null;
        if(data == null){
            giftIds = null;
        }else{
            // Same joining rule as getGameIds, but over checked Gifts and their user gift id.
            StringBuilder builder = new StringBuilder();
            for(int i=0;i<data.size();i++){
                if(data.get(i) instanceof Gift){
                    Gift gift = (Gift) data.get(i);
                    if(gift.isChecked())
                        builder.append(gift.getUserGiftId()).append(",");
                }
            }
            if(builder.length() > 0){
                builder.delete(builder.length()-1,builder.length());
            }
            giftIds = builder.toString();
        }
        return giftIds;
    }

}
