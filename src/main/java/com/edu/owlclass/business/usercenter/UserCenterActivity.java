/*
 * Two index-aligned arrays drive the screen: POSITIONS holds the intent keys and page kinds, and
 * TITLES holds the tab labels. newPage maps a key to a fresh fragment. initData builds one tab per
 * title, installs a focus-search hook on the root, then selects and focuses the starting tab.
 * After that, pages are swapped only by selectTab, which tab focus triggers. selected is the
 * shared state: it is -1 only until the first selectTab, and both the focus hook and
 * onWindowFocusChanged use it to send focus back to the current tab.
 */
package com.edu.owlclass.business.usercenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BackHandler;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.usercenter.about.AboutFragment;
import com.edu.owlclass.business.usercenter.collect.CollectFragment;
import com.edu.owlclass.business.usercenter.live.LiveFragment;
import com.edu.owlclass.business.usercenter.message.MessageFragment;
import com.edu.owlclass.business.usercenter.order.OrderFragment;
import com.edu.owlclass.business.usercenter.playrecord.PlayRecordFragment;
import com.edu.owlclass.business.usercenter.userinfo.UserInfoFragment;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心: 左侧一列标签, 右侧为选中标签的页面.
 * extra "UserPos" 选择打开时的标签: "user" 我的账号, "collect" 我的收藏, "history" 观看历史, "msg" 消息中心,
 * "order" 我的订单, "live" 我的直播, "about" 关于我们; 其他值 (或没有) 打开 "user".
 * 焦点落到标签上即切换页面; 从标签向右进入页面时交给页面自己的焦点方法; 返回键先交给页面 ({@link BackHandler}).
 */
public class UserCenterActivity extends UiActivity {

    /**
     * Index i in POSITIONS, TITLES and tabs is the same tab, so both arrays must keep the same
     * length and order.
     */
    private static final String[] POSITIONS = {"user", "collect", "history", "msg", "order", "live", "about"};
    private static final String[] TITLES = {"我的账号", "我的收藏", "观看历史", "消息中心", "我的订单", "我的直播", "关于我们"};

    private final List<View> tabs = new ArrayList<>();
    /**
     * Holds -1 until the first page is shown, and a valid index into tabs after that.
     */
    private int selected = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TvLinearLayout tabsLayout = findViewById(R.id.user_center_tabs);
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.item_user_center_tab, tabsLayout, false);
            tab.setText(TITLES[i]);
            // Copied per iteration for the lambda, because i itself is not effectively final.
            final int index = i;
            tab.setOnFocusChangeListener((v, hasFocus) -> {
                // 窗口取得焦点前系统给的默认焦点不切换页面 (见 onWindowFocusChanged)
                if (hasFocus && v.hasWindowFocus()) {
                    selectTab(index);
                }
            });
            tabsLayout.addView(tab);
            tabs.add(tab);
        }

        TvLinearLayout root = findViewById(R.id.user_center_root);
        // Replaces the next focus target that the framework proposes.
        root.setOnFocusSearchListener((focused, direction, next) -> {
            boolean fromTab = tabs.contains(focused);
            if (fromTab && direction == View.FOCUS_RIGHT) {
                // 进入页面: 页面给出的焦点优先
                View content = getContentFocusView();
                return content != null ? content : next;
            }
            // Coming back from the page to any tab lands on the selected tab, so whichever tab is
            // nearest on screen does not switch the page.
            if (!fromTab && next != null && tabs.contains(next)) {
                // 从页面回到标签栏时回到当前标签, 不切换页面
                return tabs.get(selected);
            }
            return next;
        });

        // The default 0 (user) covers a missing or unknown UserPos. The keys are distinct, so at
        // most one index matches.
        int start = 0;
        String pos = getIntent().getStringExtra("UserPos");
        for (int i = 0; i < POSITIONS.length; i++) {
            if (POSITIONS[i].equals(pos)) {
                start = i;
            }
        }
        // Called directly because the tab focus listener ignores focus gained before the window
        // has focus. requestFocus then only moves the cursor.
        selectTab(start);
        tabs.get(start).requestFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 焦点不在页面里时回到选中的标签
        View focus = getCurrentFocus();
        // Example: if the window regains focus with the cursor on tab 2 while tab 4 is selected,
        // focus is sent back to tab 4. Focus inside the page is left alone.
        if (hasFocus && (focus == null || (tabs.contains(focus) && focus != tabs.get(selected)))) {
            tabs.get(selected).requestFocus();
        }
    }

    private void selectTab(int index) {
        // Focusing the current tab again does not rebuild its page.
        if (index == selected) {
            return;
        }
        if (selected >= 0) {
            tabs.get(selected).setSelected(false);
        }
        selected = index;
        tabs.get(index).setSelected(true);
        // Each switch creates a new fragment, so a page loses its state when the user leaves it.
        // commitAllowingStateLoss lets the switch go through even after the activity state is
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newPage(index))
                .commitAllowingStateLoss();
        // Reported once per actual switch, with the Chinese tab title.
        EventReporter2.reportPersonalPage(TITLES[index]);
    }

    private Fragment newPage(int index) {
        switch (POSITIONS[index]) {
            case "collect":
                return new CollectFragment();
            case "history":
                return new PlayRecordFragment();
            case "msg":
                return new MessageFragment();
            case "order":
                return new OrderFragment();
            case "live":
                return new LiveFragment();
            case "about":
                return new AboutFragment();
            default:
                return new UserInfoFragment();
        }
    }

    /**
     * 当前页面自己给出的第一个焦点, 没有时为 null
     */
    @Nullable
    private View getContentFocusView() {
        // Only the listed fragment types supply a first focus view. AboutFragment and any other
        // type give null, so moving right uses the framework's choice.
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (page instanceof UserInfoFragment) {
            return ((UserInfoFragment) page).getDefaultFocusView();
        } else if (page instanceof CollectFragment) {
            return ((CollectFragment) page).getFirstFocusableView();
        } else if (page instanceof PlayRecordFragment) {
            return ((PlayRecordFragment) page).getFirstFocusableView();
        } else if (page instanceof MessageFragment) {
            return ((MessageFragment) page).getFirstFocusableView();
        } else if (page instanceof OrderFragment) {
            return ((OrderFragment) page).getFirstFocusableView();
        } else if (page instanceof LiveFragment) {
            return ((LiveFragment) page).getFirstFocusView();
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The page gets the first chance at the back key. The activity closes only if the page is
        // not a BackHandler or returns false.
        if (page instanceof BackHandler && ((BackHandler) page).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
