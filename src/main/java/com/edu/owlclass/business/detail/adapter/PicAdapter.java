/*
 * Runs a list of picture URLs in a RecyclerView for TV-style focus navigation. Each item is made
 * focusable, grows to 1.1 times its size while focused and shrinks back to 1.0 when focus leaves.
 * Binding loads the URL through Glide as a centre-cropped image with rounded corners, and clicks
 * report the item's current position to an optional listener. setPictures replaces the list and
 * refreshes every item.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.BaseRecyclerAdapter;
import com.edu.owlclass.base.OnItemClickListener;
import com.edu.owlclass.utils.GlideUtils;
import app.focus.animation.FocusScaler;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.List;

public class PicAdapter extends BaseRecyclerAdapter {

    /**
     * Must be set through setPictures before the list asks for its item count.
     */
    List<String> pictures;

    OnItemClickListener onItemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = View.inflate(parent.getContext(), R.layout.layout_pic_item, null);
        view.setFocusable(true);
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Invalidating the parent makes it redraw around the resized item.
                parent.invalidate();
                if (hasFocus) {
                    FocusScaler.scaleTo(v, 1.1F);
                }else{
                    FocusScaler.scaleTo(v, 1.0F);
                }
            }
        });
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final VH vh = ((VH) holder);

        GlideUtils.getGlideRequestManager(holder.itemView.getContext())
                .load(pictures.get(position))
                .apply(new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).centerCrop()
        .placeholder(R.drawable.bg_def_placeholder_width)
        .transform(new RoundedCorners((int) LayoutScaler.scale(4.0F)))
        ).into(vh.imgvPiece);

        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getLayoutPosition is read at click time, so the reported index follows the
                    // item even after the list shifts.
                    onItemClickListener.onItemClick(v, vh.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    class VH extends RecyclerView.ViewHolder {

        ImageView imgvPiece;

        VH(View itemView) {
            super(itemView);
            // The tag under R.id.indexLayout labels the item view with this adapter's name.
            itemView.setTag(R.id.indexLayout, "PicAdapter");
            ButterKnife.bind(this, itemView);
        }
    }
}
