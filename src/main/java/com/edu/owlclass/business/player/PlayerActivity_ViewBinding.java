/*
 * Connects a PlayerActivity's video view, menu view and lesson list fields to views looked up by
 * id in the given source view, and sets them back to null on unbind.
 */
package com.edu.owlclass.business.player;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.LessonVideoView;

public class PlayerActivity_ViewBinding implements Unbinder {
  private PlayerActivity target;

  @UiThread
  public PlayerActivity_ViewBinding(PlayerActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or, for typed lookups, the view
    // has the wrong class.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", LessonVideoView.class);
    target.videoMenu = Utils.findRequiredView(source, R.id.video_menu, "field 'videoMenu'");
    target.lessonList = Utils.findRequiredViewAsType(source, R.id.lesson_list, "field 'lessonList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind call fails at the check above.
    this.target = null;

    target.mVideoView = null;
    target.videoMenu = null;
    target.lessonList = null;
  }
}
