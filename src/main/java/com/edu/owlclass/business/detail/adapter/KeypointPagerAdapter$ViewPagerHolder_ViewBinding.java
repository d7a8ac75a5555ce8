/*
 * Looks up the three views of a keypoint page holder by id in the inflated page and assigns them
 * to its fields, then clears those fields on unbind. The constructor must run after the page view
 * is inflated, and unbind can succeed only once.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.FocusRecyclerview;

public class KeypointPagerAdapter$ViewPagerHolder_ViewBinding implements Unbinder {
  private KeypointPagerAdapter.ViewPagerHolder target;

  @UiThread
  public KeypointPagerAdapter$ViewPagerHolder_ViewBinding(KeypointPagerAdapter.ViewPagerHolder target,
      View source) {
    this.target = target;

    target.imgvTriangle = Utils.findRequiredView(source, R.id.imgv_triangle, "field 'imgvTriangle'");
    target.lessonList = Utils.findRequiredViewAsType(source, R.id.gridview_lesson, "field 'lessonList'", FocusRecyclerview.class);
    target.exampleList = Utils.findRequiredViewAsType(source, R.id.gridview_example, "field 'exampleList'", FocusRecyclerview.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeypointPagerAdapter.ViewPagerHolder target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgvTriangle = null;
    target.lessonList = null;
    target.exampleList = null;
  }
}
