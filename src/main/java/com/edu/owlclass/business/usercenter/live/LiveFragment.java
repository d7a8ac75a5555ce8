/*
 * Shows a user's live courses on a TV screen with two tabs, one per request type, and a loading or
 * empty view over a focusable list. Picking a tab stores its tag as reqType and asks the presenter
 * for data. displayLiveData replaces the list with a first page. appendLiveData adds a page, which
 * the adapter requests when it binds its last row. Responses are dropped unless the fragment is
 * added and visible and their request type matches the current tab. Before a page is appended, the
 * focused row is saved so the focus dispatcher can return focus to it.
 */
package com.edu.owlclass.business.usercenter.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import app.focus.animation.FocusScaler;

import com.edu.owlclass.business.course.LiveCDetailActivity;
import com.edu.owlclass.data.MyLiveCourseResp;
import com.edu.owlclass.view.OwlLoadingView;
import com.edu.owlclass.view.OwlTabLayout;
import com.lordara.base.debug.logger.Logger;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.FocusDispatcher;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;

public class LiveFragment extends Fragment implements LiveView {

	@BindView(2131231164)
	EnhanceRecyclerView mRecyclerView;
	@BindView(2131231069)
	OwlLoadingView loadingView;
	@BindView(2131231230)
	OwlTabLayout tabLayout;
	@BindView(2131231057)
	TvRelativeLayout mLiveItemsLayout;
	Unbinder unbinder;
	LiveDatasAdapter adapter;
	/**
	 * Created with this fragment as its view; setPresenter can replace it later.
	 */
	LivePresenter presenter = new LiveCoursePresenter(this);
	/*当前请求类型*/
	private String reqType;
	/*记录当前焦点的pos*/
	private int pendingFocusPosition;

	private void log (String msg) {
		Logger.debug("LiveFragment", msg);
	}

	/**
	 * True only for a non-empty type equal to the current tab's, so replies to a tab the user has
	 * left are ignored.
	 */
	private boolean isEqualsReqType(String ReqType) {
		return !TextUtils.isEmpty(ReqType) && ReqType.equals(reqType);
	}

	/**
	 * Maps the focused descendant of the list back to its adapter position. Returns NO_POSITION
	 * when nothing in the list has focus or the focused view is not inside a row.
	 */
	private int getFocusedPosition() {
		View focusedView = mRecyclerView.findFocus();
		if (focusedView == null) {
			return RecyclerView.NO_POSITION;
		}

		RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(focusedView);
		if (holder == null) {
			return RecyclerView.NO_POSITION;
		}

		return holder.getAdapterPosition();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(2131361894, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding nulls the bound view fields, which is why the delayed tab setup checks
		// tabLayout for null.
		unbinder.unbind();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingView.setTexts("", "暂无直播信息");
		loadingView.show();
		initTabLayout();
		initRecyclerView();
	}

	private void initRecyclerView() {
		Drawable focusDrawable = ContextCompat.getDrawable(requireContext(), 2131165554);
		new FocusHighlighter(focusDrawable, mLiveItemsLayout);
		// 保持系统找到的下一个焦点
		mLiveItemsLayout.setOnFocusSearchListener((v, direction, nextFocus) -> nextFocus);
		adapter = new LiveDatasAdapter(getContext());
		EnhanceLinearLayoutManager layoutManager = new EnhanceLinearLayoutManager(requireContext());
		layoutManager.setFocusDispatcher(new FocusDispatcher() {
			@Override
			public int getFocusPosition(@NonNull RecyclerView rv) {
				// The pending position is used once: it is read and then reset to -1, so only the
				// next focus request sees it.
				int focus = pendingFocusPosition;
				pendingFocusPosition = -1; // reset

				if (focus >= 0) {   // 外部有强制设置
					// Example: pending 5 with 8 items returns 5; pending 5 with 3 items falls back
					// to 0; with no items the default choice is used.
					if (focus < adapter.getItemCount()) {
						return focus;
					}
					if (adapter.getItemCount() > 0) {
						return 0;
					}
				}

				return super.getFocusPosition(rv);
			}
		});
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setLayoutManager(layoutManager);
		mRecyclerView.addItemDecoration(new SpaceItemDecoration(32, 16, 32, 16));

		adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
			@Override
			public void onItemFocusChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View focusedView, boolean focused) {
				// A focused row is scaled to 1.03 times its size and scaled back to 1 when focus
				// leaves.
				if (focused) {
					FocusScaler.scaleTo(focusedView, 1.03f);
				} else {
					FocusScaler.scaleTo(focusedView, 1f);
				}
			}

			@Override
			public void onItemClick(@NonNull RecyclerView.ViewHolder holder, @NonNull View itemView) {
				super.onItemClick(holder, itemView);
				MyLiveCourseResp.Course course = adapter.getCourse(holder.getAdapterPosition());
				if(course != null){
					if(getContext() != null){
						Intent intent = new Intent(getContext(), LiveCDetailActivity.class);
						// The course id is passed to the detail screen as the CourseInfo extra.
						intent.putExtra("CourseInfo", course.id);

						getContext().startActivity(intent);
					}
				}
			}
		});

		// Paging uses whatever reqType is current when the last row is bound.
		adapter.setLoadMoreListener(() -> presenter.loadMoreData(reqType));
	}

	private void initTabLayout() {
		final ArrayList<OwlTabLayout.TabItem> items = new ArrayList<>();
		items.add(new OwlTabLayout.TabItem("已购买", "pay"));
		items.add(new OwlTabLayout.TabItem("已报名", "signup"));

		// Switching tabs hides the list and shows loading until the presenter answers for the new
		// reqType.
		tabLayout.setCallBack((position, task) -> {
			loadingView.show();
			mRecyclerView.setVisibility(View.GONE);

			reqType = String.valueOf(task.tag);
			if (Logger.isEnabled()) {
				log(task.label + " ; ReqType = " + reqType);
			}

			presenter.loadLiveData(reqType);
		});

		int transparent = getResources().getColor(android.R.color.transparent);

		tabLayout.setBackgrounds(
				new ColorDrawable(transparent),
				getResources().getDrawable(2131165718),
				new ColorDrawable(transparent)
		);
		tabLayout.setTextColors(Color.parseColor("#88F1F1F1"), Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF"));

		// Tabs are set after a 200 ms delay, and the null check covers the views being unbound
		// before it ends. The selection is cleared right after index 0 is set.
		tabLayout.postDelayed(() -> {
			if(tabLayout != null){
				tabLayout.setTabs(items, 0);
				tabLayout.clearSelection();
			}
		}, 200);

	}

	@Override
	public void setPresenter(LivePresenter presenter) {
		this.presenter = presenter;
	}

	/**
	 * A response counts only if it carries a non-empty list.
	 */
	private boolean isEffective(MyLiveCourseResp resp) {
		return resp != null && resp.list != null && !resp.list.isEmpty();
	}

	@Override
	public void displayLiveData(String ReqType, MyLiveCourseResp resp) {
		if (Logger.isEnabled()) {
			log("displayLiveData !  isEffective(resp) = " + isEffective(resp)
					+ " ; isFragmentEffective() = " + isFragmentEffective()
					+ " ; isEqualsReqType(reqType) = " + isEqualsReqType(ReqType)
			);
		}

		if (isFragmentEffective()) {
			// A response for this tab with no items hides the list and shows the empty state; a
			// response for another tab is ignored.
			if (isEqualsReqType(ReqType) && isEffective(resp)) {
				loadingView.hide();
				mRecyclerView.setVisibility(View.VISIBLE);
				adapter.replaceAll(resp.list);
			} else if (isEqualsReqType(ReqType)) {
				mRecyclerView.setVisibility(View.GONE);
				loadingView.showEmpty();
			}
		}
	}

	/**
	 * 是否为 Fragment 存活状态(是否对用户可见)
	 * 此处涉及到 Fragment 异步刷新机制;
	 * 在 Fragment 已经从 activity 中 detach 情况下, 此时便不应该进行相关刷新;
	 */
	private boolean isFragmentEffective() {
		return isAdded() && isVisible();
	}

	@Override
	public void appendLiveData(String ReqType, MyLiveCourseResp resp) {
		if (isFragmentEffective()) {
			// Reset first, so a rejected response cannot leave a stale position for the next focus
			// search.
			this.pendingFocusPosition = -1; // reset

			if (isEqualsReqType(ReqType) && isEffective(resp)) {
				// The focused row is saved before appendCourses refreshes every row, so focus can
				// return to it. With nothing focused this stores NO_POSITION (-1), and the default
				// focus choice applies.
				final int pos = getFocusedPosition();
				this.pendingFocusPosition = pos;

				loadingView.hide();
				mRecyclerView.setVisibility(View.VISIBLE);
				adapter.appendCourses(resp.list);
			} else if (isEqualsReqType(ReqType) && mRecyclerView.getVisibility() != View.VISIBLE) {
				mRecyclerView.setVisibility(View.GONE);
				loadingView.showEmpty();
			}
		}
	}

	/**
	 * Returns null when the list is unbound or empty.
	 */
	public View getFirstFocusView() {
		if(mRecyclerView != null && adapter != null && adapter.getItemCount() != 0){
			EnhanceLinearLayoutManager layoutManager = (EnhanceLinearLayoutManager) mRecyclerView.getLayoutManager();
			return layoutManager.findFirstFocusableView();
		}
		return null;
	}

	public boolean isLoadingViewShowing() {
		// Also requires the fragment to be resumed, so a loading view in a paused fragment reports
		// false.
		return loadingView != null && loadingView.isShowing() && isResumed();
	}

	public View getViewAtPosition(int position) {
		if(mRecyclerView != null  && adapter != null && adapter.getItemCount() != 0 && position >= 0 && position <= adapter.getItemCount()){
			RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
			return layoutManager.findViewByPosition(position);
		}
		return null;
	}

	/**
	 * Returns -1 when the list is unbound or empty, the view is null, or the view is not inside a
	 * row.
	 */
	public int getPositionOf(View view) {
		if(mRecyclerView != null  && adapter != null && adapter.getItemCount() != 0 && view != null){
			RecyclerView.ViewHolder holder = mRecyclerView.findContainingViewHolder(view);
			if(holder != null){
				return holder.getAdapterPosition();
			}
		}
		return -1;
	}
}
