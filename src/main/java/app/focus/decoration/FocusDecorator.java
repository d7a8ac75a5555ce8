/*
 * Animates two decorations when focus changes. The show decoration follows the newly focused rect,
 * and the hide decoration follows the rect that lost focus. animateShow and animateHide store that
 * rect and let the registered BoundsListeners adjust it. They record how far the reset listeners
 * moved each edge as an offset, then start an ObjectAnimator. The animator drives setShowByAnim or
 * setHideByAnim by reflection, and each frame places the decoration between the stored rect and
 * the reset-adjusted rect, pads it and invalidates the target view. The target view must paint the
 * results itself through drawShowDecoration and drawHideDecoration.
 */
package app.focus.decoration;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zalnotix.ui.tv.widget.layout.ChildFocusDecoratable;

import java.util.ArrayList;
import java.util.List;

public class FocusDecorator {

    /**
     * 绘制在焦点之下的：TargetView
     */
    private View targetView;

    /**
     * 背景装饰器
     */
    private Decoration hideDecoration;

    /**
     * 焦点装饰器
     */
    private Decoration showDecoration;

    /**
     * 显示时的焦点边界
     */

    private Rect showRect = new Rect();

    /**
     * 隐藏时的焦点边界
     */
    private Rect hideRect = new Rect(0, 0, 0, 0);

    private TimeInterpolator showInterpolator = new LinearInterpolator();
    TimeInterpolator cycleInterpolator = new CycleInterpolator(2);
    private TimeInterpolator hideInterpolator = new LinearInterpolator();
    private TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    private long showDuration = 300;
    private long hideDuration = 300;

    /**
     * The animated value runs between 0 and this number, and applyAnimatedBounds divides by it to
     * get the fraction of the offset still applied.
     */
    private int maxOffset = 40;//偏移量
    private RectF alphaOffset = new RectF();
    private Rect scaleOffset = new Rect();
    /**
     * Per-edge distance the reset listeners moved the new focus rect. Left and top are after minus
     * before, and right and bottom are before minus after, so a positive value always means the
     * edge moved inward. All four stay 0 when no listener changes the rect.
     */
    private Rect showOffset = new Rect();//展示出来的位置
    private Rect hideOffset = new Rect(); //隐藏
    /**
     * Kept so that a new animateShow or animateHide can cancel an animation that is still running
     * before it starts the next one.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    /**
     * Created lazily by addLayoutListener; while it is null, no callbacks are made.
     */
    private List<BoundsListener> listeners;

    /**
     * 指定隐藏的动画
     *
     * @param interpolator
     */
    public void setHideInterpolator(TimeInterpolator interpolator) {
        this.hideInterpolator = interpolator;
    }

    /**
     * 指定显示的动画
     *
     * @param interpolator
     */
    public void setShowInterpolator(TimeInterpolator interpolator) {
        this.showInterpolator = interpolator;
    }

    /**
     * 指定目标被装饰的视图
     *
     * @param view
     */
    public void setTargetView(View view) {
        // A ViewGroup skips onDraw by default when it has no background, so this flag is cleared
        // to make the view draw. The view must not be null.
        targetView = view;
        if (targetView.willNotDraw()) {
            targetView.setWillNotDraw(false);
        }
    }

    /**
     * 指定获取到焦点的时候：装饰的图片
     *
     * @param decoration
     */
    public void setShowDecoration(@NonNull Decoration decoration) {
        showDecoration = decoration;
    }

    /**
     * 焦点丢失后，背景
     *
     * @param decoration
     */
    public void setHideDecoration(@NonNull Decoration decoration) {
        hideDecoration = decoration;
    }

    /**
     * Returns at once if there is no show decoration. With a null rect, the previous showRect and
     * offsets are kept and only the animation is replayed.
     */
    public void animateShow(View ignored, @Nullable Rect newFocus) {
        if (showDecoration == null) {
            return;
        }

        if (newFocus != null) {
            //广播:回调给接口:onBoundsChanged
            notifyBoundsChanged(true, newFocus);
            // The copy is taken after onBoundsChanged, so changes made by those listeners become
            // the rect the animation ends on. Changes made by onBoundsReset below enter only
            // through the offsets.
            showRect.set(newFocus);//定位

            //记录回调前的上下左右四个值

            int newFocusLeft = newFocus.left;
            int newFocusTop = newFocus.top;

            int newFocusRight = newFocus.right;
            int newFocusBottom = newFocus.bottom;

            //广播：回调接口：onBoundsReset
            notifyBoundsReset(true, newFocus);

            // Example: reset moves left from 100 to 110 and right from 300 to 290, giving offsets
            // of 10 on both sides. The show animation then grows the bounds from 110..290 out to
            // 100..300.
            showOffset.left = newFocus.left - newFocusLeft;
            showOffset.top = newFocus.top - newFocusTop;
            showOffset.right = newFocusRight - newFocus.right;
            showOffset.bottom = newFocusBottom - newFocus.bottom;
        }

        //如果正在动画就停下
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }

        // The property name showByAnim makes the animator call setShowByAnim with 0 up to
        // maxOffset by reflection, so that method must keep its name and stay public.
        showAnimator = ObjectAnimator.ofInt(this, "showByAnim", 0, maxOffset)
                .setDuration(showDuration);
        showAnimator.setInterpolator(showInterpolator);
        showAnimator.start();
    }

    /**
     * @param ignored        未使用
     * @param oldFocusedRect 失去焦点的视图边界，可为 null
     */
    public void animateHide(View ignored, @Nullable Rect oldFocusedRect) {
        if (hideDecoration == null) {
            return;
        }

        if (oldFocusedRect != null) {

            notifyBoundsChanged(false, oldFocusedRect);

            hideRect.set(oldFocusedRect);

            //记录回调前的上下左右四个值
            int oldRectLeft = oldFocusedRect.left;
            int oldRectTop = oldFocusedRect.top;

            int oldRectRight = oldFocusedRect.right;
            int oldRectBottom = oldFocusedRect.bottom;

            notifyBoundsReset(false, oldFocusedRect);

            // Same rule as showOffset. The hide animation runs the other way: with the example
            // above, it shrinks the bounds from 100..300 to 110..290.
            hideOffset.left = oldFocusedRect.left - oldRectLeft;
            hideOffset.top = oldFocusedRect.top - oldRectTop;
            hideOffset.right = oldRectRight - oldFocusedRect.right;
            hideOffset.bottom = oldRectBottom - oldFocusedRect.bottom;
        }

        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }

        // Runs from maxOffset down to 0, the reverse of the show animation, by calling
        // setHideByAnim.
        hideAnimator = ObjectAnimator.ofInt(this, "hideByAnim", maxOffset, 0)
                .setDuration(hideDuration);
        hideAnimator.setInterpolator(hideInterpolator);
        hideAnimator.start();
    }

    public void setShowByAnim(int value) {
        if (showDecoration == null) {
            return;
        }
        applyAnimatedBounds(showDecoration, showRect, showOffset, value);
    }

    public void setHideByAnim(int value) {
        if (hideDecoration == null) {
            return;
        }
        applyAnimatedBounds(hideDecoration, hideRect, hideOffset, value);
    }

    private void applyAnimatedBounds(Decoration decoration, Rect rect, Rect offset, int value) {
        // rest is the share of the offset still applied. Value 0 gives 1, so the decoration sits
        // at the reset-adjusted edges. Value maxOffset gives 0, which is the stored rect. At value
        // 10 of 40, rest is 0.75, and a left offset of 10 adds round(7.5) = 8.
        float rest = 1f - (float) value / maxOffset;
        // A new Rect is built each frame, so the stored rect is never changed.
        Rect bounds = new Rect(rect.left + Math.round(offset.left * rest),
                rect.top + Math.round(offset.top * rest),
                rect.right - Math.round(offset.right * rest),
                rect.bottom - Math.round(offset.bottom * rest));
        decoration.applyPadding(bounds);
        // Writes into the Rect that getBounds returns, so the decoration moves only if that Rect
        // is its own bounds, as it is for DrawableDecoration.
        decoration.getBounds().set(bounds);
        if (targetView != null) {
            // postInvalidate schedules a redraw even from a non-UI thread, and the draw methods
            // here then paint the new bounds.
            targetView.postInvalidate();
        }
    }

    public void drawHideDecoration(Canvas canvas) {

        if (hideDecoration == null) {
            return;
        }

        // Only draws; the bounds come from the last hide animation frame.
        hideDecoration.draw(canvas);
    }

    private void notifyBoundsChanged(boolean isShow, Rect oldRect) {
        if (listeners != null) {
            // The list size is taken once before the loop, and null entries are skipped.
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                BoundsListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onBoundsChanged(isShow, oldRect);
                }
            }
        }
    }

    /**
     * Moves the show decoration at once, without animating. Reset listeners may adjust bounds in
     * place, then the rect is padded and copied into the decoration's bounds, so the caller's Rect
     * is changed too. targetView must have been set first.
     */
    public void updateBounds(Rect bounds) {
        if (showDecoration == null) {
            return;
        }

        notifyBoundsReset(true, bounds);
        Rect oldBounds = showDecoration.getBounds();
        showDecoration.applyPadding(bounds);
        oldBounds.set(bounds);
        //重绘一遍
        targetView.postInvalidate();
    }

    public void drawShowDecoration(Canvas canvas) {
        if (showDecoration == null) {
            return;
        }

        showDecoration.draw(canvas);

    }

    private void notifyBoundsReset(boolean isShow, Rect oldRect) {
        if (listeners != null) {
            int count = listeners.size();
            for (int i = 0; i < count; i++) {
                BoundsListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onBoundsReset(isShow, oldRect);
                }
            }
        }
    }

    public void addLayoutListener(BoundsListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // Duplicates and nulls are accepted; null entries are skipped when listeners are notified.
        listeners.add(listener);
    }

    //空实现
    public void setCallback(ChildFocusDecoratable.Callback callback) {}

    //空实现
    public void setListener(ChildFocusDecoratable.FocusChangeListener listener) {}

    /**
     * 在布局中的目标View
     * 比较新旧式焦点边界
     */
    public interface BoundsListener {

        /**
         * 从新的应用Rect刷新当前显示的
         * 从老的应用Rect刷新已经隐藏的
         *
         * @param isNewFocus
         * @param oldRect
         */
        void onBoundsChanged(boolean isNewFocus, Rect oldRect);

        /**
         * 重置边界：回调前后的差值即为动画的偏移量
         *
         * @param isNewFocus
         * @param bounds
         */
        void onBoundsReset(boolean isNewFocus, Rect bounds);
    }

}
