/*
 * Binds the picture view holder's image view by id, throwing if it is missing, and clears it in
 * unbind, which may be called only once.
 */
package com.edu.owlclass.business.detail.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class PicAdapter$VH_ViewBinding implements Unbinder {
  private PicAdapter.VH holder;

  public PicAdapter$VH_ViewBinding(PicAdapter.VH holder, View source) {
    this.holder = holder;

    holder.imgvPiece = Utils.findRequiredViewAsType(source, R.id.imgv_piece, "field 'imgvPiece'", ImageView.class);
  }

  @Override
  public void unbind() {
    PicAdapter.VH t = this.holder;
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    t.imgvPiece = null;
  }
}
