/*
 * Screen that lists sections in a navigation bar and, for the chosen one, fills a scrolling grid
 * with titled groups of items. showSubList builds the navigation and preselects the entry matching
 * the grade passed in the intent. Each selection shows a loading view and posts a delayed message,
 * and handleMessage then records that entry's grade in currentGrade and asks the presenter to load
 * it. showSecondDetail lays out a response only if its grade still matches currentGrade. Focus
 * changes move a drawn focus frame, and moving right out of the navigation bar jumps to the first
 * grid screen.
 */
package com.edu.owlclass.business.sub;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.GetSecondDetailResp;
import com.edu.owlclass.data.bean.ItemsBean;
import com.edu.owlclass.data.bean.SubBean;
import com.edu.owlclass.data.bean.SubListBean;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.edu.owlclass.view.ScrapLayout;
import com.edu.owlclass.view.ScreenLayout;
import com.edu.owlclass.view.ScrollNavView;
import com.edu.owlclass.view.SlotView;
import com.edu.owlclass.view.ToggleListener;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import java.util.ArrayList;
import java.util.List;

/**
 * 专区详情页（已弃用）
 */
@Deprecated
public class SubActivity extends UiActivity implements SubView, BaseTvFrameLayout.OnGlobalChangeCallBack {

    private static final String TAG = "SubActivity";
    private static final String KEY_PARAM_GRADE = "Grade";
    private static final int MSG_SWITCH_NAV = 1001;
    private SubPresenter presenter;
    @BindView(R.id.parent_layout)
    BaseTvFrameLayout mParentView;
    @BindView(R.id.nav_view)
    ScrollNavView mNavigationView;
    @BindView(R.id.scrap_view)
    ScrapLayout mScrapLayout;
    @BindView(R.id.tv_noContent)
    TextView tvNoContent;
    @BindView(R.id.focus_view)
    DrawableFocusView mFocusView;
    @BindView(R.id.rl_loading)
    TvLinearLayout loadingView;

    private ScreenLayout firstScreen;
    private int requestedGrade = 1;       //默认选中的年级
    private int currentGrade;             //记录当前跳转的年级

    @Override
    protected void initData(Bundle bundle) {
        new SecondDetailPresenter(this).start();
        // A missing extra falls back to grade 1.
        requestedGrade = getIntent().getIntExtra(KEY_PARAM_GRADE, 1);
        mParentView.setOnGlobalChangeCallBack(this);
        //Grid滚动限制
        mScrapLayout.setScrollLimit(LayoutScaler.scale(100));

    }

    @Override
    public void showSubList(List<SubListBean> subLists) {
        //导航栏切换学段
        mNavigationView.setItemListener(new ScrollNavView.OnNavItemListener() {
            @Override
            public void onItemSelected(int position) {
                switchNavPosition(position);
            }
        });

        List<ScrollNavView.NavItem> res = new ArrayList<>();  //NavView需要的数据
        // Stays 0 when no entry matches the requested grade; if several match, the last one wins.
        int selectIndex = 0;
        for (int i = 0; i < subLists.size(); i++) {
            SubListBean sub = subLists.get(i);
            if (sub.grade == requestedGrade) {
                selectIndex = i;
            }
            res.add(createNavItem(sub));
        }

        //执行设置NavView焦点在默认位置对应的年级item
        mNavigationView.setItems(res, null);
        mNavigationView.setSelectItem(selectIndex);
        // Starts loading the preselected entry; if the navigation view also reports this selection
        // through the listener, switchNavPosition's message removal keeps it to a single load.
        switchNavPosition(selectIndex);
    }

    @Override
    public void showSecondDetail(GetSecondDetailResp resp) {
        loadingView.setVisibility(View.GONE);

        // A null response or item list is handled like an empty grid.
        if (resp == null || resp.items == null) {
            showEmptyState();
            return;
        }

        //页面没有被切换，可以刷新Grid数据
        if (currentGrade == resp.grade) {
            // A response for a grade the user has already left is dropped here, because
            // currentGrade only changes when the delayed load fires.
            fillScrapLayout(resp.items);
        }
        mScrapLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscape;
    }

    @Override
    protected void handleMessage(Message msg) {
        if (msg.what == MSG_SWITCH_NAV) {
            // msg.obj is the Integer boxed in switchNavPosition, unboxed by this cast.
            int position = (int) msg.obj;
            // The nav item's tag is the SubListBean set in createNavItem, so the position maps to
            // its grade.
            currentGrade = ((SubListBean) mNavigationView.getItem(position).getTag()).grade;
            LogUtils.logInfo(TAG, "MSG_SWITCH_NAV position = " + position + ", grade = " + currentGrade);
            presenter.loadGrade(currentGrade);
        }
    }

    @Override
    public void setPresenter(SubPresenter presenter) {
        this.presenter = presenter;
    }

    //焦点变化时移动焦点框
    @Override
    public void onFocusChanged(View oldFocus, View newFocus) {
        if (newFocus == null) return;

        if (newFocus instanceof ToggleListener) {
            // Extra scale for the focus rectangle: a SlotView with focusScale 1.1 gives 0.1, and
            // other toggle views use 0.1 directly.
            float offSet = newFocus instanceof SlotView ? ((SlotView) newFocus).focusScale - 1 : 0.1f;
            Rect child = mScrapLayout.getFocusRect(newFocus, offSet);
            child.offset(LayoutScaler.scale(50), LayoutScaler.scale(90));       //FocusView 左上偏移位置
            mFocusView.moveTo(child);
        } else {
            mFocusView.setVisibility(View.GONE);
        }
    }

    //从导航栏按右键时，焦点移到第一屏；其余移动交给系统处理
    @Override
    public View onFocusSearch(View focused, View systemResult, int direction) {
        LogUtils.logInfo(TAG, "focusSearch direction = " + direction + ", focused " + focused + ", systemResult = " + systemResult);

        if (direction == View.FOCUS_RIGHT && focused == mNavigationView) {
            LogUtils.logInfo(TAG, "focusSearch mFirstScreen " + firstScreen);
            // Null until a grid has been filled; fillScrapLayout resets it before each non-empty
            // refill.
            return firstScreen != null ? firstScreen.firstView : null;
        }

        return null;
    }

    //Grid空状态显示
    private void showEmptyState() {
        Object tag = mNavigationView.getCurrentTag();
        // Shows the empty text only if the navigation's current entry is still the grade being
        // loaded, so a late empty response for another grade changes nothing.
        if (tag != null && ((SubListBean) tag).grade == currentGrade) {
            tvNoContent.setVisibility(View.VISIBLE);
            mScrapLayout.setVisibility(View.GONE);
        }
    }

    private void fillScrapLayout(List<ItemsBean> itemList) {
        if (itemList == null || itemList.isEmpty()) {
            showEmptyState();
            return;
        }
        // Reset before the old views are removed, so focus search can't return a view from the
        // previous grade; set again below for group 0's first screen.
        firstScreen = null;                     //清除Grid第一屏缓存
        mScrapLayout.removeAllViews();
        mScrapLayout.scrollTo(0, 0);       //每次刷新滚动位置归零
        int top = 0;
        for (int i = 0; i < itemList.size(); i++) {

            ItemsBean item = itemList.get(i);

            // SubTitle
            int padData = LayoutScaler.scale(top);
            // padData is the scaled top of this group's title and is reused for every screen in
            // the group.
            TextView titleView = createTitleView(i, padData, top, i, item.title);
            mScrapLayout.addView(titleView);

            // 每6个为一组放到一个Screen中
            List<List<SubBean>> screens = new ArrayList<>();
            // Splits the group's items into chunks of six: 8 items give screens of 6 and 2, and an
            // empty list gives no screens, only the title.
            for (int count = 0; count < item.list.size(); ) {
                int subCount;
                List<SubBean> subList = new ArrayList<>();
                for (subCount = 0; subCount < 6 && count < item.list.size(); subCount++) {
                    SubBean subInfo = item.list.get(count);
                    subList.add(subInfo);
                    count++;
                }
                screens.add(subList);
            }

            // Positions use unscaled units: 85 for a title, 308 per screen, and 85 − 50 = 35 after
            // a group. For a first group of 8 items, the title sits at 0, the screens at 85 and
            // 393, and the next title at 736.
            top += 85;
            for (int j = 0; j < screens.size(); j++) {
                List<SubBean> subList = screens.get(j);
                // Every screen of group i passes groupIndex i+1 and keyId i*10+1, while its title
                // passed i for both.
                ScreenLayout screen = createScreenLayout(i + 1, padData, top, i * 10 + 1, subList, item.title);

                //第一屏缓存，用于处理焦点逻辑
                if (i == 0 && j == 0) {
                    // Only the very first screen of the first group gets lazy loading and is kept
                    // for focus search.
                    screen.lazyLoadEnabled = true;
                    firstScreen = screen;
                } else {
                    screen.lazyLoadEnabled = false;
                }
                mScrapLayout.addView(screen);
                top += 308;
            }
            top += 85;
            top -= 50;
        }
    }

    private TextView createTitleView(int groupIndex, int padData, int top, int keyId, String title) {
        TextView titleView = new TextView(this);
        titleView.setIncludeFontPadding(false);
        titleView.setTextColor(getResources().getColor(R.color.color_27));
        titleView.setGravity(Gravity.TOP | Gravity.LEFT);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        titleView.setText(title);
        // Same params type as the screens, with MATCH_PARENT and 85 in the size slots; 85 is also
        // the amount top advances for a title.
        FrameLayout.LayoutParams params = new ScrapLayout.ScrapLayoutParams(groupIndex, padData, keyId, LinearLayout.LayoutParams.MATCH_PARENT, 85, title);
        params.topMargin = top;
        titleView.setLayoutParams(params);
        return titleView;
    }

    private static final int GRID_ROW_SPACE = 20;          //列表Item间的间距

    private ScreenLayout createScreenLayout(int groupIndex, int padData, int top, int keyId, List<SubBean> subList, String title) {
        //每个Screen最多6个Grid数据
        ScreenLayout screen = new ScreenLayout(this);
        // n items give n*216 + (n−1)*20: 6 items give 1396 and 2 give 452. n is at least 1 here,
        // because fillScrapLayout only makes non-empty chunks.
        int fixRealHeight = subList.size() * 216 + (subList.size() - 1) * GRID_ROW_SPACE;  //按Item数量计算宽度
        FrameLayout.LayoutParams params = new ScrapLayout.ScrapLayoutParams(groupIndex, padData, keyId, fixRealHeight, 358, title);
        params.topMargin = top;
        screen.setLayoutParams(params);
        screen.bindSubs(subList);
        screen.parentTitle = title;
        return screen;
    }

    private ScrollNavView.NavItem createNavItem(SubListBean bean) {

        ScrollNavView.NavItem item = new ScrollNavView.NavItem();

        item.setSize(-1, 110);

        item.setText(bean.title, (int) LayoutScaler.scale(40.0F), Gravity.CENTER);
        item.setOffsets(0, 0, 0);
        item.setBackgrounds(0, R.drawable.left_tag_focus, R.drawable.left_tag_normal);
        item.setPadding(0, 0, 0, 0);

        // The tag carries the bean so handleMessage and showEmptyState can read its grade back.
        item.setTag(bean);
        return item;
    }

    private void switchNavPosition(int position) {
        LogUtils.logInfo(TAG, "position = " + position);
        // The loading view stays up and the grid stays hidden until showSecondDetail handles the
        // response.
        loadingView.setVisibility(View.VISIBLE);
        mScrapLayout.setVisibility(View.GONE);
        tvNoContent.setVisibility(View.GONE);
        // Dropping the pending message debounces navigation: moving across several entries within
        // 500 ms loads only the last one.
        handler.removeMessages(MSG_SWITCH_NAV);
        Message msg = new Message();
        msg.what = MSG_SWITCH_NAV;
        msg.obj = position;
        handler.sendMessageDelayed(msg, 500);
    }
}
