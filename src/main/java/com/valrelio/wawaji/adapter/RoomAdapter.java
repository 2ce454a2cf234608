/*
 * Lists game rooms in a RecyclerView, starting empty and filled through append or setmData. Each
 * row shows the cover, name, price, machine count, free or busy state and a strip of tag icons
 * parsed from the room's comma-separated tag ids. The bound Room is stored as the row's tag, and
 * onClick throttles the tapped view before handing that Room to the ItemBinder.
 */
package com.valrelio.wawaji.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valrelio.wawaji.R;
import com.valrelio.wawaji.model.bean.Room;
import com.valrelio.wawaji.utils.ItemBinder;
import com.valrelio.wawaji.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏房间
 */
public class RoomAdapter extends RecyclerView.Adapter<RoomAdapter.Holder> implements View.OnClickListener {

    private Context mContext;
    private List<Room> mData;
    private ItemBinder<Room> listener;
    private LayoutInflater mInflater;
    /**
     * Tag id n maps to tagIcons[n - 1], so only ids 1 to 8 have icons.
     */
    private int[] tagIcons={
            R.drawable.tag_xinpin,R.drawable.tag_xianshizhekou,R.drawable.tag_teshu,R.drawable.tag_renqi1,
            R.drawable.tag_renqi2,R.drawable.tag_renqi3,R.drawable.tag_houbao,R.drawable.tag_gailufanbei
    };

    public RoomAdapter(Context context) {
        super();
        this.mContext = context;
        // The adapter owns its list from the start, so append and setmData change this list and
        // never keep a caller's list.
        this.mData = new ArrayList<Room>();
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends more room to the list.
     */
    public void append(List<Room> appended) {
        // With an empty list before, or nothing appended, the whole list is refreshed; otherwise
        // only the new range is announced, e.g. 10 rooms plus 5 gives notifyItemRangeInserted(10,
        // 5).
        int oldSize = mData.size();
        int appendedSize = appended.size();
        mData.addAll(appended);
        if (oldSize > 0 && appendedSize > 0) {
            notifyItemRangeInserted(oldSize, appendedSize);
        } else {
            notifyDataSetChanged();
        }
    }


    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.itemView.setTag(mData.get(position));
        holder.itemView.setOnClickListener(this);
        holder.setData(mData.get(position));
    }

    @Override
    public void onClick(View v) {
        // The view is throttled on each tap, even while no listener is set.
        ClickUtils.throttle(v);
        if (listener != null) {
            Room room = (Room) v.getTag();
            listener.onItemClick(v, room);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = mInflater.inflate(R.layout.adapter_room, parent, false);
        return new Holder(convertView);
    }

    public void setListener(ItemBinder listener) {
        this.listener = listener;
    }

    class Holder extends RecyclerView.ViewHolder {

        private LinearLayout tagsLayout;
        private SimpleDraweeView image;
        private TextView name;
        private TextView price; //价格
        private TextView count; //机器台数
        private TextView countFree;//可玩数量

        public Holder(View view) {
            super(view);
            this.tagsLayout = view.findViewById(R.id.tagsLayout);
            this.image = view.findViewById(R.id.image);
            this.name = view.findViewById(R.id.name);
            this.price = view.findViewById(R.id.price);
            this.count = view.findViewById(R.id.count);
            this.countFree = view.findViewById(R.id.countFree);
        }

        public void setData(Room room) {
            // Clears the previous room's tag icons, because the holder is recycled.
            tagsLayout.removeAllViews();
            // Any failure while parsing tags, such as a non-numeric id or an id outside 1 to 8,
            // ends the loop silently, and icons added before it stay; e.g. "1,x,3" shows only the
            // first icon.
            try {
                if (!TextUtils.isEmpty(room.getTags())) {
                    String tagIds[] = room.getTags().split(",");
                    for(int i=0;i<tagIds.length;i++){
                        ImageView imageView = new ImageView(mContext);
                        imageView.setAdjustViewBounds(true);
                        imageView.setImageResource(tagIcons[Integer.parseInt(tagIds[i])-1]);
                        // Each icon is 20dp tall, converted to pixels with the display density;
                        // its width follows from adjustViewBounds.
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, mContext.getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
                        params.gravity = Gravity.LEFT;
                        tagsLayout.addView(imageView, params);
                    }
                }
            }catch (Exception e){

            }
            image.setImageURI(Uri.parse(room.getCover()));
            name.setText(room.getName());
            price.setText(String.valueOf(room.getPrice()));
            // The machine count is shown only for more than one machine, e.g. 3 shows "3台", while
            // 0 or 1 hides it.
            if(room.getCount() > 1){
                count.setVisibility(View.VISIBLE);
                count.setText(room.getCount()+"台");
            }else{
                count.setVisibility(View.GONE);
            }
            // Any free machine marks the room as free and sets the selected state; 0 marks it
            // busy.
            if(room.getCount_free() > 0){
                countFree.setText("有空闲");
                countFree.setSelected(true);
            }else{
                countFree.setText("热抓中");
                countFree.setSelected(false);
            }
        }

    }


    /**
     * Because the list is emptied first, append always finds an old size of 0 and takes the
     * full-refresh path.
     */
    public void setmData(List<Room> newData) {
        this.mData.clear();
        append(newData);
    }
}
