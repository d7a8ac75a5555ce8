/*
 * Looks up CourseActivity's views in the given source view and stores them in the activity's
 * fields, then clears those fields again on unbind. The constructor must run on the UI thread
 * before the activity uses any of these fields. Unbind may run once per binding; after it the
 * fields are null and a second call throws.
 */
package com.edu.owlclass.business.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.business.detail.view.LessonController;
import com.edu.owlclass.business.detail.view.LessonXMPlayer;
import com.edu.owlclass.view.listview.CourseRecommendListView;

/**
 * Binds CourseActivity's views by id. Each lookup throws if the view is missing or has another
 * type.
 */
public class CourseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The first unbind sets it to null, and that is how a repeated unbind
   * is detected.
   */
  private CourseActivity target;

  @UiThread
  public CourseActivity_ViewBinding(CourseActivity target, View source) {
    this.target = target;

    // Each lookup passes the field's description, so a failure names the field whose id had no
    // view or had a view of another class. One failure stops the constructor and leaves the later
    // fields unset.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    // Fetched without a type check, so any View subclass under this id is accepted.
    target.loadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.video_container, "field 'videoContainer'", FrameLayout.class);
    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mPlayer'", LessonXMPlayer.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", LessonController.class);
    target.vodAdView = Utils.findRequiredViewAsType(source, R.id.video_bg, "field 'vodAdView'", ImageView.class);
    target.vodAdButton = Utils.findRequiredViewAsType(source, R.id.bt_enter, "field 'vodAdButton'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_title, "field 'tvCourseName'", TextView.class);
    target.tvSpeaker = Utils.findRequiredViewAsType(source, R.id.tv_speaker, "field 'tvSpeaker'", TextView.class);
    target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'tvTotalNum'", TextView.class);
    target.tvSource = Utils.findRequiredViewAsType(source, R.id.tv_source, "field 'tvSource'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.video_desc, "field 'tvDesc'", TextView.class);
    target.btDesc = Utils.findRequiredViewAsType(source, R.id.bt_lesson_desc, "field 'btDesc'", TextView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tv_star_count, "field 'tvStarCount'", TextView.class);
    target.btStar = Utils.findRequiredViewAsType(source, R.id.layout_star, "field 'btStar'", TextView.class);
    target.btCollect = Utils.findRequiredViewAsType(source, R.id.bt_collect, "field 'btCollect'", TextView.class);
    target.btBuy = Utils.findRequiredViewAsType(source, R.id.bt_buy, "field 'btBuy'", TextView.class);
    // The pager and the three lists below are bound as their own classes, so a view of another
    // class under these ids fails here at bind time.
    target.lessonPager = Utils.findRequiredViewAsType(source, R.id.lesson_pager, "field 'lessonPager'", ViewPager.class);
    target.picList = Utils.findRequiredViewAsType(source, R.id.rv_pic_list, "field 'picList'", EnhanceRecyclerView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.rv_comment_list, "field 'commentList'", EnhanceRecyclerView.class);
    target.recommendListView = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'recommendListView'", CourseRecommendListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the fields can still be cleared after this binding has forgotten its
    // target.
    CourseActivity target = this.target;
    // A second call finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to views of the source hierarchy;
    // activity code that runs after unbind sees null in these fields.
    target.parent = null;
    target.loadingView = null;
    target.videoContainer = null;
    target.mPlayer = null;
    target.mMediaController = null;
    target.vodAdView = null;
    target.vodAdButton = null;
    target.tvCourseName = null;
    target.tvSpeaker = null;
    target.tvTotalNum = null;
    target.tvSource = null;
    target.tvDesc = null;
    target.btDesc = null;
    target.tvStarCount = null;
    target.btStar = null;
    target.btCollect = null;
    target.btBuy = null;
    target.lessonPager = null;
    target.picList = null;
    target.commentList = null;
    target.recommendListView = null;
  }
}
