/*
 * Splits a lesson list into pages of pageSize lessons and shows each page as a four-column grid
 * inside a ViewPager. setLessons copies the lessons and keeps one ViewPagerHolder per page, keyed
 * by page number. instantiateItem inflates a page view only the first time and re-adds it
 * afterwards, while destroyItem merely detaches it, so each holder keeps its view and adapter.
 * updateSelection converts global lesson indexes into page and grid positions to move the playing
 * indicator. Lesson clicks are posted as LessonClickEvent on the default EventBus.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.event.LessonClickEvent;
import com.edu.owlclass.utils.LogUtils;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CoursePagerAdapter extends PagerAdapter implements KeypointSelectable {
    private final int pageSize;//一页的课时数
    /**
     * Global index of the lesson marked as playing. It starts at 0, so the first updateSelection
     * clears lesson 0.
     */
    private int selectedLesson;
    /**
     * Filled by buildHolders and never cleared here, so holders for pages past a shorter lesson
     * list remain in the array.
     */
    private SparseArray<ViewPagerHolder> holders;
    private List<LessonModel> lessons;

    public CoursePagerAdapter(int pageSize) {
        this.pageSize = pageSize;
        holders = new SparseArray<>();
        lessons = new ArrayList<>();
    }

    /**
     * Reuses existing holders and refreshes their items, so the views of shown pages stay bound.
     * A holder is created only for a page that has none.
     */
    private void buildHolders() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            ViewPagerHolder holder = holders.get(i);
            if (holder == null) {
                holder = new ViewPagerHolder();
                holders.put(i, holder);
            }
            holder.setPageItems(lessons, i);
        }
    }

    public void setLessons(List<LessonModel> lessons) {
        this.lessons.clear();
        // The list passed in must not be null; its items are copied into this adapter's own list.
        this.lessons.addAll(lessons);
        // Holders are built before the pager is notified, so instantiateItem finds a holder for
        // every page it asks for.
        buildHolders();
        notifyDataSetChanged();
    }

    public int pageOf(int lessonId) {
        // Example with pageSize 12: lesson 11 gives ceil(12/12) - 1 = 0, and lesson 12 gives
        // ceil(13/12) - 1 = 1.
        return (int) Math.ceil((lessonId + 1) / (float) pageSize) - 1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the view; the holder keeps rootView for the next instantiateItem.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int lessonSize = lessons.size();
        if (lessonSize == 0) {
            return 0;
        }
        // Example: 25 lessons with pageSize 12 give ceil(2.08) = 3 pages.
        return (int) Math.ceil(lessonSize / (float) pageSize);
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {

        // Relies on buildHolders having made a holder for this position.
        ViewPagerHolder holder = holders.get(position);

        if (holder.rootView == null) {
            LogUtils.logInfo("Viewpager", "instantiateItem pos = " + position);
            holder.bindView(View.inflate(container.getContext(), R.layout.pager_course_list, null));
        }

        container.addView(holder.rootView);
        // The page is refilled on every attach, which also resets the holder's focusIndex to -1.
        holder.setPageItems(lessons, position);

        return holder.rootView;
    }


    public class ViewPagerHolder {
        @BindView(R.id.lesson_list)
        EnhanceRecyclerView lessonList;

        LessonAdapter lessonAdapter;
        View rootView;
        /**
         * Position reported to the grid's focus dispatcher; setPageItems resets it to -1.
         */
        private int focusIndex = -1;
        private int highlightTextColor;
        private int normalTextColor;

        public ViewPagerHolder() {
            lessonAdapter = new LessonAdapter();
            highlightTextColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.select_text_color);
            normalTextColor = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.unselect_text_color);
        }

        private void bindView(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);

            lessonList.setTag("Course");

            lessonAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LessonModel lessonModel = lessonAdapter.getItem(position);
                    // Posts the lesson's own index, not its position within the page.
                    EventBus.getDefault().post(new LessonClickEvent(lessonModel.getIndex()));
                    EventReporter2.reportLessonDetailClick(lessonModel.getLessonBean().getName(), lessonModel.getLessonBean().isFree());
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    return false;
                }
            });

            lessonAdapter.setOnItemFocusListener((view, position, hasFocus) -> {
                if (hasFocus) {
                    // Before the new position is stored, the child at the previously selected
                    // index loses its selected state.
                    int previousFocus = lessonAdapter.getSelectedPosition();
                    ViewGroup viewParent = (ViewGroup) view.getParent();
                    if (viewParent != null) {
                        View previousFocusItem = viewParent.getChildAt(previousFocus);
                        if (previousFocusItem != null) {
                            previousFocusItem.setSelected(false);
                        }
                    }
                    lessonAdapter.setSelectedPosition(position);
                }
            });

            // The grid has four columns. Its focus dispatcher reports this holder's focusIndex.
            EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(rootView.getContext(), 4);
            layoutManager.setFocusDispatcher(new FocusDispatcher() {
                @Override
                public int getFocusPosition(@NonNull RecyclerView parent) {
                    LogUtils.logInfo("ViewPagerHolder", "mFocusIndex = " + focusIndex);
                    return focusIndex;
                }
            });
            lessonList.setLayoutManager(layoutManager);
            // A frozen RecyclerView ignores layout requests and scrolling, so the page stays where
            // it was laid out.
            lessonList.setLayoutFrozen(true);
            lessonList.setClipToPadding(false);
            // With clipping off, scaled or decorated items can draw past their bounds and the
            // padding.
            lessonList.setClipChildren(false);
            lessonList.addItemDecoration(new SpaceItemDecoration(0, 0, 30, 30));
            lessonList.setAdapter(lessonAdapter);
        }




        public void setPageItems(List<LessonModel> lessons, int page) {
            focusIndex = -1;
            List<LessonModel> pageItems = new ArrayList<>();

            // Example: 25 lessons with pageSize 12 give 12 items for page 0 and 25 - 24 = 1 item
            // for page 2.
            int deltaSize = lessons.size() - page * pageSize;
            int count;
            if (deltaSize >= pageSize) {
                count = pageSize;
            } else {
                count = lessons.size() - page * pageSize;
            }

            for (int i = page * pageSize; i < page * pageSize + count; i++) {
                pageItems.add(lessons.get(i));
            }
            lessonAdapter.setLessons(pageItems);
        }

        public void onPageFocus(int pos) {
        }

        public void updateItemState(boolean isPlaying, int index) {
            View itemView = null;
            try {
                // index is the position inside the page. When that item is not laid out, the
                // lookup returns null, the resulting exception is caught, and the call only prints
                // it.
                itemView = lessonList.getLayoutManager().findViewByPosition(index);
                ImageView imgPlay = itemView.findViewById(R.id.imgv_play_indicator);
                if (isPlaying) {
                    // The playing icon has a focused and a normal form, chosen from the
                    // indicator's focus state at call time.
                    imgPlay.setImageResource(imgPlay.hasFocus() ? R.drawable.ic_lesson_cur_playing_focused : R.drawable.ic_lesson_cur_playing_normal);
                    imgPlay.setVisibility(View.VISIBLE);
                } else {
                    imgPlay.setVisibility(View.GONE);
                }
                TextView tvName = itemView.findViewById(R.id.tv_name);
                // The name stays highlighted while the item is focused or shows the play
                // indicator.
                if (!itemView.hasFocus() && imgPlay.getVisibility() != View.VISIBLE) {
                    tvName.setTextColor(normalTextColor);
                } else {
                    tvName.setTextColor(highlightTextColor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public View getFirstItemView() {
            // Returns null while the first item of the page is not laid out.
            RecyclerView.ViewHolder firstHolder = lessonList.findViewHolderForAdapterPosition(0);
            if (firstHolder != null) {
                return firstHolder.itemView;
            }
            return null;
        }

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public int getLessonCount() {
        return lessons.size();
    }

    public View getPageView(int page) {
        // The page must already have a holder.
        ViewPagerHolder pageHolder = holders.get(page);
        return pageHolder.getFirstItemView();
    }

    // The previous selection is taken from selectedLesson; the second argument is not used.
    public void updateSelection(int curIndex, int index) {
        int oldIndex = selectedLesson;
        // Both the stored index and curIndex must lie within the lesson list.
        LessonModel oldLesson = this.lessons.get(oldIndex);
        oldLesson.setPlaying(false);

        selectedLesson = curIndex;
        LessonModel curLesson = this.lessons.get(curIndex);
        curLesson.setPlaying(true);
        int oldPage = pageOf(oldIndex);
        int curPage = pageOf(curIndex);
        // Example with pageSize 12: lesson 13 is on page 1 at grid position 13 - 12 = 1.
        int oldItemIndex = oldIndex - oldPage * pageSize;
        int curItemIndex = curIndex - curPage * pageSize;
        LogUtils.logInfo("CoursePagerAdapter", "oldPage = " + oldPage + " curPage = " + curPage);
        LogUtils.logInfo("CoursePagerAdapter", "oldIndex = " + oldIndex + " mSelectedLesson = " + selectedLesson);
        LogUtils.logInfo("CoursePagerAdapter", "oldItemIndex = " + oldItemIndex + " newItemIndex = " + curItemIndex);

        // The old page and the current page are updated separately; when both are the same page,
        // one holder is updated twice.
        ViewPagerHolder holder = holders.get(oldPage);
        if (null != holder) {
            holder.updateItemState(oldLesson.isPlaying(), oldItemIndex);
        }
        holder = holders.get(curPage);
        if (null != holder) {
            holder.updateItemState(curLesson.isPlaying(), curItemIndex);
        }
    }

    public void refreshPageItem(int curPlayId) {

        // Finds the holder for the playing lesson's page and passes it the global lesson id.
        int curPage = pageOf(curPlayId);
        ViewPagerHolder holder = holders.get(curPage);
        if (null != holder) {
            holder.onPageFocus(curPlayId);
        }
    }
}
