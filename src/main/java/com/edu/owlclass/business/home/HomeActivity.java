/*
 * Drives the home screen. initData registers for EventBus events and starts HomePresenterImpl,
 * whose callbacks fill the left menu from the nav data; each menu selection then loads that
 * column's content into column layouts placed by top margin on the right. The fields type, grade,
 * id and previewVersion hold the current selection, and the preview and event handlers reuse them,
 * so every reload asks for the same column. Slot events switch the column, enter preview mode or
 * pick a preview version. onDestroy unregisters and stops the presenter so late callbacks find no
 * view.
 */
package com.edu.owlclass.business.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.HomeContentResp;
import com.edu.owlclass.data.NavResp;
import com.edu.owlclass.data.PreContentListResp;
import com.edu.owlclass.data.bean.LayoutItem;
import com.edu.owlclass.data.bean.LayoutList;
import com.edu.owlclass.data.bean.NoticeBean;
import com.edu.owlclass.data.event.PrevItemClickEvent;
import com.edu.owlclass.data.event.SlotViewReloadEvent;
import com.edu.owlclass.data.event.PreviewModelEvent;
import com.edu.owlclass.data.event.SwitchHomePageEvent;
import com.edu.owlclass.data.message.MsgManager;
import com.edu.owlclass.data.update.BaseUpdateListener;
import com.edu.owlclass.exit.ExitDialogInfoManager;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.AppExitDialog;
import com.edu.owlclass.view.MessageDialog;
import com.edu.owlclass.view.PrevItemDialog;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.homemenu.HomeMenuItem;
import com.edu.owlclass.view.homemenu.HomeMenuLayout;
import com.edu.owlclass.view.touch.KtHomeColumnLayout;
import com.edu.owlclass.view.touch.KtScrollView;
import com.lordara.base.version.VersionManager;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 首页：左侧栏目菜单（年级/分类），右侧首页内容（槽位），顶部栏；体验模式下可预览其他布局版本
 */
public class HomeActivity extends UiActivity implements HomeView, HomeMenuLayout.MenuCallBack {

    TvRelativeLayout mParent;
    TvFrameLayout mContentParent;
    KtScrollView mHomeContentScrollView;
    TvFrameLayout mHomeContentLayout;
    HomeMenuLayout mHomeMenuLayout;
    HomeBarLayout mHomeBarLayout;
    TvLinearLayout mLoadingView;
    TextView tvNoContent;
    View llFocus;
    LinearLayout mPreviewModeContainer;
    TextView mCheckVersionBtn;
    View shadowContentLayout;

    private HomePresenter presenter;
    /**
     * type, grade and id come from the last menu selection; grade keeps its old value when a
     * selection has no sub item.
     */
    private int type;
    private int grade;
    private int id;
    /**
     * 预览的布局版本，0 为当前布局
     */
    private int previewVersion;
    /**
     * 外部指定的年级（extra "Grade"），栏目就绪后切换过去
     */
    private int startGrade;

    /**
     * 内容画好后加载槽位的图片（槽位图片懒加载）
     */
    private final Runnable reloadRunnable = () -> EventBus.getDefault().post(new SlotViewReloadEvent());

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 0 means no grade was given; showNav only switches when this is positive.
        startGrade = getIntent().getIntExtra("Grade", 0);
        mHomeMenuLayout.setCallBack(this);
        EventBus.getDefault().register(this);
        new HomePresenterImpl(this).start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Stopping the presenter clears its view reference, so requests that finish after destroy
        // no longer touch this activity.
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        new AppExitDialog(this, new HomeExitListener(this)).show();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_check_version:
                VersionManager.getInstance().checkUpdateWithListener(new BaseUpdateListener(this));
                break;
            case R.id.btn_exit:
                // The exit button goes through the same dialog as the back key.
                onBackPressed();
                break;
        }
    }

    /**
     * 长按隐藏区域显示“检查更新”按钮
     */
    public boolean onUpdateSpanLongClick() {
        mCheckVersionBtn.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * 焦点先落在 llFocus，栏目就绪后交给菜单，此后 llFocus 不再占焦点（向上可到顶栏）
     */
    void onFocusReady() {
        mHomeMenuLayout.requestFocus();
        llFocus.setFocusable(false);
    }

    @Override
    public void setPresenter(HomePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showNav(NavResp navResp) {
        // A null, list-less or empty response shows the no-content text and returns without
        // calling setItems.
        if (navResp == null || navResp.list == null || navResp.list.isEmpty()) {
            hideLoading();
            tvNoContent.setVisibility(View.VISIBLE);
            return;
        }
        // 一级、二级的 id 为从 1 起的位置（同选择年级页保存的 menuItemId / menuStairItemId）
        ArrayList<HomeMenuItem> items = new ArrayList<>();
        for (int i = 0; i < navResp.list.size(); i++) {
            NavResp.Item navItem = navResp.list.get(i);
            HomeMenuItem item = new HomeMenuItem();
            // For example, the third nav entry gets id 3 and its first grade gets id 1, which
            // lines up with the default of 1 read from SharedPrefs below.
            item.id = i + 1;
            item.title = navItem.classify;
            item.icon = navItem.icon;
            item.iconLight = navItem.iconOpenFocus;
            item.thumb = navItem.iconOpen;
            item.isSeled = navItem.isFocus;
            item.setTag(navItem);
            item.setTagId(navItem.dataId);
            if (navItem.items != null && !navItem.items.isEmpty()) {
                item.items = new ArrayList<>();
                for (int j = 0; j < navItem.items.size(); j++) {
                    NavResp.Grade navGrade = navItem.items.get(j);
                    HomeMenuItem stairItem = new HomeMenuItem();
                    stairItem.id = j + 1;
                    stairItem.title = navGrade.name;
                    stairItem.setTag(navGrade);
                    stairItem.setTagId(navGrade.id);
                    item.items.add(stairItem);
                }
            }
            items.add(item);
        }
        // The saved ids pick the initial selection; when nothing is saved, both default to the
        // first entry.
        int menuItemId = SharedPrefs.getInstance().getInt("menuItemId", 1);
        int menuStairItemId = SharedPrefs.getInstance().getInt("menuStairItemId", 1);
        mHomeMenuLayout.setItems(items, menuItemId, menuStairItemId);
        if (startGrade > 0) {
            // Type 1 selects by grade, so a grade passed in the launch intent overrides the saved
            // selection.
            mHomeMenuLayout.trySwitchItemByGrade(1, startGrade, 0);
        }
        // Posted rather than run now, so the focus task runs after this call returns and the menu
        // items are already set.
        handler.post(new HomeFocusTask(this));
    }

    @Override
    public void onInteract() {
    }

    @Override
    public void onSelectionChanged(HomeMenuItem mainItem, HomeMenuItem subItem) {
        if (mainItem == null) {
            return;
        }
        // The tag is the NavResp.Item stored in showNav, so the cast holds for menu items built
        // there.
        NavResp.Item navItem = (NavResp.Item) mainItem.getTag();
        type = navItem.type;
        id = navItem.dataId;
        if (subItem != null) {
            grade = subItem.getTagId();
            // Only a sub item carries a grade; the grade and its title are saved through
            // SessionManager.
            SessionManager.saveGrade(-1, navItem.dataId, grade, subItem.title);
        }
        mHomeBarLayout.setTitle(subItem != null ? subItem.title : mainItem.title);
        // 退出弹窗的推荐随栏目变化
        ExitDialogInfoManager.getInstance().requestAppInfo(grade, id);
        // previewVersion is passed along, so changing column while previewing keeps showing the
        // chosen version.
        presenter.loadContent(type, grade, previewVersion, id);
    }

    @Override
    public void showHomeContent(HomeContentResp contentResp) {
        hideLoading();
        // Old columns are removed first, so an empty response leaves only the no-content text.
        mHomeContentLayout.removeAllViews();
        boolean empty = contentResp == null || contentResp.list == null || contentResp.list.isEmpty();
        tvNoContent.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        // 栏目从上到下排列，每栏内的布局块依次向下
        int top = 0;
        for (LayoutList layoutList : contentResp.list) {
            if (layoutList.items == null) {
                continue;
            }
            // Example: a list whose items are 200 and 300 high, with height 600, starts at
            // columnTop 0 and its items end at 500; the max below then moves the next list to 600.
            // If its items were taller than height, top would stay at their sum.
            int columnTop = top;
            for (int i = 0; i < layoutList.items.size(); i++) {
                LayoutItem item = layoutList.items.get(i);
                KtHomeColumnLayout column = new KtHomeColumnLayout(this);
                column.setLayoutList(layoutList);
                // Each item gets its own column view, sized by the item's width and height and
                // placed by top margin only, so all items sit at the left edge.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(item.w, item.h);
                lp.topMargin = top;
                mHomeContentLayout.addView(column, lp);
                column.bindItem(item, i, true);
                top += item.h;
            }
            top = Math.max(top, columnTop + layoutList.height);
        }
        // Removing first means repeated content loads post one reload event, 500 ms after the
        // latest load.
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, 500);
    }

    @Override
    public void showPreContent(PreContentListResp preContent) {
        // Picking an entry stores its version so later reloads and column changes use it, then
        // loads that version's layout.
        PrevItemDialog.showPrevList(this, presenter.getPrevItems(), (index, item) -> {
            previewVersion = item.version;
            presenter.loadPreview(grade, previewVersion, id);
        });
    }

    @Override
    public void showNotice(NoticeBean bean) {
        new MessageDialog(this, bean.pic).show();
        MsgManager.getInstance().setReadMsg(bean);
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 槽位要求切换首页栏目
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onSwitchHomePageEvent(SwitchHomePageEvent event) {
        mHomeMenuLayout.trySwitchItemByGrade(event.getType(), event.getGrade(), event.getId());
    }

    /**
     * 体验模式：显示标识并列出当前栏目可预览的布局版本
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPreviewModelEvent(PreviewModelEvent event) {
        mPreviewModeContainer.setVisibility(View.VISIBLE);
        // Version 0 asks the presenter for the list of preview versions, which comes back through
        // showPreContent.
        presenter.loadPreview(grade, 0, id);
    }

    /**
     * 选择了预览版本（isPre）或回到当前布局
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onPrevItemClickEvent(PrevItemClickEvent event) {
        // A non-preview click resets the version to 0, which sends loadContent down the normal
        // content path.
        previewVersion = event.isPre ? event.version : 0;
        presenter.loadContent(type, grade, previewVersion, id);
    }
}
