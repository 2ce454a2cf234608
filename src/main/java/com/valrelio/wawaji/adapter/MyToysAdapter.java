/*
 * Shows the user's won toys in a RecyclerView, one row per Toy with picture, name, time, status,
 * optional express tracking line and a gift badge. Each bound row stores its Toy as the view tag,
 * and the adapter itself is the click listener, so a tap is handed to the ItemBinder as that Toy.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Toy;
import com.valrelio.wawaji.utils.ItemBinder;

import java.util.List;

/**
 * 我的玩具
 */
public class MyToysAdapter extends RecyclerView.Adapter<MyToysAdapter.Holder> implements View.OnClickListener{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is stored as given, not copied, so later changes to it show up here once
     * the adapter is notified; a null list makes getItemCount fail.
     */
    private List<Toy> data;
    private ItemBinder<Toy> listener;

    public MyToysAdapter(Context context, List<Toy> datas) {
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
        // The tag carries the bound Toy so the one shared onClick can find which item was tapped
        // without a position lookup; rebinding a recycled row overwrites it.
        holder.itemView.setTag(data.get(position));
        holder.itemView.setOnClickListener(this);
        holder.setData(data.get(position));
    }

    @Override
    public void onClick(View v) {
        // Until setListener is called, taps are ignored.
        if(listener != null){
            Toy toy = (Toy) v.getTag();
            listener.onItemClick(v,toy);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.adapter_my_toys,parent,false);
        return new Holder(convertView);
    }

    class Holder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView name;
        private TextView time;
        private TextView status;
        private TextView ems;
        private ImageView giftIcon;

        public Holder(View view) {
            super(view);
            this.image = view.findViewById(R.id.image);
            this.name = view.findViewById(R.id.name);
            this.time = view.findViewById(R.id.time);
            this.status = view.findViewById(R.id.status);
            this.ems = view.findViewById(R.id.ems);
            this.giftIcon = view.findViewById(R.id.giftIcon);
        }

        public void setData(Toy toy){
            image.setImageURI(toy.getPic());
            name.setText(toy.getName());
            time.setText(toy.getTime());
            status.setText(toy.getStatus());
            // An empty or null tracking number hides the express line; otherwise company and
            // number are joined by a dash, e.g. company "SF" and number "123" give "快递：SF-123".
            if(TextUtils.isEmpty(toy.getE_no())){
                ems.setVisibility(View.GONE);
            }else{
                ems.setText("快递："+toy.getE_com()+"-"+toy.getE_no());
                ems.setVisibility(View.VISIBLE);
            }
            // Both visibility states are set on every bind because recycled rows keep whatever the
            // previous Toy left.
            giftIcon.setVisibility(toy.isFree()?View.VISIBLE:View.GONE);
        }

    }

    /**
     * Takes a raw ItemBinder and stores it in the typed field, so the element type is not checked
     * here.
     */
    public void setListener(ItemBinder listener) {
        this.listener = listener;
    }

}
