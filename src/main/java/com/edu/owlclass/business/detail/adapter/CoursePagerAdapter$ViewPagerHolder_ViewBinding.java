/*
 * Butter Knife binding that attaches the page's lesson grid to ViewPagerHolder.lessonList on
 * creation and clears it on unbind.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class CoursePagerAdapter$ViewPagerHolder_ViewBinding implements Unbinder {
    private CoursePagerAdapter.ViewPagerHolder target;

    @UiThread
    public CoursePagerAdapter$ViewPagerHolder_ViewBinding(CoursePagerAdapter.ViewPagerHolder target, View source) {
        this.target = target;

        // Throws if the inflated page lacks lesson_list or it has another class.
        target.lessonList = Utils.findRequiredViewAsType(source, R.id.lesson_list, "field 'lessonList'", EnhanceRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePagerAdapter.ViewPagerHolder target = this.target;
        // A repeated unbind throws here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lessonList = null;
    }
}
