/*
 * Shows machines of the same kind in a RecyclerView, each row with a cover image and a status
 * label. Binding stores the Machine as the row's tag, and the adapter's shared onClick throttles
 * the view and passes that Machine on to the ItemBinder.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Machine;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.utils.ClickUtils;

import java.util.List;

/**
 * 同款机器列表
 */
public class SameMachineAdapter extends RecyclerView.Adapter<SameMachineAdapter.Holder> implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as given; getItemCount reads it directly, so it must not be
     * null.
     */
    private List<Machine> data;
    private ItemBinder<Machine> listener;

    public SameMachineAdapter(Context context, List<Machine> datas) {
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
        // The tag is how onClick gets back the Machine for the tapped row.
        holder.itemView.setTag(data.get(position));
        holder.itemView.setOnClickListener(this);
        holder.setData(data.get(position));
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until setListener has been called. In that case ClickUtils.throttle
        // is skipped too.
        if(listener != null){
            Machine machine = (Machine) v.getTag();
            // Throttling happens after the tag is read and before the listener is called.
            ClickUtils.throttle(v);
            listener.onItemClick(v,machine);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_same_machine,parent,false);
        return new Holder(convertView);
    }

    class Holder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView status;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.status = view.findViewById(R.id.status);
        }

        public void setData(Machine machine){
            image.setImageURI(machine.getCover());
            status.setText(machine.getStatusName());
            // Only a status of 2 sets the selected state; every other value clears it, which
            // matters for recycled rows.
            status.setSelected(machine.getStatus() == 2);
        }

    }

    /**
     * Takes a raw ItemBinder and stores it in the typed field without checking its element type.
     */
    public void setListener(ItemBinder listener) {
        this.listener = listener;
    }

}
