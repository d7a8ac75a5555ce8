/*
 * Connects HomeActivity's view fields to views in its layout and routes button events to activity
 * methods. The constructor looks up each required view by id and assigns it to the matching field.
 * It sends clicks on the check-version and exit buttons to onClick, and a long click on the
 * update-span button to onUpdateSpanLongClick. unbind reverses this by nulling the fields and
 * detaching the listeners. A second unbind throws.
 */
package com.edu.owlclass.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.homemenu.HomeMenuLayout;
import com.edu.owlclass.view.touch.KtScrollView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the bindings as already cleared.
     */
    private HomeActivity target;
    /**
     * These three views are kept only so unbind can remove the listeners attached to them.
     */
    private View checkVersionView;
    private View longClickView;
    private View clickView;

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with the quoted field description when the view is missing
        // or has another type, so layout ids and field types must stay in step.
        target.mParent = Utils.findRequiredViewAsType(source, android.support.constraint.R.id.parent, "field 'mParent'", TvRelativeLayout.class);
        target.mContentParent = Utils.findRequiredViewAsType(source, R.id.content_parent, "field 'mContentParent'", TvFrameLayout.class);
        target.mHomeContentScrollView = Utils.findRequiredViewAsType(source, R.id.home_content_scroll_view, "field 'mHomeContentScrollView'", KtScrollView.class);
        target.mHomeContentLayout = Utils.findRequiredViewAsType(source, R.id.home_content_layout, "field 'mHomeContentLayout'", TvFrameLayout.class);
        target.mHomeMenuLayout = Utils.findRequiredViewAsType(source, R.id.home_menu_layout, "field 'mHomeMenuLayout'", HomeMenuLayout.class);
        target.mHomeBarLayout = Utils.findRequiredViewAsType(source, R.id.home_bar_layout, "field 'mHomeBarLayout'", HomeBarLayout.class);
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.home_loading, "field 'mLoadingView'", TvLinearLayout.class);
        target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content, "field 'tvNoContent'", TextView.class);
        target.llFocus = Utils.findRequiredView(source, R.id.btn_request_focus, "field 'llFocus'");
        target.mPreviewModeContainer = Utils.findRequiredViewAsType(source, R.id.preview_mode_container, "field 'mPreviewModeContainer'", LinearLayout.class);
        // The same view serves as both the mCheckVersionBtn field and a click source; castView
        // checks that it is a TextView.
        View view = Utils.findRequiredView(source, R.id.btn_check_version, "field 'mCheckVersionBtn' and method 'onClick'");
        target.mCheckVersionBtn = Utils.castView(view, R.id.btn_check_version, "field 'mCheckVersionBtn'", TextView.class);
        this.checkVersionView = view;
        // DebouncingOnClickListener drops rapid repeated clicks. Both click buttons call the same
        // target.onClick, so onClick must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.shadowContentLayout = Utils.findRequiredView(source, R.id.shadow_content_layout, "field 'shadowContentLayout'");
        // The exit button gets only a listener, with no activity field, so clickView is the only
        // reference kept to it.
        view = Utils.findRequiredView(source, R.id.btn_exit, "method 'onClick'");
        this.clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_update_span, "method 'onUpdateSpanLongClick'");
        this.longClickView = view;
        // The boolean from onUpdateSpanLongClick decides whether the long click is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View clicked) {
                return target.onUpdateSpanLongClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target field is copied and nulled before the activity fields are cleared, so a later
        // unbind sees null and throws.
        HomeActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.mParent = null;
            target.mContentParent = null;
            target.mHomeContentScrollView = null;
            target.mHomeContentLayout = null;
            target.mHomeMenuLayout = null;
            target.mHomeBarLayout = null;
            target.mLoadingView = null;
            target.tvNoContent = null;
            target.llFocus = null;
            target.mPreviewModeContainer = null;
            target.mCheckVersionBtn = null;
            target.shadowContentLayout = null;
            this.checkVersionView.setOnClickListener(null);
            this.checkVersionView = null;
            this.clickView.setOnClickListener(null);
            this.clickView = null;
            this.longClickView.setOnLongClickListener(null);
            this.longClickView = null;
        } else {
            // Calling unbind twice is an error.
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
