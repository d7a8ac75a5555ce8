/*
 * Hosts the order list screen for remote-focus navigation and implements OrderView for its
 * presenter. The presenter is created in onCreate, started in onResume and stopped in onPause, and
 * its callbacks are dropped whenever the fragment is below STARTED. Delete mode swaps the edit
 * control for the exit and delete-all controls and makes card clicks open a confirm dialog that
 * hands the deletion to the presenter. Before a refreshed list is applied, the focused position is
 * saved in focusPosition, and the layout manager's FocusDispatcher consumes it once to restore
 * focus.
 */
package com.edu.owlclass.business.usercenter.order;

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

import app.focus.animation.FocusScaler;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BackHandler;
import com.edu.owlclass.business.usercenter.order2.OrderHolder;
import com.edu.owlclass.data.bean.OrderBean;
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
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

import java.util.List;

public class OrderFragment extends Fragment implements OrderView, BackHandler {
    /**
     * Built in onCreate and kept when the view is recreated, since only the views are released in
     * onDestroyView.
     */
    private OrderPresenter presenter;

    private OrderAdapter adapter;

    @BindView(R.id.order_container)
    TvConstraintLayout mRoot;
    @BindView(R.id.order_exit_del_mode)
    Button mExitDeleteModeBtn;
    @BindView(R.id.order_edit_span)
    TvConstraintLayout mEditSpan;
    @BindView(R.id.order_del_all)
    TvConstraintLayout mDeleteAllSpan;
    @BindView(R.id.order_recyclerview)
    EnhanceRecyclerView mRecyclerView;
    @BindView(R.id.order_loading)
    OwlLoadingView mOwlLoadingView;

    /**
     * Rebuilt for each delete request because its listener captures the order ID.
     */
    private EduBlurDialog deleteDialog;

    /**
     * Built on first use and reused after that, since it needs no per-call data.
     */
    private EduBlurDialog deleteAllDialog;

    /**
     * Adapter position to restore focus to after the next layout, or NO_POSITION for nothing to
     * restore. It is written in showOrders and read once by the FocusDispatcher.
     */
    private int focusPosition;

    private void showDeleteDialog(final String orderId) {
        // A dialog still open for another order is closed before a new one replaces it.
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        deleteDialog = new EduBlurDialog(getContext(), "确认删除本条记录？",
                "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(DialogInterface dialog) {
                presenter.deleteOrder(orderId);
                dialog.dismiss();
            }
        });

        deleteDialog.show();
    }

    private void enterDeleteMode() {
        // Cards rebind with the delete flag, which later decides what a card click does.
        adapter.setDeleteMode(true);
        mDeleteAllSpan.setVisibility(View.VISIBLE);

        mExitDeleteModeBtn.setVisibility(View.VISIBLE);
        // The exit button is made visible first so it can take focus from the edit control before
        // that control is hidden; otherwise focus would be left on an invisible view.
        if (mEditSpan.isFocused()) {
            mExitDeleteModeBtn.requestFocus();
        }
        mEditSpan.setVisibility(View.INVISIBLE);
    }

    private void exitDeleteMode() {
        adapter.setDeleteMode(false);
        mEditSpan.setVisibility(View.VISIBLE);

        // Mirror of enterDeleteMode: the edit control becomes visible and takes focus from the
        // exit button before that button is hidden.
        if (mExitDeleteModeBtn.isFocused()) {
            mEditSpan.requestFocus();
        }
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);

    }

    /**
     * Gives the adapter position of the card holding focus, or NO_POSITION when focus is outside
     * the list or not inside a bound holder.
     */
    private int getFocusedPosition() {
        View focus = mRecyclerView.findFocus();
        if (focus != null) {
            RecyclerView.ViewHolder viewHolder = mRecyclerView.findContainingViewHolder(focus);
            if (viewHolder != null) {
                return viewHolder.getAdapterPosition();
            }
        }

        return RecyclerView.NO_POSITION;
    }

    private void showDeleteAllDialog() {
        if (deleteAllDialog == null) {
            deleteAllDialog = new EduBlurDialog(getContext(), "确认删除全部记录？",
                    "", "确定", "取消", new EduBlurDialog.BlurDialogListener() {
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

        // The isShowing check keeps repeated clicks from showing the same dialog twice.
        if (!deleteAllDialog.isShowing()) {
            deleteAllDialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The delete-all control is visible only in delete mode, so Back first leaves delete mode
        // and is consumed; returning false lets the caller handle Back.
        if (mDeleteAllSpan.isShown()) {
            exitDeleteMode();
            return true;
        }

        return false;
    }

    @Override
    public void removeOrder(String orderId) {
        // Presenter callbacks that arrive below STARTED are ignored; the same guard sits on each
        // of the six methods declared in OrderView.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        adapter.removeOrder(orderId);
        // Removing the last card switches to the empty state instead of leaving a blank grid.
        if (adapter.getItemCount() == 0) {
            showEmptyState();
        }
    }

    private void showEmptyState() {
        // Hides the list and all three edit controls, so delete mode cannot be entered with
        // nothing to delete.
        mOwlLoadingView.showEmpty();

        mRecyclerView.setVisibility(View.GONE);
        mDeleteAllSpan.setVisibility(View.INVISIBLE);
        mEditSpan.setVisibility(View.INVISIBLE);
        mExitDeleteModeBtn.setVisibility(View.INVISIBLE);
    }

    public boolean isLoadingShown() {
        // The views are null after onDestroyView unbinds them, hence the null check; the result is
        // true only while the fragment is resumed.
        return mOwlLoadingView != null && mOwlLoadingView.isShowing() && isResumed();
    }

    @Nullable
    public View getFirstFocusableView() {
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0) {
            return null;
        } else {
            // The cast relies on the EnhanceGridLayoutManager installed in onViewCreated.
            return ((EnhanceGridLayoutManager) mRecyclerView.getLayoutManager()).findFirstFocusableView();
        }
    }

    @Nullable
    public View getViewAt(int i) {
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0
                || i < 0 || i > adapter.getItemCount()) {
            return null;
        } else {
            // findViewByPosition gives null for a position with no laid-out view.
            return mRecyclerView.getLayoutManager().findViewByPosition(i);
        }
    }

    public int getPositionOf(@Nullable View view) {
        // -1 stands for no position, the same value as RecyclerView.NO_POSITION.
        if (mRecyclerView == null || adapter == null || adapter.getItemCount() == 0 || view == null) {
            return -1;
        } else {
            RecyclerView.ViewHolder vh = mRecyclerView.findContainingViewHolder(view);
            return vh != null ? vh.getAdapterPosition() : -1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new OrderListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order, container, false);
        // unbinder is kept so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.order_exit_del_mode, R.id.order_edit_span, R.id.order_del_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_del_all:
                showDeleteAllDialog();
                break;
            case R.id.order_edit_span:
                enterDeleteMode();
                break;
            case R.id.order_exit_del_mode:
                exitDeleteMode();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the empty-list tip text is set; the first text is left empty.
        mOwlLoadingView.setTexts("", getResources().getString(R.string.order_empty_tip));
        showLoading();

        Drawable focus = ContextCompat.getDrawable(requireContext(), R.drawable.bg_corner_focus);
        new FocusHighlighter(focus, mRoot);

        mRoot.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Nullable
            @Override
            public View onFocusSearch(@Nullable View focused, int direction, @Nullable View default_next) {
                // A right press from the edit or delete-all control yields no next view instead of
                // the default; every other search keeps the default target.
                if ((focused == mEditSpan || focused == mDeleteAllSpan)
                        && direction == View.FOCUS_RIGHT) {
                    return null;
                }

                return default_next;
            }
        });

        // setup adapter
        adapter = new OrderAdapter(mRecyclerView);
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view) {
                // The position is read from the holder at click time; getItem returns null for
                // NO_POSITION, which ends the handler.
                OrderHolder item = adapter.getItem(viewHolder.getAdapterPosition());
                if (item == null) {
                    return;
                }

                if (item.getOrder() == null || !(view instanceof UserCenterItemView)) {
                    return;
                }

                OrderBean order = item.getOrder();
                // Delete mode is read from the clicked card itself, which received it from the
                // adapter on bind.
                if (((UserCenterItemView) view).isDeleteMode()) {
                    showDeleteDialog(order.orderID);
                } else {
                    EventReporter2.reportOrderClick(order);
                    // An order.type of 2 opens the meal page; any other type opens the course
                    // page, both with order.id.
                    if (order.type == 2) {
                        SlotUtils.startMealActivity(requireActivity(), order.id);
                    } else {
                        SlotUtils.startCourseActivity(requireActivity(), order.id);
                    }
                }
            }

            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View view, boolean focus) {
                // A focused card grows to 1.1 times its size and returns to 1.0 when it loses
                // focus.
                if (focus) {
                    FocusScaler.scaleTo(view, 1.1f);
                } else {
                    FocusScaler.scaleTo(view, 1.0f);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);

        // setup layout manager
        EnhanceGridLayoutManager layoutManager = new EnhanceGridLayoutManager(requireContext(), 5);
        // restore the focus position saved before the list was refreshed
        layoutManager.setFocusDispatcher(new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView recyclerView) {
                // The saved position is read and reset in one step, so it is used at most once. If
                // it still exists it is returned; if the list shrank below it, the first card gets
                // focus; with no saved position the default applies. For example, a saved 7 gives
                // 7 for a new list of 9, gives 0 for a list of 5, and falls back to the default
                // for an empty list.
                int focus = focusPosition;
                focusPosition = RecyclerView.NO_POSITION;
                if (focus >= 0) {
                    if (focus < adapter.getItemCount()) {
                        return focus;
                    }

                    if (adapter.getItemCount() > 0) {
                        return 0;
                    }
                }

                return super.getFocusPosition(recyclerView);
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);

        // setup item decoration
        SpaceItemDecoration divider = new SpaceItemDecoration(15, 15);
        mRecyclerView.addItemDecoration(divider);
    }

    @Override
    public void showLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        mOwlLoadingView.show();
    }

    @Override
    public void clearOrders() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        adapter.clear();

        showEmptyState();
    }

    @Override
    public void hideLoading() {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        mOwlLoadingView.hide();
    }

    @Override
    public void showOrders(@NonNull List<OrderHolder> orders) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        // Reset first so an empty result leaves no stale position for the dispatcher.
        focusPosition = RecyclerView.NO_POSITION;
        if (orders.isEmpty()) {
            showEmptyState();
        } else {
            // Captured before setItems changes the rows, so the dispatcher can put focus back at
            // the same index.
            focusPosition = getFocusedPosition();
            mRecyclerView.setVisibility(View.VISIBLE);
            // Every non-empty refresh leaves delete mode.
            exitDeleteMode();
            adapter.setItems(orders);
        }
    }

    @Override
    public void showToast(String message) {
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }

        Toaster.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void onPause() {
        // The presenter is stopped first; open dialogs are then closed so none stays up while the
        // screen is paused.
        presenter.stop();
        super.onPause();

        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
        }

        if (deleteAllDialog != null && deleteAllDialog.isShowing()) {
            deleteAllDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(OrderPresenter presenter) {
        // Replaces the presenter built in onCreate.
        this.presenter = presenter;
    }

    @OnFocusChange({R.id.order_exit_del_mode, R.id.order_edit_span, R.id.order_del_all})
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            FocusScaler.scaleTo(view, 1.1f);
        } else {
            FocusScaler.scaleTo(view, 1.0f);
        }
    }
}
