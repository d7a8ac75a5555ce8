/*
 * Wires the views of an inflated SearchActivity layout into the activity's fields and later clears
 * them. The constructor looks up each id under source and stores the view in the matching target
 * field, with the typed lookups also casting it to the declared class. unbind releases every
 * reference and works only once per binding.
 */
package com.edu.owlclass.business.voicesearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.business.voicesearch.view.SearchLayout;
import com.edu.owlclass.view.touch.KtHorizontalScrollView;
import com.edu.owlclass.R;
import com.zalnotix.ui.tv.widget.keyboard.VKeyboardInputView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which nulls it; a null here marks the bindings as already cleared.
     */
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        target.mScrollSearchLayout = Utils.findRequiredViewAsType(source, R.id.scroll_searchLayout, "field 'mScrollSearchLayout'", KtHorizontalScrollView.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'mSearchLayout'", SearchLayout.class);
        target.mHotRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_hot, "field 'mHotRecyclerView'", RecyclerView.class);
        target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'mResultRecyclerView'", RecyclerView.class);
        target.mAssociateRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_associate, "field 'mAssociateRecyclerView'", RecyclerView.class);
        // These four panels are plain View fields, so the untyped lookup is enough. SearchActivity
        // switches their visibility to choose which panel shows.
        target.mLayoutResult = Utils.findRequiredView(source, R.id.layout_result, "field 'mLayoutResult'");
        target.mLayoutHistory = Utils.findRequiredView(source, R.id.layout_history, "field 'mLayoutHistory'");
        target.mLayoutAssociate = Utils.findRequiredView(source, R.id.layout_associate, "field 'mLayoutAssociate'");
        target.mLayoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'mLayoutEmpty'");
        target.keyboardView = Utils.findRequiredViewAsType(source, R.id.keyword_view, "field 'keyboardView'", VKeyboardInputView.class);
        target.tvResultCount = Utils.findRequiredViewAsType(source, R.id.tv_result_count, "field 'tvResultCount'", TextView.class);
        target.tvContentPanel = Utils.findRequiredViewAsType(source, R.id.tv_contentPanel, "field 'tvContentPanel'", TvFrameLayout.class);
        target.llFocus = Utils.findRequiredView(source, R.id.ll_focus, "field 'llFocus'");
        target.mParentPanel = Utils.findRequiredViewAsType(source, R.id.parentPanel, "field 'mParentPanel'", TvLinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are nulled, so any later unbind sees
        // null and fails at the check above.
        this.target = null;

        target.mScrollSearchLayout = null;
        target.mSearchLayout = null;
        target.mHotRecyclerView = null;
        target.mResultRecyclerView = null;
        target.mAssociateRecyclerView = null;
        target.mLayoutResult = null;
        target.mLayoutHistory = null;
        target.mLayoutAssociate = null;
        target.mLayoutEmpty = null;
        target.keyboardView = null;
        target.tvResultCount = null;
        target.tvContentPanel = null;
        target.llFocus = null;
        target.mParentPanel = null;
    }
}
