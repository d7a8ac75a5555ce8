/*
 * A focusable, fixed-size text cell that paints its own GradientDrawable behind the text and has
 * three looks: focused (filled), normal (filled, muted) and outline (transparent with a border).
 * Focus changes switch between the focused and normal looks automatically. The outline look is
 * applied only by outside callers, and the next focus change replaces it. The position field is a
 * plain index that the owning EpiLayout stores and reads to map the cell to a range of episodes.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class EpiGroupView extends AppCompatTextView {

    /**
     * Group index assigned by the owning layout; nothing in this class changes it.
     */
    private int position;

    private int textColorFocused;

    private int textColorNormal;

    private int bgColorFocused;

    private int bgColorNormal;


    /**
     * Drawn by hand in onDraw rather than set as the view background, so the style methods only
     * change its color and stroke, and the change shows on the next draw.
     */
    private GradientDrawable background;

    public EpiGroupView(Context context) {
        super(context);
        initView();
    }

    public EpiGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setFocusable(true);
        setGravity(Gravity.CENTER);

        background = new GradientDrawable();

        textColorFocused = getResources().getColor(R.color.c_t01);
        textColorNormal = getResources().getColor(R.color.c_t02);
        bgColorFocused = getResources().getColor(R.color.c_v01);
        bgColorNormal = getResources().getColor(R.color.c_v01c);

        // The dimension is applied as raw pixels, so no further sp scaling happens.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_03));

        // Gives the drawable a color before the first draw.
        applyNormalStyle();
    }

    public void applyFocusedStyle(){
        setTextColor(textColorFocused);
        background.setColor(bgColorFocused);
        // A zero-width stroke clears any border left by applyOutlineStyle.
        background.setStroke(0, 0);
    }

    public void applyNormalStyle(){
        setTextColor(textColorNormal);
        background.setColor(bgColorNormal);
        background.setStroke(0, 0);
    }

    public void applyOutlineStyle(){
        setTextColor(bgColorFocused);
        // In the outline look the text and the 2-pixel border both use the focused background
        // color, over a transparent fill.
        background.setStroke(2, bgColorFocused);
        background.setColor(Color.TRANSPARENT);
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are reset on every draw so the drawable covers the current size; drawing it
        // before super.onDraw keeps the text on top.
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused){
            applyFocusedStyle();
        }else {
            applyNormalStyle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and always reports 338 x 100 scaled by the
        // LayoutScaler factors, truncated to int.
        setMeasuredDimension((int)( LayoutScaler.RADIO_WIDTH * 338),
                (int)( LayoutScaler.RADIO_HEIGHT * 100));
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
