/*
 * A vertical T9 keyboard that builds each key view as a frame holding one or two labels, and
 * handles focus feedback and the key popup. Every key view uses this layout as its focus listener.
 * Gaining focus marks the view's labels selected, which switches their colour lists, and scales
 * the view up. showKeyPopup shows the hover layout made in the constructor while focus animation
 * is paused, and onPopupDismissed hides it again. A FocusHighlighter draws the shadow around
 * focused views, except views with the five hover ids.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.focus.highlight.FocusHighlighter;

import com.zalnotix.ui.tvlayout.AbsoluteLayout;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.common.R;

@RequiresApi(Build.VERSION_CODES.KITKAT)
public class VT9KeyboardLayout extends BaseT9KeyboardLayout implements View.OnFocusChangeListener {

    @ColorInt
    private static final int TRANSLUCENT_WHITE = Color.parseColor("#7fffffff");
    /**
     * The main and full label lists use the same colour in both states; only SUB_TEXT_COLORS
     * changes, from TRANSLUCENT_WHITE to white when selected.
     */
    private static final ColorStateList MAIN_TEXT_COLORS = KeyboardDrawables.createColorStateList(Color.WHITE, Color.WHITE);
    private static final ColorStateList SUB_TEXT_COLORS = KeyboardDrawables.createColorStateList(TRANSLUCENT_WHITE, Color.WHITE);
    private static final ColorStateList FULL_TEXT_COLORS = KeyboardDrawables.createColorStateList(Color.WHITE, Color.WHITE);
    private FocusHighlighter focusHighlighter;
    private VT9HoverLayout hoverLayout;

    public VT9KeyboardLayout(Context context) {
        this(context, null);
    }

    public VT9KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VT9KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFocusHighlighter();
    }

    /**
     * Adds the hover layout with 19 px margins on every side, hidden at first, with this layout as
     * its click listener. The constructor runs this, so hoverLayout is set before showKeyPopup or
     * onPopupDismissed use it.
     */
    private void restoreFocus() {
        hoverLayout = new VT9HoverLayout(getContext());
        FrameLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(-1, -1, 0, 0);
        lp.setMargins(19, 19, 19, 19);
        addView(hoverLayout, lp);
        hoverLayout.setVisibility(View.INVISIBLE);
        hoverLayout.setOnClickListener(this);
    }

    private void initFocusHighlighter() {
        restoreFocus();
        focusHighlighter = new FocusHighlighter(R.drawable.shadow_default_keyboard_item, this);
        // Returns false for views carrying any of the five hover ids, so focus landing on them
        // gets no highlight.
        focusHighlighter.setFocusFilter(new FocusHighlighter.FocusFilter() {
            @Override
            public boolean accept(@NonNull View focusedView) {
                int viewId = focusedView.getId();
                return (viewId != R.id.v_keyboard_t9_hover_left
                        && viewId != R.id.v_keyboard_t9_hover_right
                        && viewId != R.id.v_keyboard_t9_hover_top
                        && viewId != R.id.v_keyboard_t9_hover_bottom
                        && viewId != R.id.v_keyboard_t9_hover_center);
            }
        });
    }

    /**
     * Picks labels by kind of key. Delete and clear get one centred text. A single 1 gets only its
     * main label at the top position. A single 0 gets one centred digit. Other keys get their
     * first number with all letters joined below: KEY_7PQRS gives "7" over "PQRS". isSingleKey is
     * tested before getSingleValue because getSingleValue throws for any other key.
     */
    @NonNull
    @Override
    protected View createKeyView(@NonNull KeyboardKey key) {
        FrameLayout keyView = new TvFrameLayout(getContext());
        keyView.setFocusable(true);
        keyView.setBackgroundDrawable(KeyboardDrawables.createKeyBackground());
        if (key.getType() == KeyboardKey.TYPE_DELETE) {
            addSingleLabel(keyView, "删除");
        } else if (key.getType() == KeyboardKey.TYPE_CLEAR) {
            addSingleLabel(keyView, "清空");
        } else {
            if (key.isSingleKey() && "1".equals(key.getSingleValue())) {
                addTwoLabels(keyView, "1", null);
            } else if (key.isSingleKey() && "0".equals(key.getSingleValue())) {
                addSingleLabel(keyView, "0");
            } else {
                StringBuilder sb = new StringBuilder();
                for (String letter : key.getLetters()) {
                    sb.append(letter);
                }
                addTwoLabels(keyView, String.valueOf(key.getNumbers()[0]), sb.toString());
            }
        }
        // Storing the key under KeyboardLayout.KEY_TAG lets it be read back from the view. The id
        // set in KeyFactory ties the view to its key, and a key never given an id gets -1.
        keyView.setTag(KeyboardLayout.KEY_TAG, key);
        keyView.setOnFocusChangeListener(this);
        keyView.setId(key.getViewId());
        return keyView;
    }

    /**
     * Only key views register this listener, and each is a FrameLayout, so the cast holds. Marking
     * the children selected switches their colour lists. The scale animates to 1.1 on focus and
     * back to 1 when focus leaves.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            ((ViewGroup) view).getChildAt(i).setSelected(hasFocus);
        }
        if (hasFocus) {
            view.animate().scaleX(1.1f).scaleY(1.1f).start();
        } else {
            view.animate().scaleX(1f).scaleY(1f).start();
        }
        invalidate();
    }

    /**
     * Turns off highlighter animation and sets the focused view's scale to 1 at once, with no
     * animation, before showing the hover layout; it always returns true.
     */
    @Override
    protected boolean showKeyPopup(@NonNull Drawable bg, @NonNull KeyboardKey key, @NonNull String[] values) {
        focusHighlighter.setAnimateEnabled(false);
        View oldFocus = findFocus();
        if (oldFocus != null) {
            oldFocus.setScaleX(1f);
            oldFocus.setScaleY(1f);
        }
        hoverLayout.show(bg, key);
        return true;
    }

    /**
     * Turns highlighter animation back on and hides the hover layout with GONE, so it takes no
     * space, unlike the INVISIBLE it starts with.
     */
    @Override
    protected void onPopupDismissed(@Nullable KeyboardKey key) {
        focusHighlighter.setAnimateEnabled(true);
        hoverLayout.setVisibility(View.GONE);
    }

    /**
     * Main text is 48 px with a 20 px top margin, and sub text is 30 px with an 86 px top margin,
     * both centred horizontally. A null or empty sub text adds no second view, which gives the
     * single-1 key one label at the top.
     */
    private void addTwoLabels(FrameLayout parent, String mainText, @Nullable String subText) {
        TextView mainTextView = new TextView(getContext());
        mainTextView.setTextColor(MAIN_TEXT_COLORS);
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 48);
        mainTextView.setText(mainText);
        FrameLayout.LayoutParams mainLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLp.gravity = Gravity.CENTER_HORIZONTAL;
        mainLp.setMargins(0, 20, 0, 0);
        parent.addView(mainTextView, mainLp);
        if (subText != null && !subText.isEmpty()) {
            TextView subTextView = new TextView(getContext());
            subTextView.setTextColor(SUB_TEXT_COLORS);
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
            subTextView.setText(subText);
            FrameLayout.LayoutParams subLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            subLp.gravity = Gravity.CENTER_HORIZONTAL;
            subLp.setMargins(0, 86, 0, 0);
            parent.addView(subTextView, subLp);
        }
    }

    private void addSingleLabel(FrameLayout parent, String text) {
        TextView label = new TextView(getContext());
        label.setTextColor(FULL_TEXT_COLORS);
        // Digit-only text such as "0" gets 44 px; the delete and clear labels get 36 px.
        if (TextUtils.isDigitsOnly(text)) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 44);
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        }
        label.setText(text);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        parent.addView(label, lp);
    }
}
