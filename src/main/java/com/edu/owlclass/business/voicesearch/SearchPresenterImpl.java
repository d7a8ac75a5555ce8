/*
 * Runs three separate request streams through one HttpCallback: hot words, associate words and
 * paged search results. Each stream keeps the tag of its pending request, and a new request
 * cancels the previous one with clearTag. Responses are routed by comparing the callback tag with
 * the stored ids, so a stale response matches nothing and is dropped. Search results accumulate in
 * results together with page, loadingPage and total, which onResultClick and loadMore read.
 */
package com.edu.owlclass.business.voicesearch;

import android.text.TextUtils;

import com.edu.owlclass.business.voicesearch.model.AssociateItem;
import com.edu.owlclass.business.voicesearch.model.HotItem;
import com.edu.owlclass.business.voicesearch.model.ResultItem;
import com.edu.owlclass.data.SearchAssociateReq;
import com.edu.owlclass.data.SearchAssociateResp;
import com.edu.owlclass.data.SearchReferReq;
import com.edu.owlclass.data.SearchReferResp;
import com.edu.owlclass.data.SearchReq;
import com.edu.owlclass.data.SearchResp;
import com.edu.owlclass.data.bean.SearchBean;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音搜索的 Presenter: 热词 (searchrefer), 联想词, 分页搜索结果
 */
public class SearchPresenterImpl implements SearchPresenter, HttpCallback {

    private static final String TAG = "SearchPresenterImpl";

    private SearchView view;
    private String hotTaskId;
    private String associateTaskId;
    private String searchTaskId;
    /**
     * 当前搜索的关键字, 已加载的页和正在请求的页; 结果按显示顺序保存, 供点击时查找
     */
    private String keyword;
    private int page;
    private int loadingPage;
    private int total;
    private final List<ResultItem> results = new ArrayList<>();

    public SearchPresenterImpl(SearchView view) {
        this.view = view;
    }

    @Override
    public void search(String keyword) {
        // An empty keyword leaves the current search and its results untouched.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // Cancels a search or load-more still in flight, so its result can't land in the new
        // search.
        HttpManager.getInstance().clearTag(searchTaskId);
        this.keyword = keyword;
        // Page 1 marks a fresh search, so the success handler replaces results instead of
        // appending.
        loadingPage = 1;
        searchTaskId = new SearchReq(keyword, loadingPage).execute(this, SearchResp.class);
    }

    @Override
    public void loadAssociateWords(String partKey) {
        HttpManager.getInstance().clearTag(associateTaskId);
        associateTaskId = new SearchAssociateReq(partKey).execute(this, SearchAssociateResp.class);
    }

    @Override
    public void onResultClick(int position) {
        // Positions outside the loaded results are ignored.
        if (position < 0 || position >= results.size()) {
            return;
        }
        SearchBean bean = results.get(position).bean;
        // The type is checked in order: meal first, then lesson (opened inside its course),
        // otherwise a plain course.
        if (results.get(position).isMeal()) {
            view.openMeal(bean.id);
        } else if (results.get(position).isLesson()) {
            view.openCourseLesson(bean.courseId, bean.id);
        } else {
            view.openCourse(bean.id);
        }
    }

    @Override
    public void loadMore() {
        // 上一页还在加载, 或已全部加载时不再请求
        if (!TextUtils.isEmpty(searchTaskId) || TextUtils.isEmpty(keyword) || results.size() >= total) {
            return;
        }
        // Example: with 20 of 45 results loaded after page 2, this requests page 3. page itself
        // only advances when the response arrives.
        loadingPage = page + 1;
        searchTaskId = new SearchReq(keyword, loadingPage).execute(this, SearchResp.class);
    }

    @Override
    public void loadHotWords() {
        HttpManager.getInstance().clearTag(hotTaskId);
        hotTaskId = new SearchReferReq().execute(this, SearchReferResp.class);
    }

    @Override
    public void onHttpSuccess(String requestTag, Object o) {
        // A null stored id never equals the tag, so a stream with nothing pending never matches.
        if (requestTag.equals(hotTaskId)) {
            hotTaskId = null;
            SearchReferResp resp = (SearchReferResp) o;
            List<HotItem> hotItems = new ArrayList<>();
            if (resp != null && resp.list != null) {
                for (String word : resp.list) {
                    hotItems.add(new HotItem(word));
                }
            }
            view.showHotWords(hotItems);
        } else if (requestTag.equals(associateTaskId)) {
            associateTaskId = null;
            SearchAssociateResp resp = (SearchAssociateResp) o;
            List<AssociateItem> associateItems = new ArrayList<>();
            if (resp != null && resp.list != null) {
                for (String word : resp.list) {
                    associateItems.add(new AssociateItem(word));
                }
            }
            view.showAssociateWords(associateItems);
        } else if (requestTag.equals(searchTaskId)) {
            searchTaskId = null;
            SearchResp resp = (SearchResp) o;
            List<ResultItem> items = new ArrayList<>();
            if (resp != null && resp.list != null) {
                for (SearchBean bean : resp.list) {
                    items.add(new ResultItem(bean));
                }
            }
            LogUtils.logInfo(TAG, "search " + keyword + " page " + loadingPage + ": " + items.size());
            // page advances only here, so after a failed load-more the next loadMore asks for the
            // same page again.
            page = loadingPage;
            // A null response sets total to 0, which also stops further loadMore calls.
            total = resp == null ? 0 : resp.total;
            // Page 1 replaces both the kept list and the view's list, while later pages append to
            // both. This keeps results in display order for onResultClick.
            if (page == 1) {
                results.clear();
                results.addAll(items);
                view.showResults(items, total);
            } else {
                results.addAll(items);
                view.appendResults(items, total);
            }
        }
    }

    @Override
    public void onHttpError(String requestTag, int errorCode, HttpError httpError) {
        LogUtils.logWarning(TAG, "onHttpError " + errorCode);
        if (requestTag.equals(hotTaskId)) {
            hotTaskId = null;
            // On error the view gets an empty list, so it treats a failure the same as having no
            // words.
            view.showHotWords(new ArrayList<HotItem>());
        } else if (requestTag.equals(associateTaskId)) {
            associateTaskId = null;
            view.showAssociateWords(new ArrayList<AssociateItem>());
        } else if (requestTag.equals(searchTaskId)) {
            searchTaskId = null;
            // 加载更多失败时保留已有结果, 下次滚动再试
            if (loadingPage == 1) {
                // A failed first page clears the old results and shows an empty list with total 0.
                results.clear();
                total = 0;
                view.showResults(new ArrayList<ResultItem>(), 0);
            }
        }
    }
}
