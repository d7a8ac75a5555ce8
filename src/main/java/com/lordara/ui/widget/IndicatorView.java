/*
 * Draws a horizontal track of evenly spaced dots, one per label, and a larger cursor circle
 * carrying the target dot's label. D-pad left and right set targetIndex one step from
 * selectedIndex and tell the listener; center or Enter asks the listener's resolveTarget for a
 * destination and passes it to setTargetIndex. Each onDraw moves cursorX 10px toward the target
 * dot and invalidates again until it lands, and only then is selectedIndex updated. onDraw reads
 * labels[targetIndex], so setLabels must run before the first draw.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutScaler;

public class IndicatorView extends View {
    /**
     * Sizes are scaled by LayoutScaler so they follow the screen's layout ratio.
     */
    private static final int DOT_RADIUS= (int) (10*LayoutScaler.RADIO_AVERAGE);
    private static final int EDGE_MARGIN=(int) (35*LayoutScaler.RADIO_AVERAGE);//两侧间距
    /**
     * Starts at 2 so a track with its two end dots can be drawn; setLabels replaces it with the
     * label count.
     */
    private int itemCount=2;
    /**
     * Set only by setTargetIndex; the arrow-key paths change targetIndex without touching it.
     */
    private boolean movingForward;//是否向右位移
    /**
     * Cursor centre in pixels. It starts at EDGE_MARGIN, the x of dot 0.
     */
    private int cursorX;
    /**
     * Recomputed on every draw with integer division. For example, width 500, margin 35 and 5
     * items give (500 - 70) / 4 = 107, so the dots sit at 35, 142, 249 and 356, and the last end
     * dot is drawn at 465.
     */
    private int itemSpacing;
    private int centerY;
    private int targetIndex;
    /**
     * The dot the cursor last landed on. Arrow keys step from this value, not from targetIndex, so
     * presses during an animation count from the last committed dot.
     */
    private int selectedIndex;
    private String[] labels;
    private Paint dotPaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint cursorPaint=new Paint(dotPaint);
    private Paint textPaint=new Paint();
    private Rect textBounds=new Rect();
    public IndicatorView(Context context) {
        super(context);
        initPaints();
    }

    private   void initPaints()
    {
        setFocusable(true);
        setFocusableInTouchMode(true);
        dotPaint.setColor(Color.parseColor("#97A8B2"));
        cursorX=EDGE_MARGIN;
        selectedIndex=0;
        textPaint.setColor(Color.parseColor("#D8DCDF"));
        textPaint.setTextSize(24*LayoutScaler.RADIO_AVERAGE);
        cursorPaint.setColor(Color.parseColor("#97A8B2"));
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerY=getHeight()/2;
        itemSpacing=(getWidth()-EDGE_MARGIN*2)/(itemCount-1);
        canvas.drawLine(EDGE_MARGIN, centerY,getWidth()-EDGE_MARGIN, centerY, dotPaint);
        // The two end dots are always drawn at the margins; the loop below adds only the inner
        // dots.
        canvas.drawCircle(EDGE_MARGIN, centerY, DOT_RADIUS, dotPaint);
        canvas.drawCircle(getWidth()-EDGE_MARGIN, centerY, DOT_RADIUS, dotPaint);
        if(itemCount>2) {
            for (int i = 1; i <= itemCount - 2; i++) {
                canvas.drawCircle(EDGE_MARGIN + itemSpacing * i, centerY, DOT_RADIUS, dotPaint);
            }
        }
        // The cursor circle's radius is EDGE_MARGIN, so it is larger than the dots and fills the
        // side margin at either end.
        canvas.drawCircle(cursorX, centerY,EDGE_MARGIN, cursorPaint);
        // The label is centred horizontally on cursorX and vertically on the track by its measured
        // bounds, so it moves with the cursor.
        textPaint.getTextBounds(labels[targetIndex],0,labels[targetIndex].length(),textBounds);
        canvas.drawText(labels[targetIndex], cursorX - textBounds.width()/2, centerY + textBounds.height()/2 , textPaint);
        // Moves 10px per frame toward the target dot's x and repaints each time. Once it reaches
        // or passes the dot it lands on it and commits selectedIndex.
        if(cursorX==EDGE_MARGIN+itemSpacing*targetIndex) selectedIndex=targetIndex;
        // The step direction comes from movingForward, not from where the cursor is. If the cursor
        // is already on the other side of the target, the else-if branch snaps it straight onto
        // the dot.
        if(movingForward)
        {
            if(cursorX<EDGE_MARGIN+itemSpacing*targetIndex) {
                cursorX+=10;
                invalidate();
            }
            else if(cursorX>EDGE_MARGIN+itemSpacing*targetIndex)
            {
                selectedIndex=targetIndex;
               cursorX=EDGE_MARGIN+itemSpacing*targetIndex;
                invalidate();
            }
        }
        else
        {
           if(cursorX>EDGE_MARGIN+itemSpacing*targetIndex) {
                    cursorX-=10;
               invalidate();
           }
               else if(cursorX<EDGE_MARGIN+itemSpacing*targetIndex)
               {
                   selectedIndex=targetIndex;
                   cursorX=EDGE_MARGIN+itemSpacing*targetIndex;
                   invalidate();
               }

        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        // The cursor and text swap colors on focus so the label stays readable against the cursor
        // fill.
        if(hasFocus())
        {
            cursorPaint.setColor(Color.parseColor("#F1F1F1"));
            textPaint.setColor(Color.parseColor("#4d4d4d"));
        }
        else
        {
            cursorPaint.setColor(Color.parseColor("#97A8B2"));
            textPaint.setColor(Color.parseColor("#D8DCDF"));
        }
        invalidate();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // At the first dot the key goes to super and is not consumed, so the D-pad can
                // move focus out of the view; the right key does the same at the last dot.
                if(selectedIndex!=0)
                {
                    targetIndex=selectedIndex-1;
                    if(listener!=null)
                    {
                        listener.onCursorMoved(targetIndex);
                    }

                    invalidate();
                    return true;
                }
                else
                {
                    return  super.onKeyDown(keyCode,event);
                }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(selectedIndex!=itemCount-1)
                {
                    targetIndex=selectedIndex+1;
                    if(listener!=null)
                    {
                        listener.onCursorMoved(targetIndex);
                    }
                    invalidate();
                    return true;
                }
                else
                {
                    return  super.onKeyDown(keyCode,event);
                }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if(listener!=null)
                {
                    // The listener picks the destination. A value outside 0 to itemCount - 1 is
                    // refused and the key goes to super, as it does when no listener is set.
                    int newTarget=listener.resolveTarget(selectedIndex);
                    if(newTarget>itemCount-1||newTarget<0)
                    {
                        return super.onKeyDown(keyCode,event);
                    }
                    setTargetIndex(newTarget);
                    invalidate();
                    return  true;
                }
                else
                {
                    return super.onKeyDown(keyCode,event);
                }
            default:
                return  super.onKeyDown(keyCode,event);

        }
    }

    CursorChangerListener listener;
    public void setCursorChangerListener(CursorChangerListener listener)
    {
        this.listener=listener;
    }
    /**
     * One label per dot, so the dot count follows the labels.
     */
    public void setLabels(String[] labels)
    {
        this.labels=labels;
        itemCount=labels.length;
        invalidate();
    }
    /**
     * onCursorMoved reports an arrow-key step before the redraw; resolveTarget maps the committed
     * index to a new target when a select key is pressed.
     */
    public static interface CursorChangerListener{
        void onCursorMoved(int targetIndex);
        int resolveTarget(int currentIndex);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }
    public void setTargetIndex(int targetIndex)
    {
        this.targetIndex=targetIndex;
        // An equal index sets movingForward to false; the cursor is already on that dot, so onDraw
        // does not move it.
        if(targetIndex>selectedIndex)
        {
            movingForward=true;
        }
        else
        {
            movingForward=false;
        }
        invalidate();
    }
}
