/*
 * Draws a focusable, rounded card behind its child views, with an extra strip of height at the
 * bottom for a shadow. Focus changes set focusState. onDraw reads focusState to choose between the
 * ShadowBorder hover effect plus the hover color and the idle color, and the children's selected
 * state follows focus. Pressing Enter or D-pad center calls hideHover, which swaps the hover color
 * into the idle slot and shows a thin outline; releasing the key calls showHover, which restores
 * the saved idle color. dispatchDraw renders the children in an offscreen layer and erases the
 * four corner wedges, so children are clipped to the card's rounded shape.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.lordara.ui.R;

public class HoverView  extends TvFrameLayout {
    /**
     * These fallbacks are both the fields' starting values and the defaults passed to ta.getColor,
     * so a view built in code and one inflated without the attribute end up with the same colors.
     */
    private static final int  DEFAULT_HOVER_COLOR= Color.parseColor("#F1F1F1");
    private static final int DEFAULT_IDLE_COLOR=Color.parseColor("#5F1B1F2B");
    private int cornerRadius=0;
    private   int hoverBackgroundColor=DEFAULT_HOVER_COLOR;
    private   int idleBackgroundColor=DEFAULT_IDLE_COLOR;
    /**
     * 1 means hovered and 0 means idle. It is written by onFocusChanged, showHover and hideHover,
     * and read by onDraw and drawBackground.
     */
    private   int focusState=0;
    /**
     * Pixels reserved below the card: onMeasure and the bottom padding add them, and the card,
     * border and corner paths subtract them from the height.
     */
    private   int shadowRadius=23;//阴影值
    /**
     * Outline drawn only while boverOverlay is true, which is between hideHover and showHover; its
     * 1px stroke is set in the constructor.
     */
    private   GradientDrawable strokeDrawable = new GradientDrawable();
    private boolean boverOverlay;
    /**
     * When true, borderDrawable is painted, but only in the idle state (focusState 0).
     */
    private  boolean borderEdit=false;
    private  int borderWidth=1;//边框默认值1
    private static final int DEFAULT_BORDER_COLOR=Color.parseColor("#5FF1F1F1");
    private int borderColor= DEFAULT_BORDER_COLOR;//边框默认颜色
    /**
     * Keeps the real idle color while hideHover has put the hover color into idleBackgroundColor;
     * showHover copies it back.
     */
    private int savedIdleColor=DEFAULT_IDLE_COLOR;
    /**
     * Starts true and is set back to true by showHover. onKeyDown calls hideHover only while it is
     * true, so repeated key-down events from a held key cannot overwrite savedIdleColor with the
     * hover color.
     */
    private boolean shouldReset=true;
    /**
     * Gates both key handlers. Turning it off does not undo a hideHover that is already in effect.
     */
    private boolean pressEffectEnabled=true;


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn into a separate layer, so the CLEAR corner erase below removes only
        // pixels in that layer before restoreToCount composites it back, rather than punching
        // holes into what lies beneath the view.
        int layerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // The clear mode is set only around drawCorners and then removed, so cornerPaint carries
        // no transfer mode outside this window.
        cornerPaint.setXfermode(clearXfermode);
        drawCorners(canvas);
        cornerPaint.setXfermode(null);
        canvas.restoreToCount(layerCount);

    }

    /**
     * Sets every direct child's selected flag to the same value and refreshes its drawable state,
     * so state-list drawables in the children follow this view's focus.
     */
    private void setChildrenSelected(boolean selected)
    {
        if(getChildCount()==0)
        {return;}
        for (int i = 0; i < getChildCount(); i++)
        {
            View v = getChildAt(i);
            if(selected)
            {
                v.setSelected(true);
            }else
            {
                v.setSelected(false);
            }
            v.refreshDrawableState();
        }

    }
/**
 * Paints.
 */
    private Path path;
    private Paint backgroundPaint;
    private Paint cornerPaint;
    private Paint foregroundPaint;
    /**
     * Shared rect: drawBackground sets it to the card area without the shadow strip, and draw()
     * reuses the same values for the foreground overlay.
     */
    private RectF bounds;
    private Xfermode clearXfermode;
    /**
     * Filled in onLayout and passed to ShadowBorder in the constructor, which draws the hover
     * effect in onDraw.
     */
    private Rect hoverRect;
    ShadowBorder hoverDrawer;
    /*********自定义属性*********/
    private int foregroundColor;

    private GradientDrawable borderDrawable;
    @Override
    public void draw(Canvas canvas) {
        // super.draw runs onDraw (which sets bounds) and dispatchDraw first, so the foreground
        // round rect is painted on top of the children and outside the corner-clearing layer.
        super.draw(canvas);
        foregroundPaint.setColor(foregroundColor);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, foregroundPaint);
    }
    private void drawBackground(Canvas canvas) {
        // Hover paints the hover color with its alpha removed, so it is always opaque. Idle paints
        // idleBackgroundColor as it is, including its alpha.
        if(focusState==1)
        {
            backgroundPaint.setColor(stripAlpha(hoverBackgroundColor));
        }else
        {
            backgroundPaint.setColor(idleBackgroundColor);
        }
        // For example, with a 200px tall view and shadowRadius 23, the card covers y 0 to 177, and
        // the bottom 23px are left to the hover shadow.
        bounds.set(0, 0, getWidth(), getHeight() - shadowRadius);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        //位于未焦点且展示边框时绘制边框
        if(focusState==0&&borderEdit)
        {
            borderDrawable.setCornerRadius(cornerRadius);
            borderDrawable.setBounds(0,0,getWidth(),getHeight() - shadowRadius);
            borderDrawable.draw(canvas);
        }
            // The outline follows boverOverlay only, so it draws on top of the card whatever
            // focusState is.
            if(boverOverlay){
                strokeDrawable.setBounds(0, 0, getWidth(), getHeight()-shadowRadius);
                strokeDrawable.setCornerRadius(cornerRadius);
                strokeDrawable.draw(canvas);
            }
    }
    private int getShadowRadius()
    {
        return this.shadowRadius;
    }


    /**
     * Changes only the drawable's stroke. The borderWidth and borderColor fields keep the values
     * read from the attributes.
     */
    public void setBorderStroke(int width,int color)
    {
        borderDrawable.setStroke(width,color);
        invalidate();
    }
    public HoverView(Context context) {
        this(context, null);
    }

    public HoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default, so without this call neither the card nor the hover
        // effect would be painted.
        setWillNotDraw(false);
        setFocusable(true);
        setFocusableInTouchMode(true);
        hoverRect = new Rect();
        hoverDrawer = new ShadowBorder(hoverRect);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        path = new Path();
        bounds = new RectF();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Only attributes that actually appear in the XML or style are visited by the index loop,
        // so fields for missing attributes keep their initializer values.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HoverView
                , defStyleAttr, 0);
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);

            if(attr==R.styleable.HoverView_hvHoverBackgroundColor)
            {
                hoverBackgroundColor=ta.getColor(attr,DEFAULT_HOVER_COLOR);
                continue;
            }
            if(attr==R.styleable.HoverView_hvIdleBackgroundColor)
            {
                idleBackgroundColor=ta.getColor(attr,DEFAULT_IDLE_COLOR);
                continue;
            }
            if(attr==R.styleable.HoverView_hvCornerRadius)
            {
                // The fallback is 0dp, which gives square corners and makes drawCorners clear
                // nothing.
                cornerRadius=ta.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,0,getResources().getDisplayMetrics()));
                continue;
            }
            if(attr==R.styleable.HoverView_hvForegroundColor)
            {
                foregroundColor=ta.getColor(attr,0);
                continue;
            }
            if(attr==R.styleable.HoverView_hvBorderEditEnable)
            {
                borderEdit=ta.getBoolean(attr,false);
                continue;
            }
            if(attr==R.styleable.HoverView_hvBorderWidth)
            {
                // The fallback is 1dp converted to pixels, for example 2px at density 2.
                borderWidth=ta.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,1,getResources().getDisplayMetrics()));
                continue;
            }
            if(attr==R.styleable.HoverView_hvBorderColor)
            {
                borderColor=ta.getColor(attr,DEFAULT_BORDER_COLOR);
                continue;
            }
        }
        ta.recycle();
        //初始化边框，设置了hvBorderEditEnable=true，才会生效
        borderDrawable = new GradientDrawable();
        borderDrawable.setStroke(borderWidth,borderColor);
        strokeDrawable.setStroke(1, Color.parseColor("#CA000000"));
        //设置阴影高度
        setPadding(getPaddingLeft(),getPaddingTop(),getPaddingRight(),getPaddingBottom()+shadowRadius);
    }

    /**
     * Order matters: the hover shadow goes down first so the card from drawBackground covers its
     * upper part, then the normal view drawing runs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if(focusState==1)
        {
            hoverDrawer.draw(canvas);
        }
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // Only the stored state changes here; the repaint from invalidate picks the shadow and
        // colors in onDraw.
        if (gainFocus) {
            focusState=1;
        } else {
            focusState=0;
        }
        invalidate();
        setChildrenSelected(gainFocus);
    }
    private boolean isSelectKey(int keyCode)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            return true;
            default:
                return false;
        }
    }
    /**
     * On a select key, hideHover gives the pressed look: focusState becomes 0 (no shadow), the
     * card is painted in the raw hover color through the idle path, and the outline appears. The
     * event is always passed on to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
       if(isSelectKey(keyCode)&&pressEffectEnabled)
        {
            if(shouldReset)
            {
                hideHover();
            }
           setChildrenSelected(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The hover look comes back on release only when no child holds focus; children stay
        // selected either way.
        if(isSelectKey(keyCode)&&getFocusedChild()==null&&pressEffectEnabled)
        {
            if(getFocusedChild()==null)
            {
                showHover();
            }
            setChildrenSelected(true);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The hover rect is inset by a small fraction of the width on each side. For example,
        // width 1000 gives padding 14, so hoverRect spans x 14 to 986 and the full height,
        // including the shadow strip.
        int padding = (int) (getWidth() * 0.029999971F / 2.0F);
        hoverRect.set(padding, 0, getWidth() - padding, getHeight());
        // Replaces any background set on the view with a transparent one, so only the paints from
        // drawBackground show.
        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only an exact size in both dimensions is enlarged. For example, a 200px exact height is
        // measured as 223, so the card keeps its 200px and the shadow gets its own strip. Other
        // modes rely on the extra bottom padding.
        if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height + shadowRadius, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /*********自定义属性***********/
    public void setBackgroundHoverColor(int backgroundColor)
    {
        this.hoverBackgroundColor=backgroundColor;
        invalidate();
    }
    /**
     * hideHover also calls this to swap in the hover color, and a color set while hidden is
     * replaced by savedIdleColor on the next showHover.
     */
    public void setBackgroundIdleColor(int backgroundColor)
    {
        this.idleBackgroundColor=backgroundColor;
        invalidate();
    }
    public void setCornerRadius(int cornerRadius)
    {
        this.cornerRadius=cornerRadius;
        invalidate();
    }

    /**
     * 设置前景色
     * @param color 前景色
     */
    public void setForegroundColor(int color) {
        this.foregroundColor = color;
        requestLayout();
        invalidate();
    }
    /*************逻辑代码************/

    /**
     * 绘制4个角的圆角
     *
     * @param canvas
     */
    private void drawCorners(Canvas canvas) {


        // top-left corner.
        path.reset();
        // Each corner path is the wedge between the view's corner point and a quadratic curve of
        // size cornerRadius; filled with the clear mode, it erases that wedge. The bottom corners
        // sit shadowRadius above the view bottom, so they round the card and not the shadow strip.
        path.moveTo(0, 0);
        path.lineTo(0, cornerRadius);
        path.quadTo(0, 0, cornerRadius, 0);
        path.close();
        canvas.drawPath(path, cornerPaint);

        // top-right corner;
        path.reset();
        path.moveTo(getWidth(), 0);
        path.lineTo(getWidth(), cornerRadius);
        path.quadTo(getWidth(), 0, getWidth() - cornerRadius, 0);
        path.close();
        canvas.drawPath(path, cornerPaint);

        // bottom-left corner;
        path.reset();
        path.moveTo(0, getHeight()-shadowRadius);
        path.lineTo(0, getHeight()-shadowRadius - cornerRadius);
        path.quadTo(0, getHeight()-shadowRadius, cornerRadius, getHeight()-shadowRadius);
        path.close();
        canvas.drawPath(path, cornerPaint);

        // bottom-right corner.
        path.reset();
        path.moveTo(getWidth(), getHeight()-shadowRadius);
        path.lineTo(getWidth() - cornerRadius, getHeight()-shadowRadius);
        path.quadTo(getWidth(), getHeight()-shadowRadius, getWidth(), getHeight() - cornerRadius-shadowRadius);
        path.close();
        canvas.drawPath(path, cornerPaint);
    }

    /**
     * 移除颜色的alpha
     *
     * @param color 需要移除的颜色，请保证其十六进制形式为8位
     * @return 移除后的颜色
     */
    private int stripAlpha(int color) {
        // Formats the color as 8 hex digits, drops the first two (alpha), and parses the remaining
        // 6, which Color.parseColor returns as opaque. For example, 0x80112233 becomes "80112233",
        // then "#112233", then 0xFF112233.
        String hexColor = String.format("%08x", color);
        if(hexColor.length()==8) {
            hexColor = "#" + hexColor.substring(2);
        }
        return Color.parseColor(hexColor);
    }

    /**
     * Undoes hideHover: hover state, saved idle color back, outline off. A repaint is requested
     * only when focusState actually changes.
     */
    public void showHover()
    {
        shouldReset=true;
        if(focusState!=1) {
            focusState = 1;
            invalidate();
        }
        idleBackgroundColor=savedIdleColor;
        boverOverlay=false;
    }
    /**
     * Saves the current idle color before replacing it with the hover color.
     * setBackgroundIdleColor also invalidates, so the swap is redrawn even if focusState was
     * already 0.
     */
    public void hideHover()
    {
        shouldReset=false;
        if(focusState!=0) {
            focusState = 0;
            invalidate();
        }
        savedIdleColor=idleBackgroundColor;
        setBackgroundIdleColor(hoverBackgroundColor);
        boverOverlay=true;
    }
    public void setBorderEditEnable(boolean enable)
    {
        this.borderEdit=enable;
        invalidate();
    }

    /**
     * 设置按压效果启用
     * @param selectable 按压效果启用
     */
    public void setPressEffect(boolean selectable)
    {
        this.pressEffectEnabled=selectable;
    }
}
