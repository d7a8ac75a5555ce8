/*
 * Shows search results in a RecyclerView. Each tile is a vertical LinearLayout built in code, with
 * an image on top and a one-line title below. setResults replaces everything, while addResults
 * appends a page and notifies only the new range. isWideItem, isFullSpanItem and getFullSpanSize
 * expose each item's kind and the 12-span total for whoever sizes the grid. Binding loads the
 * picture through GlideUtils unless the item is a lesson or has no picture, and a click reports
 * the view and its current position to the inherited listener.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.business.voicesearch.model.ResultItem;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果: 课程占 3 格 (一行 4 个), 套餐占 4 格 (一行 3 个), 课时占整行, 共 12 格
 */
public class ResultAdapter extends BaseRecyclerAdapter {

    /**
     * Only the row total is held here; this adapter assigns no span size to any item itself.
     */
    private static final int FULL_SPAN_SIZE = 12;

    private final List<ResultItem> results = new ArrayList<>();

    /**
     * 替换全部结果
     */
    public void setResults(List<ResultItem> items) {
        results.clear();
        // An empty list leaves the adapter empty and redraws it; a null list makes addAll throw
        // NullPointerException.
        results.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 追加下一页结果
     */
    public void addResults(List<ResultItem> items) {
        // start is taken before the append. Example: with 20 results and 10 new ones, rows 20 to
        // 29 are reported as inserted, and rows 0 to 19 are not rebound.
        int start = results.size();
        results.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public boolean isWideItem(int position) {
        // These lookups throw IndexOutOfBoundsException for positions outside the current list.
        return results.get(position).isMeal();
    }

    public boolean isFullSpanItem(int position) {
        // An item that is neither a meal nor a lesson answers false here and in isWideItem, which
        // leaves it as the ordinary course tile.
        return results.get(position).isLesson();
    }

    public int getFullSpanSize() {
        return FULL_SPAN_SIZE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setFocusable(true);
        itemView.setBackgroundResource(R.drawable.bg_search_history);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is added first and the title second, and onBindViewHolder finds them as
        // children 0 and 1; reordering or inserting children breaks its casts.
        itemView.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutScaler.scale(200)));
        TextView title = new TextView(context);
        title.setTextColor(Color.parseColor("#f1f1f1"));
        // The size is given in raw pixels after LayoutScaler.scale, so Android applies no further
        // sp conversion.
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(28f));
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        itemView.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutScaler.scale(60)));
        // MATCH_PARENT width lets the tile fill whatever width its spans get. WRAP_CONTENT height
        // adds up the image and title heights, or only the title's height when the image is gone.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; holder is final
        // so the click lambda can capture it.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(itemView) {
        };
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is looked up at click time. It is RecyclerView.NO_POSITION (-1)
                // while a removed item awaits layout, and the listener receives that value as is.
                onItemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ResultItem item = results.get(position);
        LinearLayout itemView = (LinearLayout) holder.itemView;
        ImageView image = (ImageView) itemView.getChildAt(0);
        TextView title = (TextView) itemView.getChildAt(1);
        // A null title shows as empty text.
        title.setText(item.bean.title);
        // 课时只显示名称
        if (item.isLesson() || TextUtils.isEmpty(item.bean.pic)) {
            // Holders are recycled, so both branches set visibility. Otherwise a tile last used
            // for a lesson would keep its image hidden, and a tile reused for a lesson would keep
            // showing the old picture.
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            GlideUtils.getGlideRequestManager(itemView.getContext()).load(item.bean.pic).into(image);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }
}
