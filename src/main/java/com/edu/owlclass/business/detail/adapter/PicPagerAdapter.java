/*
 * Pages a list of image URLs, creating one full-size ImageView per position the first time it is
 * requested and loading it through Glide with center crop, rounded corners and a placeholder.
 * Views are cached by position and never removed from the container, so later requests for the
 * same position return the existing view without loading it again.
 */
package com.edu.owlclass.business.detail.adapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.List;

@Deprecated
public class PicPagerAdapter extends PagerAdapter {
    List<String> urls;
    SparseArray<ImageView> imageViews;

    @Override
    public int getCount() {
        return urls.size();
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int pos) {
        ImageView imageView = imageViews.get(pos);
        // Only a new view is added to the container and loaded; a cached view is already attached.
        if (imageView == null) {
            imageView = new ImageView(container.getContext());
            imageViews.put(pos, imageView);
            container.addView(imageView, new ViewGroup.LayoutParams(-1, -1));

            RequestBuilder<Drawable> drawableFuture = GlideUtils.getGlideRequestManager(container.getContext())
                    .load(urls.get(pos));
            // Disk caching is off, so each newly created view fetches its image again; the corner
            // radius is 16 scaled to the screen.
            RequestOptions options = new RequestOptions()
                    .priority(Priority.HIGH)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.default_picture)
                    .error(R.drawable.default_picture)
                    .transform(new RoundedCorners((int) LayoutScaler.scaleSize(16.0F)));
            drawableFuture.apply(options).into(imageView);
        }
        return imageView;
    }

    /**
     * Leaving the view attached matches instantiateItem, which never adds a cached view again.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
