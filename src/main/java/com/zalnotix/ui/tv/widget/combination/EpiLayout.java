/*
 * An absolutely positioned TV episode picker: one row of ten reusable episode cells, a row of five
 * reusable group cells below it, left and right page arrows, a title and a floating hint bubble.
 * setEpiInfoList builds these once. After that, showItemPage and showGroupPage rebind the same
 * cells to a page's episode or group indices instead of creating views. dispatchKeyEvent turns a
 * D-pad move at the edge of a row into a page change plus a pending focus slot, which onLayout
 * applies on the next layout pass. requestChildFocus reacts to each focus change, using
 * lastKeyCode and refocusPending to keep the visible episode page, the outlined group and the
 * hint's text and position in step.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.common.R;

import java.util.ArrayList;
import java.util.List;

public class EpiLayout extends TvAbsoluteLayout {

    /**
     * 单页剧集数量
     */
    private static final int TOTAL_SIZE = 50;

    /**
     * Fixed pools of ten item cells and five group cells; each group covers ten episodes, so a
     * group page covers 50.
     */
    private List<EpiItemView> itemViews;
    private List<EpiGroupView> groupViews;

    /**
     * The first layout pass with groups gives focus to group slot 0.
     */
    private boolean firstLayout = true;
    /**
     * Set by focusSearch when focus is about to move to a view outside the two cell rows; the next
     * requestChildFocus uses it to resync state for whichever cell gets focus.
     */
    private boolean refocusPending;

    /**
     * groupCount is itemCount / 10 rounded up, e.g. 23 episodes give 3 groups.
     */
    private int itemCount;
    private int groupCount;

    /**
     * The slot onLayout should focus after a page turn: 0 means the last slot (item 9 or group 4),
     * 1 means slot 0, and -1 means none.
     */
    private int pendingItemFocus = -1;
    private int pendingGroupFocus = -1;

    /**
     * The caller's list, read by episode position for hint text and VIP badges.
     */
    private List<EpiInfo> epiInfos;

    private ImageView arrowLeft;
    private ImageView arrowRight;

    private EpiHintView hintView;

    /**
     * 动态聚焦， 动态变化剧集提示框
     */
    private int lastKeyCode;

    /**
     * constructor
     */
    public EpiLayout(Context context) {
        super(context);
        initLists();
    }

    /**
     * constructor
     */
    public EpiLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLists();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        int keyCode = event.getKeyCode();

        // Only key-down events change state here; every event then goes on to
        // super.dispatchKeyEvent unless an early return consumes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            View focusedChild = getFocusedChild();

            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

                lastKeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

                if (focusedChild instanceof EpiItemView) {

                    hintView.setVisibility(VISIBLE);

                    EpiItemView view = (EpiItemView) focusedChild;
                    int position = view.getPosition();
                    // Right from the last cell of a page (positions 9, 19, ...) shows the next
                    // item page when one exists and targets slot 0. E.g. position 19 with
                    // groupCount 3: 19/10 + 1 = 2 <= 2, so page 2 is shown.
                    if ((position + 1) % 10 == 0){
                        if (position / 10 + 1 <= groupCount - 1){
                            showItemPage(position / 10 + 1);
                            pendingItemFocus = 1;
                        }else {
                            pendingItemFocus = -1;
                        }
                    }else {
                        pendingItemFocus = -1;
                    }

                    // On the very last episode the key is consumed, so focus cannot move right off
                    // the list.
                    if (view.getPosition() == itemCount - 1 ){
                        return true;
                    }else {
                        // Moves the group row to the page holding the next episode, outlines that
                        // episode's group and returns the previous group to normal. E.g. position
                        // 9: the next episode is 10, so the group page is 0, slot 1 is outlined
                        // and slot 0 is set to normal.
                        showGroupPage((position + 1) / TOTAL_SIZE);

                        groupViews.get(((position +1) / 10) % 5).applyOutlineStyle();
                        if (((position +1) / 10) - 1 >= 0){
                            groupViews.get((((position +1) / 10) - 1) % 5).applyNormalStyle();
                        }
                    }

                }else if (focusedChild instanceof EpiGroupView) {

                    EpiGroupView view = (EpiGroupView) focusedChild;
                    int position = view.getPosition();
                    // Right from the fifth group of a group page (positions 4, 9, ...) pages the
                    // group row forward when a group follows, and targets group slot 0.
                    if ((position +1) % 5 == 0 ){
                        if (position + 1 <= groupCount - 1){
                            showGroupPage(position / 5 + 1);
                            pendingGroupFocus = 1;
                        }else {
                            pendingGroupFocus = -1;
                        }
                    }else {
                        pendingGroupFocus = -1;
                    }

                    int viewPosition = view.getPosition();
                    // The last group consumes the key.
                    if (viewPosition == groupCount - 1 ){
                        return true;
                    }
                }

            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

                lastKeyCode = KeyEvent.KEYCODE_DPAD_LEFT;

                if (focusedChild instanceof EpiItemView) {

                    hintView.setVisibility(VISIBLE);

                    int position = ((EpiItemView) focusedChild).getPosition();
                    // Left from the first cell of a page (positions 10, 20, ...) shows the
                    // previous item page and targets slot 9; position 0 has no previous page.
                    if (position % 10 == 0){
                        if (position / 10 - 1 >= 0){
                            showItemPage(position / 10 - 1);
                            pendingItemFocus = 0;
                        }else {
                            pendingItemFocus = -1;
                        }
                    }else {
                        pendingItemFocus = -1;
                    }

                    // Updates the group row for the previous episode: it outlines that episode's
                    // group and clears the group to its right. E.g. position 10: the previous
                    // episode is 9, so on group page 0 slot 0 is outlined and slot 1 is set to
                    // normal.
                    showGroupPage((position - 1) / TOTAL_SIZE);

                    groupViews.get(((position - 1) / 10) % 5).applyOutlineStyle();
                    groupViews.get((((position - 1) / 10) + 1) % 5).applyNormalStyle();

                }else if (focusedChild instanceof EpiGroupView) {

                    int position = ((EpiGroupView) focusedChild).getPosition();
                    // Left from the first group of a group page (positions 5, 10, ...) pages the
                    // group row back and targets group slot 4.
                    if (position % 5 == 0){
                        if (position / 5 -1 >= 0){
                            showGroupPage(position / 5 - 1);
                            pendingGroupFocus = 0;
                        }else {
                            pendingGroupFocus = -1;
                        }
                    }else {
                        pendingGroupFocus = -1;
                    }
                }

            } else {

                // Any other key cancels pending page-turn focus targets.
                pendingGroupFocus = -1;
                pendingItemFocus = -1;

                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                    lastKeyCode = KeyEvent.KEYCODE_DPAD_DOWN;

                    if (focusedChild instanceof EpiItemView) {
                        int position = ((EpiItemView) focusedChild).getPosition();
                        // Down from an episode moves focus to the slot of that episode's group and
                        // hides the hint. E.g. position 37 focuses group slot 3.
                        groupViews.get((position / 10) % 5).requestFocus();
                        hintView.setVisibility(INVISIBLE);
                    }
                    
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

                    lastKeyCode = KeyEvent.KEYCODE_DPAD_UP;
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public View focusSearch(View focused, int direction) {

        View nextFocus = super.focusSearch(focused, direction);

        // When the next focus target is not a picker cell, group outlines are cleared, the hint is
        // hidden and refocusPending is set, so that the next focus change into a cell resyncs
        // state.
        if (nextFocus != null
                && !(nextFocus instanceof EpiItemView)
                && !(nextFocus instanceof EpiGroupView)){

            refocusPending = true;

            for (EpiGroupView groupView: groupViews){
                groupView.applyNormalStyle();
            }

            hintView.setVisibility(INVISIBLE);
        }

        return nextFocus;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Page-turn focus targets are applied here, so the request comes after the rebound cells
        // have been laid out.
        if (pendingItemFocus == 0) {
            itemViews.get(9).requestFocus();
        } else if (pendingItemFocus == 1) {
            itemViews.get(0).requestFocus();
        }

        if (pendingGroupFocus == 0) {
            groupViews.get(4).requestFocus();
        } else if (pendingGroupFocus == 1) {
            groupViews.get(0).requestFocus();
        }

        // Waits for the first layout after setEpiInfoList has added the groups.
        if (firstLayout && !groupViews.isEmpty()) {
            firstLayout = false;
            groupViews.get(0).requestFocus();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

        // 手动聚焦选集， 需要同步其位置相关属性
        if (refocusPending) {
            // Focus arriving on a group shows that group's episode page; focus arriving on an
            // episode shows the hint and outlines its group. E.g. group position 2 shows item page
            // 2, episodes 21 to 30.
            if (focused instanceof EpiGroupView){
                for (EpiGroupView groupView: groupViews){
                    groupView.applyNormalStyle();
                }
                showItemPage(((EpiGroupView) focused).getPosition());
            }else if (focused instanceof EpiItemView){

                hintView.setVisibility(VISIBLE);

                groupViews.get((((EpiItemView) focused).getPosition() / 10) % 5 ).applyOutlineStyle();
            }
            refocusPending = false;
        }

        // 焦点动态转换， 剧集提示框动态变化
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_LEFT || lastKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT){

            // After a left or right move onto a group, the episode row follows it: outlines are
            // cleared and that group's page is shown.
            if (focused instanceof EpiGroupView){
                for (EpiGroupView groupView: groupViews){
                    groupView.applyNormalStyle();
                }
                showItemPage(((EpiGroupView) focused).getPosition());
            }

            if (focused instanceof EpiItemView){

                // Aligns the bubble with the focused cell. On the first cell of a page, their left
                // edges match and the arrow points at the cell's center. On the tenth cell, their
                // right edges match. Otherwise the bubble and cell share a center. E.g. bubble 320
                // wide, cell 164 wide at x 221: the centered bubble's x is 221 + 82 - 160 = 143.
                if (((EpiItemView) focused).getPosition() % 10 == 0){
                    hintView.setCenterX(focused.getWidth() / 2);
                    hintView.setX(focused.getX());
                    hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
                }else if((((EpiItemView) focused).getPosition() + 1) % 10 == 0){
                    hintView.setCenterX(hintView.getWidth() - focused.getWidth() / 2);
                    hintView.setX(focused.getX() - (hintView.getWidth() - focused.getWidth()));
                    hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
                }else {
                    hintView.setCenterX(hintView.getWidth() / 2);
                    hintView.setX(focused.getX() + focused.getWidth() / 2 - hintView.getWidth() / 2);
                    hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
                }
            }
        }

        // Moving up onto an episode outlines its group and shows the bubble, placed by the same
        // three cases as for horizontal moves.
        if (lastKeyCode == KeyEvent.KEYCODE_DPAD_UP && focused instanceof EpiItemView){
            groupViews.get((((EpiItemView) focused).getPosition() / 10) % 5).applyOutlineStyle();
            hintView.setVisibility(VISIBLE);

            if (((EpiItemView) focused).getPosition() % 10 == 0){
                hintView.setCenterX(focused.getWidth() / 2);
                hintView.setX(focused.getX());
                hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
            }else if((((EpiItemView) focused).getPosition() + 1) % 10 == 0){
                hintView.setCenterX(hintView.getWidth() - focused.getWidth() / 2);
                hintView.setX(focused.getX() - (hintView.getWidth() - focused.getWidth()));
                hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
            }else {
                hintView.setCenterX(hintView.getWidth() / 2);
                hintView.setX(focused.getX() + focused.getWidth() / 2 - hintView.getWidth() / 2);
                hintView.setText(epiInfos.get(((EpiItemView) focused).getPosition()).getDescription());
            }
        }
    }

    /**
     * 初始化List对象
     */
    private void initLists() {

        itemViews = new ArrayList<>();
        groupViews = new ArrayList<>();
    }

    /**
     * 添加剧集选项框
     */
    public void setEpiInfoList(List<EpiInfo> epiInfos) {
        // A null or empty list leaves the layout untouched; every other call adds a new set of
        // children.
        if (epiInfos != null && epiInfos.size() > 0) {

            this.epiInfos = epiInfos;

            itemCount = epiInfos.size();
            // Ceiling division: 23 items give 2 full groups plus 1, so 3.
            groupCount = itemCount / 10;
            if (itemCount % 10 != 0){
                groupCount++;
            }

            // add left and right arrow view
            addArrows();

            // 添加剧集选项框
            addItemViews(10, 47, 120);

            // 添加剧集组框
            addGroupViews(5, 47, 230);

            // 分页展示剧集列表
            showItemPage(0);
            // Both page methods run after the arrows and cells have been added, since showItemPage
            // sets arrow visibility and both rebind the cell pools.
            showGroupPage(0);

            addTitleView();

            // The hint is created here; dispatchKeyEvent, focusSearch and requestChildFocus all
            // use it once focus moves.
            addHintView();
        }
    }

    /**
     * 添加左右箭头
     */
    private void addArrows() {

        // add left arrow
        arrowLeft = new ImageView(getContext());
        arrowLeft.setImageResource(R.drawable.arrow_left);
        AbsoluteLayout.LayoutParams layoutParamsLeft = new AbsoluteLayout.LayoutParams(32, 32, 0, 209);
        addView(arrowLeft, layoutParamsLeft);

        // add right arrow
        arrowRight = new ImageView(getContext());
        arrowRight.setImageResource(R.drawable.arrow_right);
        AbsoluteLayout.LayoutParams layoutParamsRight = new AbsoluteLayout.LayoutParams(32, 32, 1792, 209);
        addView(arrowRight, layoutParamsRight);

    }

    /**
     * 添加剧集列表标题
     */
    private void addTitleView() {
        TextView title = new TextView(getContext());
        title.setText("剧集列表");
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_04));
        title.setTextColor(getResources().getColor(R.color.c_t01));
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 47, 54);
        addView(title, layoutParams);
    }

    /**
     * 添加剧集选项
     * @param count 剧集选项框数量
     * @param x 左边距
     * @param y 上边距
     */
    private void addItemViews(int count, int x, int y) {

        // add episode view
        for (int i = 0; i < count; i++) {

            EpiItemView itemView = new EpiItemView(getContext());

            AbsoluteLayout.LayoutParams layoutParams;

            if (i == 0){

                layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        x,
                        y
                );
            }else {

                // Slots are spaced 174 units apart, e.g. slot 3 sits at x 47 + 522 = 569.
                layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        174 * i + x,
                        y
                );
            }

            // Initial VIP badges for the first page; i < itemCount guards lists shorter than ten.
            if (i < itemCount && epiInfos.get(i).isVip()){
                itemView.setOptionInfo("VIP");
            }

            addView(itemView, layoutParams);
            itemViews.add(itemView);
        }
    }

    /**
     * 添加剧集组
     * @param count 剧集组的数量
     * @param x 左边距
     * @param y 上边距
     */
    private void addGroupViews(int count, int x, int y) {

        // add episode group view
        for (int i = 0; i < count; i++) {

            EpiGroupView groupView = new EpiGroupView(getContext());

            AbsoluteLayout.LayoutParams layoutParams;
            if (i == 0){

                layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        x,
                        y
                );
            }else {

                // Group slots are spaced 348 units apart, e.g. slot 4 sits at x 47 + 1392 = 1439.
                layoutParams = new AbsoluteLayout.LayoutParams(
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                        348 * i + x,
                        y
                );
            }

            groupView.setPosition(i);

            // Labels cover episodes 10*i + 1 to 10*(i + 1), except the last slot, which ends at
            // itemCount.
            if (i != count - 1){
                groupView.setText("第" + (10 * i + 1) + "-" + (i + 1) * 10 + "集");
            }else {
                groupView.setText("第" + (10 * i + 1) + "-" + itemCount + "集");
            }

            addView(groupView, layoutParams);
            groupViews.add(groupView);
        }
    }

    /**
     * 剧集分页展示
     */
    private void showItemPage(int page) {

        // The arrows show whether a previous or next item page exists: page 0 hides the left arrow
        // and the last page hides the right one.
        if (page == 0){
            arrowLeft.setVisibility(INVISIBLE);
        }else {
            arrowLeft.setVisibility(VISIBLE);
        }

        if (page == groupCount - 1){
            arrowRight.setVisibility(INVISIBLE);
        }else {
            arrowRight.setVisibility(VISIBLE);
        }

        // 展示满页剧集
        if (itemCount >= (page + 1) * 10){

            for (int i = 0 ; i < 10; i++){

                EpiItemView itemView = itemViews.get(i);
                itemView.setVisibility(VISIBLE);

                itemView.setPosition(page * 10 + i);
                itemView.setOptionInfo(epiInfos.get(page * 10 + i).isVip() ? "VIP" : null);
            }

        }else if (itemCount > page * 10 && itemCount < (page + 1) * 10){

            // Partial last page: only itemCount % 10 cells are rebound and the rest are hidden.
            // E.g. 23 items, page 2: cells 0 to 2 show 21 to 23 and cells 3 to 9 are hidden.
            int offsetCount = itemCount % 10;

            // 剧集非满页数量
            for (int i = 0 ; i < offsetCount; i++){

                EpiItemView itemView = itemViews.get(i);

                itemView.setPosition(page * 10 + i);
                itemView.setOptionInfo(epiInfos.get(page * 10 + i).isVip() ? "VIP" : null);
            }

            // 空余位置
            for (int i = 0 ; i < 10; i++){
                if (i >= offsetCount){
                    itemViews.get(i).setVisibility(INVISIBLE);
                }
            }
        }

    }

    /**
     * 剧集组分页展示
     */
    private void showGroupPage(int page) {

        // 每页50集，每页五组
        if (groupCount >= (page + 1) * 5){

            for (int i = 0 ; i < 5; i++){

                EpiGroupView groupView = groupViews.get(i);
                groupView.setVisibility(VISIBLE);

                groupView.setPosition(page * 5 + i);

                if (itemCount < 50 && i == 4){
                    groupView.setText("第" + ((page * 5 + i) * 10 + 1) + "-" + itemCount + "集");
                }else {
                    groupView.setText("第" + ((page * 5 + i) * 10 + 1) + "-" + ((page * 5 + i) + 1) * 10 + "集");
                }
            }

        }else if (groupCount < (page + 1) * 5 && groupCount > page * 5){

            // Partial last group page: groupCount % 5 slots are rebound, the last ending at
            // itemCount, and the others are hidden. E.g. 73 items give 8 groups, and page 1 shows
            // groups labelled 51-60, 61-70 and 71-73.
            int offsetCount = groupCount % 5;

            // 剧集非满组数量
            for (int i = 0 ; i < offsetCount; i++){

                EpiGroupView groupView = groupViews.get(i);

                groupView.setPosition(page * 5 + i);
                if (i == offsetCount - 1){
                    groupView.setText("第" + ((page * 5 + i) * 10 + 1) + "-" + itemCount + "集");
                }else {
                    groupView.setText("第" + ((page * 5 + i) * 10 + 1) + "-" + ((page * 5 + i) + 1) * 10 + "集");
                }
            }

            // 空余位置
            for (int i = 0 ; i < 5; i++){
                if (i >= offsetCount){
                    groupViews.get(i).setVisibility(INVISIBLE);
                }
            }
        }

    }

    /**
     * 添加动态剧集提示框
     */
    private void addHintView() {

        hintView = new EpiHintView(getContext());

        // The bubble starts at its own initial x and y; requestChildFocus later places it with
        // setX beside the focused episode.
        AbsoluteLayout.LayoutParams layoutParams = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                AbsoluteLayout.LayoutParams.WRAP_CONTENT,
                (int) hintView.getX(),
                (int) hintView.getY()
        );

        addView(hintView, layoutParams);

        hintView.setVisibility(INVISIBLE);
    }

}
