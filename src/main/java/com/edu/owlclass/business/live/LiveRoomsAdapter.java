/*
 * Recycler adapter that shows live rooms, each in a LiveRoomItemView, from a list it owns. Callers
 * replace or append rooms. Each bind stores the room in the item's tag so click handlers can read
 * it back. Binding the last index fires the optional listener.
 */
package com.edu.owlclass.business.live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.business.live.view.LiveRoomItemView;
import com.edu.owlclass.data.LiveRoomsResp;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;

public class LiveRoomsAdapter extends BaseRecyclerAdapter<LiveRoomsAdapter.LiveRoomViewHolder> {
    private ArrayList<LiveRoomsResp.RoomInfo> rooms;
    /**
     * Index of the last room after the latest non-empty append; for example, 3 rooms followed by 2
     * appended ones make it 4.
     */
    private int lastIndex;
    private OnLastItemBoundListener listener;

    public LiveRoomsAdapter(Context context) {
        this.rooms = new ArrayList<>();
    }


    @Override
    public void onBindViewHolder(@NonNull LiveRoomsAdapter.LiveRoomViewHolder holder, int position) {
        // The R.id.pos_live_room_info tag set here is what RoomsActivity's click handler reads
        // back.
        bindItemView(holder.itemView);

        LiveRoomsResp.RoomInfo roomInfo = rooms.get(position);
        holder.itemView.setTag(R.id.pos_live_room_info, roomInfo);
        holder.itemView.setRoomInfo(roomInfo);
        OnLastItemBoundListener listener = this.listener;
        if (listener != null && position == lastIndex) {
            listener.onLastItemBound();
        }
    }

    /**
     * appendRooms does the refill, so a null or empty list leaves the adapter empty but still
     * redrawn.
     */
    public void replaceRooms(ArrayList<LiveRoomsResp.RoomInfo> list) {
        rooms.clear();
        appendRooms(list);
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @NonNull
    @Override
    public LiveRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LiveRoomItemView itemView = new LiveRoomItemView(parent.getContext());
        return new LiveRoomViewHolder(itemView);
    }

    public static class LiveRoomViewHolder extends BaseViewHolder {
        LiveRoomItemView itemView;

        public LiveRoomViewHolder(LiveRoomItemView itemView) {
            super(itemView);
            this.itemView = itemView;
        }


    }


    /**
     * Null or empty lists add nothing, but the adapter is still notified, so every call redraws.
     */
    public void appendRooms(ArrayList<LiveRoomsResp.RoomInfo> list) {
        if (list != null && !list.isEmpty()) {
            rooms.addAll(list);
            lastIndex = rooms.size() - 1;
        }

        notifyDataSetChanged();
    }

    public interface OnLastItemBoundListener {
        void onLastItemBound();
    }

}
