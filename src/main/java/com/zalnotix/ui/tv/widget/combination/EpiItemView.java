/*
 * A fixed-size, focusable episode cell that shows its 1-based episode number and can draw a small
 * badge in its bottom-right corner. It has three styles: focused, normal and history. On a focus
 * change it takes the focused style, or else history or normal depending on the history flag, and
 * setHistory applies its style at once only while the cell is unfocused. A non-null, non-empty
 * optionInfo turns the badge on: setOptionInfo computes the badge size and paint, and onDraw
 * paints the badge rectangle and its centered text after the normal text.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

/**
 * 大屏端剧集
 */

public class EpiItemView extends AppCompatTextView {

    /**
     * Zero-based episode index; the displayed text is position + 1.
     */
    private int position;

    /**
     * Decides between the history and normal styles whenever the cell is not focused.
     */
    private boolean history;

    private int textColorFocused;

    private int textColorNormal;

    /**
     * text color in history status
     */
    private int textColorHistory;

    private int bgFocused;

    private int bgNormal;

    /**
     * Badge text; null or empty means no badge is drawn.
     */
    private String optionInfo;

    /**
     * Badge metrics are filled only by updateBadge, so they stay 0 until setOptionInfo is first
     * called.
     */
    private int badgeWidth;
    private int badgeHeight;
    private int badgeTextSize;
    private int badgeTextColor;
    private GradientDrawable badgeBackground;
    /**
     * Reused for text measurement so onDraw allocates no Rect per frame.
     */
    private Rect textBounds;
    private Paint badgePaint;

    public EpiItemView(Context context) {
        super(context);
        initView();
    }

    public EpiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setFocusable(true);

        setGravity(Gravity.CENTER);

        textColorFocused = getResources().getColor(R.color.c_t01);
        textColorNormal = getResources().getColor(R.color.c_t02);

        bgFocused = getResources().getColor(R.color.c_v01);
        bgNormal = getResources().getColor(R.color.c_v01c);

        textColorHistory = getResources().getColor(R.color.c_v01);

        badgeBackground = new GradientDrawable();
        textBounds = new Rect();
        badgePaint = new Paint();
        badgePaint.setAntiAlias(true);

        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_03));

        applyNormalStyle();
    }

    private void updateBadge(){
        badgeWidth = (int) (LayoutScaler.RADIO_WIDTH * 43);
        badgeHeight = (int) (LayoutScaler.RADIO_HEIGHT * 27);
        // The badge text size is the dimension's pixel size further scaled by RADIO_AVERAGE.
        badgeTextSize = (int) (getResources().getDimensionPixelSize(R.dimen.t_06) * LayoutScaler.RADIO_AVERAGE);
        badgeTextColor = getResources().getColor(R.color.c_t01);

        badgeBackground.setColor(getResources().getColor(R.color.c_v01));

        badgePaint.setTextSize(badgeTextSize);
        badgePaint.setColor(badgeTextColor);
    }

    public void setPosition(int position) {

        this.position = position;

        // E.g. position 9 displays "10".
        setText(String.valueOf(position + 1));
    }

    private void applyHistoryStyle(){
        setTextColor(textColorHistory);
        setBackgroundColor(bgNormal);
    }

    public void applyFocusedStyle(){
        setTextColor(textColorFocused);
        setBackgroundColor(bgFocused);
    }

    public void applyNormalStyle(){
        setTextColor(textColorNormal);
        setBackgroundColor(bgNormal);
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);
        // Both null and empty skip the badge. Non-empty text is drawn after super.onDraw so the
        // badge sits over the episode number.
        if (!"".equals(optionInfo) && optionInfo != null) {

            // draw badge
            badgeBackground.setBounds(getWidth() - badgeWidth, getHeight() - badgeHeight, getWidth(), getHeight());
            badgeBackground.draw(canvas);

            // draw badge text
            badgePaint.getTextBounds(optionInfo, 0, optionInfo.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // Centers the text in the badge: x is the badge center minus half the measured width,
            // and the baseline is the badge center plus half the text height. E.g. view width 164,
            // badge width 43 and text width 25 give x = 164 - 21 - 12 = 131.
            int startX = getWidth() - badgeWidth / 2 - textWidth / 2;
            int startY = getHeight() - badgeHeight / 2 + textHeight / 2;
            canvas.drawText(optionInfo, startX, startY, badgePaint);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            applyFocusedStyle();
        }else {
            // When the cell loses focus it goes back to the history or normal style according to
            // the flag.
            if (history){
                applyHistoryStyle();
            }else {
                applyNormalStyle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 164 x 100 scaled by the LayoutScaler factors, whatever the parent's specs.
        setMeasuredDimension((int) (164 * LayoutScaler.RADIO_WIDTH), (int) (100 * LayoutScaler.RADIO_HEIGHT));
    }

    public void setHistory(boolean history) {
        this.history = history;
        // A focused cell keeps its focused look; the new flag takes effect when focus leaves.
        if (!isFocused()) {
            if (history) {
                applyHistoryStyle();
            } else {
                applyNormalStyle();
            }
        }
    }

    public void setOptionInfo(String optionInfo) {
        this.optionInfo = optionInfo;
        // Badge geometry and paint are recomputed on every call, including when the text is null.
        updateBadge();
    }

    public void setDescription(String description) {
    }

}
