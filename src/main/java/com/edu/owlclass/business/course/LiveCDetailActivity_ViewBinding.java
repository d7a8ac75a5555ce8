/*
 * Binds LiveCDetailActivity's views and event handlers to the views found under a source view. The
 * constructor looks up each required id, casts the view where a type is declared, and stores it in
 * the target's field. For five of these views it also attaches listeners that forward clicks to
 * target.onViewClicked and focus changes to target.onFocusChange. Those five views are also kept
 * in private fields, because unbind nulls the target's fields first and then still needs the views
 * to detach their listeners. The binding is built once and unbound once; a second unbind throws
 * IllegalStateException.
 */
package com.edu.owlclass.business.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.view.HorizontalNavigationView;
import com.edu.owlclass.view.PictureRotaryView;
import com.edu.owlclass.view.buyintro.BuyIntroLayout;
import com.edu.owlclass.view.courseintro.CourseIntroLayout;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.listview.CourseRecommendListView;
import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.TvScrollView;

/**
 * One instance serves one activity, and it holds that activity until unbind.
 */
public class LiveCDetailActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks that the bindings were already cleared.
   */
  private LiveCDetailActivity target;

  /**
   * These references survive the nulling of the target's fields in unbind, so the listeners can
   * still be removed afterwards.
   */
  private View spaceViewRef;
  private View consultBtnRef;
  private View buyBtnRef;
  private View auditionBtnRef;
  private View downloadBtnRef;

  /**
   * Must run on the UI thread, since it attaches listeners to live views.
   */
  @UiThread
  public LiveCDetailActivity_ViewBinding(LiveCDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and handlers, and it appears in the error raised when
    // the id is missing from source.
    view = Utils.findRequiredView(source, R.id.picture_rotary_view, "field 'pictureRotaryView'");
    // castView checks the found view against PictureRotaryView before it is assigned.
    target.pictureRotaryView = Utils.castView(view, R.id.picture_rotary_view, "field 'pictureRotaryView'", PictureRotaryView.class);
    // spaceView is stored as a plain View with no cast, and it gets only a click listener, not a
    // focus listener.
    view = Utils.findRequiredView(source, R.id.v_space, "field 'spaceView' and method 'onViewClicked'");
    target.spaceView = view;
    spaceViewRef = view;
    // The debouncing listener lets one click through and drops further clicks until it is
    // released, so a double press calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share this one handler, so the target must tell them apart by the
        // View it receives.
        target.onViewClicked(v);
      }
    });
    target.spaceViewImg = Utils.findRequiredViewAsType(source, R.id.spaceView_img, "field 'spaceViewImg'", ImageView.class);
    target.courseName = Utils.findRequiredViewAsType(source, R.id.course_name, "field 'courseName'", TextView.class);
    target.courseIntro = Utils.findRequiredViewAsType(source, R.id.course_intro, "field 'courseIntro'", TextView.class);
    target.courseHours = Utils.findRequiredViewAsType(source, R.id.course_course_hours, "field 'courseHours'", TextView.class);
    target.teacherImg = Utils.findRequiredViewAsType(source, R.id.teacher_img, "field 'teacherImg'", ImageView.class);
    target.teacherNameTip = Utils.findRequiredViewAsType(source, R.id.teacher_title, "field 'teacherNameTip'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, R.id.teacher_name, "field 'teacherName'", TextView.class);
    target.openTimeTxt = Utils.findRequiredViewAsType(source, R.id.openTime, "field 'openTimeTxt'", TextView.class);
    target.preferentialPrice = Utils.findRequiredViewAsType(source, R.id.preferentialPrice, "field 'preferentialPrice'", TextView.class);
    target.coursePrice = Utils.findRequiredViewAsType(source, R.id.course_price, "field 'coursePrice'", TextView.class);
    // The four buttons below each get both a click and a focus listener, forwarding to the same
    // two target methods.
    view = Utils.findRequiredView(source, R.id.btn_consult, "field 'consultBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.consultBtn = Utils.castView(view, R.id.btn_consult, "field 'consultBtn'", TextView.class);
    consultBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Focus gain and focus loss are both forwarded, with hasFocus telling which one happened.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'buyBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.buyBtn = Utils.castView(view, R.id.btn_buy, "field 'buyBtn'", TextView.class);
    buyBtnRef = view;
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
    view = Utils.findRequiredView(source, R.id.btn_audition, "field 'auditionBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.auditionBtn = Utils.castView(view, R.id.btn_audition, "field 'auditionBtn'", TextView.class);
    auditionBtnRef = view;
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
    view = Utils.findRequiredView(source, R.id.btn_download, "field 'downloadBtn', method 'onViewClicked', and method 'onFocusChange'");
    target.downloadBtn = Utils.castView(view, R.id.btn_download, "field 'downloadBtn'", TextView.class);
    downloadBtnRef = view;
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
    target.preferentialTip = Utils.findRequiredViewAsType(source, R.id.preferential_tip, "field 'preferentialTip'", TextView.class);
    // loadingView, loadingProgressBar, dividerLive and courseLayout are bound as plain Views,
    // without a type check.
    target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    target.loadingTxt = Utils.findRequiredViewAsType(source, R.id.loading_txt, "field 'loadingTxt'", TextView.class);
    target.loadingProgressBar = Utils.findRequiredView(source, R.id.loading_progress_bar, "field 'loadingProgressBar'");
    target.chapterLayout = Utils.findRequiredViewAsType(source, R.id.chapter_layouts, "field 'chapterLayout'", TvLinearLayout.class);
    target.mChapterTab = Utils.findRequiredViewAsType(source, R.id.chapter_tabs, "field 'mChapterTab'", HorizontalNavigationView.class);
    target.chapterPager = Utils.findRequiredViewAsType(source, R.id.chapter_pager, "field 'chapterPager'", ViewPager.class);
    target.mHomeBarLayout = Utils.findRequiredViewAsType(source, R.id.home_bar_layout, "field 'mHomeBarLayout'", HomeBarLayout.class);
    target.rvCourseRecommendList = Utils.findRequiredViewAsType(source, R.id.lived_course_recommend_list, "field 'rvCourseRecommendList'", CourseRecommendListView.class);
    target.mContentPanel = Utils.findRequiredViewAsType(source, R.id.contentPanel, "field 'mContentPanel'", TvRelativeLayout.class);
    target.mCourseScrollView = Utils.findRequiredViewAsType(source, R.id.course_scroll_view, "field 'mCourseScrollView'", TvScrollView.class);
    target.introduceLayout = Utils.findRequiredViewAsType(source, R.id.course_content_al, "field 'introduceLayout'", CourseIntroLayout.class);
    target.buyIntroLayout = Utils.findRequiredViewAsType(source, R.id.buy_intro_layout, "field 'buyIntroLayout'", BuyIntroLayout.class);
    target.dividerLive = Utils.findRequiredView(source, R.id.divider_live_c, "field 'dividerLive'");
    target.courseLayout = Utils.findRequiredView(source, R.id.course_layout, "field 'courseLayout'");
  }

  /**
   * Clears in a fixed order: first the target reference, then the target's fields, then the
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveCDetailActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before anything else, so the binding counts as spent even if a later
    // step throws.
    this.target = null;

    // After these assignments the activity's bound fields no longer point at any view.
    target.pictureRotaryView = null;
    target.spaceView = null;
    target.spaceViewImg = null;
    target.courseName = null;
    target.courseIntro = null;
    target.courseHours = null;
    target.teacherImg = null;
    target.teacherNameTip = null;
    target.teacherName = null;
    target.openTimeTxt = null;
    target.preferentialPrice = null;
    target.coursePrice = null;
    target.consultBtn = null;
    target.buyBtn = null;
    target.auditionBtn = null;
    target.downloadBtn = null;
    target.preferentialTip = null;
    target.loadingView = null;
    target.loadingTxt = null;
    target.loadingProgressBar = null;
    target.chapterLayout = null;
    target.mChapterTab = null;
    target.chapterPager = null;
    target.mHomeBarLayout = null;
    target.rvCourseRecommendList = null;
    target.mContentPanel = null;
    target.mCourseScrollView = null;
    target.introduceLayout = null;
    target.buyIntroLayout = null;
    target.dividerLive = null;
    target.courseLayout = null;

    // Removing the listeners drops the anonymous objects that hold target, so the views stop
    // calling into the activity.
    spaceViewRef.setOnClickListener(null);
    spaceViewRef = null;
    // Each button needs both its click and its focus listener removed, matching what the
    // constructor attached.
    consultBtnRef.setOnClickListener(null);
    consultBtnRef.setOnFocusChangeListener(null);
    consultBtnRef = null;
    buyBtnRef.setOnClickListener(null);
    buyBtnRef.setOnFocusChangeListener(null);
    buyBtnRef = null;
    auditionBtnRef.setOnClickListener(null);
    auditionBtnRef.setOnFocusChangeListener(null);
    auditionBtnRef = null;
    downloadBtnRef.setOnClickListener(null);
    downloadBtnRef.setOnFocusChangeListener(null);
    downloadBtnRef = null;
  }
}
