/*
 * Turns clicks on key views into key actions delivered to registered listeners. It also tracks a
 * popup for keys that carry several values and prepares a blurred copy of the screen behind the
 * keyboard to use as the popup backdrop. addView makes this layout the click listener of any child
 * tagged with a KeyboardKey, so the tag must be set before the child is added. In onClick, a
 * single-value key reports its value and closes an open popup, a multi-value key reports itself
 * and asks showKeyPopup to open, and a value-less key is routed by type to delete or clear. The
 * base hooks only notify listeners or return false, so subclasses supply the actual popup. After a
 * layout pass, if no blurred backdrop exists yet, a background task captures the window, crops it
 * to this view's area and blurs it.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.tvlayout.TvAbsoluteLayout;
import com.zalnotix.ui.base.utils.BlurUtil;
import com.zalnotix.ui.base.utils.ScreenCaptureUtil;
import com.zalnotix.ui.common.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class KeyboardLayout extends TvAbsoluteLayout implements View.OnClickListener{
    /**
     * Child views that hold a KeyboardKey under this tag id count as keys: they get click handling
     * in addView, and onClick reads the tag back.
     */
    public static final int KEY_TAG = R.id.tag_keyboard_key;
    /**
     * Holds the multi-value key view that opened the popup. restoreFocus gives focus back to it
     * and then clears it.
     */
    @Nullable
    protected View lastFocusedView;
    private List<OnKeyActionListener> listeners;
    private Drawable blurBackground;
    /**
     * Set in the task's onPreExecute and cleared in onPostExecute, so onLayout does not start a
     * new task while one is running.
     */
    private boolean blurInProgress;
    /**
     * True only after showKeyPopup has reported that a popup is shown. Selecting a single value,
     * or pressing back or escape, resets it.
     */
    private boolean popupShowing;
    //默认灰色的背景
    private static final Drawable DIM_DRAWABLE = new ColorDrawable(Color.parseColor("#CC000000"));

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void onClick(View v) {
        //需先获取当前Key的信息，之后再进行处理
        Object tag = v.getTag(KEY_TAG);
        if (tag instanceof KeyboardKey) {//判断是否是我们配置进去的Key
            KeyboardKey key = (KeyboardKey) tag;
            if (key.hasValue()) {
                if (key.isSingleKey()) {//键盘输入一个值
                    // Listeners get the value first. Only afterwards is the popup dismissed and
                    // focus moved back to the key that opened it.
                    onKeyValueSelected(key, key.getSingleValue());
                    if (popupShowing) {
                        restoreFocus();
                        onPopupDismissed(key);
                        popupShowing = false;
                    }
                } else {//键盘输入多个值
                    onKeyValuesSelected(key, key.getAllValues());
                    //弹出面板的背景优先使用模糊背景，没有则使用dimDrawable
                    Drawable dimDrawable = blurBackground != null ? blurBackground : DIM_DRAWABLE;
                    // The base showKeyPopup returns false. Without an override, popupShowing stays
                    // false and no focused view is recorded.
                    popupShowing = showKeyPopup(dimDrawable, key, key.getAllValues());
                    if (popupShowing) {
                        lastFocusedView = v;
                    }
                }
            } else {//删除、清空等功能键
                // Any type other than 101 (delete) or 102 (clear) is ignored.
                switch (key.getType()) {
                    case 101://删除
                        onDeleteKey(key);
                        break;
                    case 102://清空
                        onClearKey(key);
                        break;
                }
            }

        }

    }

    protected void onDeleteKey(@NonNull KeyboardKey key) {
        notifyListeners(key, null);
    }

    protected void onClearKey(@NonNull KeyboardKey key) {
        notifyListeners(key, null);
    }


    protected boolean showKeyPopup(@NonNull Drawable dimDrawable, @NonNull KeyboardKey key, @NonNull String[] allValues) {
        return false;
    }

    protected void onKeyValueSelected(@NonNull KeyboardKey key, @NonNull String keyValue) {
        notifyListeners(key, keyValue);
    }

    protected void onKeyValuesSelected(@NonNull KeyboardKey key, @NonNull String[] allValues) {
        // For a multi-value key, listeners receive only the key and a null value. The values
        // themselves go to showKeyPopup.
        notifyListeners(key, null);
    }

    protected void onPopupDismissed(@Nullable KeyboardKey key) {
    }

    /**
     * When no key view was recorded, focus goes to this layout itself.
     */
    private void restoreFocus() {
        if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
            lastFocusedView = null;
        } else {
            requestFocus();//获取原来的焦点
        }
    }

    /**
     * Listeners are called in the order they were added. Nothing happens if none were ever added.
     */
    private void notifyListeners(@NonNull KeyboardKey key, @Nullable String keyValue) {
        if (listeners != null) {
            for (OnKeyActionListener listener : listeners) {
                listener.onKeyAction(key, keyValue);
            }
        }
    }

    /**
     * The list is created on first use. Adding the same listener twice makes it get every action
     * twice.
     */
    public void addListener(@NonNull OnKeyActionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    //设置键盘的点击事件
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The tag is checked on each child as it is added. The single-argument and LayoutParams
        // overloads of ViewGroup.addView route here, so keys added by layoutKeys get the click
        // listener too.
        super.addView(child, index, params);
        Object tag = child.getTag(KEY_TAG);
        if (tag instanceof KeyboardKey) {
            child.setOnClickListener(this);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        //如果已经弹出了面板，接下来按下了返回键，我们消耗掉这个事件
        if (popupShowing && action == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ESCAPE || keyCode == KeyEvent.KEYCODE_BACK)) {
            restoreFocus();
            onPopupDismissed(null);//隐藏弹窗
            popupShowing = false;
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Nullable
    protected Rect getBlurBackgroundRect() {
        return null;
    }

    /**
     * Holds the layout through a weak reference, so a pending task does not keep it alive.
     * onPreExecute captures the screen on the main thread, doInBackground crops and blurs off it,
     * and onPostExecute stores the result back on the main thread.
     */
    private static class BlurBackgroundTask extends AsyncTask<Void, Void, Drawable> {

        private WeakReference<KeyboardLayout> layoutRef;//弱引用
        private Bitmap blurBitmap;

        BlurBackgroundTask(KeyboardLayout keyboardLayout) {
            layoutRef = new WeakReference<>(keyboardLayout);
        }

        @Override
        protected void onPostExecute(Drawable blurBackground) {
            super.onPostExecute(blurBackground);
            KeyboardLayout keyboardLayout = layoutRef.get();
            if (keyboardLayout != null) {
                keyboardLayout.blurBackground = blurBackground;
                keyboardLayout.blurInProgress = false;
            }
            // The full-window capture is recycled whether or not the blur succeeded or the layout
            // still exists.
            if (blurBitmap != null && !blurBitmap.isRecycled()) {
                blurBitmap.recycle();
            }
            blurBitmap = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            KeyboardLayout keyboardLayout = layoutRef.get();
            // If the context is not an Activity, nothing is captured and doInBackground returns
            // null. A later layout pass will then try again.
            if (keyboardLayout != null && keyboardLayout.getContext() instanceof Activity) {
                keyboardLayout.blurInProgress = true;
                Activity activity = (Activity) keyboardLayout.getContext();
                //截取当前窗口画面，缩放为0.3倍
                blurBitmap = ScreenCaptureUtil.capture(activity.getWindow(), 0.3f);
            }
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            try {
                KeyboardLayout keyboardLayout = layoutRef.get();
                if (keyboardLayout != null && keyboardLayout.getContext() instanceof Activity && blurBitmap != null) {
                    Activity activity = (Activity) keyboardLayout.getContext();
                    int[] location = new int[2];
                    // One ratio maps screen coordinates to capture coordinates and is used for
                    // both axes. For example, a 1920-wide decor view with a 576-wide capture gives
                    // 0.3, so a view at x = 600 crops from 180.
                    float widthRatio = ((float) blurBitmap.getWidth()) / activity.getWindow().getDecorView().getWidth();
                    keyboardLayout.getLocationOnScreen(location);
                    Rect blurBackgroundRect = keyboardLayout.getBlurBackgroundRect();
                    int blurX, blurY, blurWidth, blurHeight;
                    if (blurBackgroundRect != null) {
                        blurX = location[0] + blurBackgroundRect.left;
                        blurY = location[1] + blurBackgroundRect.top;
                        blurWidth = blurBackgroundRect.width();
                        blurHeight = blurBackgroundRect.height();
                    } else {
                        blurX = location[0];
                        blurY = location[1];
                        blurWidth = keyboardLayout.getWidth();
                        blurHeight = keyboardLayout.getHeight();
                    }
                    // If the scaled rect reaches outside the capture, createBitmap throws. The
                    // catch below turns that into a null result.
                    Bitmap blurBitmapCrop = Bitmap.createBitmap(blurBitmap, (int) (blurX * widthRatio), (int) (blurY * widthRatio), (int) (blurWidth * widthRatio), (int) (blurHeight * widthRatio));
                    Bitmap blurBitmapCropBlured = BlurUtil.blur(blurBitmapCrop, 10);//10为模糊程度
                    blurBitmapCrop.recycle();
                    return new BitmapDrawable(blurBitmapCropBlured);
                }
            } catch (Exception e) {
            }

            // A null result leaves blurBackground null, so the dim colour stays in use and the
            // next onLayout starts another attempt.
            return null;

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (blurBackground == null && !blurInProgress) {
            // Posting defers the task until the current layout pass has finished, so the view's
            // size and screen location are settled when they are read.
            post(new Runnable() {
                @Override
                public void run() {
                    BlurBackgroundTask blurBackgroundTask = new BlurBackgroundTask(KeyboardLayout.this);
                    blurBackgroundTask.execute();
                }
            });
        }
    }

    public interface OnKeyActionListener {
        /**
         * value is null for delete and clear keys and for keys that carry several values.
         */
        void onKeyAction(@NonNull KeyboardKey key, @Nullable String value);
    }
}
