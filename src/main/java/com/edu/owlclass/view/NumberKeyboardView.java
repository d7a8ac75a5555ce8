/*
 * Builds a TV number pad in code and turns key clicks into calls on a KeyClickListener. The
 * constructor lays out a tall 0 key, three columns that form rows 1-2-3, 4-5-6 and 7-8-9, and a
 * last column holding a clear key and a tall delete key; each key gets this view as its click
 * listener and its label as its tag. onClick reads the tag to choose onKeyInput, onClear or
 * onDelete, and setOnKeyClickListener supplies the receiver, without which clicks are dropped.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class NumberKeyboardView extends TvLinearLayout implements View.OnClickListener {

    /**
     * Indexed by digit value, so digits[n] is the label and tag of key n.
     */
    private static final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
    private KeyClickListener listener;

    public interface KeyClickListener {
        void onKeyInput(String key);

        void onClear();

        void onDelete();
    }

    public NumberKeyboardView(Context context) {
        this(context, null);
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // Children may draw beyond the pad's bounds without being cut off.
        setClipChildren(false);
        setClipToPadding(false);
        int index = 0;
        TextKeyView layBtn = new TextKeyView(context);
        layBtn.setText(digits[index]);
        layBtn.setTag(digits[index]);
        layBtn.setOnClickListener(this);
        // The 0 key is 364 tall, matching a column of three 108 keys with two 20 gaps
        // (3*108+2*20).
        addView(layBtn, new LinearLayout.LayoutParams(124, 364));
        // Column i holds digits i+1, i+4 and i+7, so columns 0, 1 and 2 hold 1-4-7, 2-5-8 and
        // 3-6-9, giving rows 1 2 3, 4 5 6 and 7 8 9.
        for(index = 0;index<3;++index) {
            LinearLayout ll = new TvLinearLayout(context);
            ll.setOrientation(VERTICAL);
            ll.setGravity(Gravity.CENTER);
            ll.setClipChildren(false);
            ll.setClipToPadding(false);

            TextKeyView btn1 = new TextKeyView(context);
            btn1.setText(digits[index + 1]);
            btn1.setTag(digits[index + 1]);
            btn1.setOnClickListener(this);
            ll.addView(btn1, new LinearLayout.LayoutParams(175, 108));

            TextKeyView btn2 = new TextKeyView(context);
            btn2.setText(digits[index + 4]);
            btn2.setTag(digits[index + 4]);
            btn2.setOnClickListener(this);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(175, 108);
            lp2.topMargin = 20;
            ll.addView(btn2, lp2);

            TextKeyView btn3 = new TextKeyView(context);
            btn3.setText(digits[index + 7]);
            btn3.setTag(digits[index + 7]);
            btn3.setOnClickListener(this);
            LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(175, 108);
            lp3.topMargin = 20;
            ll.addView(btn3, lp3);
            LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each column sits 20 to the right of its neighbour, the same gap used between keys.
            lp4.leftMargin = 20;
            addView(ll, lp4);
        }
        LinearLayout ll = new TvLinearLayout(context);
        ll.setOrientation(VERTICAL);
        ll.setGravity(Gravity.CENTER);
        ll.setClipChildren(false);
        ll.setClipToPadding(false);

        TextKeyView clearBtn = new TextKeyView(context);
        clearBtn.setText("清空");
        clearBtn.setTag("清空");
        clearBtn.setOnClickListener(this);
        ll.addView(clearBtn, new LinearLayout.LayoutParams(175, 108));

        TextKeyView delBtn = new TextKeyView(context);
        delBtn.setText("删除");
        delBtn.setTag("删除");
        delBtn.setOnClickListener(this);
        // Delete spans two key rows plus their gap, 108*2+20 = 236, so the last column lines up
        // with the digit columns.
        LinearLayout.LayoutParams delLp = new LinearLayout.LayoutParams(175, 108 * 2 + 20);
        delLp.topMargin = 20;
        ll.addView(delBtn, delLp);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp4.leftMargin = 20;
        addView(ll, lp4);
    }

    /**
     * Each dispatcher does nothing while no listener is set.
     */
    private void dispatchKey(String key) {
        if (listener != null) {
            listener.onKeyInput(key);
        }
    }

    private void dispatchDelete() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    private void dispatchClear() {
        if (listener != null) {
            listener.onClear();
        }
    }

    @Override
    public void onClick(View v) {
        String key = (String) v.getTag();
        // Tags double as commands: the two control labels are matched first, and any other tag is
        // a digit string passed on unchanged.
        if ("删除".equals(key)) {
            dispatchDelete();
        } else if ("清空".equals(key)) {
            dispatchClear();
        } else {
            dispatchKey((String) v.getTag());
        }
    }

    public void setOnKeyClickListener(KeyClickListener listener) {
        this.listener = listener;
    }
}
