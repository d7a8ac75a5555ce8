/*
 * Supplies SearchLayout with one focusable TextView per search-history keyword and keeps that
 * history, newest first, at five entries. Each view's width follows the measured keyword text, and
 * gaining focus scales it up and switches it to a marquee. addHistory updates the list and then
 * rebuilds the whole layout with a fresh adapter that shares the same list.
 */
package com.edu.owlclass.business.voicesearch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.focus.animation.FocusScaler;
import com.edu.owlclass.R;
import com.edu.owlclass.business.voicesearch.model.SearchHistoryItem;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面的历史记录
 */
public class SearchHistoryAdapter extends SearchLayout.SearchLayoutAdapter {

    /**
     * Newest entry first, at index 0; addHistory trims it to five entries.
     */
    private List<SearchHistoryItem> history;
    private SearchLayout historyLayout;

    public SearchHistoryAdapter(SearchLayout historyLayout) {
        this.historyLayout = historyLayout;
        this.history = new ArrayList<>();
    }

    /**
     * The given list is kept as is, so later addHistory calls change it in place until a trim
     * replaces it.
     */
    public void setHistory(List<SearchHistoryItem> history) {
        this.history = history;
    }

    public List<SearchHistoryItem> getHistory() {
        return history;
    }

    @Override
    public int getCount() {
        return history.size();
    }

    /**
     * Returns null for a null or empty list or a position past the end.
     */
    public SearchHistoryItem getItem(int position) {
        if (history==null||history.isEmpty()||position>=history.size()){
            return null;
        }
        return history.get(position);
    }

    @Override
    public View createView(ViewGroup container, int position) {
        Context context = container.getContext();
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#f1f1f1"));
        textView.setBackgroundResource(R.drawable.bg_search_history);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32f);
        textView.setFocusable(true);
        int padding = LayoutScaler.scale(30);
        textView.setPadding(padding, 0, padding, 0);
        // Focus grows the view to 1.1 times its size and switches to marquee so a cut-off keyword
        // scrolls; losing focus restores both.
        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    FocusScaler.scaleTo(v, 1.1f);
                } else {
                    FocusScaler.scaleTo(v, 1f);
                }
                if (hasFocus) {
                    ((TextView) v).setEllipsize(TextUtils.TruncateAt.MARQUEE);
                } else {
                    ((TextView) v).setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        });
        // A null keyword is shown as an empty label.
        String item = history.get(position).keyword;
        if (item == null) {
            item = "";
        }
        Rect bounds = new Rect();
        TextPaint paint = textView.getPaint();
        paint.getTextBounds(item, 0, item.length(), bounds);
        int width = bounds.width();
        LinearLayout.LayoutParams layoutParams = null;
        // Width is the text width plus 80, capped at 380: 200 px of text gives 280x70, and 400 px
        // gives 380x70 with the text ellipsized. These sizes are raw values, not passed through
        // LayoutScaler as the padding is.
        if (width > 320) {
            layoutParams = new LinearLayout.LayoutParams(380, 70);
        } else {
            layoutParams = new LinearLayout.LayoutParams(width + 80, 70);
        }
        layoutParams.setMargins(15, 0, 15, 0);
        textView.setLayoutParams(layoutParams);
        textView.setText(item);
        return textView;
    }

    /**
     * 添加搜索历史词条
     */
    public void addHistory(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        SearchHistoryItem item = new SearchHistoryItem(query);
        // Removing an entry that is equal according to SearchHistoryItem.equals moves a repeated
        // query to the front instead of listing it twice.
        if (history.contains(item)) {
            history.remove(item);
        }
        history.add(0, item);
        // A sixth entry drops the oldest; the sublist is copied because subList is only a view of
        // the old list.
        if (history.size() > 5) {
            List<SearchHistoryItem> subList = history.subList(0, 5);
            history = new ArrayList<>(subList);
        }
        // Old views are removed before the new adapter is set, so the layout shows only the
        // updated list.
        SearchHistoryAdapter searchHistoryAdapter = new SearchHistoryAdapter(historyLayout);
        searchHistoryAdapter.setHistory(history);
        historyLayout.removeAllViews();
        historyLayout.setAdapter(searchHistoryAdapter);
    }
}
