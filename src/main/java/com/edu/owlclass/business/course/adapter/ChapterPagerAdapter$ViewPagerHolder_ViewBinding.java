/*
 * Attaches a page holder's chapter grid, found by its view id in the inflated page, to the
 * holder's field, and clears that field again on unbind.
 */
package com.edu.owlclass.business.course.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class ChapterPagerAdapter$ViewPagerHolder_ViewBinding implements Unbinder {
    private ChapterPagerAdapter.ViewPagerHolder target;

    @UiThread
    public ChapterPagerAdapter$ViewPagerHolder_ViewBinding(ChapterPagerAdapter.ViewPagerHolder target, View source) {
        this.target = target;

        // Butter Knife throws if the page has no view with this id or if the view is not that
        // type.
        target.chapterListView = Utils.findRequiredViewAsType(source, R.id.guide_chapter_list, "field 'chapterListView'", EnhanceRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChapterPagerAdapter.ViewPagerHolder target = this.target;
        // The target is nulled on the first unbind, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chapterListView = null;
    }
}
