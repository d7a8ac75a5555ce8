/*
 * Splits the chapter list into ViewPager pages, each a 4-column grid with its own
 * ChapterInfoAdapter. setChapters replaces the list, builds a fresh holder for each page index and
 * notifies the pager. instantiateItem inflates a holder's page view only the first time and
 * rebinds that page's slice of chapters on every call. Clicks go to one static listener, so the
 * listener from the most recently built adapter receives clicks from every page. Each grid also
 * marks the chapter that last had focus as selected, and keeps it marked after focus leaves.
 */
package com.edu.owlclass.business.course.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter.OnItemClickListener;
import com.edu.owlclass.data.LiveCourseDetailResp;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.FocusBorderDecoration;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

public class ChapterPagerAdapter extends PagerAdapter {
    /**
     * Static, so each constructor call replaces the listener used by all holders, including those
     * of earlier instances.
     */
    private static ChapterClickListener chapterClickListener;
    private List<LiveCourseDetailResp.ChapterInfo> chapters;
    private final int pageSize; //每页显示的列表项数
    /**
     * Keyed by page index; put only overwrites indices 0 to count-1 when holders are rebuilt.
     */
    private SparseArray<ViewPagerHolder> holders;

    public interface ChapterClickListener {
        void onChapterClick(LiveCourseDetailResp.ChapterInfo chapterInfo);
    }

    public ChapterPagerAdapter(int pageSize, ChapterClickListener listener) {
        this.pageSize = pageSize;
        chapterClickListener = listener;
        holders = new SparseArray<ViewPagerHolder>();
        chapters = new ArrayList<>();
    }

    /**
     * With a single page, that holder gets both the first-page and last-page flags.
     */
    private void createHolders() {
        int pageCount = getCount();
        // 初始化所有页的逻辑
        int lastPageIndex = pageCount - 1;
        for (int pageIndex = 0; pageIndex < pageCount; pageIndex++) {
            ViewPagerHolder viewPagerHolder = new ViewPagerHolder();
            viewPagerHolder.setNavigationFlags(pageIndex == 0, pageIndex == lastPageIndex);
            holders.put(pageIndex, viewPagerHolder);
        }

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // Only the view is detached; the holder keeps its itemView so that instantiateItem can
        // reuse it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int chapterSize = chapters.size();
        if(chapterSize ==0) return 0;
        // The float division rounds up a partial page, e.g. 17 chapters with pageSize 8 give
        // ceil(2.125) = 3 pages.
        return (int) Math.ceil(1.0f * chapterSize / pageSize);
    }

    public View getPageView(int position) {
        // Returns null while the grid has no laid-out holder for its first item.
        return holders.get(position).getFirstItemView();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {

        ViewPagerHolder viewPagerHolder = holders.get(position);

        // Each holder inflates once; later calls for the same page reuse its view.
        if(viewPagerHolder.itemView == null) {
            LogUtils.logInfo("Viewpager","instantiateItem pos = " + position);
            View pageView = View.inflate(container.getContext(), R.layout.lc_item_chapter_viewpager, null);
            viewPagerHolder.bindView(pageView);
        }
        // destroyItem detaches this view, which lets it be added again when the page comes back.
        container.addView(viewPagerHolder.itemView);
        // Rebinds on every instantiation, so a reused view shows the current slice.
        viewPagerHolder.bindPage(chapters, position);

        return viewPagerHolder.itemView;
    }

    public static class ViewPagerHolder {
        View itemView;
        /**
         * Reset on every bindPage and handed to the grid's focus dispatcher.
         */
        private int focusedPosition = RecyclerView.NO_POSITION;
        ChapterInfoAdapter adapter;
        @BindView(R.id.guide_chapter_list)
        EnhanceRecyclerView chapterListView;

        public ViewPagerHolder() {
            adapter = new ChapterInfoAdapter();
        }

        private void bindView(View pageView) {
            itemView = pageView;
            ButterKnife.bind(this, pageView);

            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The position is relative to this page, so getItem looks inside this page's
                    // slice.
                    LiveCourseDetailResp.ChapterInfo chapterInfo = adapter.getItem(position);
                    if (chapterClickListener != null)
                        chapterClickListener.onChapterClick(chapterInfo);
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    return false;
                }
            });

            // On focus gain, the child at the old selected index is unmarked and the new position
            // is recorded. The blur handler is posted so it runs after focus has moved, and it
            // re-marks the item if it is still the selected one. This keeps the last chosen
            // chapter highlighted after focus leaves the grid.
            adapter.setOnItemFocusListener((view, position, hasFocus) -> {
                if (hasFocus) {
                    int selectPos = adapter.getSelectedPosition();
                    // The selected position is used as a child index. getChildAt returns null for
                    // an index out of range, such as NO_POSITION, which the null check covers.
                    View lastView = ((ViewGroup)view.getParent()).getChildAt(selectPos);
                    if(lastView != null)
                        lastView.setSelected(false);

                    adapter.setSelectedPosition(position);
                } else {
                    view.post(() -> {
                        if (adapter.getSelectedPosition() == position) {
                            view.setSelected(true);
                        } else {
                            view.setSelected(false);
                        }
                    });
                }
            });

            // Four columns, so a full page of eight chapters fills two rows.
            EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(itemView.getContext(), 4);
            layoutManager.setFocusDispatcher(new FocusDispatcher() {
                @Override
                public int getFocusPosition(@NonNull RecyclerView parent) {
                    return focusedPosition;
                }
            });
            chapterListView.setLayoutManager(layoutManager);
            // Frozen so the grid ignores layout and scroll requests.
            chapterListView.setLayoutFrozen(true);
            // Clipping is off so scaled, focused items can draw past the grid's padding and
            // bounds.
            chapterListView.setClipToPadding(false);
            chapterListView.setClipChildren(false);
            chapterListView.addItemDecoration(new FocusBorderDecoration(itemView.getContext(), null, null){
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every item gets the same scaled bottom gap and no other offset.
                    outRect.set(0, 0, 0, LayoutScaler.scale(30));
                }
            });

            chapterListView.setAdapter(adapter);
        }

        public void bindPage(List<LiveCourseDetailResp.ChapterInfo> chapters, int pageIndex) {
            focusedPosition = RecyclerView.NO_POSITION;

            int itemSize = 8;
            int size = chapters.size();
            // Eight chapters per page. For example, page 2 of 17 chapters starts at 16, and since
            // 17 - 16 < 8, only one chapter is bound.
            int startIndex = pageIndex * itemSize;
            int bindSize = 8;
            if (size - startIndex < itemSize)
                bindSize = chapters.size() - startIndex;

            List<LiveCourseDetailResp.ChapterInfo> chapterInfos = new ArrayList<>();
            for (int index = startIndex;  index < startIndex + bindSize; index++) {
                chapterInfos.add(chapters.get(index));
            }
            Log.d("onBindView", "pagerIndex = " + pageIndex);

            // An empty slice is ignored by setChapters, so the grid keeps its old items.
            adapter.setChapters(chapterInfos);
        }

        public void setNavigationFlags(boolean isFirstPage, boolean isLastPage) {
            adapter.setEdgeFlags(isFirstPage, isLastPage);
        }

        public View getFirstItemView() {
            RecyclerView.ViewHolder viewHolder = chapterListView.findViewHolderForAdapterPosition(0);
            if(viewHolder != null) {
                return viewHolder.itemView;
            }
            return null;
        }
    }

    public void setChapters(List<LiveCourseDetailResp.ChapterInfo> chapters) {
        this.chapters.clear();
        // Copies the entries into this adapter's own list, so later changes to the caller's list
        // do not reach the pages.
        this.chapters.addAll(chapters);
        // Holders must exist before notify so that instantiateItem finds one for each page; the
        // new holders have no view, so every page is inflated again.
        createHolders();
        notifyDataSetChanged();
    }
}
