/*
 * Runs the TV search screen: keyboard input, history keywords, hot words, a suggestion list and a
 * paged result grid. SearchPresenterImpl does the loading and calls back through the SearchView
 * methods. Typed text goes to loadAssociateWords, and a click on a history, hot or suggested
 * keyword goes through doSearch to presenter.search. The four panels (history, suggestions,
 * results, empty) are switched by the show*Layout methods, each of which leaves exactly one of
 * them visible. History is read from SearchHistoryUtils in initData and written back only in
 * onDestroy.
 */
package com.edu.owlclass.business.voicesearch;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.voicesearch.model.AssociateItem;
import com.edu.owlclass.business.voicesearch.model.HotItem;
import com.edu.owlclass.business.voicesearch.model.ResultItem;
import com.edu.owlclass.business.voicesearch.model.SearchHistoryItem;
import com.edu.owlclass.business.voicesearch.view.AssociateAdapter;
import com.edu.owlclass.business.voicesearch.view.HotAdapter;
import com.edu.owlclass.business.voicesearch.view.ResultAdapter;
import com.edu.owlclass.business.voicesearch.view.SearchHistoryAdapter;
import com.edu.owlclass.business.voicesearch.view.SearchLayout;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SearchHistoryUtils;
import com.edu.owlclass.view.touch.KtHorizontalScrollView;
import com.edu.owlclass.R;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.NetworkUtils;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tv.widget.keyboard.VKeyboardInputView;
import com.zalnotix.ui.tv.widget.layout.VariableGridLayoutManager;
import com.zalnotix.ui.tv.widget.layout.VariableLinearLayoutManager;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.List;

/**
 * 语音搜索页面
 */
public class SearchActivity extends UiActivity implements SearchView {

    @BindView(R.id.scroll_searchLayout)
    KtHorizontalScrollView mScrollSearchLayout;

    @BindView(R.id.searchLayout)
    SearchLayout mSearchLayout;

    @BindView(R.id.recycler_hot)
    RecyclerView mHotRecyclerView;

    @BindView(R.id.recycler_result)
    RecyclerView mResultRecyclerView;

    @BindView(R.id.recycler_associate)
    RecyclerView mAssociateRecyclerView;
    @BindView(R.id.layout_result)
    View mLayoutResult;
    @BindView(R.id.layout_history)
    View mLayoutHistory;
    @BindView(R.id.layout_associate)
    View mLayoutAssociate;
    @BindView(R.id.layout_empty)
    View mLayoutEmpty;

    @BindView(R.id.keyword_view)
    VKeyboardInputView keyboardView;

    /**
     * 作为一个透明的看不见的焦点, 用于拦截外部的各种 onfocus 请求
     */
    @BindView(R.id.ll_focus)
    View llFocus;

    @BindView(R.id.tv_result_count)
    TextView tvResultCount;

    @BindView(R.id.tv_contentPanel)
    TvFrameLayout tvContentPanel;

    /**
     * 父布局 : 通过父布局进行事件分发
     */
    @BindView(R.id.parentPanel)
    TvLinearLayout mParentPanel;

    /**
     * Created first in initData, before searchFromIntent or any list listener can reach it. All
     * loading goes through it, and results come back via the SearchView methods below.
     */
    private SearchPresenter presenter;

    private SearchHistoryAdapter historyAdapter;
    private HotAdapter hotAdapter;
    private ResultAdapter resultAdapter;
    private AssociateAdapter associateAdapter;
    /**
     * Scratch rectangle shared by the onDrawOver callbacks of all three list decorations; each
     * call empties it and then refills it from the focused child.
     */
    private Rect focusRect = new Rect();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    private void hideHistoryLayout() {
        mLayoutHistory.setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        presenter = new SearchPresenterImpl(this);

        /*
        设置父布局的焦点分发事件
         */
        mParentPanel.setOnFocusSearchListener(this::resolveFocusSearch);

        initHistoryList();

        initResultList();

        initAssociateList();

        // initKeyboard requires KitKat. Below that level no key listener is set, so typing never
        // loads suggestions or returns to the history panel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            initKeyboard();
        }

        //热词, 结果 和 相关推荐的列表默认不能获取焦点
        mHotRecyclerView.setFocusable(false);
        mResultRecyclerView.setFocusable(false);
        mAssociateRecyclerView.setFocusable(false);
        // The history panel is made the default before searchFromIntent runs. A search started
        // from the intent then replaces it with the result or empty panel.
        showHistoryLayout();
        searchFromIntent();
    }

    private void searchFromIntent() {
        presenter.loadHotWords();
        Intent intent = getIntent();
        if (intent != null) {
            // With no "key" extra this is null and still goes to doSearch, which passes it to the
            // presenter and to addHistory.
            String key = intent.getStringExtra("key");
            doSearch(key);
        }
    }

    //初始化虚拟键盘
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private void initKeyboard() {
        keyboardView.setBackgroundColor(0);
        SpannableString tip = new SpannableString("输入搜索内容首字母，如“语文”输入“YW”");
        // Colours the quoted example “语文” (chars 11 to 15) and the quoted input “YW” (chars 17 to
        // 21), quote marks included. End indices are exclusive, so editing the tip text means
        // recomputing both ranges.
        tip.setSpan(new ForegroundColorSpan(Color.parseColor("#0785fd")), 11, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tip.setSpan(new ForegroundColorSpan(Color.parseColor("#0785fd")), 17, 21, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        keyboardView.setTipText(tip);
        keyboardView.setOnKeyDownListener((event, value) -> {
            Log.e("SearchActivity", "keyboardView onKeyDown : value = " + value);

            // The whole input is read on every key. Suggestions load for the trimmed text when the
            // key carries a value or the event type is 101, and the input is non-empty. An empty
            // input brings back the history panel. Any other key does nothing. Input of only
            // spaces is not empty here, so it reaches loadAssociateWords as an empty string.
            final String keyword = keyboardView.getInputContent().toString();
            //有输入内容时进入搜索,输入被清空时返回到历史记录界面
            if ((value != null || event.getType() == 101)
                    && !TextUtils.isEmpty(keyword))
                presenter.loadAssociateWords(keyword.trim());
            else if (TextUtils.isEmpty(keyword))
                showHistoryLayout();
        });

    }

    private void initAssociateList() {
        VariableLinearLayoutManager layoutManager = new VariableLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setVerticalMargin(360);
        mAssociateRecyclerView.setLayoutManager(layoutManager);
        associateAdapter = new AssociateAdapter();
        associateAdapter.setOnItemClickListener((v, position) -> {
            // The click handlers of the suggestion, history and hot lists all work the same way:
            // they fetch the item by adapter position, search its keyword, and report it with a
            // label naming the list it came from.
            AssociateItem item = associateAdapter.getItem(position);
            doSearch(item.keyword);
            EventReporter2.reportSearch(item.keyword,"猜你想搜");
        });
        mAssociateRecyclerView.setAdapter(associateAdapter);
        // Padding scales with the screen: with a scale of 1.5, 15 × 1.5 = 22.5 truncates to 22 px
        // on each side.
        int x15 = (int) (LayoutScaler.getScale() * 15);
        mAssociateRecyclerView.setPadding(x15, x15, x15, x15);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                View focusedChild = parent.findFocus();
                if (focusedChild == null) {
                    return;
                }

                // setEmpty zeroes focusRect, so its own left, top, right and bottom terms read as
                // 0. The result is the focused child's bounds shrunk by 1 px on each side.
                focusRect.setEmpty();
                focusRect.set(focusedChild.getLeft() - focusRect.left + 1
                        , focusedChild.getTop() - focusRect.top + 1
                        , focusedChild.getRight() + focusRect.right - 1
                        , focusedChild.getBottom() + focusRect.bottom - 1);
            }
        };
        mAssociateRecyclerView.addItemDecoration(itemDecoration);
    }

    private void initHistoryList() {

        //设置 TvContentPanel 焦点框
        FocusHighlighter focusHighlight = new FocusHighlighter(R.mipmap.focus_shadow_bg, tvContentPanel);
        // The highlight is created hidden, so the content panel shows no focus frame here.
        focusHighlight.setVisible(false);

        //1.隐藏水平滚动条
        //2.设置不获取焦点
        //3.绑定历史记录父布局与历史记录容器
        mScrollSearchLayout.setHorizontalScrollBarEnabled(false);
        mScrollSearchLayout.setFocusable(false);
        mSearchLayout.setGravity(Gravity.CENTER_VERTICAL);
        mSearchLayout.setOrientation(LinearLayout.HORIZONTAL);

        //初始化历史记录列表
        historyAdapter = new SearchHistoryAdapter(mSearchLayout);

        //获取最近搜索
        List<SearchHistoryItem> data = SearchHistoryUtils.loadHistory();
        // loadHistory's result must be non-null, since its size is read next. The history row is
        // shown only when there is at least one entry; otherwise it keeps the visibility set in
        // the layout.
        historyAdapter.setHistory(data);
        if (data.size() > 0)
            mSearchLayout.setVisibility(View.VISIBLE);
        //设置点击监听
        mSearchLayout.setItemClickListener(position -> {
            SearchHistoryItem item = historyAdapter.getItem(position);
            doSearch(item.keyword);
            EventReporter2.reportSearch(item.keyword,"历史");
        });
        mSearchLayout.setAdapter(historyAdapter);
        mSearchLayout.setClipToPadding(false);
        //初始化热门搜索列表
        VariableGridLayoutManager layoutManager = new VariableGridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setVerticalMargin(190);
        mHotRecyclerView.setLayoutManager(layoutManager);
        hotAdapter = new HotAdapter();
        hotAdapter.setOnItemClickListener((v, position) -> {
            HotItem item = hotAdapter.getItem(position);
            doSearch(item.keyword);
            EventReporter2.reportSearch(item.keyword,"热门");
        });
        mHotRecyclerView.setAdapter(hotAdapter);
        int x15 = (int) (LayoutScaler.getScale() * 15);
        // The hot list is padded only horizontally, unlike the result and suggestion lists, which
        // get padding on all four sides.
        mHotRecyclerView.setPadding(x15, 0, x15, 0);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int x15 = (int) (LayoutScaler.getScale() * 15);
                int y15 = (int) (LayoutScaler.getScale() * 15);
                // Each item gets the scaled 15 on every side, so two neighbours sit 30 scaled
                // units apart, while edge items get 15 plus the list padding.
                outRect.set(x15, y15, x15, y15);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                View focusedChild = parent.findFocus();
                if (focusedChild == null) {
                    return;
                }

                focusRect.setEmpty();
                focusRect.set(focusedChild.getLeft() - focusRect.left + 1
                        , focusedChild.getTop() - focusRect.top + 1
                        , focusedChild.getRight() + focusRect.right - 1
                        , focusedChild.getBottom() + focusRect.bottom - 1);
                // Negative inset grows the rectangle by 2.5% of the child's size per side: a 200
                // px wide child gains 200 × 0.05 / 2 = 5 px on left and right.
                focusRect.inset(-(int) (focusedChild.getWidth() * (1.05 - 1) / 2)
                        , -(int) (focusedChild.getHeight() * (1.05 - 1) / 2));
            }
        };
        mHotRecyclerView.addItemDecoration(itemDecoration);
    }

    private void initResultList() {
        // Twelve spans let rows mix cell widths through the lookup below.
        VariableGridLayoutManager layoutManager = new VariableGridLayoutManager(this, 12);
        layoutManager.setVerticalMargin((int) LayoutScaler.scaleSize(300));
        mResultRecyclerView.setLayoutManager(layoutManager);
        resultAdapter = new ResultAdapter();
        mResultRecyclerView.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener((v, position) -> presenter.onResultClick(position));
        int x15 = (int) (LayoutScaler.getScale() * 15);
        mResultRecyclerView.setPadding(x15, x15, x15, x15);
        mResultRecyclerView.setClipToPadding(false);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Wide items take 4 of 12 spans (three per row) and normal items take 3 (four per
                // row). Full-span items take whatever span count the adapter reports.
                if (resultAdapter.isWideItem(i))
                    return 4;
                else if (resultAdapter.isFullSpanItem(i))
                    return resultAdapter.getFullSpanSize();
                else
                    return 3;
            }
        });
        mResultRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //距离列表末尾不超过8个时提前加载更多
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                        int count = lm.getChildCount();
                        int position = lm.findLastVisibleItemPosition();
                        int size = lm.getItemCount();
                        // Example: 40 items loaded, last visible at position 33, so 40 − 33 = 7 ≤
                        // 8 and loadMore runs. count > 0 skips an empty layout, and size > count
                        // skips a list that fits on screen.
                        if (count > 0 && size > count && size - position <= 8
                        )
                            loadMore();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int x15 = (int) (LayoutScaler.getScale() * 15);
                int y15 = (int) (LayoutScaler.getScale() * 15);
                outRect.set(x15, y15, x15, y15);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                View focusedChild = parent.findFocus();
                if (focusedChild == null) {
                    return;
                }

                focusRect.setEmpty();
                focusRect.set(focusedChild.getLeft() - focusRect.left + 1
                        , focusedChild.getTop() - focusRect.top + 1
                        , focusedChild.getRight() + focusRect.right - 1
                        , focusedChild.getBottom() + focusRect.bottom - 1);
                // Grows the rectangle by 5% of the child's size per side: a 200 px wide child
                // gains 10 px on left and right.
                focusRect.inset(-(int) (focusedChild.getWidth() * (1.1 - 1) / 2)
                        , -(int) (focusedChild.getHeight() * (1.1 - 1) / 2));
            }
        };
        mResultRecyclerView.addItemDecoration(itemDecoration);
    }

    private void loadMore() {
        LogUtils.logInfo("SearchActivity", "loadMore 加载更多");
        // Without a connection the request is dropped, not queued. The next idle scroll near the
        // end checks again.
        if (!NetworkUtils.isConnected(this))
            return;
        presenter.loadMore();
    }

    private void showAssociateLayout() {
        mLayoutResult.setVisibility(View.GONE);
        mLayoutAssociate.setVisibility(View.VISIBLE);
        hideHistoryLayout();
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void showEmptyLayout() {
        mLayoutResult.setVisibility(View.GONE);
        mLayoutAssociate.setVisibility(View.GONE);
        hideHistoryLayout();
        mLayoutEmpty.setVisibility(View.VISIBLE);
    }

    private void showHistoryLayout() {
        mLayoutHistory.setVisibility(View.VISIBLE);
        // Guarded because this can run before initHistoryList has created the adapter. When the
        // adapter exists, it is refreshed every time the history panel is shown.
        if (historyAdapter != null) {
            historyAdapter.refresh();
        }
        mLayoutResult.setVisibility(View.GONE);
        mLayoutAssociate.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void showResultLayout() {
        hideHistoryLayout();
        mLayoutAssociate.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        mLayoutEmpty.setVisibility(View.GONE);
    }

    private void logInfo(String info) {
        Logger.debug("SearchActivity", info);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (intent != null) {
            String keyword = intent.getStringExtra("key");
            // Searches the new intent's "key" directly through the presenter. Unlike doSearch, it
            // adds nothing to history, and since setIntent is not called, getIntent keeps
            // returning the first intent.
            presenter.search(keyword);
        }
    }

    /**
     * 发起搜索
     *
     * @param key 搜索关键字
     */
    private void doSearch(String key) {
        presenter.search(key);
        // The keyword is added to history even when empty; only the visibility step below is
        // skipped for an empty or null key.
        historyAdapter.addHistory(key);
        if (!TextUtils.isEmpty(key)) {
            mSearchLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // This is the only place history is persisted, so entries added by doSearch survive only
        // if the activity reaches onDestroy.
        SearchHistoryUtils.saveHistory(historyAdapter.getHistory());
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch first moves focus onto the invisible llFocus view and then dispatches
        // normally.
        if(!llFocus.isFocused()){
            llFocus.requestFocus();
        }
        return super.dispatchTouchEvent(ev);
    }

    public View resolveFocusSearch(@Nullable View focused, int direction, @Nullable View superResult) {
        if (Logger.isEnabled()) {
            logInfo("onFocusSearch " + "focused = " + (focused == null ? "is null !" : focused)
                    + " ; superResult = " + (superResult == null ? "is null !" : superResult));
        }

        // Returning null when the default search would land on llFocus keeps key navigation off
        // the hidden view. Every other result passes through unchanged.
        return superResult == llFocus ? null : superResult;
    }


    @Override
    public void showHotWords(List<HotItem> hotItems) {
        // INVISIBLE keeps the list's space in the layout, so the history panel does not shift when
        // there are no hot words.
        if (hotItems.isEmpty())
            mHotRecyclerView.setVisibility(View.INVISIBLE);
        else
            mHotRecyclerView.setVisibility(View.VISIBLE);
        hotAdapter.setData(hotItems);
        // Re-running showHistoryLayout while the history panel is up refreshes the history adapter
        // and re-hides the other panels.
        if (mLayoutHistory.getVisibility() == View.VISIBLE) {
            showHistoryLayout();
        }
    }

    @Override
    public void showAssociateWords(List<AssociateItem> associateList) {
        // No suggestions switches to the empty panel; the adapter keeps its previous data.
        if (associateList.isEmpty()) {
            mAssociateRecyclerView.setVisibility(View.INVISIBLE);
            showEmptyLayout();
            return;
        } else
            mAssociateRecyclerView.setVisibility(View.VISIBLE);
        associateAdapter.setData(associateList);

        showAssociateLayout();
    }

    @Override
    public void appendResults(List<ResultItem> results, int total) {
        // The list is hidden only when this batch is empty and nothing has been loaded before.
        if (results.isEmpty() && resultAdapter.getItemCount() == 0)
            mResultRecyclerView.setVisibility(View.INVISIBLE);
        else
            mResultRecyclerView.setVisibility(View.VISIBLE);
        // Shows this batch's size over the total: appending 20 of 100 shows "20/100".
        tvResultCount.setText(String.format("%d/%d", results.size(), total));
        resultAdapter.addResults(results);
        showResultLayout();
    }

    @Override
    public void showResults(List<ResultItem> results, int total) {
        if (results.isEmpty()) {
            mResultRecyclerView.setVisibility(View.INVISIBLE);
            showEmptyLayout();
            return;
        } else {
            mResultRecyclerView.setVisibility(View.VISIBLE);
            // Delayed 200 ms so that the adapter update and scroll below have been laid out. If
            // position 0 has no view yet, nothing gets focus.
            handler.postDelayed(() -> {
                View child = mResultRecyclerView.getLayoutManager().findViewByPosition(0);
                if (child != null) {
                    child.requestFocus();
                }
            }, 200);
        }
        tvResultCount.setText(String.format("%d/%d", results.size(), total));
        resultAdapter.setResults(results);
        // A new result set always starts at the top, even if the previous one was scrolled.
        mResultRecyclerView.scrollToPosition(0);
        showResultLayout();
    }

    @Override
    public void openMeal(int mealId) {
        Intent intent = new Intent(this, MealActivity.class);
        intent.putExtra("MealId", mealId);
        startActivity(intent);
    }

    @Override
    public void openCourse(int courseId) {
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("CourseId", courseId);
        startActivity(intent);
    }

    @Override
    public void openCourseLesson(int courseId, int lessonId) {
        // Same destination as openCourse, with the lesson id added under "LESSON_ID" next to
        // "CourseId".
        Intent intent = new Intent(this, CourseActivity.class);
        intent.putExtra("LESSON_ID", lessonId);
        intent.putExtra("CourseId", courseId);
        startActivity(intent);
    }
}
