/*
 * Shows a TV page with a slide-in two-level navigation (grades, then their tabs) beside a
 * scrolling area of item screens. The presenter's showLeftList fills the navigation and picks a
 * starting grade and tab from saved positions or intent extras. onSubSelected then posts a delayed
 * message whose handler asks the presenter for that tab. showTabData draws the reply through
 * drawScreens only if its grade and tab still match the current selection. onFocusSearch and
 * onFocusChanged reroute focus and slide the navigation in and out, and the chosen positions are
 * written to SharedPrefs in onPause and read back only after a saved state or an unclean exit.
 */
package com.edu.owlclass.business.sub;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import common.view.anim.util.AnimUtils;

import com.edu.owlclass.R;
import com.edu.owlclass.base.BasePresenter;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.ClassifyDetailResp;
import com.edu.owlclass.data.ClassifyLeftListResp;
import com.edu.owlclass.data.bean.ItemsBean;
import com.edu.owlclass.data.bean.SubBean;
import com.edu.owlclass.data.bean.SubItemBean;
import com.edu.owlclass.data.bean.SubListBean;
import com.edu.owlclass.data.event.SlotViewReloadEvent;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.utils.ViewUtils;
import com.edu.owlclass.view.ScreenLayout;
import com.edu.owlclass.view.SlotView;
import com.edu.owlclass.view.SubExpandableNavigation;
import com.edu.owlclass.view.ToggleListener;
import com.edu.owlclass.view.homebar.HomeBarLayout;
import com.edu.owlclass.view.touch.KtScrollView;
import com.lordara.base.debug.logger.Logger;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the DetailView for the presenter and as the navigation's listener, receiving
 * onSubSelected, refocusNavigation and onFocusChange callbacks.
 */
public class SubDetailActivity extends UiActivity implements DetailView, SubExpandableNavigation.NavigationListener {

    @BindView(R.id.parent)
    TvRelativeLayout mParentView;
    @BindView(2131231200)
    TvLinearLayout mShadowContentlayout;
    @BindView(2131231107)
    SubExpandableNavigation mNavigationView;
    @BindView(2131230823)
    KtScrollView mScrollview;
    @BindView(2131230821)
    TvFrameLayout mContainerLayout;
    @BindView(2131230876)
    View mEmptyView;
    @BindView(2131230878)
    TextView mEmptyTitle;
    @BindView(2131231069)
    View mLoadingView;
    @BindView(2131230939)
    HomeBarLayout mHomeBarLayout;
    private DetailPresenter presenter;
    /**
     * 偏移的间距
     */
    private int navOffset;
    /**
     * 实例化保存的数据
     */
    private int savedFatherPosition = -1;
    /**
     * Together with savedFatherPosition above, holds indexes into the grade list and into that
     * grade's tab list; -1 means none, and showLeftList overwrites both with the positions it
     * actually selects.
     */
    private int savedChildPosition = -1;
    /**
     * 默认展示
     */
    private String defaultSubFocus = "0";
    /**
     * Grade from the SubGrade extra; matchesDefault compares against it only when no saved grade
     * position exists.
     */
    private int defaultGrade = -1;
    private String defaultTitle = "";
    /**
     * currentGrade and currentTabName identify the latest selection; showTabData discards replies
     * whose grade or tab name differ from them.
     */
    private int currentGrade;
    private String currentGradeTitle;
    private String currentTabName = "0";
    /**
     * Focus target for moves into the content: drawScreens sets it to the first view of the first
     * screen, and onFocusChanged sets it to each focused ToggleListener view.
     */
    private View lastFocusedView;
    private FocusHighlighter focusHelper;
    /**
     * Makes drawScreens request focus only on its first run.
     */
    private boolean initialFocusDone;

    /**
     * Builds a tab heading 85 px tall, placed at topMargin offset; drawScreens advances its
     * running offset by the same 85 to start the screens below it.
     */
    private TextView createTabTitle(int index, int scaleOffset, int offset, int totalOffset, String tabTitle) {
        TextView tabItemView = new TextView(SubDetailActivity.this);
        tabItemView.setIncludeFontPadding(false);
        tabItemView.setTextColor(getResources().getColor(2131034193));
        tabItemView.setGravity(Gravity.TOP | Gravity.LEFT);
        tabItemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        tabItemView.setText(tabTitle);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 85);
        params.topMargin = offset;
        tabItemView.setLayoutParams(params);
        return tabItemView;
    }

    /**
     * Width fits the given items at 216 each with 20 between them: six items give 6*216 + 5*20 =
     * 1396, and one item gives 216; the height is fixed at 358.
     */
    private ScreenLayout createScreen(int index, int scaleOffset, int offset, int totalOffset, List<SubBean> content, String tabName) {
        ScreenLayout screenLayout = new ScreenLayout(SubDetailActivity.this);
        int width = content.size() * 216 + (content.size() - 1) * 20;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 358);
        params.topMargin = offset;
        screenLayout.setLayoutParams(params);
        screenLayout.setSubData(true, content);
        screenLayout.parentTitle = tabName;
        return screenLayout;
    }

    /**
     * 初始化数据
     */
    private void restoreSavedState(Bundle savedInstanceState) {
        // The flag is written true in onResume and removed in onPause, so finding it true here
        // means the last visit ended without onPause.
        boolean isAbnormalShutDown = SharedPrefs.getInstance().getBooleanOrFalse("IsAbnormalShutdown");
        // Saved positions are reused only after a state restore or an unclean exit; a normal fresh
        // start clears them, so matchesDefault falls back to the intent's grade.
        if (savedInstanceState != null || isAbnormalShutDown) {
            savedFatherPosition = SharedPrefs.getInstance().getInt("SavedInstanceFatherPosition", -1);
            savedChildPosition = SharedPrefs.getInstance().getInt("SavedInstanceChildPosition", -1);
            if (Logger.isDebug()){
                log("mSavedInstanceFatherPosition: " + savedFatherPosition);
                log("mSavedInstanceChildPosition: " + savedChildPosition);
            }
        } else {
            SharedPrefs.getInstance().remove("SavedInstanceFatherPosition");
            SharedPrefs.getInstance().remove("SavedInstanceChildPosition");
        }
        //读取默认配置
        Intent intent = getIntent();
        defaultGrade = intent.getIntExtra("SubGrade", -1);
        // getStringExtra returns null when the extra is absent; showLeftList's equals check then
        // matches no tab and keeps position 0.
        defaultSubFocus = intent.getStringExtra("SubFocus");
        defaultTitle = intent.getStringExtra("SubTitle");
        if (Logger.isDebug()){
            log("mDefaultGradeId: " + defaultGrade + ", mDefaultSubPos: " + defaultSubFocus
                    + ", mDefaultTitle: " + defaultTitle);
        }
    }

    /**
     * Returns the remembered lastFocusedView. Only when none is remembered does it scan the
     * container, ending with the firstView of the last ScreenLayout child, or null if there is
     * none.
     */
    private View findFirstScreen() {
        if (mContainerLayout != null && mContainerLayout.getChildCount() > 0
                && lastFocusedView == null) {
            for (int i = 0; i < mContainerLayout.getChildCount(); i++) {
                if (mContainerLayout.getChildAt(i) instanceof ScreenLayout) {
                    lastFocusedView = ((ScreenLayout) mContainerLayout.getChildAt(i)).firstView;
                }
            }
        }
        return lastFocusedView;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the presenter starts, because showLeftList reads the saved positions and
        // defaults loaded here.
        restoreSavedState(savedInstanceState);
        mHomeBarLayout.setDplusReporterFrom(getDplusReporterFrom());
        mParentView.getViewTreeObserver().addOnGlobalFocusChangeListener(this::onFocusChanged);
        // The same focus-search hook is set on the root and on the scroll view, so the redirects
        // apply wherever the search starts.
        mParentView.setOnFocusSearchListener(this::onFocusSearch);
        mScrollview.setOnFocusSearchListener(this::onFocusSearch);
        mScrollview.setVerticalScrollBarEnabled(false);
        // Every scroll change restarts the 500 ms reload timer.
        mScrollview.getViewTreeObserver().addOnScrollChangedListener(this::scheduleSlotReload);
        // Touching the content hides the navigation; returning false leaves the touch to the
        // scroll view.
        mScrollview.setOnTouchListener((v, event) -> {
            hideNavigation();
            v.performClick();
            return false;
        });
        focusHelper = new FocusHighlighter(2131165554, mScrollview);
        focusHelper.setVisible(false);
        // Positions the navigation and content before the presenter can deliver any data.
        initViews();
        new SubDetailPresenter(this).start();
    }

    /**
     * Kept as fields so handler.removeCallbacks can cancel a pending post before the same runnable
     * is posted again.
     */
    private Runnable hideNavRunnable = () -> hideNavigation();

    private Runnable reloadRunnable = () -> EventBus.getDefault().post(new SlotViewReloadEvent());

    private void initViews() {
        // The navigation starts hidden to the left by navOffset and the content shifted right by
        // the same amount, which matches hideNavigation's end state.
        navOffset = LayoutScaler.scaleWidth(275);
        mNavigationView.setItemSize(220, 220);
        mNavigationView.setChildViewBg(android.R.color.transparent);
        mNavigationView.setTranslationX(-navOffset);
        mNavigationView.setTranslationChangeListener(this);
        mScrollview.setTranslationX(navOffset);
        mShadowContentlayout.setOnClickListener((v) -> {
            hideNavigation();
        });
    }

    private boolean isEmptyShown(){
        return mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE;
    }

    private boolean isLoadingShown(){
        return mLoadingView != null && mLoadingView.getVisibility() == View.VISIBLE;
    }

    private void showLoading() {
        mContainerLayout.setVisibility(View.GONE);
        mContainerLayout.scrollTo(0, 0);
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showEmpty(){
        mContainerLayout.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyTitle.setText(getResources().getString(2131558475));
        mEmptyTitle.setTextColor(getResources().getColor(2131034199));
    }

    /**
     * Debounces reloads: each call cancels the pending post, so the SlotViewReloadEvent goes out
     * once, 500 ms after the last scroll change or redraw.
     */
    private void scheduleSlotReload() {
        handler.removeCallbacks(reloadRunnable);
        handler.postDelayed(reloadRunnable, 500);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // While the empty or loading page shows, a right press is swallowed unless focus is in the
        // grade list, so focus cannot move into the hidden content.
        if ((isEmptyShown()||isLoadingShown())&&event.getAction()==KeyEvent.ACTION_DOWN&&
                event.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT
                &&mNavigationView.fatherListView.findFocus()==null){
            return  true;
        }

        if (Logger.isDebug()) {
            log("KeyCode = " + event.getKeyCode() + " ; Action = " + event.getAction());
        }
        // The hint is visible only while the navigation is hidden (hideNavigation sets it VISIBLE
        // and showNavigation sets it INVISIBLE). A back key with the navigation open is consumed
        // and, on release, closes it after 200 ms; with the navigation hidden, the key passes to
        // super.
        if (isBackKey(event) && mNavigationView.hintView.getVisibility() != View.VISIBLE) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                handler.removeCallbacks(hideNavRunnable);
                handler.postDelayed(hideNavRunnable, 200);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        BasePresenter presenter = this.presenter;
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set while the page is in front; onPause removes it, so it survives only a shutdown
        // that skips onPause.
        SharedPrefs.getInstance().putBoolean("IsAbnormalShutdown", true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Written here so restoreSavedState can read them when the page is next created.
        SharedPrefs.getInstance().putInt("SavedInstanceFatherPosition", savedFatherPosition);
        SharedPrefs.getInstance().putInt("SavedInstanceChildPosition", savedChildPosition);
        SharedPrefs.getInstance().remove("IsAbnormalShutdown");
        hideNavigation();
    }

    @Override
    public void refocusNavigation() {
        // A translation of 0 means the navigation is fully shown; otherwise it slides in, and on
        // the next handler pass focus is replayed on the current grade item.
        if (mNavigationView.getTranslationX() != 0) {
            showNavigation();
            handler.post(() -> {
                int childCurrentPos = mNavigationView.fatherListView.getCurrentPosition();
                View view = mNavigationView.fatherListView.getItemView(childCurrentPos);
                mNavigationView.fatherListView.onFocusChange(view, true);
            });
        }
    }

    @Override
    public void setPresenter(DetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected int getLayoutId() {
        return 2131361844;
    }

    private boolean isBackKey(KeyEvent keyEvent) {
        return keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH ||
                keyEvent.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * Scales ToggleListener views to 1.05 on gaining focus and back to 1 on losing it, and
     * remembers the focused one for findFirstScreen. A button in the grade list opens the
     * navigation, and a button in the tab list closes it.
     */
    public void onFocusChanged(View oldFocus, View newFocus) {
        if (oldFocus instanceof ToggleListener) {
            AnimUtils.scale(oldFocus, 1).start();
        }
        if (newFocus instanceof ToggleListener) {
            ObjectAnimator animator = AnimUtils.scale(newFocus, 1.05f);
            focusHelper.attachAnimator(animator);
            animator.start();
            lastFocusedView = newFocus;
        }
        if (newFocus instanceof Button) {
            if (ViewUtils.isDescendantOf(newFocus, mNavigationView.fatherListView)) {
                showNavigation();
            } else if (ViewUtils.isDescendantOf(newFocus, mNavigationView.childListView)) {
                hideNavigation();
            }
        }
    }

    private void hideNavigation() {
        mNavigationView.setHintVisibility(View.VISIBLE);
        // Hidden state puts the navigation at -navOffset and the content at +navOffset. Both
        // animations start from the current translation, so an interrupted slide continues from
        // where it stopped.
        float offset = -navOffset;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNavigationView, "translationX",
                mNavigationView.getTranslationX(), offset);
        animator.setDuration(250);
        animator.start();
        animator = ObjectAnimator.ofFloat(mScrollview, "translationX",
                mScrollview.getTranslationX(), -offset);
        animator.setDuration(250);
        animator.start();
        mShadowContentlayout.setVisibility(View.GONE);
    }

    /**
     * Adjusts the system's choice of next focus, returning systemResult unchanged, replaced or
     * cleared to null; it acts only when a focused view exists.
     */
    public View onFocusSearch(@Nullable View focused, int direction, @Nullable View systemResult) {
        if (Logger.isDebug()) {
            log("focusSearch focused = " + focused + " ; systemResult = " + systemResult);
        }
        if (focused != null) {
            switch (direction) {
                case View.FOCUS_DOWN:
                    // From the home bar, down goes to the remembered content view.
                    if (ViewUtils.isDescendantOf(focused, mHomeBarLayout)) {
                        systemResult = findFirstScreen();
                    }
                    // From a navigation button, down keeps the system target only if it is another
                    // button outside the grade list; any other target is cleared.
                    if (focused instanceof Button
                            && !(systemResult instanceof Button && !ViewUtils.isDescendantOf(systemResult, mNavigationView.fatherListView))) {
                        systemResult = null;
                    }
                    break;
                case View.FOCUS_UP:
                    // Up from a navigation button may not enter the home bar.
                    if (focused instanceof Button
                            && ViewUtils.isDescendantOf(systemResult, mHomeBarLayout)) {
                        systemResult = null;
                    }
                    // Up from a slot that finds no slot above goes to the home bar's first child.
                    if (focused instanceof SlotView
                            && !(systemResult instanceof SlotView)) {
                        systemResult = mHomeBarLayout.getChildAt(0);
                    }
                    break;
                case View.FOCUS_LEFT:
                    // Left from a slot into the navigation lands on the current tab rather than
                    // whichever button the system picked.
                    if (focused instanceof SlotView && systemResult instanceof Button) {
                        int childCurrentPos = mNavigationView.childListView.getCurrentPosition();
                        systemResult = mNavigationView.childListView.getItemView(childCurrentPos);
                    }
                    break;
                case View.FOCUS_RIGHT:
                    // Right from a navigation button into the content goes to the remembered view
                    // rather than the nearest one.
                    if (focused instanceof Button && !(systemResult instanceof Button)) {
                        systemResult = findFirstScreen();
                    }
                    break;
                default:
                    break;
            }
        }
        if (Logger.isDebug()){
            log("focusSearch result :  systemResult = " + systemResult);
        }
        return systemResult;
    }

    /**
     * @param data 类型列表数据
     */
    @Override
    public void showLeftList(ClassifyLeftListResp data) {
        if (Logger.isDebug()){log("updateNav !");}
        // With no grades, the page shows the empty view and builds no navigation.
        if (data == null || data.list == null || data.list.isEmpty()) {
            showEmpty();
            return;
        }
        List<View> fatherList = new ArrayList<>();
        List<View> childList = new ArrayList<>();
        // Falls back to the first grade when no index matches.
        SubListBean defaultSubBean = data.list.get(0);
        int savedPosition = 0;
        int defaultPosition = 0;
        for (int i = 0; i < data.list.size(); i++) {
            SubListBean subListBean = data.list.get(i);
            fatherList.add(createNavButton(subListBean, i));
            // There is no break, so the last matching index wins. For example, with
            // savedFatherPosition -1 and defaultGrade 3, the last grade whose grade value is 3 is
            // chosen.
            if (matchesDefault(i, subListBean.grade)) {
                defaultSubBean = subListBean;
                savedPosition = i;
            }
        }
        currentGradeTitle = defaultSubBean.title;
        currentGrade = defaultSubBean.grade;
        if (defaultSubBean.items.size() > 0) {
            for (int i = 0; i < defaultSubBean.items.size(); i++) {
                SubItemBean subItem = defaultSubBean.items.get(i);
                // The tab whose title equals the SubFocus extra becomes the default, and the last
                // match wins.
                if (subItem.title.equals(defaultSubFocus)) {
                    defaultPosition = i;
                }
                childList.add(createItemButton(subItem, i));
            }
            // A saved tab position overrides it only when it is above 0 and in range. With 5 tabs,
            // a saved 2 gives 2, while a saved 0 or 7 keeps the title match.
            if (savedChildPosition > 0 && savedChildPosition < defaultSubBean.items.size()) {
                defaultPosition = savedChildPosition;
            }
            // Set before the load starts, so showTabData accepts the reply for this tab.
            currentTabName = defaultSubBean.items.get(defaultPosition).title;
        }
        // The positions actually used are stored back, so onPause persists them.
        savedChildPosition = defaultPosition;
        savedFatherPosition = savedPosition;
        mNavigationView.setFatherViews(fatherList, savedFatherPosition);
        mNavigationView.setChildViews(childList, defaultPosition);
        mNavigationView.setChildListener(null, (view, position) -> {
        });
        mNavigationView.setFatherListener(null, (view, position) -> {
        });
        // The default tab loads as if it had been selected; setting the views selects it silently.
        if (!childList.isEmpty()) {
            // Passing false takes the tab branch, which records defaultPosition and posts the
            // delayed load.
            onSubSelected(false, childList.get(defaultPosition), defaultPosition);
        }
    }

    /**
     * When a saved grade position is set, it decides by index alone; only otherwise is the grade
     * value from the intent compared.
     */
    private boolean matchesDefault(int index, int configGrade) {
        if (savedFatherPosition >= 0) {
            return index == savedFatherPosition;
        }
        return configGrade == defaultGrade;
    }

    private View createNavButton(SubListBean sub, int pos) {
        Button btn = new Button(this);
        btn.setText(sub.title);
        btn.setTextColor(getResources().getColorStateList(2131034228));
        btn.setBackgroundResource(2131165285);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);

        // The grade bean is kept in the tag so onSubSelected can read it.
        btn.setTag(sub);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , 77);
        params.topMargin = 15;
        btn.setLayoutParams(params);
        return btn;
    }

    private View createItemButton(SubItemBean subItem, int pos) {
        Button btn = new Button(this);
        btn.setText(subItem.title);
        btn.setTextColor(getResources().getColorStateList(2131034228));
        btn.setBackgroundResource(2131165285);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, 38);
        //单行
        btn.setSingleLine();
        btn.setPadding(20, 0, 20, 0);
        btn.setEllipsize(TextUtils.TruncateAt.END);
        //存储子元素,用于点击子菜单时获取数据
        btn.setTag(subItem);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , 77);
        params.topMargin = 15;
        btn.setLayoutParams(params);
        return btn;
    }

    @Override
    public void onFocusChange(View previousView, View focusedChildView, boolean directionUp) {

    }

    @Override
    protected void handleMessage(Message msg) {
        // 1002 is the message posted by onSubSelected; the item comes back from the Bundle under
        // the key SubItem.
        if (msg.what == 1002) {
            Bundle bundle = msg.getData();
            //所选中的二级菜单，包含ID和title
            SubItemBean selected = bundle.getParcelable("SubItem");
            if (selected != null) {
                selectItem(selected);
                // Reported with currentGradeTitle and currentTabName, which onSubSelected set
                // before posting.
                EventReporter2.reportSubTab(currentGradeTitle, currentTabName);
            }
        }
    }

    private void selectItem(SubItemBean selected) {
        if (selected == null) {
            return;
        }
        if (Logger.isDebug()){
            log("mCurrentFatherGrade: " + currentGrade
                    + ", selectedItem: " + selected);
        }
        // Sends the grade that is current at send time; showTabData later compares the reply's
        // grade with currentGrade again.
        presenter.loadSubItem(currentGrade, selected.title);
    }

    private void showNavigation() {
        mNavigationView.setHintVisibility(View.INVISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(mNavigationView, "translationX",
                mNavigationView.getTranslationX(), 0);
        animator.setDuration(250);
        animator.start();
        animator = ObjectAnimator.ofFloat(mScrollview, "translationX",
                mScrollview.getTranslationX(), navOffset * 2);
        animator.setDuration(250);
        animator.start();
        // The overlay appears with the open navigation; clicking it calls hideNavigation through
        // the listener set in initViews.
        mShadowContentlayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param data    T 屏幕展示所需要的所有数据
     * @param grade   要展示的年级id
     * @param tabName 要展示的tab名称
     */
    @Override
    public void showTabData(ClassifyDetailResp data, int grade, String tabName) {
        if (Logger.isDebug()){
            log("updateTabData  mCurrentFatherGrade: " + currentGrade
                    + ", mCurrentTabName = " + currentTabName
                    + ", tabName:" + tabName);
        }
        //年级或tabName与当前不一致时显示空页面
        if (data != null && grade == currentGrade && currentTabName.equals(tabName)) {
            if (data.items == null || data.items.isEmpty()) {
                showEmpty();
            } else {
                drawScreens(data.items);
                scheduleSlotReload();
            }
        } else {
            showEmpty();
        }
        // The loading view is hidden on every path.
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * 根据数据绘制屏幕
     */
    private void drawScreens(List<ItemsBean> items) {
        if (Logger.isDebug()){log("updateTabData drawScreen");}
        // Resets the scroll and clears old screens, so each tab is drawn from the top.
        mScrollview.scrollTo(0, 0);
        mContainerLayout.removeAllViews();
        int offset = 0;
        int totalOffset;
        int scaleOffset;
        //遍历所有tablayout
        for (int i = 0; i < items.size(); i++) {
            ItemsBean itemsBean = items.get(i);
            //加载各tab标题
            scaleOffset = LayoutScaler.scale(offset);
            totalOffset = offset;
            // The heading goes at the current unscaled offset.
            TextView tabItemView = createTabTitle(i, scaleOffset, totalOffset, i, itemsBean.title);
            mContainerLayout.addView(tabItemView);
            //每6个一组分屏
            List<List<SubBean>> data = new ArrayList<>();

            int index = 0;
            // Splits the tab's list into groups of six: 13 items give groups of 6, 6 and 1, and an
            // empty list yields only the heading.
            while (index < itemsBean.list.size()) {
                List<SubBean> subList = new ArrayList<>();
                for (int j = 0; j < 6; j++) {
                    if (index >= itemsBean.list.size()) {
                        break;
                    }
                    subList.add(itemsBean.list.get(index));
                    index++;
                }
                data.add(subList);
            }

            // Trace for one tab with 8 items starting at 0: heading at 0, offset 85, screens at 85
            // and 393, offset 701, then +85-50 puts the next heading at 736.
            offset += 85;
            //为每组创建一个屏幕
            for (int k = 0; k < data.size(); k++) {
                ScreenLayout screenLayout = createScreen(i + 1, scaleOffset, offset, i * 10 + 1, data.get(k), itemsBean.title);
                // Only the first screen of the first tab has lazy loading enabled, and its first
                // view becomes the focus target for findFirstScreen.
                if (i == 0 && k == 0) {
                    lastFocusedView = screenLayout.firstView;
                    screenLayout.lazyLoadEnabled = true;
                } else {
                    screenLayout.lazyLoadEnabled = false;
                }
                mContainerLayout.addView(screenLayout);
                offset += 308;
            }
            // Together with the next line, leaves a net 35 px below the last screen before the
            // next heading.
            offset += 85;
            offset -= 50;
        }
        mEmptyView.setVisibility(View.GONE);
        mContainerLayout.setVisibility(View.VISIBLE);
        // Focus is requested only on the first draw, so later tab switches leave focus where it
        // was.
        if (!initialFocusDone && lastFocusedView != null) {
            lastFocusedView.requestFocus();
        }
        initialFocusDone = true;
    }

    @Override
    public void onSubSelected(boolean clickFather, View v, int currentPos) {
        SubItemBean subItem = null;
        if (clickFather) {
            savedFatherPosition = currentPos;
            SubListBean subBean = (SubListBean) v.getTag();
            if (subBean != null) {
                currentGradeTitle = subBean.title;
                currentGrade = subBean.grade;
                if (subBean.items.size() > 0) {
                    List<View> childList = new ArrayList<>();
                    for (int i = 0; i < subBean.items.size(); i++) {
                        childList.add(createItemButton(subBean.items.get(i), i));
                    }
                    mNavigationView.setChildViews(childList, 0);
                    subItem = subBean.items.get(0);
                    childList.get(0).setSelected(true);
                } else {
                    // A grade with no tabs shows the empty page and loads nothing.
                    showEmpty();
                }
            }
        } else {
            savedChildPosition = currentPos;
            subItem = (SubItemBean) v.getTag();
            // Items with these two ids record their position but start no load.
            if (subItem.id == Integer.MAX_VALUE || subItem.id == Integer.MAX_VALUE - 1) {
                return;
            }
        }
        if (subItem != null) {
            //记录当前tab名称
            currentTabName = subItem.title;
            // The loading view shows at once, while the request waits 250 ms.
            showLoading();
            Bundle bundle = new Bundle();
            bundle.putParcelable("SubItem", subItem);
            bundle.putBoolean("IsFather", clickFather);
            Message msg = Message.obtain();
            msg.what = 1002;
            msg.setData(bundle);
            // Removing any pending 1002 first means that quick moves through several items send
            // only the last one's load.
            handler.removeMessages(1002);
            handler.sendMessageDelayed(msg, 250);
        } else {
            if (Logger.isDebug()) {
                log("subItem == null");
            }
        }
    }

    private void log(String msg){
        Logger.debug("SubDetailActivity", msg);
    }
}
