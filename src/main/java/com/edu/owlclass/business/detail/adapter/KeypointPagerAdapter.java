/*
 * Splits a course's lessons into keypoints, each followed by its example lessons, and shows the
 * keypoints pageSize at a time in a ViewPager. setLessons rebuilds the keypoint-to-examples map
 * and creates or rebinds one ViewPagerHolder per page up front. instantiateItem then inflates a
 * holder's view only when it has none, and destroyItem detaches and releases it. Each holder shows
 * its keypoints in one row and the examples of the selected keypoint in a second row, with a
 * triangle under the selected keypoint. updateSelection and refreshPageItem both use pageOf to
 * find the page a lesson belongs to.
 */
package com.edu.owlclass.business.detail.adapter;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.edu.owlclass.R;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.detail.model.LessonModel;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.event.LessonClickEvent;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.FocusRecyclerview;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class KeypointPagerAdapter extends CoursePagerAdapter implements KeypointSelectable {
    private final int pageSize2;
    /**
     * All lessons in order, keypoints and examples alike; updateSelection indexes into it directly
     * by position.
     */
    List<LessonModel> lessons2;
    /**
     * One holder per page index, kept across attach and detach so adapters and selection state
     * survive paging.
     */
    SparseArray<ViewPagerHolder> holders2;
    /**
     * Maps each keypoint lesson to the non-keypoint lessons that follow it, up to the next
     * keypoint; every holder receives this same map by reference.
     */
    HashMap<LessonModel, List<LessonModel>> keypointMap;
    /**
     * Position in lessons2 of the lesson currently flagged as playing; starts at 0.
     */
    private int selectedPosition;

    public KeypointPagerAdapter(int pageSize) {
        super(pageSize);
        pageSize2 = pageSize;
        holders2 = new SparseArray<>();
        lessons2 = new ArrayList<>();
        keypointMap = new HashMap<>();
    }

    /**
     * 预加载全部的holder
     */
    private void buildHolders() {
        // getCount depends on keypointMap, so this must run after the map is filled; existing
        // holders are rebound rather than replaced.
        for (int i = 0, size = getCount(); i < size; i++) {
            ViewPagerHolder holder = holders2.get(i);
            if (holder == null) {
                holder = new ViewPagerHolder(pageSize2);
                holders2.put(i, holder);
            }
            holder.bindPage(lessons2, keypointMap, i);
        }
    }

    /**
     * 初始化设置所有节目信息
     */
    @Override
    public void setLessons(List<LessonModel> lessons) {
        lessons2.clear();
        keypointMap.clear();
        lessons2.addAll(lessons);
        // Example lessons attach to the most recent keypoint, and any that come before the first
        // keypoint are dropped. For kinds K1,E,E,K2,E the map holds K1 with two examples and K2
        // with one.
        List<LessonModel> currentKeypointExampleList = null;
        for (LessonModel lessonModel : lessons2) {
            if (lessonModel.getLessonBean().isKeypoint()) {
                currentKeypointExampleList = new ArrayList<>();
                keypointMap.put(lessonModel, currentKeypointExampleList);
            } else {
                if (currentKeypointExampleList != null) {
                    currentKeypointExampleList.add(lessonModel);
                }
            }
        }
        LogUtils.logInfo("KeypointPagerAdapter", "setLesson keypointMap = " + keypointMap);
        // Holders are built before notifying so that instantiateItem finds one for every page.
        buildHolders();
        notifyDataSetChanged();
    }

    /**
     * lesson index -> 当前index在第几个pager下
     */
    @Override
    public int pageOf(int lessonIndex) {
        List<LessonModel> keypointLessonList = new ArrayList<>();
        for (LessonModel model : lessons2) {
            if (model.getLessonBean().isKeypoint()) {
                keypointLessonList.add(model);
            }
        }
        int index = 0;
        for (int i = 0; i < keypointLessonList.size(); i++) {
            LessonModel lessonModel = keypointLessonList.get(i);
            // Stops at the first keypoint whose index reaches the target, or at the last keypoint;
            // if it overshoots, the target counts as an example of the previous keypoint. With
            // keypoint indices 0,3,7,10,15 and pageSize 4, target 12 stops at 15 (i=4), takes i=3,
            // and gets page ceil(4/4)-1 = 0, while target 15 gives ceil(5/4)-1 = 1.
            if (lessonModel.getIndex() == lessonIndex || (lessonModel.getIndex() > lessonIndex) || i == keypointLessonList.size() - 1) {
                index = lessonModel.getIndex() > lessonIndex ? i - 1 : i;
                break;
            }
        }
        LogUtils.logInfo("KeypointPagerAdapter", "getPagerIndex：index = " + index);
        // A target before the first keypoint gives index -1 and so page -1; with no keypoints the
        // loop never runs and the result is page 0.
        return (int) Math.ceil((index + 1.0f) / pageSize2) - 1;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Release drops only the holder's view references and leaves it in holders2, so the next
        // instantiateItem for this position inflates a fresh page view.
        holders2.get(position).release();
    }

    @Override
    public int getCount() {
        int size = keypointMap.size();
        // Pages needed for all keypoints, rounded up: 9 keypoints at 4 per page gives 3.
        return size == 0 ? 0 : (int) Math.ceil(size / (pageSize2 * 1.0f));
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        ViewPagerHolder holder = holders2.get(position);
        // A holder has no root view when first used or after release, so inflation happens only
        // then; holders2 must already hold this position, which setLessons guarantees.
        if (holder.rootView == null) {
            LogUtils.logInfo("Viewpager", "instantiateItem pos = " + position);
            View v = View.inflate(container.getContext(), R.layout.layout_keypoint, null);
            holder.initViews(v);
        }
        container.addView(holder.rootView);
        return holder.rootView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @Override
    public int getLessonCount() {
        // Counts keypoints only, not example lessons.
        return keypointMap.size();
    }

    @Override
    public void updateSelection(int newIndex, int lastIndex) {
        //更新播放标识
        int lastPosition = selectedPosition;
        // The previous lesson is cleared before the new one is flagged, so only one lesson carries
        // the playing flag; both positions index lessons2 and must be in range.
        lessons2.get(lastPosition).setPlaying(false);
        selectedPosition = newIndex;
        lessons2.get(newIndex).setPlaying(true);
        int lastPage = pageOf(lastPosition);
        int newPage = pageOf(newIndex);
        // Only the pages that can show the changed flags are refreshed, keeping focus in place;
        // when both lessons share a page it is refreshed once.
        if (lastPage == newPage) {
            ViewPagerHolder lastHolder = holders2.get(lastPage);
            if (lastHolder != null) {
                lastHolder.refreshKeepingFocus();
            }
        } else {
            ViewPagerHolder lastHolder = holders2.get(lastPage);
            if (lastHolder != null) {
                lastHolder.refreshKeepingFocus();
            }
            ViewPagerHolder newHolder = holders2.get(newPage);
            if (newHolder != null) {
                newHolder.refreshKeepingFocus();
            }
        }
    }


    @Override
    public void refreshPageItem(int lessonIndex) {
        // A page with no holder, such as page -1, is skipped.
        int page = pageOf(lessonIndex);
        ViewPagerHolder holder = holders2.get(page);
        if (holder != null) {
            Logger.debug("KeypointPagerAdapter", "选中pager: " + page);
            holder.selectLessonById(lessonIndex);
        }
    }

    /**
     * State for one page: its slice of keypoints, the examples of whichever keypoint is selected,
     * and the view references bound after inflation. The adapters and the selection outlive the
     * views, which release clears.
     */
    static class ViewPagerHolder {
        HashMap<LessonModel, List<LessonModel>> keypointMap = new HashMap<>();
        LessonAdapter lessonAdapter;
        ExampleAdapter exampleAdapter;
        @BindView(R.id.imgv_triangle)
        View imgvTriangle;
        @BindView(R.id.gridview_lesson)
        FocusRecyclerview lessonList;
        @BindView(R.id.gridview_example)
        FocusRecyclerview exampleList;
        View rootView;
        private Rect visibleRect = new Rect();
        /**
         * Adapter positions that the layout managers' focus dispatchers return, so
         * refreshKeepingFocus can restore focus after a data change; -1 means no item.
         */
        private int lessonFocus = -1;
        private int exampleFocus = -1;
        private int pagerIndex;
        /**
         * Triangle target saved when scrollToLesson runs before the views exist; initViews applies
         * it.
         */
        private int pendingLessonPosition = 0;

        private final int pageSize;

        ViewPagerHolder(int pageSize) {
            this.pageSize = pageSize;
            lessonAdapter = new LessonAdapter();
            exampleAdapter = new ExampleAdapter();
        }

        private void scrollToLesson(int lessonIndex2) {
            Logger.debug("ViewPagerHolder", String.format("选中lesson: (%d,%d)", pagerIndex, lessonIndex2));
            // Without views, only the position is stored, and the triangle is placed once
            // initViews runs.
            if (lessonList == null) {
                pendingLessonPosition = lessonIndex2;
                return;
            }
            // Posted so the row has laid out its children. If the holder was released meanwhile,
            // or the item has no view holder yet, the triangle stays where it is.
            lessonList.post(() -> {
                if (lessonList == null) {
                    return;
                }
                RecyclerView.ViewHolder viewHolder = lessonList.findViewHolderForAdapterPosition(lessonIndex2);
                if (viewHolder != null) {
                    Logger.debug("ViewPagerHolder", String.format("移动三角标记: (%d,%d)", pagerIndex, lessonIndex2));
                    updateTriangle(viewHolder.itemView, exampleAdapter.getItemCount() > 0);
                }
            });
        }

        private void initViews(View view) {
            Logger.debug("ViewPagerHolder", "初始化holder view: " + pagerIndex);
            rootView = view;
            ButterKnife.bind(this, rootView);
            lessonList.setTag("First");
            lessonAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LessonModel lessonModel = lessonAdapter.getItem(position);
                    // A keypoint click posts the lesson's index on the event bus and reports the
                    // click with the lesson's name and free flag.
                    EventBus.getDefault().post(new LessonClickEvent(lessonModel.getIndex()));
                    EventReporter2.reportLessonDetailClick(lessonModel.getLessonBean().getName(), lessonModel.getLessonBean().isFree());
                }

                @Override
                public boolean onItemLongClick(View view, int position) {

                    return false;
                }
            });
            EnhanceLinearLayoutManager lessonLayoutManger = new EnhanceLinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            // The layout manager asks for this position when placing focus, so after a refresh
            // focus returns to the remembered keypoint.
            lessonLayoutManger.setFocusDispatcher(new FocusDispatcher() {
                @Override
                public int getFocusPosition(@NonNull RecyclerView recyclerView) {
                    return lessonFocus;
                }
            });
            lessonLayoutManger.setRectOnScreenHandler(null);
            lessonList.setLayoutManager(lessonLayoutManger);
            // A frozen list postpones layout requests and drops scroll calls.
            lessonList.setLayoutFrozen(true);
            lessonList.addItemDecoration(new SpaceItemDecoration(0, 0, 30, 30));
            lessonList.setAdapter(lessonAdapter);
            lessonAdapter.setOnItemFocusListener((View itemView, int position, boolean hasFocus) -> {
                if (hasFocus) {
                    // When focus moves to a different keypoint, the old item is found by child
                    // index, which relies on child order matching adapter position; its text is
                    // then reset to gray.
                    int lastPosition = lessonAdapter.getSelectedPosition();
                    if (lessonAdapter.getSelectedPosition() != position) {
                        ViewGroup vg = (ViewGroup) itemView.getParent();
                        View lastView = vg.getChildAt(lastPosition);
                        if (lastView != null) {
                            lastView.setSelected(false);
                            TextView textView = lastView.findViewById(R.id.tv_name);
                            textView.setTextColor(ContextCompat.getColor(lastView.getContext(), R.color.color_8B8B8B));
                            textView.setSelected(false);
                        }
                    } else {
                        itemView.setSelected(true);
                    }
                    lessonAdapter.setSelectedPosition(position);
                    // The examples and the triangle change only when the keypoint actually
                    // changed. Every keypoint on a page was put into keypointMap as a key, so a
                    // list is found for it.
                    if (lastPosition != position && position >= 0 && position < lessonAdapter.getItemCount()) {
                        LessonModel model = lessonAdapter.getItem(position);
                        List<LessonModel> examples = keypointMap.get(model);
                        setExamples(examples);
                        updateTriangle(itemView, !examples.isEmpty());
                    }
                }
            });

            exampleList.setTag("Second");
            exampleAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    LessonModel lessonModel = exampleAdapter.getItem(position);
                    EventBus.getDefault().post(new LessonClickEvent(lessonModel.getIndex()));
                    EventReporter2.reportLessonDetailClick(lessonModel.getLessonBean().getName(), lessonModel.getLessonBean().isFree());
                }

                @Override
                public boolean onItemLongClick(View view, int position) {
                    return false;
                }
            });
            EnhanceLinearLayoutManager exampleLayoutManger = new EnhanceLinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            exampleLayoutManger.setFocusDispatcher(new FocusDispatcher() {
                @Override
                public int getFocusPosition(@NonNull RecyclerView recyclerView) {
                    return exampleFocus;
                }
            });
            exampleLayoutManger.setRectOnScreenHandler(null);
            exampleList.setLayoutManager(exampleLayoutManger);
            exampleList.setLayoutFrozen(true);
            exampleList.addItemDecoration(new SpaceItemDecoration(0, 0, 40, 0));
            exampleList.setAdapter(exampleAdapter);
            // The color is read once per inflation from the application context.
            final int color = ContextCompat.getColor(BaseApplicationLike.getContext(), R.color.bg_menu_text_dark);
            // While an example has focus, its keypoint stays marked in the dark menu color. Any
            // failure in that lookup, such as a missing child, is only printed.
            exampleAdapter.setOnItemFocusListener((View itemView, int position, boolean hasFocus) -> {
                itemView.setSelected(hasFocus);
                if (hasFocus) {
                    exampleAdapter.setSelectedPosition(position);
                    try {
                        int selected = lessonAdapter.getSelectedPosition();
                        RecyclerView.LayoutManager layoutManager = lessonList.getLayoutManager();
                        View view2 = layoutManager.getChildAt(selected);
                        if (view2 != null) {
                            view2.setSelected(view2.hasFocus());
                            TextView textView = view2.findViewById(R.id.tv_name);
                            textView.setTextColor(color);
                            textView.setSelected(false);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
            // A pending triangle position is applied only when the current keypoint has examples,
            // since the triangle would be hidden otherwise; the pending position then goes back to
            // the first item.
            if (exampleAdapter.getItemCount() > 0) {
                scrollToLesson(pendingLessonPosition);
                pendingLessonPosition = 0;
            }
        }

        /**
         * Clears view references so the page can be inflated again, and returns the selection to
         * the first keypoint and its examples. The adapters and the shared map are kept.
         */
        public synchronized void release() {
            rootView = null;
            lessonList = null;
            exampleList = null;
            imgvTriangle = null;
            lessonAdapter.setSelectedPosition(0);
            exampleAdapter.setSelectedPosition(0);
            if (lessonAdapter.getItemCount() > 0) {
                setExamples(keypointMap.get(lessonAdapter.getItem(0)));
            }
        }

        public void bindPage(List<LessonModel> list, HashMap<LessonModel, List<LessonModel>> map, int pageIndex) {
            pagerIndex = pageIndex;
            keypointMap = map;
            List<LessonModel> keypointLessonList = new ArrayList<>();
            for (LessonModel model : list) {
                if (model.getLessonBean().isKeypoint()) {
                    keypointLessonList.add(model);
                }
            }
            int size = pageSize;
            // The last page may hold fewer keypoints: with 10 keypoints and pageSize 4, page 2
            // gets 10-8 = 2, taken from positions 8 and 9.
            if (keypointLessonList.size() - pageIndex * pageSize < pageSize) {
                size = keypointLessonList.size() - pageSize * pageIndex;
            }
            List<LessonModel> list1 = new ArrayList<>();
            for (int i = pageSize * pageIndex; i < pageSize * pageIndex + size; i++) {
                list1.add(keypointLessonList.get(i));
            }
            // Each rebind starts with the first keypoint selected and its examples shown.
            lessonAdapter.setSelectedPosition(0);
            lessonAdapter.setLessons(list1);
            if (!list1.isEmpty()) {
                setExamples(map.get(list1.get(0)));
            }
        }

        private void updateTriangle(View itemView, boolean haveExamples) {
            if (itemView == null) {
                return;
            }
            itemView.getGlobalVisibleRect(visibleRect);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgvTriangle.getLayoutParams();
            // Works out to left plus a quarter of the item's width: for left 100 and right 300 it
            // gives 150. Half the triangle's width and a scaled 20 are then subtracted, and the
            // screen coordinates are used directly as the margin.
            params.leftMargin = (visibleRect.right + visibleRect.left - (visibleRect.right - visibleRect.left) / 2) / 2 - params.width / 2;
            params.leftMargin -= LayoutScaler.scale(20);
            imgvTriangle.requestLayout();
            imgvTriangle.setVisibility(haveExamples ? View.VISIBLE : View.INVISIBLE);
        }

        private void setExamples(List<LessonModel> list) {
            // The old example focus is dropped so the new list does not restore focus to a stale
            // position. The list must be non-null, since isEmpty is called on it.
            exampleFocus = -1;
            exampleAdapter.setLessons(list);
            exampleAdapter.setSelectedPosition(0);
            // Also runs without views, so release and bindPage can update the adapter alone.
            if (exampleList != null) {
                exampleList.setVisibility(list.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            }
        }

        public void refreshKeepingFocus() {
            // Records, by adapter position, which item in each row holds focus and then rebinds
            // both rows. The focus dispatchers hand those positions back, so focus lands on the
            // same items.
            View node1 = lessonList != null ? lessonList.findFocus() : null;
            lessonFocus = -1;
            if (node1 != null) {
                RecyclerView.ViewHolder containingHolder = lessonList.findContainingViewHolder(node1);
                if (containingHolder != null) {
                    lessonFocus = containingHolder.getAdapterPosition();
                }
            }
            View node = exampleList != null ? exampleList.findFocus() : null;
            exampleFocus = -1;
            if (node != null) {
                RecyclerView.ViewHolder containingHolder = exampleList.findContainingViewHolder(node);
                if (containingHolder != null) {
                    exampleFocus = containingHolder.getAdapterPosition();
                }
            }
            lessonAdapter.notifyDataSetChanged();
            exampleAdapter.notifyDataSetChanged();
        }

        public void selectLessonById(int lessonIndex) {
            // An exact match selects that keypoint. Otherwise the target counts as an example of
            // the keypoint just before the first one past it, or of the last keypoint when none is
            // past it.
            for (int i2 = 0; i2 < lessonAdapter.getItemCount(); i2++) {
                LessonModel lessonModel = lessonAdapter.getItem(i2);
                if (lessonModel.getIndex() == lessonIndex) {
                    Logger.debug("ViewPagerHolder", "选中知识重点; " + i2);
                    lessonAdapter.setSelectedPosition(i2);
                    setExamples(keypointMap.get(lessonModel));
                    scrollToLesson(i2);
                    return;
                } else if (lessonModel.getIndex() > lessonIndex) {
                    int index = i2 - 1;
                    // When the first keypoint on the page is already past the target, nothing is
                    // chosen here and the loop goes on. The next item, also past the target, then
                    // selects position 0.
                    if (index >= 0) {
                        Logger.debug("ViewPagerHolder", "选中例题; " + index);
                        lessonAdapter.setSelectedPosition(index);
                        scrollToLesson(index);
                        LessonModel model = lessonAdapter.getItem(index);
                        setExamples(keypointMap.get(model));
                        break;
                    }
                } else if (i2 == lessonAdapter.getItemCount() - 1) {
                    Logger.debug("ViewPagerHolder", "选中例题(最后一个); " + i2);
                    lessonAdapter.setSelectedPosition(i2);
                    scrollToLesson(i2);
                    setExamples(keypointMap.get(lessonModel));
                    break;
                }
            }
            // After the examples are swapped, the target is also highlighted among them if it is
            // one of them.
            for (int i2 = 0; i2 < exampleAdapter.getItemCount(); i2++) {
                if (exampleAdapter.getItem(i2).getIndex() == lessonIndex) {
                    exampleAdapter.setSelectedPosition(i2);
                }
            }
        }
    }
}
