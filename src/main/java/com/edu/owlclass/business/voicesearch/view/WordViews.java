/*
 * Builds the row view shared by the hot-word and suggestion lists: a single-line, centred,
 * focusable TextView with a fixed scaled height that is itself the ViewHolder's itemView. A click
 * is passed back as the holder, so each adapter reads the live position itself.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;

/**
 * 热词和联想词列表的词条: 一个可获取焦点的文字
 */
class WordViews {

    /**
     * It receives the holder rather than a position, so the adapter can call getAdapterPosition at
     * the moment of the click.
     */
    interface ClickHandler {
        void onClick(RecyclerView.ViewHolder holder);
    }

    static RecyclerView.ViewHolder createHolder(ViewGroup parent, final ClickHandler handler) {
        Context context = parent.getContext();
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#f1f1f1"));
        textView.setBackgroundResource(R.drawable.bg_search_history);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        // The size is in raw pixels from LayoutScaler.scale, so no further sp conversion applies.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(32f));
        textView.setFocusable(true);
        // The row takes the list's full width and a fixed height from LayoutScaler.scale(70); with
        // setSingleLine and the END ellipsis, long words are cut rather than wrapped.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutScaler.scale(70)));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(textView) {
        };
        // handler is called without a null check, so callers must pass a non-null handler; both
        // adapters pass their own onItemClick.
        textView.setOnClickListener(v -> handler.onClick(holder));
        return holder;
    }
}
