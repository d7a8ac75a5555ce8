/*
 * Supplies a pager adapter whose pages come from a ViewFactory callback. instantiateItem asks the
 * factory for a view for the position, adds it to the container and returns it as the page key;
 * destroyItem removes that view, and isViewFromObject matches by identity.
 */
package com.zalnotix.ui.tv.widget.layout;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class BannerView extends BaseBannerView {
    public static class BannerAdapter extends PagerAdapter {
        private ViewFactory factory;
        private int position;

        public BannerAdapter(ViewFactory factory) {
            this.factory = factory;
        }

        private View createView(int position) {
            return factory.createView(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageView = createView(position);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return this.position;
        }

        @Override
        public int getCount() {
            // Reports Integer.MAX_VALUE pages so paging seems unbounded; the factory must handle
            // any non-negative position it is given.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public interface ViewFactory {
        View createView(int position);
    }
}
