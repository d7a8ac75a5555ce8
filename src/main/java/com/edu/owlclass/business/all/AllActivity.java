/*
 * Shows the classify icon list as a vertical stack of titled sections and moves a shared focus
 * frame onto whichever tile gains focus. initData creates the presenter, and each resume with no
 * data yet asks it for the list; the presenter then calls updateIconList or showNoContent.
 * showItems rebuilds every child of the scroll layout, splitting each section into rows of at most
 * six entries, and focuses the first row. A launch whose source extra is "yuyin" also opens
 * SubDetailActivity or saves its subject and version to preferences.
 */
package com.edu.owlclass.business.all;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.ClassifyIconListResp;
import com.edu.owlclass.data.bean.AllBean;
import com.edu.owlclass.data.bean.AllItemsBean;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.edu.owlclass.view.ScrapLayout;
import com.edu.owlclass.view.ScreenLayout;
import com.edu.owlclass.view.SlotView;
import com.edu.owlclass.view.ToggleListener;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AllActivity extends UiActivity implements AllView, BaseTvFrameLayout.OnGlobalChangeCallBack {

  @BindView(R.id.parent)
  BaseTvFrameLayout mParentView;
  @BindView(R.id.container)
  ScrapLayout mScrapLayout;
  @BindView(R.id.focusView)
  DrawableFocusView mFocusView;
  @BindView(R.id.loading_view)
  TvLinearLayout loadingView;
  @BindView(R.id.tv_no_content)
  TextView tvNoContent;
  
  private AllPresenter presenter;
  private ClassifyIconListResp iconListResp;
  private ScreenLayout focusedLayout;

  /**
   * The same scaled offsets shift the focus frame in onFocusChanged, and the horizontal one is
   * also the scroll limit of the layout.
   */
  private static final int focusOffsetX = LayoutScaler.scale(100);
  private static final int focusOffsetY = LayoutScaler.scale(80);

  @Override
  protected int getLayoutId() {
    return R.layout.activity_all;
  }

  @Override
  protected void onDestroy() {
    // presenter is null only if initData never ran, so stop is skipped then.
    if (presenter != null) {
      presenter.stop();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();

    // iconListResp is set only by updateIconList, so after an HTTP error, which calls
    // showNoContent alone, every resume repeats the request.
    if (iconListResp == null) {
      loadingView.setVisibility(View.VISIBLE);
      presenter.start();
    }
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    mParentView.setOnGlobalChangeCallBack(this);
    mScrapLayout.setScrollLimit(focusOffsetX);
    // The presenter constructor also calls setPresenter with itself, so this field is assigned
    // twice with the same object.
    presenter = new AllPresenterImpl(this);
    Intent intent = getIntent();
    String source = intent.getStringExtra("source");
    if ("yuyin".equalsIgnoreCase(source)) {
      int grade = SessionManager.getGrade();
      String subject = intent.getStringExtra("subject");
      String classVersion = intent.getStringExtra("class_version");
      // With a known grade the subject screen opens on top of this one; otherwise the subject and
      // version are kept in preferences, and a launch from any other source removes them.
      if (grade != -1) {
        Intent toSubIntent = new Intent(this, SubDetailActivity.class);
        toSubIntent.putExtra("SubGrade", grade);
        toSubIntent.putExtra("SubFocus", subject);
        toSubIntent.putExtra("SubTitle", classVersion);
        startActivity(toSubIntent);
      } else {
        SharedPrefs.getInstance().putString("subject", subject);
        SharedPrefs.getInstance().putString("class_version", classVersion);
      }
    } else {
      SharedPrefs.getInstance().remove("subject");
      SharedPrefs.getInstance().remove("class_version");
    }
  }

  @Override
  public void onFocusChanged(View oldView, View newView) {
    if (newView == null) {
      return;
    }
    if (newView instanceof ToggleListener) {
      // Width scale for the focus frame: 0.1 by default, or the slot's focusScale minus one, so a
      // focusScale of 1.2 gives 0.2.
      float wScale = 0.1f;
      if (newView instanceof SlotView) {
        wScale = ((SlotView) newView).focusScale - 1f;
      }
      Rect focusRect = mScrapLayout.getFocusRect(newView, wScale);
      focusRect.offset(focusOffsetX, focusOffsetY);
      mFocusView.moveTo(focusRect);
    }
  }

  @Override
  public void updateIconList(ClassifyIconListResp iconListResp) {
    LogUtils.logInfo("AllActivity", "updateSlotView: " + iconListResp);
    this.iconListResp = iconListResp;
    if (loadingView.getVisibility() == View.VISIBLE) {
      loadingView.setVisibility(View.GONE);
    }

    // A null items list counts as empty, but an empty non-null list goes to showItems, which then
    // adds no views.
    if (iconListResp == null || iconListResp.items == null) {
      showNoContent();
    } else {
      tvNoContent.setVisibility(View.GONE);
      mScrapLayout.setVisibility(View.VISIBLE);
      mFocusView.setVisibility(View.VISIBLE);
      showItems(iconListResp.items);
    }

  }

  @Override
  public void showNoContent() {
    mScrapLayout.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
    mFocusView.setVisibility(View.GONE);
    tvNoContent.setVisibility(View.VISIBLE);
  }

  @Override
  public View onFocusSearch(View focused, View candidate, int direction) {
    return null;
  }

  private void showItems(List<AllItemsBean> items) {
    // Clears the previous focus target and all children first, so a second call fully replaces the
    // content.
    focusedLayout = null;
    mScrapLayout.removeAllViews();
    mScrapLayout.scrollTo(0, 0);
    int nextTop = 0;
    for (int i = 0; i < items.size(); i++) {
      AllItemsBean item = items.get(i);

      // titleTop is the scaled position of the section, shared by its title and all its rows,
      // while topMargin takes the unscaled running offset.
      int titleTop = LayoutScaler.scale(nextTop);

      TextView titleView = createTitleView(i, titleTop, nextTop, i, item.title);
      mScrapLayout.addView(titleView);

      int size = item.list.size();
      List<List<AllBean>> realBeanLists = new ArrayList<>();
      int k = 0;
      // Splits the entries into rows of up to six: eight entries give one row of six and one of
      // two.
      while (k < size) {

        List<AllBean> beans = new ArrayList<>();
        for (int j = 0; j < 6 && k < size; j++, k++) {
          beans.add(item.list.get(k));
        }
        realBeanLists.add(beans);
      }

      nextTop += 85;

      for (int j = 0; j < realBeanLists.size(); j++) {
        List<AllBean> beans = realBeanLists.get(j);
        // Rows pass i + 1 and 1 + i * 10 where the title passes i in both slots, so a section's
        // title and rows carry different values.
        ScreenLayout screenLayout = createScreenLayout(i + 1, titleTop, nextTop, 1 + i * 10,
            beans, item.title);

        // Only the first row of the first section has lazy loading on and receives the initial
        // focus.
        if (i == 0 && j == 0) {
          screenLayout.lazyLoadEnabled = true;
          focusedLayout = screenLayout;
        } else {
          screenLayout.lazyLoadEnabled = false;
        }
        mScrapLayout.addView(screenLayout);

        nextTop += 320;
      }
      //一个icon layout的高度 85 + 320 + 85
      nextTop += 85;
      // Each section thus adds 85 for the title, 320 per row and 35 after: a first section with
      // two rows puts the next title at 85 + 640 + 35 = 760.
      nextTop -= 50;
    }
    if (focusedLayout != null) {
      focusedLayout.requestFocus();
    }
  }

  private TextView createTitleView(int i, int titleTop, int nextTop, int index, String title) {
    TextView titleView = new TextView(this);
    titleView.setIncludeFontPadding(false);
    titleView.setTextColor(getResources().getColor(R.color.yellow));
    titleView.setGravity(Gravity.LEFT | Gravity.TOP);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
    titleView.setText(title);
    ScrapLayout.ScrapLayoutParams lp = new ScrapLayout.ScrapLayoutParams(i, titleTop, index,
        FrameLayout.LayoutParams.MATCH_PARENT, 85, title);
    lp.topMargin = nextTop;
    titleView.setLayoutParams(lp);
    return titleView;
  }

  private ScreenLayout createScreenLayout(int i, int titleTop, int nextTop, int index,
      List<AllBean> beans, String title) {
    ScreenLayout screenLayout = new ScreenLayout(this);
    //4 * 270 + 3 * 20
    int height = beans.size() * 270 + (beans.size() - 1) * 20;
    // For six entries the computed value is 6 * 270 + 5 * 20 = 1720; it takes the slot where a
    // title passes MATCH_PARENT.
    ScrapLayout.ScrapLayoutParams lp = new ScrapLayout.ScrapLayoutParams(i, titleTop, index,
        height, 370, title);
    lp.topMargin = nextTop;
    screenLayout.setLayoutParams(lp);
    screenLayout.bindAlls(beans);
    screenLayout.parentTitle = title;
    return screenLayout;
  }

  @Override
  public void setPresenter(AllPresenter presenter) {
    this.presenter = presenter;
  }

}
