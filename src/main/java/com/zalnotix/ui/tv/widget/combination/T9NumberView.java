/*
 * A T9ItemView key that shows its number, with its letters on a second line when any are set;
 * position is only stored for callers to read back.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;

/**
 * T9键盘上的数字键：显示数字和它对应的字母，position 是它在键盘上的编号（1为"0|1"键，2-9为对应数字）。
 */
public class T9NumberView extends T9ItemView {

    /**
     * 数字键的设计尺寸，T9KeyboardLayout 按它排列3x3的数字键
     */
    public static int itemWidth = 160;
    public static int itemHeight = 160;

    private int position;
    private String number = "";
    private String letter = "";

    public T9NumberView(Context context) {
        // The static size is read as each view is created, so changing it affects only views built
        // afterwards.
        super(context, itemWidth, itemHeight);
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setNumber(String number) {
        this.number = number;
        updateLabel();
    }

    public void setLetter(String letter) {
        this.letter = letter;
        updateLabel();
    }

    private void updateLabel() {
        // Letters that are empty or only whitespace leave just the number on the label.
        setText(letter.trim().isEmpty() ? number : number + "\n" + letter);
    }
}
