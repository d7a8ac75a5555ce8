/*
 * Shows a list of OrderHolder entries as UserCenterItemView cards and keeps that list in step with
 * new data. setItems replaces the list through a DiffUtil update, removeOrder drops one entry by
 * order ID, and clear empties it. Each bind styles the card with the shared delete-mode flag and
 * with an expiry hint whose text and colour depend on the order's expireDay. The RecyclerView
 * passed in is used only to reach Resources while binding.
 */
package com.edu.owlclass.business.usercenter.order;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.business.usercenter.order2.OrderHolder;
import com.edu.owlclass.data.bean.OrderBean;
import com.edu.owlclass.utils.TimeFormatUtils;
import com.edu.owlclass.view.UserCenterItemView;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

class OrderAdapter extends BaseRecyclerAdapter<BaseViewHolder> {
    /**
     * Backing list owned by the adapter; callers' lists are copied into it, not kept.
     */
    private List<OrderHolder> items = new ArrayList<>();

    /**
     * Applied to every card on bind, so changing it needs a full rebind.
     */
    private boolean deleteMode;

    private RecyclerView recyclerView;

    OrderAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    static class OrderViewHolder extends BaseViewHolder {
        UserCenterItemView card;

        OrderViewHolder(UserCenterItemView viewAt) {
            super(viewAt);
            this.card = viewAt;
        }
    }

    void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    /**
     * Out-of-range positions, such as NO_POSITION (-1) from a detached holder, give null instead
     * of throwing.
     */
    @Nullable
    OrderHolder getItem(int pos) {
        if (pos < 0 || pos >= items.size()) {
            return null;
        }
        return items.get(pos);
    }

    void setItems(@Nullable List<OrderHolder> orderHolders) {
        // Null or empty input skips diffing and clears with a full refresh.
        if (orderHolders == null || orderHolders.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
            return;
        }

        // oldItems is the same list object as items, so the diff must be fully computed before
        // items is cleared below; calculateDiff runs synchronously, which keeps that order.
        final List<OrderHolder> oldItems = this.items;
        final List<OrderHolder> newItems = orderHolders;

        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                OrderBean oldItem = oldItems.get(oldItemPosition).getOrder();
                OrderBean newItem = newItems.get(newItemPosition).getOrder();

                // Rows count as the same item when their order IDs match; both holders need a
                // non-null order here.
                return oldItem.orderID.equals(newItem.orderID);
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                OrderBean oldItem = oldItems.get(oldItemPosition).getOrder();
                OrderBean newItem = newItems.get(newItemPosition).getOrder();

                // Matching rows are rebound only when OrderBean.equals reports a change.
                return oldItem.equals(newItem);
            }
        });

        items.clear();
        items.addAll(orderHolders);
        result.dispatchUpdatesTo(this);
    }

    void removeOrder(String orderId) {
        if (orderId == null) {
            return;
        }

        if (items.isEmpty()) {
            return;
        }

        int pos = -1;
        // Linear search for the first holder whose order ID matches; holders without an order are
        // skipped, and an unknown ID leaves the list unchanged.
        for (int i = 0; i < items.size(); i++) {
            OrderHolder holder = items.get(i);
            if (holder.getOrder() != null) {
                if (orderId.equals(holder.getOrder().orderID)) {
                    pos = i;
                    break;
                }
            }
        }

        if (pos >= 0) {
            items.remove(pos);
            // notifyItemRemoved lets the RecyclerView animate just that row instead of rebinding
            // all of them.
            notifyItemRemoved(pos);
        }
    }

    void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        OrderHolder item = items.get(position);
        bindItem((OrderViewHolder) holder, item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever getPosition reports; onCreateViewHolder ignores it and builds
        // the same card for every type.
        return items.get(position).getPosition();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(new UserCenterItemView(parent.getContext()));
    }

    private void bindItem(OrderViewHolder holder, OrderHolder orderHolder) {
        Resources resources = recyclerView.getResources();

        bindItemView(holder.itemView);

        holder.card.setRadius(4);
        holder.card.setDeleteMode(deleteMode);

        String hintText;
        int hintTextColor;

        // Holders with a null order get the radius and delete mode but no image or hint.
        if (orderHolder.getOrder() != null) {
            OrderBean order = orderHolder.getOrder();
            // expireDay picks the hint. Below 0 shows the expired text in the level-3 colour;
            // otherwise the expiry date is shown, green when more than 5 days remain and red
            // otherwise. For example, 6 gives green, 5 or 0 give red, and -1 gives the expired
            // text.
            if (order.expireDay < 0) {
                hintText = resources.getString(R.string.order_expire);
                hintTextColor = resources.getColor(R.color.text_level3);
            } else {
                hintText = resources.getString(R.string.expire_time) + TimeFormatUtils.formatDate(orderHolder.getOrder().expireTime);
                hintTextColor = orderHolder.getOrder().expireDay > 5 ?
                        resources.getColor(R.color.text_level_green) :
                        resources.getColor(R.color.hint_red);
            }

            holder.card.setHintTextStyle(26, hintTextColor);
            holder.card.setData(order.url, hintText);
        }
    }
}
