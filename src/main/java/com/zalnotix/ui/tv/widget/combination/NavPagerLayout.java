/*
 * A vertical container that stacks a navigation frame above a ScrapViewPager, whose pages fade and
 * slide through DefaultPageTransformer. The nested abstract Adapter supplies the pages and,
 * through createFocusHelper, a helper that decorates focus inside the navigation frame. setAdapter
 * must run before the decorator setters, which do nothing while no helper exists. Clipping is
 * turned off on this layout and on the navigation frame, so focus decorations can draw outside
 * child bounds.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.focus.decoration.Decoration;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tv.widget.layout.ChildFocusDecoratable;
import com.zalnotix.ui.tv.widget.layout.ScrapViewPager;

/**
 * Description:提供一个基础的标签导航页
 */
public class NavPagerLayout extends TvLinearLayout {

    /**
     * Container passed to the adapter's createFocusHelper; this class adds no children to it
     * itself.
     */
    private TvFrameLayout navContainer;
    private ScrapViewPager pager;

    /**
     * Created by setAdapter and null until then, which is why the decorator setters check it.
     */
    private ChildFocusDecoratable focusHelper;

    public NavPagerLayout(Context context) {
        super(context);
        initViews();
    }

    public NavPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        navContainer = new TvFrameLayout(getContext());
        navContainer.setClipChildren(false);

        setClipChildren(false);
        setClipToPadding(false);

        addView(navContainer);
        pager = new ScrapViewPager(getContext());
        pager.setPageTransformer(true,new DefaultPageTransformer());
        addView(pager);
    }

    /**
     * 设置Adapter
     */
    public void setAdapter(Adapter adapter) {
        // A null adapter is ignored, so any previous adapter and focus helper stay in place.
        if (adapter != null) {
            focusHelper = adapter.createFocusHelper(navContainer);
            pager.setAdapter(adapter);
        }
    }

    /**
     * 设置当前viewPager item
     */
    public void setCurrentPagerItem(int position) {
        // Delegates to the pager; the position is expected to index a page from getItemCount.
        pager.setCurrentItem(position);
    }

    /**
     * 设置是否需要绘制导航栏的焦点装饰器
     */
    public void setDrawNavFocusDecoratorEnable(boolean enable) {
        if (focusHelper != null) {
            focusHelper.setDrawChildFocusDecoratorEnable(enable);
        }
    }

    /**
     * 设置导航栏的焦点装饰器
     */
    public void setNavFocusDecorator(Decoration decorator) {
        if (focusHelper != null) {
            focusHelper.setChildFocusDecorator(decorator);
        }
    }

    /**
     * 实现该Adapter需要实现的方法
     */
    public static abstract class Adapter extends PagerAdapter {
        /**
         * Pages are plain Views: instantiateItem returns createPage's view as the page key,
         * isViewFromObject compares by identity, and destroyItem removes that view from the
         * container, so createPage is where the view gets added.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            // The page count comes from the subclass's getItemCount.
            return getItemCount();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        /**
         * 获取页面个数
         */
        public abstract int getItemCount();

        /**
         * 为导航栏容器创建焦点装饰辅助对象
         */
        public abstract ChildFocusDecoratable createFocusHelper(ViewGroup container);

        /**
         * 展示的页面View
         */
        public abstract View createPage(ViewGroup container, int position);

    }

    /**
     * 默认的页面切换动画
     */
    private static class DefaultPageTransformer implements ScrapViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {
            // position is the page's offset from the current page. At -0.5 the page has alpha 0.5
            // and is shifted right by half its width, which cancels half of the scroll, so pages
            // cross-fade in place instead of sliding. Pages more than one width away are fully
            // transparent.
            int pageWidth = page.getWidth();
            if (position < -1) { // [-Infinity,-1)
                page.setAlpha(0);
            } else if (position <= 0) { // [-1,0]
                page.setAlpha(1 + position);
                page.setTranslationX(pageWidth * -position);

            } else if (position <= 1) { // (0,1]
                page.setAlpha(1 - position);
                page.setTranslationX(pageWidth * -position);
            } else { // (1,+Infinity]
                page.setAlpha(0);
            }
        }
    }
}
