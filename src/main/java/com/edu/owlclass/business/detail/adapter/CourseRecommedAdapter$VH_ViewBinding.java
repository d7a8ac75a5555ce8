/*
 * Wires the two views of a recommended-course row holder to their layout ids in the constructor
 * and clears them again in unbind, after which this binding cannot be used again.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class CourseRecommedAdapter$VH_ViewBinding implements Unbinder {
    private CourseRecommedAdapter.VH target;

    @UiThread
    public CourseRecommedAdapter$VH_ViewBinding(CourseRecommedAdapter.VH target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing from the inflated row or has the wrong view
        // type, so a layout mismatch shows up when the holder is created.
        target.imgvPiece = Utils.findRequiredViewAsType(source, R.id.recommend_item_imgv_piece, "field 'imgvPiece'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.recommend_item_tv_title, "field 'tvTitle'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CourseRecommedAdapter.VH target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes a second unbind call throw instead of quietly
        // doing nothing.
        this.target = null;
        target.imgvPiece = null;
        target.tvTitle = null;
    }
}
