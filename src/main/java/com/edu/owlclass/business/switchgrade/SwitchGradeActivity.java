/*
 * Grade-picking screen: initData shows the loading view and starts SwitchGradeLoader, whose
 * presenter later delivers the nav list to showNavList. showNavList builds one horizontal row per
 * category, holding the category name and a button per grade. Picking a grade stores the 1-based
 * category and grade positions in SharedPrefs and opens HomeActivity, while the skip button opens
 * it without storing anything. Each button's id encodes its grade position as (category index + 1)
 * * 10 plus the grade offset, and its tag holds the category index, so onClick can recover both.
 */
package com.edu.owlclass.business.switchgrade;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.edu.owlclass.R;
import com.edu.owlclass.state.AppStateManager;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.data.NavResp;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.TextKeyView;
import com.edu.owlclass.view.Toaster;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

import java.util.ArrayList;

public class SwitchGradeActivity extends UiActivity implements View.OnClickListener, SwitchGradeContract.SwitchGradeView {

    /**
     * These three views are assigned by SwitchGradeActivity_ViewBinding and must be bound before
     * initData touches loadingView.
     */
    TextKeyView btSkip;
    TvLinearLayout containerView;
    TvLinearLayout loadingView;

    private SwitchGradeContract.SwitchGradePresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_init;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showLoading();
        // 加载器在构造时通过 setPresenter 回传自身
        new SwitchGradeLoader(this).start();
    }

    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    private void showError() {
        Toaster.makeText(this, "初始化失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setPresenter(SwitchGradeContract.SwitchGradePresenter switchGradePresenter) {
        presenter = switchGradePresenter;
    }

    /**
     * presenter is only set through setPresenter, called by the loader started in initData.
     */
    @Override
    protected void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void showNavList(NavResp navList) {
        // The loading view is hidden before validation, so on a null or empty response the user
        // sees only the error toast.
        hideLoading();

        if (null == navList) {
            showError();
            return;
        }

        ArrayList<NavResp.Item> infoList = navList.list;
        if (null == infoList || infoList.isEmpty()) {
            showError();
            return;
        }

        int count = infoList.size();
        for (int i = 0; i < count; i++) {
            NavResp.Item info = infoList.get(i);

            // A category with no grades yields null and is skipped, but i still advances, so the
            // ids of later rows stay tied to their list position.
            View view = createClassifyView(i, info);
            if (null != view) {
                LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                sLayoutParams.topMargin = LayoutScaler.scale(50);
                containerView.addView(view, sLayoutParams);
            }
        }
    }

    /**
     * 创建一行分类：分类名加上其下各年级按钮
     */
    private View createClassifyView(int index, NavResp.Item item) {
        ArrayList<NavResp.Grade> gradeList = item.items;
        if (null == gradeList || gradeList.isEmpty()) {
            return null;
        }
        TvLinearLayout layout = new TvLinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setClipChildren(false);

        AppCompatTextView textView = new AppCompatTextView(this);
        textView.setText(item.classify);
        textView.setTextSize(36);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#FFBDBCEA"));

        LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins and the 160x80 button size below are raw values not passed through
        // LayoutScaler, unlike the row's top margin.
        sLayoutParams.leftMargin = 313;
        sLayoutParams.rightMargin = 10;
        layout.addView(textView, sLayoutParams);

        int baseId = getBaseId(index);
        int size = gradeList.size();
        for (int i = 0; i < size; i++) {
            NavResp.Grade grade = gradeList.get(i);

            TextKeyView keyView = new TextKeyView(this);
            // For example, category index 1 and grade offset 2 give base 20 and id 22.
            keyView.setId(baseId + i);
            // The tag carries the category index so onClick can rebuild the base id.
            keyView.setTag(index);

            keyView.setTextSize(LayoutScaler.scale(32));
            keyView.setTextColorStateList(R.color.selector_grade_bt_text);
            keyView.setBackgroundResource(R.drawable.selector_grade_bt_bg);
            keyView.setText(grade.name);
            keyView.setOnClickListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(160, 80);
            lp.leftMargin = 30;
            layout.addView(keyView, lp);
        }
        return layout;
    }

    /**
     * Skip handler, wired by the view binding; it stores no grade, so any earlier stored selection
     * is left as it is.
     */
    public void onViewClicked() {
        navigateToHome();

        EventReporter2.reportGradeSelectClick("跳过");
    }

    @Override
    public void onClick(View view) {
        TextKeyView keyView = (TextKeyView) view;
        EventReporter2.reportGradeSelectClick(keyView.getTextContent());

        // Tracing the id-22 button: tag 1 gives base 20, so subIndex is 2; the pre-increments then
        // store menuItemId 2 and menuStairItemId 3, both 1-based.
        int index = (int) view.getTag();
        int baseId = getBaseId(index);
        int subIndex = view.getId() - baseId;
        SharedPrefs.getInstance().putInt("menuItemId", ++index);
        SharedPrefs.getInstance().putInt("menuStairItemId", ++subIndex);
        LogUtils.logInfo("InitActivity", "index: " + index + ", subIndex: " + subIndex);

        navigateToHome();
    }

    private void navigateToHome() {
        // The selection flag is set on both the grade and skip paths before home opens.
        AppStateManager.markGradeSelected();
        Intent sIntent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP, plus finish below, keeps this screen off the back stack, so
        // Back from home does not return here.
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(sIntent);
        finish();
    }

    // 每个分类的按钮 id 从 (index + 1) * 10 起编号
    private int getBaseId(int index) {
        return (index + 1) * 10;
    }
}
