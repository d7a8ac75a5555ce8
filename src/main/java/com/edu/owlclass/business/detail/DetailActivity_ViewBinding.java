/*
 * Connects a DetailActivity to its layout. The constructor looks up each view by resource id in
 * the source view and stores it in the activity's fields. Clicks and focus changes on the
 * lesson-description, play, collect and buy views are routed to the activity's shared onClick and
 * onFocusChange. unbind undoes this: it nulls every bound field and removes those listeners. It
 * can run only once after construction, because a second call finds target already null and
 * throws.
 */
package com.edu.owlclass.business.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import com.edu.owlclass.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.view.DetailScrollView;
import com.edu.owlclass.view.DrawableFocusView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null so that a repeated unbind can be detected.
   */
  private DetailActivity target;

  /**
   * Kept apart from target.btLessonDesc so that unbind can still remove this view's listeners
   * after the activity's fields have been nulled; the three fields below serve the same purpose.
   */
  private View lessonDescView;

  private View playView;

  private View collectView;

  private View buyView;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found under source or the view has the wrong
    // type; the quoted text names the field in that error.
    target.lessonCover = Utils.findRequiredViewAsType(source, 2131231035, "field 'lessonCover'", ImageView.class);
    target.lessonName = Utils.findRequiredViewAsType(source, 2131231036, "field 'lessonName'", TextView.class);
    target.tvSpeaker = Utils.findRequiredViewAsType(source, 2131231314, "field 'tvSpeaker'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, 2131231327, "field 'tvTotalNum'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, 2131231313, "field 'tvSource'", TextView.class);
    target.videoDesc = Utils.findRequiredViewAsType(source, 2131231428, "field 'videoDesc'", TextView.class);
    // Each view that also gets listeners is looked up once as a plain View and then cast for the
    // field, so one object carries both the field reference and the listeners.
    view = Utils.findRequiredView(source, 2131230777, "field 'btLessonDesc', method 'onClick', and method 'onFocusChange'");
    target.btLessonDesc = Utils.castView(view, 2131230777, "field 'btLessonDesc'", TextView.class);
    lessonDescView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been released, so a quick double press reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // All four buttons share a single onFocusChange and a single onClick, so the activity has to
    // tell them apart by the View it receives.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, 2131231289, "field 'tvPrice'", TextView.class);
    // btPlay, btCollect and btBuy repeat the same pattern as btLessonDesc: look up, cast, store
    // the View, then attach the click and focus listeners.
    view = Utils.findRequiredView(source, 2131230779, "field 'btPlay', method 'onClick', and method 'onFocusChange'");
    target.btPlay = Utils.castView(view, 2131230779, "field 'btPlay'", ImageView.class);
    playView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, 2131230773, "field 'btCollect', method 'onClick', and method 'onFocusChange'");
    target.btCollect = Utils.castView(view, 2131230773, "field 'btCollect'", ImageView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, 2131230772, "field 'btBuy', method 'onClick', and method 'onFocusChange'");
    target.btBuy = Utils.castView(view, 2131230772, "field 'btBuy'", ImageView.class);
    buyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.ivGradeAnim = Utils.findRequiredViewAsType(source, 2131230991, "field 'ivGradeAnim'", ImageView.class);
    target.lessonContainer = Utils.findRequiredViewAsType(source, 2131231034, "field 'lessonContainer'", TvRelativeLayout.class);
    target.mFocusView = Utils.findRequiredViewAsType(source, 2131230928, "field 'mFocusView'", DrawableFocusView.class);
    // Only this lookup uses an R.id constant; all the others use literal ids, which must match the
    // layout.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", TvRelativeLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, 2131231185, "field 'mScrollView'", DetailScrollView.class);
    target.detailView = Utils.findRequiredViewAsType(source, 2131230849, "field 'detailView'", TvRelativeLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, 2131231256, "field 'titleView'", TvRelativeLayout.class);
    target.titleLessonName = Utils.findRequiredViewAsType(source, 2131231252, "field 'titleLessonName'", TextView.class);
    target.titlePrice = Utils.findRequiredViewAsType(source, 2131231254, "field 'titlePrice'", TextView.class);
    target.ivTitleAnim = Utils.findRequiredViewAsType(source, 2131231007, "field 'ivTitleAnim'", ImageView.class);
    // Every lookup is required, so a layout that lacks any of these ids makes the constructor
    // throw partway through, with the earlier fields already assigned.
    target.loadingView = Utils.findRequiredViewAsType(source, 2131231069, "field 'loadingView'", TvLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second call fail at once with
    // IllegalStateException.
    DetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields drops the activity's references into the view hierarchy.
    target.lessonCover = null;
    target.lessonName = null;
    target.tvSpeaker = null;
    target.tvTotalNum = null;
    target.tvSource = null;
    target.videoDesc = null;
    target.btLessonDesc = null;
    target.tvPrice = null;
    target.btPlay = null;
    target.btCollect = null;
    target.btBuy = null;
    target.ivGradeAnim = null;
    target.lessonContainer = null;
    target.mFocusView = null;
    target.parent = null;
    target.mScrollView = null;
    target.detailView = null;
    target.titleView = null;
    target.titleLessonName = null;
    target.titlePrice = null;
    target.ivTitleAnim = null;
    target.loadingView = null;

    // Listeners are removed through the saved View references because the activity fields were
    // just nulled. Each listener holds the activity, so leaving them attached would keep it
    // reachable from the views.
    lessonDescView.setOnClickListener(null);
    lessonDescView.setOnFocusChangeListener(null);
    lessonDescView = null;
    playView.setOnClickListener(null);
    playView.setOnFocusChangeListener(null);
    playView = null;
    collectView.setOnClickListener(null);
    collectView.setOnFocusChangeListener(null);
    collectView = null;
    buyView.setOnClickListener(null);
    buyView.setOnFocusChangeListener(null);
    buyView = null;
  }
}
