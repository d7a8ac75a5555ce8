/*
 * Message center screen for a focus-driven UI: it shows a message list from a MessagePresenter,
 * with a loading/empty view, a delete mode, and dialogs for details, offline content and single or
 * bulk deletion. The presenter is created with the fragment and is started in onResume and stopped
 * in onPause. It answers through the MessageView methods, and each of these does nothing unless
 * the fragment is at least STARTED. Clicking a row either asks to delete it (delete mode) or marks
 * it read and opens its intent, an offline notice or a detail dialog. Before the list is replaced
 * the focused row is saved, and the layout manager's FocusDispatcher gives focus back to it.
 */
package com.edu.owlclass.business.usercenter.message;

import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BackHandler;
import com.edu.owlclass.business.download.DownloadMobileActivity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.view.EduBlurDialog;
import com.edu.owlclass.view.MessageDialog;
import com.edu.owlclass.view.MessageItemView;
import com.edu.owlclass.view.OwlLoadingView;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import app.focus.animation.FocusScaler;

import java.util.List;

/**
 * @desc : 留言中心
 */
public class MessageFragment extends Fragment implements MessageView, BackHandler {
    @BindView(R.id.mRoot)
    TvConstraintLayout mRoot;
    @BindView(R.id.mExitDeleteModeBtn)
    Button mExitDeleteModeBtn;
    @BindView(R.id.mEditSpan)
    TvConstraintLayout mEditSpan;
    @BindView(R.id.mDeleteAllSpan)
    TvConstraintLayout mDeleteAllSpan;
    @BindView(R.id.mRecyclerView)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.mOwlLoadingView)
    OwlLoadingView mOwlLoadingView;

    private MessageAdapter adapter;
    /**
     * setPresenter can replace this instance; every click and dialog goes through whichever one is
     * current.
     */
    private MessagePresenter presenter = new MessagePresenterImpl(this);
    private MessageDialog detailDialog;
    private EduBlurDialog deleteItemDialog;
    private EduBlurDialog deleteAllDialog;
    private EduBlurDialog offlineDialog;
    /**
     * Row to focus after the list is replaced; -1 means none, and the focus dispatcher reads it
     * once and resets it.
     */
    private int pendingFocusPosition;
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        // Kept so onDestroyView can unbind, which sets the @BindView fields back to null.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnFocusChange({R.id.mExitDeleteModeBtn, R.id.mEditSpan, R.id.mDeleteAllSpan, R.id.mDownloadSpan})
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Focused buttons grow to 1.1 times their size and return to 1.0 when focus leaves.
            FocusScaler.scaleTo(v, 1.1f);
        } else {
            FocusScaler.scaleTo(v, 1.0f);
        }
    }

    @OnClick({R.id.mExitDeleteModeBtn, R.id.mEditSpan, R.id.mDeleteAllSpan, R.id.mDownloadSpan})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.mExitDeleteModeBtn:
                exitDeleteMode();
                break;
            case R.id.mEditSpan:
                enterDeleteMode();
                break;
            case R.id.mDeleteAllSpan:
                showDeleteAllDialog();
                break;
            case R.id.mDownloadSpan:
                startActivity(new Intent(requireActivity(), DownloadMobileActivity.class));
                break;
            // Any other id does nothing.
            default:
        }
    }

    @Override
    public void onPause() {
        // Any open dialog is closed when the screen pauses, so none outlives the visible fragment.
        presenter.stop();
        super.onPause();
        if (deleteItemDialog != null && deleteItemDialog.isShowing()) {
            deleteItemDialog.dismiss();
        }
        if (deleteAllDialog != null && deleteAllDialog.isShowing()) {
            deleteAllDialog.dismiss();
        }
        if (offlineDialog != null && offlineDialog.isShowing()) {
            offlineDialog.dismiss();
        }
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //唤起加载界面
        mOwlLoadingView.setTexts("", getResources().getString(R.string.ut_tab_message));
        // The loading view stays up until hideLoading runs or showEmptyState turns it into the
        // empty state.
        mOwlLoadingView.show();
        Drawable drawable = ContextCompat.getDrawable(requireContext(), R.drawable.bg_lake_recylcerview_focus);
        // Created only for its effect on mRoot; the instance is not kept.
        new FocusHighlighter(drawable, mRoot);
        mRoot.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Nullable
            @Override
            public View onFocusSearch(@Nullable View focused, int direction, @Nullable View next) {
                // Moving up from the download or delete-all button goes to the exit button if it
                // is shown, otherwise to the edit button, otherwise to the default target.
                if (direction == View.FOCUS_UP && next != null && (
                        next.getId() == R.id.mDownloadSpan || next == mDeleteAllSpan)) {
                    if (mExitDeleteModeBtn.isShown()) {
                        return mExitDeleteModeBtn;
                    } else if (mEditSpan.isShown()) {
                        return mEditSpan;
                    }
                }

                return next;
            }
        });

        //列表初始化
        adapter = new MessageAdapter(mRecyclerView);
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder holder, @NonNull View v, boolean hasFocus) {
                if (hasFocus) {
                    // List rows scale to 1.06 when focused, a smaller step than the 1.1 used for
                    // buttons.
                    FocusScaler.scaleTo(v, 1.06f);
                } else {
                    FocusScaler.scaleTo(v, 1.0f);
                }
            }

            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull View v) {
                // getAdapterPosition can be -1 during a layout change; getItemAt then returns null
                // and the click is ignored.
                final MessageItem item = adapter.getItemAt(holder.getAdapterPosition());
                if (item == null) {
                    return;
                }
                if (!(v instanceof MessageItemView)) {
                    return;
                }
                // Delete mode is read from the row view, which the adapter sets on every bind.
                if (((MessageItemView) v).isDeleteMode()) {
                    showDeleteItemDialog(item.getId());
                } else {
                    //上报埋点
                    EventReporter2.reportMessageClick(item.getId(), item.getSubtitle(), item.isRead());

                    // The presenter is told so the change is stored, and the adapter is told so
                    // the row redraws at once.
                    if (!item.isRead()) {
                        presenter.markRead(item.getId());
                        adapter.markItemRead(item.getId());
                    }

                    // The offline check comes first, so an offline item never opens its intent.
                    if (item.isOffline()) {
                        showOfflineDialog();
                    } else if (item.getIntent() != null) {
                        requireActivity().startActivity(item.getIntent());
                    } else {
                        showDetailDialog(item);
                    }
                }
            }
        });

        mRecyclerView.setAdapter(adapter);

        //布局初始化
        final EnhanceLinearLayoutManager manager = new EnhanceLinearLayoutManager(requireContext());
        manager.setFocusDispatcher(new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView recyclerView) {
                // Read and reset together, so the saved row is used for one focus request only.
                // Example: if row 5 was focused, a new list of 10 items focuses row 5 and a list
                // of 3 focuses row 0.
                int pending = pendingFocusPosition;
                pendingFocusPosition = -1;

                if (pending >= 0) {
                    if (pending < adapter.getItemCount()) {
                        //如果原始焦点条目仍然存在，将焦点给到原始条目
                        return pending;
                    } else if (adapter.getItemCount() > 0) {
                        //原始焦点条目不存在，将焦点给到第一个条目
                        return 0;
                    }
                }

                // With nothing pending, or an empty list, the base dispatcher chooses.
                return super.getFocusPosition(recyclerView);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(90, 4, 0, 4));
    }

    @Override
    public boolean onBackPressed() {
        // The visible delete-all button is taken as the sign of delete mode; Back then leaves that
        // mode and is consumed, and otherwise false lets the caller handle it.
        if (mDeleteAllSpan.isShown()) {
            exitDeleteMode();
            return true;
        }
        return false;
    }

    @Nullable
    public View getFirstFocusableView() {
        if (mRecyclerView != null && adapter != null && adapter.getItemCount() != 0) {
            // The cast relies on the EnhanceLinearLayoutManager set in onViewCreated.
            return ((EnhanceLinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstFocusableView();
        }
        return null;
    }

    public boolean isLoadingShowing() {
        // Counts as showing only while the fragment is resumed.
        return mOwlLoadingView != null && mOwlLoadingView.isShowing() && isResumed();
    }

    @Nullable
    public View getViewAt(int position) {
        if (mRecyclerView != null && adapter != null && adapter.getItemCount() != 0 && position >= 0 && position <= adapter.getItemCount()) {
            // findViewByPosition returns null for rows that are not currently laid out.
            return ((EnhanceLinearLayoutManager) mRecyclerView.getLayoutManager()).findViewByPosition(position);
        }
        return null;
    }


    public int getPositionOf(@Nullable View v) {
        int position = -1;
        if (mRecyclerView != null && adapter != null && adapter.getItemCount() != 0 && v != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(v);
            if (viewHolder != null) {
                position = viewHolder.getAdapterPosition();
            }
        }
        return position;
    }

    @Override
    public void showLoading() {
        // Calls before STARTED or after stopping are dropped, so presenter callbacks that arrive
        // off screen change nothing.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mOwlLoadingView.show();
    }

    @Override
    public void hideLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        mOwlLoadingView.hide();
    }

    @Override
    public void showItems(@NonNull List<MessageItem> data) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        // Cleared first so the empty-state branch leaves no stale focus target.
        pendingFocusPosition = -1;

        if (data.isEmpty()) {
            showEmptyState();
        } else {
            // Captured before setItems replaces the rows, while the old focused view still exists.
            pendingFocusPosition = getFocusedPosition();
            mRecyclerView.setVisibility(View.VISIBLE);
            // A new list is always shown outside delete mode.
            exitDeleteMode();
            adapter.setItems(data);
        }
    }

    @Override
    public void removeItem(int id) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        adapter.removeItemById(id);
        // When the last item is deleted, the empty state is shown instead of an empty list.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    @Override
    public void clearItems() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        adapter.clear();
        showEmptyState();
    }

    @Override
    public void setPresenter(MessagePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns -1 when focus is not inside the list or its row has no adapter position.
     */
    private int getFocusedPosition() {
        View focused = mRecyclerView.findFocus();
        if (focused != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(focused);
            if (viewHolder != null) {
                return viewHolder.getAdapterPosition();
            }
        }

        return -1;
    }

    private void enterDeleteMode() {
        adapter.setDeleteMode(true);

        //UI Update
        mDeleteAllSpan.setVisibility(View.VISIBLE);
        mExitDeleteModeBtn.setVisibility(View.VISIBLE);
        // Focus moves to the exit button before mEditSpan is hidden, so it does not stay on a
        // button that is about to disappear.
        if (mEditSpan.isFocused()) {
            mExitDeleteModeBtn.requestFocus();
        }
        mEditSpan.setVisibility(View.INVISIBLE);
    }

    private void exitDeleteMode() {
        adapter.setDeleteMode(false);

        //UI Update
        mEditSpan.setVisibility(View.VISIBLE);
        // Likewise, focus returns to the edit button before the delete-mode buttons are hidden.
        if (mDeleteAllSpan.isFocused() || mExitDeleteModeBtn.isFocused()) {
            mEditSpan.requestFocus();
        }
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    /**
     * A new dialog is built on each call because its confirm handler captures this item's id.
     */
    private void showDeleteItemDialog(final int id) {
        if (deleteItemDialog != null && deleteItemDialog.isShowing()) {
            deleteItemDialog.dismiss();
        }
        deleteItemDialog = new EduBlurDialog(getContext(), "确认删除本条记录？", "", "确定", "取消",
                new EduBlurDialog.BlurDialogListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(DialogInterface dialog) {
                        presenter.deleteItem(id);
                        dialog.dismiss();
                    }
                });
        deleteItemDialog.show();
    }

    private void showDetailDialog(@NonNull MessageItem item) {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        // Shows the item's detail title; a dialog that is still open is closed first.
        detailDialog = new MessageDialog(getContext(), item.getDetailTitle());
        detailDialog.show();
    }

    private void showDeleteAllDialog() {
        // Built once and reused, since its handlers do not depend on the call.
        if (deleteAllDialog == null) {
            deleteAllDialog = new EduBlurDialog(getContext(), "确认删除全部记录？", "", "确定", "取消",
                    new EduBlurDialog.BlurDialogListener() {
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
        if (!deleteAllDialog.isShowing()) {
            deleteAllDialog.show();
        }
    }

    private void showOfflineDialog() {
        if (offlineDialog == null) {
            offlineDialog = new EduBlurDialog(getContext(), "内容已下线", null, "返回", "",
                    new EduBlurDialog.BlurDialogListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }

                        @Override
                        public void onConfirm(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
            offlineDialog.setCancelButtonVisible(false);
        }

        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }
    }

    /**
     * All edit buttons are hidden, so delete mode cannot be entered while the list is empty; the
     * adapter's delete flag is left unchanged.
     */
    private void showEmptyState() {
        mOwlLoadingView.showEmpty();
        mRecyclerView.setVisibility(View.GONE);
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mEditSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }
}
