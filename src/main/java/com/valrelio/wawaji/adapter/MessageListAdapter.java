/*
 * Binds a list of Message beans to RecyclerView rows built from adapter_message_list.
 * onCreateViewHolder inflates a row and the Holder finds its three TextViews once;
 * onBindViewHolder then only sets text, so recycled rows need no further lookups. A null list
 * counts as zero rows.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Message;

import java.util.List;

/**
 * 消息列表: title, content and time of each message.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {

    private LayoutInflater inflater;
    private List<Message> data;

    public MessageListAdapter(Context context, List<Message> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false keeps the row's layout params, while RecyclerView
        // attaches the view itself.
        View view = inflater.inflate(R.layout.adapter_message_list, parent, false);
        return new Holder(view);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setData(data.get(position));
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class Holder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;

        public Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            time = itemView.findViewById(R.id.time);
        }

        public void setData(Message data) {
            title.setText(data.getTitle());
            content.setText(data.getContent());
            // createAt is shown exactly as received, with no date formatting.
            time.setText(data.getCreateAt());
        }
    }

}
