/*
 * Shows PrevItem entries in a list dialog and reports the one picked. The constructor copies the
 * items into its own list and builds a TvListView as the entire content view. onStart sets the
 * window width, and showPrevList shows the dialog and focuses the list. Selecting a row passes its
 * position and item to the listener, then dismisses.
 */
package com.edu.owlclass.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BaseListAdapter;
import com.edu.owlclass.data.bean.PrevItem;
import com.zalnotix.ui.tvlayout.TvListView;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

public class PrevItemDialog extends Dialog {
    private ListView listView;
    private Context context;
    private List<PrevItem> items = new ArrayList<>();
    private OnItemSelectListener listener;

    public PrevItemDialog(Context context, List<PrevItem> items, OnItemSelectListener listener) {
        super(context, R.style.AppThemeDialog);
        this.listener = listener;
        this.context = context;
        // A null list leaves the dialog empty instead of failing; adding or removing entries in
        // the caller's list later does not reach the adapter.
        if (items != null) {
            this.items.addAll(items);
        }
        initList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The width is set to LayoutScaler.scaleWidth(900) on every start; the height keeps the
        // window's existing value.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = LayoutScaler.scaleWidth(900);
            getWindow().setAttributes(attributes);
        }
    }

    public static void showPrevList(Context context, List<PrevItem> items, OnItemSelectListener listener) {
        PrevItemDialog dialog = new PrevItemDialog(context, items, listener);
        dialog.show();
        // Focus is requested after show(), once the list is attached to the dialog's window.
        dialog.listView.requestFocus();
    }

    private void initList() {
        setTitle(null);
        listView = new TvListView(context);
        int padding = LayoutScaler.scaleWidth(50);
        listView.setPadding(padding, padding, padding, padding);
        listView.setBackgroundColor(getContext().getResources()
                .getColor(R.color.color_login_dialog_bkg));
        listView.setSelector(R.drawable.list_content_selector);
        listView.setAdapter(new PrevItemAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // position indexes the same copied list the adapter was given, so it maps
                    // straight to items.
                    listener.onItemSelected(position, items.get(position));
                }
                dismiss();
            }
        });
        setContentView(listView);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int index, PrevItem item);
    }

    /**
     * Each row shows bean.toString() in the item_prev_title layout, so the row text depends on how
     * PrevItem implements toString.
     */
    public static class PrevItemAdapter extends BaseListAdapter<PrevItem> {

        public PrevItemAdapter(Context context, List<PrevItem> list) {
            super(context, list);
        }

        @Override
        protected void bindItem(PrevItem bean, int position) {
            TextView textView = (TextView) findView(2131231151);
            textView.setText(bean.toString());
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_prev_title;
        }
    }
}
