/*
 * Defines a Toast subclass with an inner text view that paints a rounded, colored background
 * behind its text. The color and corner radius come from setters and take effect at the next draw.
 */
package com.zalnotix.ui.tv.widget;

import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.widget.Toast;

/**
 * des   : 自定义TOAST
 */

public class Toast2 extends Toast {

    protected Toast2() {
        super(null);
    }

    public class ToastTextView extends AppCompatTextView {
        private GradientDrawable background = new GradientDrawable();
        private int bgColor;
        private int radius;

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public void setRadius(int radius) {
            this.radius = radius;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.setColor(bgColor);
            background.setCornerRadius(radius);
            background.draw(canvas);
            super.onDraw(canvas);
        }

        protected ToastTextView() {
            super(null);
        }
    }
}
