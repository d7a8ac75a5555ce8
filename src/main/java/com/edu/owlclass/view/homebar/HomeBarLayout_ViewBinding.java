/*
 * ButterKnife binding for HomeBarLayout. The constructor finds each required child in source,
 * casts it into the target's fields and installs listeners that forward to onViewClicked and
 * onFocusChange. Click listeners are DebouncingOnClickListener, which collapses near-simultaneous
 * clicks into one. unbind nulls the target fields and removes the listeners; a second call throws
 * IllegalStateException. The title view and load bar get fields only, and the first-filling button
 * gets a click listener but no focus listener.
 */
package com.edu.owlclass.view.homebar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.lordara.ui.widget.SmearProgressBar;

public class HomeBarLayout_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already gone.
     */
    private HomeBarLayout target;

    /**
     * Views kept here so unbind can still remove their listeners after the target's fields are
     * nulled.
     */
    private View btnUserView;
    private View btnLiveView;
    private View btnMessageView;
    private View btnSearchView;
    private View imgLogoView;
    private View btnFirstFillingIvView;

    @UiThread
    public HomeBarLayout_ViewBinding(final HomeBarLayout target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the ID is absent from source; the description string names
        // the field and methods in that error.
        view = Utils.findRequiredView(source, R.id.btn_user, "field 'btnUser', method 'onViewClicked', and method 'onFocusChange'");
        // castView throws if the found view is not the expected type.
        target.btnUser = Utils.castView(view, R.id.btn_user, "field 'btnUser'", ImageView.class);
        btnUserView = view;
        // The same pattern, repeated for each of the five bar buttons: a debounced click listener
        // to onViewClicked and a focus listener to onFocusChange.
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
        view = Utils.findRequiredView(source, R.id.btn_live, "field 'btnLive', method 'onViewClicked', and method 'onFocusChange'");
        target.btnLive = Utils.castView(view, R.id.btn_live, "field 'btnLive'", TextView.class);
        btnLiveView = view;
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
        view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage', method 'onViewClicked', and method 'onFocusChange'");
        target.btnMessage = Utils.castView(view, R.id.btn_message, "field 'btnMessage'", ImageView.class);
        btnMessageView = view;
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
        view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch', method 'onViewClicked', and method 'onFocusChange'");
        target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", ImageView.class);
        btnSearchView = view;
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
        view = Utils.findRequiredView(source, R.id.img_logo, "field 'imgLogo', method 'onViewClicked', and method 'onFocusChange'");
        target.imgLogo = Utils.castView(view, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        imgLogoView = view;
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
        // The title has no listeners, so a typed lookup is enough and no view reference is kept.
        target.titleView = Utils.findRequiredViewAsType(source, com.edu.owlclass.R.id.title, "field 'titleView'", TextView.class);
        // Click only: focus changes on this button never reach onFocusChange.
        view = Utils.findRequiredView(source, R.id.btn_first_filling_iv, "field 'btnFirstFillingIv' and method 'onViewClicked'");
        target.btnFirstFillingIv = Utils.castView(view, R.id.btn_first_filling_iv, "field 'btnFirstFillingIv'", ImageView.class);
        btnFirstFillingIvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The progress bar is bound as a field only.
        target.mLoadBar = Utils.findRequiredViewAsType(source, R.id.load_bar, "field 'mLoadBar'", SmearProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the target's fields be cleared after this.target is nulled, which
        // marks the binding as spent.
        HomeBarLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulled fields are what HomeBarLayout's null checks test to see that it is unbound.
        target.btnUser = null;
        target.btnLive = null;
        target.btnMessage = null;
        target.btnSearch = null;
        target.imgLogo = null;
        target.titleView = null;
        target.btnFirstFillingIv = null;
        target.mLoadBar = null;

        // The listeners hold the target, so removing them stops later clicks or focus changes from
        // reaching a layout whose fields are null.
        btnUserView.setOnClickListener(null);
        btnUserView.setOnFocusChangeListener(null);
        btnUserView = null;
        btnLiveView.setOnClickListener(null);
        btnLiveView.setOnFocusChangeListener(null);
        btnLiveView = null;
        btnMessageView.setOnClickListener(null);
        btnMessageView.setOnFocusChangeListener(null);
        btnMessageView = null;
        btnSearchView.setOnClickListener(null);
        btnSearchView.setOnFocusChangeListener(null);
        btnSearchView = null;
        imgLogoView.setOnClickListener(null);
        imgLogoView.setOnFocusChangeListener(null);
        imgLogoView = null;
        // Only a click listener was installed on this view, so only that one is removed.
        btnFirstFillingIvView.setOnClickListener(null);
        btnFirstFillingIvView = null;
    }
}
