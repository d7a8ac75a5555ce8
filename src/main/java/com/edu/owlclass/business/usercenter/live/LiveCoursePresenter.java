/*
 * Loads the signed-in user's live courses of one type page by page and hands them to a LiveView,
 * keeping the first non-empty page of each type in a map. loadLiveData shows that cached page or
 * asks for page 1. loadMoreData asks for the next page only when the cached page count allows it.
 * The callback in fetchPage then appends to the cache, stores a first page, or shows nothing.
 */
package com.edu.owlclass.business.usercenter.live;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.MyLiveCourseReq;
import com.edu.owlclass.data.MyLiveCourseResp;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.HashMap;

class LiveCoursePresenter implements LivePresenter {
    private LiveView view;
    /**
     * Keyed by type; each value holds the merged list plus the latest nowPage and totalPage.
     */
    private HashMap<String, MyLiveCourseResp> respCache = new HashMap<>();

    LiveCoursePresenter(LiveView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadLiveData(final String type) {
        // Any other type, or a logged-out user, gets displayLiveData with null and no request.
        if (("pay".equals(type) || "signup".equals(type)) && UserManager.getInstance().isLoggedIn()) {
            MyLiveCourseResp cache = respCache.get(type);
            if (cache != null) {
                view.displayLiveData(type, cache);
            } else {
                fetchPage(type, 1);
            }
        } else {
            view.displayLiveData(type, null);
        }
    }

    @Override
    public void loadMoreData(String type) {
        // With no cached first page there is nothing to continue, so no request is sent.
        MyLiveCourseResp cache = respCache.get(type);
        if (cache != null) {
            int nowPage = cache.nowPage + 1;
            // Example: nowPage 2 of totalPage 3 fetches page 3; at 3 of 3 nothing is fetched.
            if (nowPage <= cache.totalPage) {
                fetchPage(type, nowPage);
            }
        }
    }

    private void fetchPage(final String type, final int page) {
        new MyLiveCourseReq(UserManager.getInstance().getMemberId(), type, page, 35).execute(new HttpCallback() {
            @Override
            public void onHttpError(String serverIP, int statusCode, HttpError error) {
                // Errors always go to appendLiveData with null, even when the failed request was
                // for page 1.
                view.appendLiveData(type, null);
            }

            @Override
            public void onHttpSuccess(String serverIP, Object result) {
                MyLiveCourseResp resp = (MyLiveCourseResp) result;
                MyLiveCourseResp cache = respCache.get(type);
                // A cached entry means this is a later page, so it is merged into the cached
                // object and the view receives only the new page.
                if (resp != null && cache != null) {
                    //续集数据
                    cache.list.addAll(resp.list);
                    cache.nowPage = resp.nowPage;
                    cache.totalPage = resp.totalPage;
                    view.appendLiveData(type, resp);
                } else if (resp != null && !resp.list.isEmpty()) {
                    respCache.put(type, resp);
                    view.displayLiveData(type, resp);
                } else {
                    view.displayLiveData(type, null);
                }
            }
        }, MyLiveCourseResp.class);
    }
}
