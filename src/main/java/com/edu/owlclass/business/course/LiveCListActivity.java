/*
 * Shows live courses grouped by grade: a scrolling nav of grades and a list of course cards. The
 * presenter delivers the grade groups through showCourseGroups, which builds the nav items and
 * preselects the grade given in the intent's "Grade" extra. Selecting a nav item reloads that
 * grade's courses after a 300 ms debounce, and showCourseList fills the list only when the reply
 * matches the grade now selected. D-pad focus is steered from the nav, or from an image view, into
 * the list, and clicking a course opens its detail screen.
 */
package com.edu.owlclass.business.course;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.course.adapter.LiveCourseAdapter;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.LiveCourseGroupResp;
import com.edu.owlclass.data.LiveCourseListResp;
import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.ScrollNavView;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.lordara.base.debug.logger.Logger;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import app.focus.animation.FocusScaler;

import java.util.ArrayList;
import java.util.List;

public class LiveCListActivity extends UiActivity implements LiveCListView {
    private static final String TAG = "LiveCListActivity";
    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.content_view)
    TvRelativeLayout mContentView;
    @BindView(R.id.navigation_view)
    ScrollNavView mNavigationView;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.home_bar_layout)
    HomeBarLayout mHomeBarLayout;
    @BindView(R.id.owl_loading_view)
    OwlLoadingView mOwlLoadingView;

    LiveCourseAdapter courseAdapter;
    EnhanceLinearLayoutManager layoutManager;
    LiveCListPresenter presenter;
    int gradeId;
    String gradeTitle;
    LiveCourseGroupResp courseGroup;
    /**
     * Item to focus the next time focus enters the list. The focus dispatcher uses it once and
     * then resets it to -1. It starts at 0 by Java default.
     */
    int pendingFocusPosition;
    int navIndex = -1;
    /**
     * Grade id from the launching intent's "Grade" extra, 0 when the extra is absent. It is used
     * only to choose the nav item selected at first.
     */
    int intentGrade = 0;
    /**
     * Runs 300 ms after the last nav selection. It reads the Grade stored as the current nav
     * item's tag, shows the loading view, records the grade and asks the presenter for that
     * grade's courses.
     */
    private Runnable navSelectRunnable = new Runnable() {
        @Override
        public void run() {
            LiveCourseGroupResp.Grade tag =
                    (LiveCourseGroupResp.Grade) mNavigationView.getCurrentTag();
            if (Logger.isEnabled()) {
                Logger.debug(TAG, tag.toString());
            }
            resetListViews();
            // gradeId is set before loadCourses so that showCourseList can match the reply against
            // it.
            gradeId = tag.grade;
            gradeTitle = tag.title;
            presenter.loadCourses(gradeId, gradeTitle);
            EventReporter2.reportTabSelect("直播列表页", gradeTitle);
        }
    };

    @Override
    protected int getLayoutId() {
        return 2131361833;
    }

    private FocusDispatcher createFocusDispatcher() {
        return new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView parent) {
                // Reads and clears the pending position so it applies to one focus entry only.
                // Example: pending 5 with 3 items gives 0, pending 5 with 8 items gives 5, and
                // pending -1 falls back to the default choice.
                int position = pendingFocusPosition;
                pendingFocusPosition = -1;
                if (position >= 0) {
                    if (position < courseAdapter.getItemCount()) {
                        return position;
                    }
                    if (courseAdapter.getItemCount() > 0) {
                        return 0;
                    }
                }
                return super.getFocusPosition(parent);
            }
        };
    }

    private void initRecyclerView() {
        //添加rv的焦点提示
        new FocusHighlighter(2131165554, mRecyclerView);
        courseAdapter = new LiveCourseAdapter(this);
        layoutManager = new EnhanceLinearLayoutManager(this);
        layoutManager.setFocusDispatcher(createFocusDispatcher());
        mRecyclerView.setAdapter(courseAdapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(32, 16, 32, 16));
        courseAdapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder vh, @NonNull View targetView) {
                super.onItemClick(vh, targetView);
                // The course is read from the view tag LiveCourseAdapter stores under
                // R.id.lc_item_course_layout.
                LiveCourseListResp.Course course =
                        (LiveCourseListResp.Course) targetView.getTag(R.id.lc_item_course_layout);

                // Opens the detail screen with the course id under the "CourseInfo" extra, then
                // reports the click. A course without a teacher is reported with an empty teacher
                // name.
                Intent intent = new Intent(getApplicationContext(), LiveCDetailActivity.class);
                intent.putExtra("CourseInfo", course.cid);
                startActivity(intent);

                String teacherName = "";
                if (course.teacher != null) {
                    teacherName = course.teacher.name;
                }
                EventReporter2.reportCourseClick("直播列表页", gradeTitle, course.title, teacherName);
            }

            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder vh, @NonNull View targetView, boolean hasFocus) {
                // A focused card grows to 103% and goes back to normal size when focus leaves it.
                if (hasFocus) {
                    FocusScaler.scaleTo(targetView, 1.03f);
                } else {
                    FocusScaler.scaleTo(targetView, 1.0f);
                }
            }


        });

    }

    private void showEmptyView() {
        mOwlLoadingView.showEmpty();
    }

    private void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    @Override
    protected void onDestroy() {
        // presenter is still null if setPresenter was never called.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only changes the preselected grade. The nav is rebuilt from the cached
        // courseGroup, and nothing is rebuilt if no groups were loaded yet.
        intentGrade = intent.getIntExtra("Grade", 0);
        showCourseGroups(courseGroup);
    }

    private void readIntent(Bundle params) {
        // Reads from getIntent(); params is not used.
        Intent intent = getIntent();
        intentGrade = intent.getIntExtra("Grade", 0);
    }

    @Override
    protected void initData(Bundle params) {
        // intentGrade is read before the presenter starts, because showCourseGroups uses it to
        // pick the selected nav item.
        readIntent(params);
        mHomeBarLayout.setVisibility(View.INVISIBLE);
        mOwlLoadingView.setTexts("正在为您加载中", getResources().getString(2131558475));
        mHomeBarLayout.setDplusReporterFrom(getDplusReporterFrom());
        // The list and its layoutManager are created here, before onFocusSearch can need
        // layoutManager.
        initRecyclerView();
        resetListViews();
        mParentView.setOnFocusSearchListener(this::onFocusSearch);
        new LiveCoursePresenter(this).start();
    }

    /**
     * Hides the list and shows the loading view. This happens at startup and on each grade change
     * until showCourseList runs.
     */
    private void resetListViews() {
        mRecyclerView.setVisibility(View.GONE);
        mOwlLoadingView.show();
    }

    /**
     * Focus-search hook on the parent view. Moving right out of the grade nav, or down from an
     * AppCompatImageView, jumps to the first focusable course item. Every other move keeps the
     * default result, which may be null.
     */
    public View onFocusSearch(@Nullable View focused, int direction, @Nullable View superResult) {
        if (Logger.isEnabled()) {
            logDebug("onFocusSearch focused = " + (focused != null ? focused : "is null !")
                    + " ; superResult = " + (superResult != null ? superResult : "is null !"));
        }

        switch (direction) {
            case View.FOCUS_RIGHT:
                if (focused instanceof ScrollNavView) {
                    superResult = layoutManager.findFirstFocusableView();
                }
                break;
            case View.FOCUS_DOWN:
                if (focused instanceof AppCompatImageView) {
                    superResult = layoutManager.findFirstFocusableView();
                }
                break;
        }
        return superResult;
    }

    @Override
    public void setPresenter(LiveCListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showCourseGroups(LiveCourseGroupResp courseGroup) {
        // The groups are cached before the empty check so that onNewIntent can rebuild from them.
        // A null or empty list leaves the nav untouched, but the home bar is still shown.
        this.courseGroup = courseGroup;
        mHomeBarLayout.setVisibility(View.VISIBLE);
        if (courseGroup == null || courseGroup.list == null || courseGroup.list.isEmpty()) {
            return;
        }
        List<ScrollNavView.NavItem> navItemList = new ArrayList<>();
        // Defaults to the first grade when no grade matches intentGrade. If several grades match,
        // the index found for the last matching one is kept.
        int selectedIndex = 0;
        for (LiveCourseGroupResp.Grade grade : courseGroup.list) {
            if (grade.grade == intentGrade) {
                selectedIndex = courseGroup.list.indexOf(grade);
            }
            navItemList.add(createNavItem(grade));
        }

        mNavigationView.setItems(null, navItemList);
        mNavigationView.setSelectItem(selectedIndex);
        mNavigationView.setItemListener(new ScrollNavView.OnNavItemListener() {
            @Override
            public void onItemSelected(int position) {
                if (navIndex == -1) {
                    navIndex = 0;
                }
                // Debounce: each selection cancels the pending load and schedules it again.
                // Scrolling quickly through grades therefore sends one request, 300 ms after the
                // last move.
                handler.removeCallbacks(navSelectRunnable);
                handler.postDelayed(navSelectRunnable, 300);
            }
        });
        // Calls the listener by hand for the preselected index, so the first grade's courses load
        // without user input.
        mNavigationView.getItemListener().onItemSelected(selectedIndex);

    }

    private ScrollNavView.NavItem createNavItem(LiveCourseGroupResp.Grade item) {
        ScrollNavView.NavItem navItem = new ScrollNavView.NavItem();

        navItem.setSize(-1, 77);
        navItem.setText(item.title, (int) LayoutScaler.scale(40.0F), Gravity.CENTER);
        navItem.setBackgroundColors(Color.TRANSPARENT, 0, 0);
        navItem.setIcons(0, 2131165707, 2131165706);
        navItem.setMargins(0, 13, 0, 0);
        // The Grade is stored as the tag, and navSelectRunnable reads it back through
        // getCurrentTag.
        navItem.setTag(item);
        return navItem;
    }

    @Override
    public void showCourseList(LiveCourseListResp data, int gradeId, String gradeTitle) {
        if (Logger.isEnabled()) {
            Logger.debug(TAG, "grade = " + gradeId);
        }
        // The loading view is hidden for every reply, whether it matches or not.
        mOwlLoadingView.hide();
        // A reply for a grade other than the one now selected shows the empty view. Example:
        // select grade 3, then grade 5. A late reply for 3 arrives with gradeId 3 while
        // this.gradeId is 5, so the empty view is shown.
        if (gradeId == this.gradeId && data != null) {
            showCourses(data.list);
        } else {
            if (Logger.isEnabled()) {
                Logger.debug(TAG, "请求数据与年级/课本名称相不对应! ");
            }
            showEmptyView();
        }
    }

    private void showCourses(ArrayList<LiveCourseListResp.Course> list) {
        // Scrolls to the top first, so a new grade's list starts at its first course.
        mRecyclerView.scrollToPosition(0);
        // A null or empty list hides the list and shows the empty view instead.
        if (list == null || list.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            showEmptyView();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            courseAdapter.replaceCourses(list);
        }
    }
}
