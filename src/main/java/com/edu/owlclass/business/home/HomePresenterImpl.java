/*
 * Loads home data for a HomeView and reports back through its methods. start shows loading and
 * requests the nav list, the unread notice and the global parameters; loadContent and loadPreview
 * fetch a column's layout, and every content result ends in onContentLoaded. The type given to
 * loadContent is kept and reused by preview requests, so loadContent must run before loadPreview.
 * stop clears the pending requests and drops the view, and each callback checks the view before
 * using it.
 */
package com.edu.owlclass.business.home;

import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.data.NavReq;
import com.edu.owlclass.data.NavResp;
import com.edu.owlclass.data.PreContentListReq;
import com.edu.owlclass.data.PreContentListResp;
import com.edu.owlclass.data.PreContentReq;
import com.edu.owlclass.data.bean.NoticeBean;
import com.edu.owlclass.data.bean.PrevItem;
import com.edu.owlclass.data.message.MsgManager;
import com.edu.owlclass.greendao.OwlDataHelper;
import com.edu.owlclass.params.GlobalParamsManager;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 - Presenter
 * 1,栏目（导航）：先显示本地保存的，再按版本请求 nav 接口
 * 2,首页内容：HomeContentLoader（按类型、年级/栏目id缓存）；预览版本走 get_content_pre
 * 3,公告：未读的弹出消息
 */
public class HomePresenterImpl implements HomePresenter, HomeContentLoader.HomeContentCallback {

    private HomeView view;
    private int type;
    /**
     * Both tags start as empty strings before any request is made; each new request replaces the
     * stored tag.
     */
    private String navTaskId = "";
    private String previewTaskId = "";
    private List<PrevItem> prevItems = new ArrayList<>();

    /**
     * The presenter registers itself on the view during construction.
     */
    public HomePresenterImpl(HomeView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showLoading();
        loadNav();
        loadNotice();
        // 全局参数（直播间快捷回复、点播剩余时长等）
        GlobalParamsManager.getInstance().refresh();
    }

    @Override
    public void stop() {
        HttpManager.getInstance().clearTag(navTaskId);
        HttpManager.getInstance().clearTag(previewTaskId);
        MsgManager.getInstance().cancelReq();
        view = null;
    }

    /**
     * @param type  栏目类型：1 按年级，其他按栏目id
     * @param grade 年级
     * @param prev  预览的布局版本，0 为当前布局
     * @param focus 选中栏目的id
     */
    @Override
    public void loadContent(int type, int grade, int prev, int focus) {
        this.type = type;
        view.showLoading();
        // A positive preview version bypasses HomeContentLoader and requests that version
        // directly.
        if (prev > 0) {
            loadPreview(grade, prev, focus);
        } else {
            HomeContentLoader.getInstance().loadHomeContent(type, focus, grade, this);
        }
    }

    /**
     * prev 为 0 时请求当前栏目可预览的布局版本列表，否则加载该版本的布局
     */
    @Override
    public void loadPreview(int grade, int prev, int focus) {
        // Only one preview request is tracked; the previous tag is cleared before the new one is
        // stored.
        HttpManager.getInstance().clearTag(previewTaskId);
        if (prev <= 0) {
            previewTaskId = new PreContentListReq(type, grade, focus).execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    log("PreContentListReq onHttpError: " + i);
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    PreContentListResp resp = (PreContentListResp) o;
                    // A missing pre_list becomes an empty list, so getPrevItems never returns
                    // null.
                    prevItems = resp.pre_list != null ? resp.pre_list : new ArrayList<PrevItem>();
                    if (view != null) {
                        view.showPreContent(resp);
                    }
                }
            }, PreContentListResp.class);
        } else {
            view.showLoading();
            previewTaskId = new PreContentReq(prev, type, focus, grade).execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    log("PreContentReq onHttpError: " + i);
                    // A failed preview is reported as null content, which the view shows as empty.
                    onContentLoaded(null);
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    onContentLoaded((HomeContentResp) o);
                }
            }, HomeContentResp.class);
        }
    }

    @Override
    public List<PrevItem> getPrevItems() {
        return prevItems;
    }

    @Override
    public void loadNav() {
        // The cached nav is read off the UI thread, and the request itself is also started from
        // this worker thread.
        BaseApplicationLike.getIOThreadPool().execute(() -> {
            final NavResp cached = OwlDataHelper.getInstance().loadNavResp();
            if (cached != null) {
                // Cached nav is shown first; a successful request later shows the server's nav
                // again.
                BaseApplicationLike.runOnUiThread(() -> {
                    if (view != null) {
                        view.showNav(cached);
                    }
                });
            }
            // Sends the cached version, or 0 when there is no cache.
            navTaskId = new NavReq(cached != null ? cached.version : 0).execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    // 204: 栏目无更新，沿用已显示的
                    log("NavReq onHttpError: " + i);
                    // An error shows the empty state only when nothing was cached, so a failed
                    // refresh keeps the cached menu.
                    if (cached == null && view != null) {
                        view.showNav(null);
                    }
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    NavResp resp = (NavResp) o;
                    // Saved before showing, so the next start reads this response as its cache.
                    OwlDataHelper.getInstance().saveNavResp(resp);
                    if (view != null) {
                        view.showNav(resp);
                    }
                }
            }, NavResp.class);
        });
    }

    @Override
    public void loadNotice() {
        MsgManager.getInstance().reqPopMsgList(list -> {
            NoticeBean notice = MsgManager.getInstance().getUnReadPopMsg(list);
            if (notice != null && view != null) {
                view.showNotice(notice);
            }
        });
    }

    @Override
    public void onContentLoaded(HomeContentResp content) {
        // This is also the HomeContentLoader callback, so normal and preview loads end in the same
        // place; after stop the result is dropped.
        if (view != null) {
            view.hideLoading();
            view.showHomeContent(content);
        }
    }

    private void log(String msg) {
        Logger.debug("HomePresenter", msg);
    }
}
