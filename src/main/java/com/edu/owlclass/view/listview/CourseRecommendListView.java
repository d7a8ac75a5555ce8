/*
 * Shows a horizontal row of recommended courses under a title, fetches them over HTTP and opens
 * the one the user clicks. loadData sends the request and returns its id. The response callback
 * first offers the result to a CourseRecommendListener, and only when that hook returns false does
 * the view fill the adapter through setItems, which hides the whole view for an empty list. Item
 * clicks follow the same hook-first rule, then report the click on an IO thread and open the
 * target through SlotUtils. When the view leaves the window, pending requests tagged with the
 * stored id are cleared.
 */
package com.edu.owlclass.view.listview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.business.detail.adapter.CourseRecommedAdapter;
import com.edu.owlclass.data.CourseRecommendReq;
import com.edu.owlclass.data.CourseRecommendRsp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SlotUtils;
import com.lordara.base.app.BaseApplicationLike;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseRecommendListView extends TvLinearLayout {

    private CourseRecommedAdapter adapter;

    private EnhanceRecyclerView recyclerView;

    private TextView titleView;
    private String requestId;

    /**
     * Every hook of the default listener returns false, so the built-in handling runs unless a
     * listener given to setListener returns true.
     */
    private CourseRecommendListener listener = new CourseRecommendListener();

    /**
     * Stays empty until setReportFrom receives a known type.
     */
    private String reportFrom="";
    private String courseName="";

    public CourseRecommendListView(Context context) {
        this(context, null);
    }

    public CourseRecommendListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run after the layout is inflated, since it looks up child views; the three-argument
     * constructor calls it right after inflate.
     */
    protected void initViews() {
        setOrientation(VERTICAL);
        titleView = (TextView) findViewById(2131231283);
        recyclerView = (EnhanceRecyclerView) findViewById(2131231178);
        EnhanceLinearLayoutManager linearLayoutManager = new EnhanceLinearLayoutManager(getContext()
                , LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(null);
        // Glide requests are paused in any scroll state other than idle and resumed once the list
        // is idle.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    GlideUtils.getGlideRequestManager(getContext()).resumeRequests();
                } else {
                    GlideUtils.getGlideRequestManager(getContext()).pauseRequests();
                }
            }
        });
        FocusHighlighter focusListener =
                new FocusHighlighter(ContextCompat.getDrawable(getContext().getApplicationContext(),
                        2131165554), recyclerView);
        focusListener.setScaleEnabled(false);

        recyclerView.addItemDecoration(new SpaceItemDecoration(0, 0, 30, 0));
        adapter = new CourseRecommedAdapter(focusListener);
        adapter.setOnItemFocusListener((itemView, hasFocus) -> listener.onItemFocus(itemView, hasFocus));
        adapter.setOnItemClickListener((View view, int position) -> {
            //获取用户是否自定义处理了点击事件，true 则跳过当前逻辑处理
            if (listener.onItemClick(view, position)) {
                LogUtils.logError("CourseRecommendListView", "mListener.onItemClick(view, position) 等于 true ， 不执行默认的点击操作业务!");
                return;
            }
            try {
                // An item whose action type has no matching info is logged and ignored. Any
                // exception during lookup or navigation is caught and logged, so a bad item does
                // not end the click with a crash.
                CourseRecommendRsp.Item item = adapter.getItem(position);
                CourseRecommendRsp.ItemInfo connectModel = item.getItemInfoByActionType();
                if (connectModel == null) {
                    LogUtils.logError("CourseRecommendListView", "推荐列表不支持该类型跳转：actionType = " + item.actionType);
                    return;
                }

                // The click report runs on an IO thread; the navigation below does not wait for
                // it.
                BaseApplicationLike.runOnIOThread(() ->{
                    EventReporter2.reportRecommendClick(getCourseName(),connectModel.title,getReportFrom());
                });

                SlotUtils.openActionByType(view.getContext(), item.actionType, connectModel.id);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("CourseRecommendListView", "推荐列表Item 跳转失败！errMsg = " + e.toString());
            }
        });
        recyclerView.setAdapter(adapter);

        // Hidden until setItems receives a non-empty list.
        setVisibility(View.GONE);
    }

    public String getCourseName() {
        return courseName;
    }

    public String getReportFrom() {
        return reportFrom;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setListener(CourseRecommendListener listener) {
        this.listener = listener;
    }

    public EnhanceRecyclerView getRv() {
        return recyclerView;
    }

    public TextView getTvTitle() {
        return titleView;
    }

    /**
     * Types 1 and 2 map to the on-demand and live labels. Any other value keeps the previous
     * label, which is the empty default if none was set.
     */
    public void setReportFrom(@CourseRecommendReq.RecommendType int recommendType){
        switch (recommendType){
            case 1:
                reportFrom = "点播";
                break;
            case 2:
                reportFrom = "直播";
                break;
        }
    }

    /**
     * Reports one show event per adapter item on an IO thread. Each item has its own try block, so
     * an item without matching info is skipped and the rest are still reported.
     */
    public void reportItemsShown(){
        BaseApplicationLike.runOnIOThread(true,()->{

            int itemCount = adapter.getItemCount();
            for(int i=0;i<itemCount;i++){
                try {
                    EventReporter2.reportRecommendShow(courseName,adapter.getItem(i).getItemInfoByActionType().title,getReportFrom());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        });
    }

    /**
     * Inflation must come before initViews, because initViews looks up the inflated children.
     */
    public CourseRecommendListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), 2131361917, this);
        initViews();
    }

    /**
     * The list must not be null. An empty list hides the view; a non-empty one shows it.
     */
    public void setItems(List<CourseRecommendRsp.Item> items) {
        adapter.setItems(items);
        setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears requests tagged with the id from the most recent loadData call.
        HttpManager.getInstance().clearTag(requestId);
    }

    /**
     * contentId is stored as courseName for the click and show reports; the request itself is
     * built only from type, page, contentSize and gradeId. The returned id is also kept for
     * cleanup on detach.
     */
    public String loadData(String contentId, @CourseRecommendReq.RecommendType int type, int page, int contentSize, String gradeId) {
        this.courseName = contentId;
        setReportFrom(type);

        requestId = CourseRecommendReq.req(type, page, contentSize, gradeId, new BaseHttpCallback() {
            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                super.onHttpError(s, i, httpError);
                // If the error hook returns true, the current items stay in place; otherwise the
                // list is cleared, which hides the view.
                if (listener.onHttpError(s, i, httpError)) {
                    LogUtils.logError("CourseRecommendListView", "mListener.onHttpError(s, i,httpError) 等于 true ， 不执行父类实现!");
                    return;
                }

                setItems(Collections.<CourseRecommendRsp.Item>emptyList());
            }

            @Override
            public void onHttpSuccess(String s, Object o) {
                super.onHttpSuccess(s, o);
                CourseRecommendRsp rsp = (CourseRecommendRsp) o;
                LogUtils.logInfo("CourseRecommendListView", "CourseRecommendReq ： " + rsp);

                if (listener.onHttpSuccess(s, rsp)) {
                    LogUtils.logError("CourseRecommendListView", "mListener.onHttpSuccess(s,rsp) 等于 true ， 不执行父类实现!");
                    return;
                }

                // A response with null items is handled like an empty list and hides the view.
                ArrayList<CourseRecommendRsp.Item> items = rsp.items;
                if (items == null) {
                    setItems(Collections.<CourseRecommendRsp.Item>emptyList());
                } else {
                    setItems(items);
                }
            }
        });
        return requestId;
    }


    /**
     * For each hook, returning true means the caller has handled the event and the view skips its
     * own default handling.
     */
    public static class CourseRecommendListener {

        public boolean onItemFocus(View view, boolean focused) {
            return false;
        }

        public boolean onItemClick(View view, int pos) {
            return false;
        }


        public boolean onHttpError(String s, int i, HttpError httpError) {
            return false;
        }

        public boolean onHttpSuccess(String s, CourseRecommendRsp rsp) {
            return false;
        }

    }
}
