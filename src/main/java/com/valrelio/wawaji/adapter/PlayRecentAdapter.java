/*
 * Lists a room's recent catches in a ListView using the rank row layout adapter_play_rank. Each
 * getView hides the two rank views, then fills avatar, nick and time, so rows show no rank. The
 * list is held by reference, and getItemId is the position.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.PlayRecent;

import java.util.List;

/**
 * 最近抓中: avatar, nick and time of each catch. It uses the rank row with its rank views hidden.
 */
public class PlayRecentAdapter extends BaseAdapter {

    private Context context;
    private List<PlayRecent> data;

    public PlayRecentAdapter(Context context, List<PlayRecent> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
            // A new row is inflated only when no recycled view is offered; a recycled view is
            // refilled in place.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_play_rank, null);
        }
        // Fresco's setImageURI takes the avatar string as a URI and loads it in the background;
        // the catch time goes into the view named number.
        PlayRecent playRecent = data.get(position);
        // Both rank views are hidden on every bind, not only on inflation, so a reused row never
        // shows them.
        view.findViewById(R.id.sortIv).setVisibility(View.GONE);
        view.findViewById(R.id.sortTv).setVisibility(View.GONE);
        ((SimpleDraweeView) view.findViewById(R.id.avatar)).setImageURI(playRecent.getAvatar());
        ((TextView) view.findViewById(R.id.name)).setText(playRecent.getNick());
        ((TextView) view.findViewById(R.id.number)).setText(playRecent.getTime());
        return view;
    }
}
