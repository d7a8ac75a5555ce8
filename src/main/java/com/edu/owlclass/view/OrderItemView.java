/*
 * Lays out one table row of four single-line, centered text columns in a horizontal layout, built
 * once in init and filled by setRowText. Columns are 390, 650, 340 and 340 wide, 1720 in total,
 * and each spans the row's full height.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class OrderItemView extends TvLinearLayout {
    private TextView col1Txt, col2Txt, col3Txt, col4Txt;

    public OrderItemView(Context context) {
        super(context);
        init();
    }

    public OrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        FrameLayout.LayoutParams colParams = new FrameLayout.LayoutParams(390,
            FrameLayout.LayoutParams.MATCH_PARENT);
        col1Txt = new TextView(getContext());
        col1Txt.setGravity(Gravity.CENTER);
        col1Txt.setMaxLines(1);
        // Text that does not fit the column's single line is cut with an ellipsis at the end.
        col1Txt.setEllipsize(TextUtils.TruncateAt.END);
        // Size 30 is in raw pixels, and every column uses the same light grey.
        col1Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        col1Txt.setTextColor(Color.rgb(241, 241, 241));
        addView(col1Txt, colParams);

        // The middle column is the widest at 650, so the longest field belongs in the second
        // argument of setRowText.
        colParams = new FrameLayout.LayoutParams(650, ViewGroup.LayoutParams.MATCH_PARENT);
        col2Txt = new TextView(getContext());
        col2Txt.setGravity(Gravity.CENTER);
        col2Txt.setMaxLines(1);
        col2Txt.setEllipsize(TextUtils.TruncateAt.END);
        col2Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        col2Txt.setTextColor(Color.rgb(241, 241, 241));
        addView(col2Txt, colParams);

        colParams = new FrameLayout.LayoutParams(340, ViewGroup.LayoutParams.MATCH_PARENT);
        col3Txt = new TextView(getContext());
        col3Txt.setGravity(Gravity.CENTER);
        col3Txt.setMaxLines(1);
        col3Txt.setEllipsize(TextUtils.TruncateAt.END);
        col3Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        col3Txt.setTextColor(Color.rgb(241, 241, 241));
        addView(col3Txt, colParams);

        colParams = new FrameLayout.LayoutParams(340, ViewGroup.LayoutParams.MATCH_PARENT);
        col4Txt = new TextView(getContext());
        col4Txt.setGravity(Gravity.CENTER);
        col4Txt.setMaxLines(1);
        col4Txt.setEllipsize(TextUtils.TruncateAt.END);
        col4Txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        col4Txt.setTextColor(Color.rgb(241, 241, 241));
        addView(col4Txt, colParams);
    }

    /**
     * Sets all four cells at once, replacing whatever text the row held.
     */
    public void setRowText(String col1Text, String col2Text, String col3Text, String col4Text) {
        col1Txt.setText(col1Text);
        col2Txt.setText(col2Text);
        col3Txt.setText(col3Text);
        col4Txt.setText(col4Text);
    }
}
