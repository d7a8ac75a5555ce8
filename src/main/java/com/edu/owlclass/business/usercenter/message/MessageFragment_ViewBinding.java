/*
 * Connects MessageFragment to its inflated layout: it looks up each required view by id, stores it
 * in the matching @BindView field, and sends clicks and focus changes of four views to
 * onViewClicked and onFocusChange. The constructor does all of this at bind time, and unbind
 * undoes it once by clearing the fragment's fields and detaching the listeners. A second unbind
 * throws IllegalStateException. mDownloadSpan gets listeners but no field in the fragment.
 */
package com.edu.owlclass.business.usercenter.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.OwlLoadingView;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class MessageFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses its null state to detect a second call.
     */
    private MessageFragment target;

    /**
     * The four views that carry listeners, kept so unbind can detach them.
     */
    private View view2131231086;
    private View view2131231085;
    private View view2131231082;
    private View view2131231084;

    @UiThread
    public MessageFragment_ViewBinding(final MessageFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text names what was being bound and appears in ButterKnife's error if the
        // view is missing or has the wrong type.
        target.mRoot = Utils.findRequiredViewAsType(source, R.id.mRoot, "field 'mRoot'", TvConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.mExitDeleteModeBtn, "field 'mExitDeleteModeBtn', method 'onViewClicked', and method 'onFocusChange'");
        target.mExitDeleteModeBtn = Utils.castView(view, R.id.mExitDeleteModeBtn, "field 'mExitDeleteModeBtn'", Button.class);
        view2131231086 = view;
        // ButterKnife's debouncing listener filters rapid repeated clicks before calling the
        // fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.mEditSpan, "field 'mEditSpan', method 'onViewClicked', and method 'onFocusChange'");
        target.mEditSpan = Utils.castView(view, R.id.mEditSpan, "field 'mEditSpan'", TvConstraintLayout.class);
        view2131231085 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        view = Utils.findRequiredView(source, R.id.mDeleteAllSpan, "field 'mDeleteAllSpan', method 'onViewClicked', and method 'onFocusChange'");
        target.mDeleteAllSpan = Utils.castView(view, R.id.mDeleteAllSpan, "field 'mDeleteAllSpan'", TvConstraintLayout.class);
        view2131231082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", EnhanceRecyclerView.class);
        target.mOwlLoadingView = Utils.findRequiredViewAsType(source, R.id.mOwlLoadingView, "field 'mOwlLoadingView'", OwlLoadingView.class);
        // Only listeners are attached here; the fragment finds this view by id in onViewClicked
        // and its focus search listener.
        view = Utils.findRequiredView(source, R.id.mDownloadSpan, "method 'onViewClicked' and method 'onFocusChange'");
        view2131231084 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                target.onFocusChange(v, hasFocus);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MessageFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before the rest so that a repeated unbind hits the exception above.
            this.target = null;

            target.mRoot = null;
            target.mExitDeleteModeBtn = null;
            target.mEditSpan = null;
            target.mDeleteAllSpan = null;
            target.mRecyclerView = null;
            target.mOwlLoadingView = null;

            // Removing the listeners stops these views from calling into the fragment after
            // unbinding.
            view2131231086.setOnClickListener(null);
            view2131231086.setOnFocusChangeListener(null);
            view2131231086 = null;
            view2131231085.setOnClickListener(null);
            view2131231085.setOnFocusChangeListener(null);
            view2131231085 = null;
            view2131231082.setOnClickListener(null);
            view2131231082.setOnFocusChangeListener(null);
            view2131231082 = null;
            view2131231084.setOnClickListener(null);
            view2131231084.setOnFocusChangeListener(null);
            view2131231084 = null;
        }
    }
}
