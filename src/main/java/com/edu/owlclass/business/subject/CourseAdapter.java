/*
 * Binds course items to cards in a list. Each card shows a rounded thumbnail loaded through Glide
 * and a tag view that appears only for gift courses. The adapter is also its own focus listener:
 * it scales a card up while the card holds focus and back down when it loses it. It also supplies
 * the item size and layout to BaseAdapter.
 */
package com.edu.owlclass.business.subject;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.base.adapter.BaseViewHolder;
import com.edu.owlclass.data.SubjectResp;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.LayoutScaler;

class CourseAdapter extends BaseAdapter<SubjectResp.CourseBean>
        implements BaseAdapter.OnItemFocusListener {

    private Context context;

    CourseAdapter(@NonNull Context context) {
        this.context = context;
        setOnItemFocusListener(this);
    }

    @Override
    protected void bindItem(BaseViewHolder holder, SubjectResp.CourseBean item, int position) {
        ImageView imageView = (ImageView) holder.getView(R.id.image);
        // The tag is set before the image load, so it is updated even if the load throws.
        holder.getView(com.edu.owlclass.R.id.tag).setVisibility(item.isGift() ? View.VISIBLE : View.GONE);
        // Any exception from the Glide setup is swallowed, and the card keeps whatever image it
        // had.
        try {
            RequestBuilder<Bitmap> requestBuilder =
                    GlideUtils.getGlideRequestManager(context).asBitmap();
            requestBuilder.load(item.getThumbUrl());
            RequestOptions options = new RequestOptions();
            options.error(com.edu.owlclass.R.drawable.course_thumb_error);
            options.dontAnimate();
            options.transform(new RoundedCropTransform(context, LayoutScaler.scaleSize(4.0F)));
            requestBuilder.apply(options);
            requestBuilder.into(imageView);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onItemFocus(View view, int position, boolean hasFoucs) {
        if (view == null) {
            return;
        }
        if (hasFoucs) {
            // Grows the card to 110% over 200 ms, and the else branch returns it to full size.
            view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(200).start();
        } else {
            view.animate().scaleX(1.f).scaleY(1.f).setDuration(200).start();
        }
    }

    @Override
    protected int getItemWidth() {
        // This evaluates to 360 and the height below to 270, which keeps the 4:3 ratio of 480 by
        // 360.
        return 480 * 3 / 4;
    }

    @Override
    protected int getItemHeight() {
        return 360 * 3 / 4;
    }

    @Override
    protected int getLayoutId() {
        return com.edu.owlclass.R.layout.item_course;
    }
}
