/*
 * TV screen that lists the user's live rooms in a focusable vertical list. initData registers for
 * EventBus, builds the list, and creates and starts a LiveRoomsPresenter. Then showLoading asks
 * the presenter set through setPresenter to load, and the presenter answers through showRooms or
 * showEmptyState. Live-state pushes then edit the local copy of the rooms: an ended course is
 * removed and a started one is marked live. With no rooms, the screen shows an empty message and a
 * button that opens the course list.
 */
package com.edu.owlclass.business.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.focus.animation.FocusScaler;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.course.LiveCListActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class RoomsActivity extends UiActivity implements RoomsView {

    @BindView(R.id.parent)
    TvFrameLayout mParentView;
    @BindView(R.id.empty_view)
    View mEmptyView;
    @BindView(R.id.empty_title)
    TextView mEmptyTitle;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.btn_class_list)
    View mCourseListBtn;
    @BindView(R.id.recycler_view)
    EnhanceRecyclerView mRecyclerView;

    /**
     * Assigned through setPresenter; showLoading uses it, so it must be set by the time initData
     * reaches showLoading.
     */
    RoomsPresenter presenter;
    LiveRoomsAdapter adapter;
    /**
     * The activity's copy of the shown rooms; push events edit it, and updateRooms hands it to the
     * adapter.
     */
    ArrayList<LiveRoomsResp.RoomInfo> rooms;
    /**
     * Focus position to restore once; a negative value means none. As an int field it starts at 0,
     * so the first focus request goes to the first item when there is one.
     */
    int pendingFocusIndex;

    private void initRecyclerView() {
        new FocusHighlighter(2131165554, mRecyclerView);
        adapter = new LiveRoomsAdapter(this);
        FocusDispatcher focusDispatcher = new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView recyclerView) {
                // A pending index is used once, then falls back to the default focus
                int position = pendingFocusIndex;
                pendingFocusIndex = -1;
                // With 5 items a pending 7 falls back to 0, a pending 3 is used, and -1 defers to
                // the default.
                if (position >= 0) {
                    if (position < adapter.getItemCount()) {
                        return position;
                    } else if (adapter.getItemCount() > 0) {
                        return 0;
                    }
                }

                return super.getFocusPosition(recyclerView);
            }
        };

        EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(this);
        layoutManager.setFocusDispatcher(focusDispatcher);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(32, 16, 32, 16));
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view) {
                super.onItemClick(viewHolder, view);
                // The room comes from the tag the adapter sets in onBindViewHolder.
                LiveRoomsResp.RoomInfo roomInfo = (LiveRoomsResp.RoomInfo) view.getTag(R.id.pos_live_room_info);
                RoomActivity.launch(roomInfo);
            }

            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, boolean isFocused) {
                // A focused item grows by 2 percent and shrinks back when it loses focus.
                if (isFocused) {
                    FocusScaler.scaleTo(view, 1.02f);
                } else {
                    FocusScaler.scaleTo(view, 1.0f);
                }

            }
        });

    }

    /**
     * Shows the spinner and hides the empty view before loading, so only the response decides
     * which view comes next.
     */
    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
        presenter.loadRooms();
    }

    /**
     * Also moves focus to the course list button, because the list is hidden.
     */
    private void showEmptyView() {
        mLoadingView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTitle.setVisibility(View.VISIBLE);
        mEmptyTitle.setText("当前你的直播间还没有课程哟");
        mCourseListBtn.setVisibility(View.VISIBLE);
        mCourseListBtn.requestFocus();
    }

    @Override
    public void showEmptyState() {
        showEmptyView();
    }

    @Override
    protected int getLayoutId() {
        return 2131361840;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers for pushes before the first load, and rooms is created before any push or
        // showRooms can use it.
        EventBus.getDefault().register(this);
        rooms = new ArrayList<>();
        new FocusHighlighter(2131165488, mRecyclerView);
        initRecyclerView();
        new LiveRoomsPresenter(this).start();
        showLoading();
    }

    @Override
    protected void onDestroy() {
        // Matches the register in initData, so the bus stops holding and calling this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. An ended course removes the first matching room and redraws through
     * updateRooms, which shows the empty view if none remain. A started course sets status 1 on
     * each matching room and redraws in place.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveStatePushEvent(LiveStatePushEvent event) {
        if (event.state.isLiveOver()) {
            LiveRoomsResp.RoomInfo room = null;
            if (rooms != null) {
                for (LiveRoomsResp.RoomInfo info : rooms) {
                    if (info.cid == event.state.cid) {
                        room = info;
                        break;
                    }
                }
            }
            if (room != null) {
                rooms.remove(room);
                // A copy is passed because updateRooms clears rooms before copying from its
                // argument; passing rooms itself would empty it.
                updateRooms(new ArrayList<>(rooms));
            }
        } else if (event.state.isLiveStart()) {
            for (LiveRoomsResp.RoomInfo room : rooms) {
                if (room.cid == event.state.cid) {
                    room.status = 1;
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to the screen while the empty view shows puts focus back on the course list
        // button.
        if (mEmptyView.getVisibility() == View.VISIBLE) {
            mCourseListBtn.requestFocus();
        }
    }

    @OnClick({R.id.btn_class_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_class_list:
                int grade = SessionManager.getGrade();
                // A grade of -1 from the session is sent as 0.
                if (grade == -1) {
                    grade = 0;
                }
                Intent intent = new Intent(this, LiveCListActivity.class);
                intent.putExtra("Grade", grade);
                startActivity(intent);

                // The room list closes after the course list starts.
                finish();
                break;
        }
    }

    @Override
    public void setPresenter(RoomsPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Hides the spinner in every case; a null response or an empty list shows the empty view
     * instead of the list.
     */
    @Override
    public void showRooms(LiveRoomsResp homeData) {
        mLoadingView.setVisibility(View.GONE);
        if (homeData != null && homeData.list != null && !homeData.list.isEmpty()) {
            updateRooms(homeData.list);
        } else {
            showEmptyView();
        }
    }

    /**
     * Scrolls to the top before showing the new rooms; replaceRooms copies the items into the
     * adapter's own list.
     */
    private void updateRooms(ArrayList<LiveRoomsResp.RoomInfo> info) {
        rooms.clear();
        if (info != null) {
            rooms.addAll(info);
        }
        mRecyclerView.scrollToPosition(0);
        if (rooms == null || rooms.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            showEmptyView();
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.replaceRooms(rooms);
        }
    }

}
