/*
 * Binds the playback activity's player, controller and play-over fields from the source view,
 * casting each view to its field's type; unbind sets them back to null. A missing view makes the
 * constructor throw, and a second unbind throws IllegalStateException.
 */
package com.edu.owlclass.business.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.business.detail.view.LessonController;
import com.edu.owlclass.business.detail.view.LessonXMPlayer;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class LiveCPlayBackActivity_ViewBinding implements Unbinder {
  private LiveCPlayBackActivity target;

  @UiThread
  public LiveCPlayBackActivity_ViewBinding(LiveCPlayBackActivity target, View source) {
    this.target = target;

    target.mPlayer = Utils.findRequiredViewAsType(source, R.id.player, "field 'mPlayer'", LessonXMPlayer.class);
    target.mMediaController = Utils.findRequiredViewAsType(source, R.id.media_controller, "field 'mMediaController'", LessonController.class);
    target.mPlayOver = Utils.findRequiredViewAsType(source, R.id.play_over, "field 'mPlayOver'", TvRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCPlayBackActivity target = this.target;
    // target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayer = null;
    target.mMediaController = null;
    target.mPlayOver = null;
  }
}
