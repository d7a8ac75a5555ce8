/*
 * Shows the user's collected courses in a five-column focusable grid, with an edit mode for
 * deleting one entry or all of them. The presenter is started in onResume and stopped in onPause.
 * clearCollects, showLoading, showCollects, removeItem and showToast each do nothing unless the
 * lifecycle is at least STARTED. Edit mode has no flag of its own: the adapter's delete mode is
 * switched together with the visibility of the edit controls, and onBackPressed reads the
 * visibility of the delete-all span. Before a refresh, the focused item's position is saved in
 * focusPosition so the layout manager's focus dispatcher can put focus back there.
 */
package com.edu.owlclass.business.usercenter.collect;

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
import com.edu.owlclass.greendao.CollectEntity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.SlotUtils;
import com.edu.owlclass.view.EduBlurDialog;
import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.Toaster;
import com.edu.owlclass.view.UserCenterItemView;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

public class CollectFragment extends Fragment implements CollectView, BackHandler {
    @BindView(R.id.root)
    TvConstraintLayout mRoot;
    @BindView(R.id.exit_delete_mode_btn)
    Button mExitDeleteModeBtn;
    @BindView(R.id.edit_span)
    TvConstraintLayout mEditSpan;
    @BindView(R.id.delete_all_span)
    TvConstraintLayout mDeleteAllSpan;
    @BindView(R.id.collect_recycler)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.loading_view)
    OwlLoadingView mOwlLoadingView;
    private CollectAdapter adapter;
    /**
     * Built when the fragment is constructed, with the fragment as its view; setPresenter can
     * replace it.
     */
    private CollectPresenter presenter = new CollectPresenterImpl(this);
    /**
     * deleteAllDialog is created once and reused; deleteItemDialog is rebuilt for each item,
     * because its confirm action captures one courseId.
     */
    private EduBlurDialog deleteItemDialog,deleteAllDialog;
    /**
     * Adapter position to restore focus to after a refresh; -1 means none, and the dispatcher
     * resets it to -1 after reading it once.
     */
    private int focusPosition;

    @Override
    public boolean onBackPressed() {
        // The delete-all span is visible only in edit mode, so Back leaves edit mode and consumes
        // the event; otherwise false lets the host handle Back.
        if(mDeleteAllSpan.isShown()) {
            exitEditMode();
            return true;
        }
        return false;
    }

    @Nullable
    public View getFirstFocusableView() {
        // Returns null before the view or adapter exists, and when the list is empty.
        if(mRecyclerView == null || adapter == null || adapter.getItemCount() == 0) {
            return null;
        }
        // The cast holds because onViewCreated installs an EnhanceGridLayoutManager.
        return ((EnhanceGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstFocusableView();
    }

    public boolean isLoading(){
        // True only while the loading view is showing and the fragment is also resumed.
        return mOwlLoadingView != null && mOwlLoadingView.isShowing() && isResumed();
    }

    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnFocusChange({R.id.exit_delete_mode_btn, R.id.edit_span, R.id.delete_all_span})
    public void onFocusChange(View view, boolean hasFocus) {
        // The focused control grows to 1.1 times its size, and losing focus returns it to 1.
        if (hasFocus) {
            FocusScaler.scaleTo(view, 1.1f);
        } else {
            FocusScaler.scaleTo(view, 1);
        }
    }

    @Override
    public void onPause() {
        // Any open confirmation dialog is dismissed, so no dialog is left over the paused screen.
        presenter.stop();
        super.onPause();
        if(deleteItemDialog != null && deleteItemDialog.isShowing()){
            deleteItemDialog.dismiss();
        }
        if(deleteAllDialog != null && deleteAllDialog.isShowing()){
            deleteAllDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @OnClick({R.id.exit_delete_mode_btn, R.id.edit_span, R.id.delete_all_span})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.exit_delete_mode_btn:
                exitEditMode();
                break;
            case R.id.edit_span:
                enterEditMode();
                break;
            case R.id.delete_all_span:
                showDeleteAllDialog();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first text is empty and the second is the error-tips string resource.
        mOwlLoadingView.setTexts("", getResources().getString(R.string.error_tips));
        showLoadingState();
        Drawable shadowDrawable = ContextCompat.getDrawable(requireContext(),app.focus.R.drawable.ic_focus_default);
        new FocusHighlighter(shadowDrawable,mRoot);
        adapter = new CollectAdapter(mRecyclerView);
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder vh, @NonNull View itemView, boolean hasFocus) {
                if (hasFocus) {
                    FocusScaler.scaleTo(itemView, 1.1f);
                } else {
                    FocusScaler.scaleTo(itemView, 1);
                }
            }

            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder vh, @NonNull View itemView) {
                // Nothing happens when no entity is found for the holder's position or the item is
                // not a UserCenterItemView.
                CollectEntity entity = adapter.getEntity(vh.getAdapterPosition());
                if (entity != null && itemView instanceof UserCenterItemView) {
                    // Each item view reports whether it is in delete mode, and that decides
                    // between asking to delete the course and opening it.
                    if(((UserCenterItemView) itemView).isDeleteMode()) {
                        showDeleteItemDialog(entity.getCourseId());
                    } else {
                        EventReporter2.reportCollectClick(entity);
                        // The long course id is narrowed to int for the course activity.
                        SlotUtils.startCourseActivity(requireContext(), (int) entity.getCourseId());
                    }

                }

            }
        });
        mRecyclerView.setAdapter(adapter);

        // Five columns per row.
        final EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(requireContext(), 5);

        // Restore focus to the previously focused item after the list is refreshed
        layoutManager.setFocusDispatcher(new FocusDispatcher(){
            @Override
            public int getFocusPosition(@NonNull RecyclerView rlv) {
                // The saved position is read once and cleared. For example, with focusPosition 7:
                // five items return 7 → 0 because 7 is out of range, and zero items fall through
                // to the default.
                int position = focusPosition;
                focusPosition = -1;
                if(position >= 0){
                    if(position < adapter.getItemCount()) {
                        return position;
                    } else if(adapter.getItemCount() > 0) {
                        return 0;
                    }
                }

                return super.getFocusPosition(rlv);
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        // 15 and 15 are passed as the spacing between grid items.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(15, 15));
    }

    private void enterEditMode() {
        adapter.setDeleteMode(true);
        mDeleteAllSpan.setVisibility(View.VISIBLE);
        mExitDeleteModeBtn.setVisibility(View.VISIBLE);
        // Focus moves to the exit button before the edit span is hidden; otherwise focus would
        // stay on a view that has just become invisible.
        if (mEditSpan.isFocused()) {
            mExitDeleteModeBtn.requestFocus();
        }

        mEditSpan.setVisibility(View.INVISIBLE);
    }

    private void exitEditMode() {
        adapter.setDeleteMode(false);
        // The edit span is made visible before it takes focus, because requestFocus fails on a
        // view that is not visible.
        mEditSpan.setVisibility(View.VISIBLE);
        if (mExitDeleteModeBtn.isFocused()) {
            mEditSpan.requestFocus();
        }

        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    @Override
    public void clearCollects() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }

        // Clears the adapter and shows the empty state, which also hides all edit controls.
        adapter.clear();
        showEmptyState();
    }

    @Override
    public void showLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }
        mOwlLoadingView.show();
    }

    /**
     * After a successful deleteAll the list is emptied like clearCollects.
     */
    @Override
    public void onDeleteSuccess() {
        clearCollects();
    }

    public void showLoadingState() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }
        mOwlLoadingView.show();
    }

    @Override
    public void showCollects(@NonNull List<CollectEntity> collects) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }

        // Reset first, so an empty result leaves no saved position behind.
        focusPosition = -1;
        if (collects.isEmpty()) {
            showEmptyState();
        } else {
            // Captured before exitEditMode and setEntities change the views. For example, if item
            // 3 had focus, the dispatcher refocuses item 3, or item 0 when the new list has three
            // items or fewer.
            focusPosition = getFocusedPosition();
            mOwlLoadingView.hide();
            mRecyclerView.setVisibility(View.VISIBLE);
            // Every non-empty refresh leaves edit mode.
            exitEditMode();
            adapter.setEntities(collects);
        }
    }

    @Override
    public void removeItem(long id) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }

        adapter.removeByCourseId(id);
        // Removing the last item switches to the empty state.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    private  int getFocusedPosition(){
        View focusedView = mRecyclerView.findFocus();
        if(focusedView != null) {
            // Returns -1 when nothing inside the recycler has focus, or the focused view belongs
            // to no holder.
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(focusedView);
            if(viewHolder != null) {
                return viewHolder.getAdapterPosition();
            }
        }

        return -1;
    }

    @Override
    public void showToast(String tips) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)){
            return;
        }
        Toaster.makeText(requireContext(), tips, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(CollectPresenter collectPresenter) {
        this.presenter = collectPresenter;
    }

    private void showEmptyState() {
        // The recycler and all three edit controls are hidden, so onBackPressed no longer sees
        // edit mode.
        mOwlLoadingView.showEmpty();
        mRecyclerView.setVisibility(View.GONE);
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mEditSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    private void showDeleteAllDialog() {
        if (deleteAllDialog == null) {
            // Created lazily on first use; confirming asks the presenter to delete every collected
            // entry.
            deleteAllDialog = new EduBlurDialog(getContext(), "确认删除全部记录？", "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(DialogInterface dialog) {
                    presenter.deleteAll();
                    dialog.dismiss();
                }
            });
        }
        // Prevents showing the same dialog a second time while it is already open.
        if (!deleteAllDialog.isShowing()) {
            deleteAllDialog.show();
        }
    }

    private void showDeleteItemDialog(final long courseId) {
        // Any earlier item dialog is closed before a new one is built for this courseId.
        if (deleteItemDialog != null && deleteItemDialog.isShowing()) {
            deleteItemDialog.dismiss();
        }
        deleteItemDialog = new EduBlurDialog(getContext(), "确认删除本条记录？", "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                presenter.deleteCollect(courseId);
                dialog.dismiss();
            }
        });
        deleteItemDialog.show();
    }

    @Nullable
    public View getViewAtPosition(int pPos) {
        // Returns null for a missing recycler or adapter, an empty list or an out-of-range
        // position; otherwise it asks the layout manager for the view, which can also be null.
        if(mRecyclerView == null || adapter == null || adapter.getItemCount() == 0 || pPos < 0 || pPos > adapter.getItemCount()) {
            return null;
        }
        return mRecyclerView.getLayoutManager().findViewByPosition(pPos);
    }

    public int getPositionOf(@Nullable View pView) {
        // Returns -1 when the lookup is impossible or pView lies in no holder; otherwise it
        // returns the holder's adapter position.
        if(mRecyclerView == null || adapter == null || adapter.getItemCount() == 0 || pView == null ) {
            return -1;
        }
        RecyclerView.ViewHolder  viewHolder =  mRecyclerView.findContainingViewHolder(pView);
        return viewHolder != null ? viewHolder.getAdapterPosition() : -1;
    }
}
