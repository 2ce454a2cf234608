/*
 * ListView adapter for a play ranking. Each row shows avatar, nickname and catch count, plus a
 * rank marker that depends only on the row's position in the list. The list order is taken as the
 * rank order: the first three rows get a medal image and later rows a plain number.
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
import com.valrelio.wawaji.model.bean.PlayRank;

import java.util.List;

/**
 * 游戏排行榜
 */
public class PlayRankAdapter extends BaseAdapter {

    private Context context;
    private List<PlayRank> data;

    public PlayRankAdapter(Context context, List<PlayRank> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not reached for it.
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
            // The convert view is reused when given, so every field below is rewritten on each
            // call.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_play_rank, null);
        }
        PlayRank playRank = data.get(position);
        SimpleDraweeView avatar= view.findViewById(R.id.avatar);
        ImageView sortIcon = view.findViewById(R.id.sortIv);
        TextView sort = view.findViewById(R.id.sortTv);
        TextView name = view.findViewById(R.id.name);
        TextView number = view.findViewById(R.id.number);
        // Positions 0 to 2 show an image and hide the number; from position 3 on it is the
        // reverse. Both branches set both views because a recycled row may come from the other
        // case.
        if(position>2){
            sortIcon.setVisibility(View.GONE);
            sort.setVisibility(View.VISIBLE);
        }else{
            sortIcon.setVisibility(View.VISIBLE);
            sort.setVisibility(View.GONE);
            // Position 0 gets sort_1, position 1 sort_2 and position 2 sort_3.
            if(position == 2){
                sortIcon.setImageResource(R.drawable.sort_3);
            }else if(position == 1){
                sortIcon.setImageResource(R.drawable.sort_2);
            }else{
                sortIcon.setImageResource(R.drawable.sort_1);
            }
        }
        // The number text is set even when hidden; position 4 shows "5".
        sort.setText(String.valueOf(position+1));
        avatar.setImageURI(playRank.getAvatar());
        name.setText(playRank.getNick());
        // The catch count is wrapped in a "抓取…个" label.
        number.setText("抓取"+playRank.getCount()+"个");
        return view;
    }
}
