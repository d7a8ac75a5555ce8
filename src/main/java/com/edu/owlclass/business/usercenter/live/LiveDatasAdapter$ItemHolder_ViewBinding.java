/*
 * Fills the view fields of a LiveDatasAdapter.ItemHolder from its item view and clears them again.
 * The constructor looks up each field's view by resource id and casts it to the declared type.
 * Each lookup passes the field's name, so a missing or wrongly typed view fails with a message
 * naming that field. unbind nulls every field and drops the holder reference. It may run only
 * once; a second call throws.
 */
package com.edu.owlclass.business.usercenter.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class LiveDatasAdapter$ItemHolder_ViewBinding implements Unbinder {
  private LiveDatasAdapter.ItemHolder target;

  @UiThread
  public LiveDatasAdapter$ItemHolder_ViewBinding(LiveDatasAdapter.ItemHolder target, View source) {
    this.target = target;

    target.coverImg = Utils.findRequiredViewAsType(source, 2131230837, "field 'coverImg'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.introTxt = Utils.findRequiredViewAsType(source, 2131230986, "field 'introTxt'", TextView.class);
    target.teacherImg = Utils.findRequiredViewAsType(source, 2131231235, "field 'teacherImg'", ImageView.class);
    target.teacherNameTip = Utils.findRequiredViewAsType(source, 2131231237, "field 'teacherNameTip'", TextView.class);
    target.teacherName = Utils.findRequiredViewAsType(source, 2131231236, "field 'teacherName'", TextView.class);
    target.openTimeTxt = Utils.findRequiredViewAsType(source, 2131231118, "field 'openTimeTxt'", TextView.class);
    target.liveItemLayout = Utils.findRequiredViewAsType(source, 2131231056, "field 'liveItemLayout'", TvRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveDatasAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is dropped before the fields are cleared, so this binding keeps nothing
    // reachable after unbind.
    this.target = null;

    target.coverImg = null;
    target.title = null;
    target.introTxt = null;
    target.teacherImg = null;
    target.teacherNameTip = null;
    target.teacherName = null;
    target.openTimeTxt = null;
    target.liveItemLayout = null;
  }
}
