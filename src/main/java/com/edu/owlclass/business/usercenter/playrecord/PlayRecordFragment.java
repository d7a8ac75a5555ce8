/*
 * Hosts the play-record screen: records from a PlayRecordPresenter appear in a five-column grid, a
 * click opens the course, and a delete mode makes clicks ask for confirmation before deleting one
 * record or all of them. The presenter is created in onCreate, started in onResume and stopped in
 * onPause. It calls back through the PlayRecordView methods, and every one of those except
 * setPresenter returns early once the lifecycle is below STARTED. Before a new list replaces the
 * old one, the focused item's position is saved in focusedPosition so the grid's focus dispatcher
 * can restore focus to that slot. Delete mode is shown by swapping the visibility of the edit,
 * exit and delete-all controls, and the back key leaves it.
 */
package com.edu.owlclass.business.usercenter.playrecord;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import app.focus.animation.FocusScaler;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BackHandler;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.SlotUtils;
import com.edu.owlclass.view.EduBlurDialog;
import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.Toaster;
import com.edu.owlclass.view.UserCenterItemView;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

public class PlayRecordFragment extends Fragment implements PlayRecordView, BackHandler {
    @BindView(R.id.t_ll_root)
    TvConstraintLayout mRoot;
    @BindView(R.id.tll_exit_delete_mode)
    Button mExitDeleteModeBtn;
    @BindView(R.id.tll_edit_span)
    TvConstraintLayout mEditSpan;
    @BindView(R.id.tll_delete_all)
    TvConstraintLayout mDeleteAllSpan;
    @BindView(R.id.rv_play_record)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.owl_view_loading)
    OwlLoadingView mOwlLoadingView;
    /**
     * Created in onViewCreated; every method that touches it relies on the view having been
     * created first.
     */
    private PlayRecordAdapter adapter;
    Unbinder unbinder;
    private PlayRecordPresenter presenter;
    /**
     * Position the next focus search should land on; -1 means use the default. showRecords sets it
     * and the focus dispatcher resets it after one use. It starts at 0, so the first focus search
     * targets the first item when the grid has one.
     */
    private int focusedPosition;
    /**
     * Both dialogs are kept in fields so onPause can dismiss whichever is open.
     */
    private EduBlurDialog deleteRecordDialog;
    private EduBlurDialog deleteAllDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_play_record, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mOwlLoadingView.setTexts("", getResources().getString(R.string.loading_empty_history));
        // The loading view stays up until the presenter calls hideLoading or an empty state
        // replaces it.
        mOwlLoadingView.show();

        // 设置焦点框
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.focuse);
        new FocusHighlighter(drawable, mRoot);

        // RecyclerView & RecyclerView.LayoutManager & RecyclerView.Adapter & RecyclerView.FocusDispatcher
        adapter = new PlayRecordAdapter(mRecyclerView);
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull View v) {
                // A position of -1 makes getRecord return null and the click is ignored.
                PlayRecordEntity record = adapter.getRecord(holder.getAdapterPosition());
                if (record == null) {
                    return;
                }
                if (v instanceof UserCenterItemView) {
                    // The cell's own delete-mode flag, set by the adapter during binding, decides
                    // between asking to delete and opening the course.
                    if (((UserCenterItemView) v).isDeleteMode()) {
                        // 删除模式
                        showDeleteRecordDialog(record.getCourseId());
                    } else {
                        EventReporter2.reportHistoryClick(record);
                        // startCourseActivity takes an int, so the long course id is cast.
                        SlotUtils.startCourseActivity(requireContext(), (int) record.getCourseId());
                    }
                }
            }

            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder holder, @NonNull View v, boolean hasFocus) {
                if (hasFocus) {
                    // A focused cell scales to 1.1 and returns to 1.0 when it loses focus.
                    FocusScaler.scaleTo(v, 1.1f);
                } else {
                    FocusScaler.scaleTo(v, 1.0f);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
        // Five columns per row.
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(requireContext(), 5);
        layoutManager.setFocusDispatcher(new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView parent) {
                // Example: a saved position of 7 with 10 items returns 7; with 5 items it is out
                // of range and 0 is returned; with 0 items the default focus is used. The value is
                // reset to -1 before returning, so only the first focus search after a refresh is
                // steered.
                int originPosition = focusedPosition;
                // 重置 focusedPosition, 此次选择之后的焦点都认为是默认焦点
                focusedPosition = -1;
                // 如果需要选择特定位置
                if (originPosition >= 0) {
                    if (originPosition < adapter.getItemCount()) {
                        // 如果这个位置合法, 直接返回这个位置
                        return originPosition;
                    } else if (adapter.getItemCount() > 0) {
                        // 如果这个位置不合法, 判断记录条数是否大于0
                        // 如果大于0, 选择第一条
                        return 0;
                    }
                }
                // 其他情况,选择默认的焦点
                return super.getFocusPosition(parent);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(15, 15));
    }


    @Nullable
    public View getFirstFocusableView() {
        // Returns null once the views are unbound or while the list is empty.
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        EnhanceGridLayoutManager layoutManager = (EnhanceGridLayoutManager) mRecyclerView.getLayoutManager();
        return layoutManager.findFirstFocusableView();
    }

    @Nullable
    public View getViewAt(int position) {
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        if (position < 0 || position > adapter.getItemCount()) {
            return null;
        }
        EnhanceGridLayoutManager layoutManager = (EnhanceGridLayoutManager) mRecyclerView.getLayoutManager();
        // findViewByPosition gives null when that position is not currently laid out, so callers
        // still need a null check.
        return layoutManager.findViewByPosition(position);
    }

    public int getPositionOf(@Nullable View view) {
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0 || view == null) {
            return -1;
        }
        RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(view);
        // Returns -1 when the view is not inside any item, or when the item has no adapter
        // position at that moment.
        return viewHolder == null ? -1 : viewHolder.getAdapterPosition();
    }

    public boolean isLoadingShown() {
        // The loading view counts as shown only while the fragment is also resumed.
        return mOwlLoadingView != null && mOwlLoadingView.isShowing() && isResumed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onResume, so presenter.start always has an instance to call.
        presenter = new PlayRecordPresenterImpl(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 此周期加载数据
        presenter.start();
    }

    @Override
    public void onPause() {
        // Any open confirmation dialog is dismissed on pause, so none can be confirmed while the
        // presenter is stopped.
        presenter.stop();
        super.onPause();
        if (deleteRecordDialog != null && deleteRecordDialog.isShowing()) {
            deleteRecordDialog.dismiss();
        }
        if (deleteAllDialog != null && deleteAllDialog.isShowing()) {
            deleteAllDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields and removes the control listeners; calling unbind a second
        // time would throw.
        unbinder.unbind();
    }

    @OnFocusChange({R.id.tll_exit_delete_mode, R.id.tll_edit_span, R.id.tll_delete_all})
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            FocusScaler.scaleTo(v, 1.1f);
        } else {
            FocusScaler.scaleTo(v, 1.0f);
        }
    }

    @OnClick({R.id.tll_exit_delete_mode, R.id.tll_edit_span, R.id.tll_delete_all})
    public void onViewClicked(View view) {
        // One handler serves all three controls and tells them apart by view id.
        switch (view.getId()) {
            case R.id.tll_edit_span:
                enterDeleteMode();
                break;
            case R.id.tll_exit_delete_mode:
                exitDeleteMode();
                break;
            case R.id.tll_delete_all:
                showDeleteAllDialog();
                break;
        }
    }

    @Override
    public void showRecords(@NonNull List<PlayRecordEntity> records) {
        // Updates that arrive while the fragment is below STARTED are dropped; the presenter is
        // started again in the next onResume.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // The focused position is read from the old list before setRecords replaces it. Example:
        // focus on item 3 with a new list of 8 records restores item 3; with a new list of 2 the
        // dispatcher falls back to item 0. An empty list leaves the position at -1.
        focusedPosition = -1;
        if (records.isEmpty()) {
            showEmptyState();
        } else {
            focusedPosition = getFocusedPosition();
            mRecyclerView.setVisibility(View.VISIBLE);
            // Every non-empty refresh leaves delete mode before the new records are bound.
            exitDeleteMode();
            adapter.setRecords(records);
        }
    }

    @Override
    public void removeRecord(long courseId) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // A course id that is not in the list changes nothing; when the last record goes, the
        // empty state is shown.
        adapter.removeRecordByCourseId(courseId);
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    private void enterDeleteMode() {
        adapter.setDeleteMode(true);
        mDeleteAllSpan.setVisibility(View.VISIBLE);
        mExitDeleteModeBtn.setVisibility(View.VISIBLE);
        // Focus moves to the exit button before the edit control is hidden, so focus does not stay
        // on an invisible view.
        if (mEditSpan.isFocused()) {
            mExitDeleteModeBtn.requestFocus();
        }
        mEditSpan.setVisibility(View.INVISIBLE);
    }

    private void exitDeleteMode() {
        adapter.setDeleteMode(false);
        mEditSpan.setVisibility(View.VISIBLE);
        // Mirrors enterDeleteMode: focus goes back to the edit control before the exit button is
        // hidden.
        if (mExitDeleteModeBtn.isFocused()) {
            mEditSpan.requestFocus();
        }
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onBackPressed() {
        // The delete-all control is visible only in delete mode, so back leaves delete mode and is
        // consumed; otherwise false lets the host handle back.
        if (mDeleteAllSpan.isShown()) {
            exitDeleteMode();
            return true;
        } else {
            return false;
        }
    }

    private int getFocusedPosition() {
        View focusView = mRecyclerView.findFocus();
        // Returns -1 when nothing in the grid has focus or the focused view is not inside an item.
        if (focusView != null) {
            RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(focusView);
            if (holder != null) {
                return holder.getAdapterPosition();
            }
        }
        return -1;
    }

    @Override
    public void clearRecords() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        adapter.clearRecords();
        showEmptyState();
    }

    private void showEmptyState() {
        // All three controls are hidden along with the grid, so delete mode cannot be entered
        // while no records are shown.
        mOwlLoadingView.showEmpty();
        mRecyclerView.setVisibility(View.GONE);
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mEditSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    private void showDeleteRecordDialog(long courseId) {
        // A new dialog is built for every delete request because its confirm callback captures
        // this course id; any open one is dismissed first.
        if (deleteRecordDialog != null && deleteRecordDialog.isShowing()) {
            deleteRecordDialog.dismiss();
        }
        deleteRecordDialog = new EduBlurDialog(getContext(), "确认删除本条记录？", "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                presenter.deleteRecord(courseId);
                dialog.dismiss();
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        deleteRecordDialog.show();
    }

    private void showDeleteAllDialog() {
        // The delete-all dialog captures nothing per call, so it is built once and reused, and
        // show is skipped while it is already up.
        if (deleteAllDialog == null) {
            deleteAllDialog = new EduBlurDialog(getContext(), "确认删除全部记录？", "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
                @Override
                public void onConfirm(DialogInterface dialog) {
                    presenter.deleteAllRecords();
                    dialog.dismiss();
                }

                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        }
        if (!deleteAllDialog.isShowing()) {
            deleteAllDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mOwlLoadingView.hide();
    }

    @Override
    public void showLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mOwlLoadingView.show();
    }

    @Override
    public void setPresenter(PlayRecordPresenter presenter) {
        // Replaces the presenter created in onCreate, and later lifecycle calls go to this one.
        this.presenter = presenter;
    }

    @Override
    public void showToast(String text) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        // Uses requireContext, which is safe here because the STARTED check above means the
        // fragment is attached.
        Toaster.makeText(requireContext(), text, Toast.LENGTH_SHORT).show();
    }
}
