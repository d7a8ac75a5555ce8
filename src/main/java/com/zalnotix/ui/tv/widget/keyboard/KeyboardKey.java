/*
 * Value object for one keyboard key: a list of digits, a list of letters, or a delete or clear
 * action, plus the id of the view it is bound to. The public constructors derive the type once,
 * from which arrays are non-empty, and the getters rely on that type. getSingleValue throws unless
 * isSingleKey holds, and getAllValues throws unless hasValue holds, so callers must check first.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Arrays;

/**
 * 键盘上的一个键
 */

public class KeyboardKey {

    /**
     * Action types for keys without values; only clearKey and deleteKey produce them.
     */
    public static final int TYPE_DELETE = 101;
    public static final int TYPE_CLEAR = 102;

    // number->1,letter->3
    public static final int TYPE_SINGLE_NUMBER = 1;
    public static final int TYPE_MULTIPLE_NUMBERS = 2;
    public static final int TYPE_SINGLE_LETTER = 3;
    public static final int TYPE_MULTIPLE_LETTERS = 4;
    public static final int TYPE_NUMBERS_AND_LETTERS = 10;

    private int[] numbers;
    private String[] letters;
    /**
     * Every instance a caller can get has one of the type constants: the public constructors set
     * one or throw, and both factories assign theirs.
     */
    private int type = -1;

    /**
     * Defaults to -1, the value of View.NO_ID, until setViewId is called.
     */
    @IdRes
    private int viewId = -1;

    public static KeyboardKey clearKey() {
        KeyboardKey keyClear = new KeyboardKey();
        keyClear.type = TYPE_CLEAR;
        return keyClear;
    }

    public static KeyboardKey deleteKey() {
        KeyboardKey keyDelete = new KeyboardKey();
        keyDelete.type = TYPE_DELETE;
        return keyDelete;
    }

    /**
     * Leaves numbers and letters null, so clear and delete keys report hasValue as false.
     */
    private KeyboardKey() {
    }

    public void setViewId(@IdRes int viewId) {
        this.viewId = viewId;
    }

    @IdRes
    public int getViewId() {
        return viewId;
    }

    public KeyboardKey(@NonNull int[] numberArr) {
        this(numberArr, null);
    }

    public KeyboardKey(int number, @Nullable String[] letterArr) {
        this(new int[]{number}, letterArr);
    }

    public KeyboardKey(int number) {
        this(number, null);
    }

    /**
     * The type is chosen in this order. If both arrays are non-empty, the type is
     * TYPE_NUMBERS_AND_LETTERS. Otherwise the one non-empty array picks single or multiple by its
     * length: {4} gives TYPE_SINGLE_NUMBER and {"A","B"} gives TYPE_MULTIPLE_LETTERS. Null or
     * empty on both sides throws.
     */
    public KeyboardKey(@Nullable int[] numberArr, @Nullable String[] letterArr) {
        this.numbers = numberArr;
        this.letters = letterArr;
        boolean hasNumbers = isNonEmptyNumbers(numberArr);
        boolean hasLetters = isNonEmpty(letterArr);
        if (hasNumbers && hasLetters) {
            this.type = TYPE_NUMBERS_AND_LETTERS;
        } else if (hasNumbers) {
            if (numberArr.length == 1) {
                this.type = TYPE_SINGLE_NUMBER;
            } else {
                this.type = TYPE_MULTIPLE_NUMBERS;
            }
        } else if (hasLetters) {
            if (letterArr.length == 1) {
                this.type = TYPE_SINGLE_LETTER;
            } else {
                this.type = TYPE_MULTIPLE_LETTERS;
            }
        } else {
            throw new IllegalArgumentException("A key must contain numbers or letters");
        }
    }

    /**
     * A single key holds exactly one entry in exactly one array, so checking numbers first picks
     * whichever is present.
     */
    public String getSingleValue() {
        if (!isSingleKey()) {
            throw new IllegalStateException("call isSingleKey() before you try to get a single value");
        }
        if (hasNumbers()) {
            return String.valueOf(numbers[0]);
        } else {
            return letters[0];
        }
    }

    public int getType() {
        return type;
    }

    private <T> boolean isNonEmpty(@Nullable T[] array) {
        return array != null && array.length > 0;
    }

    private boolean isNonEmptyNumbers(@Nullable int[] numberArr) {
        return numberArr != null && numberArr.length > 0;
    }

    public boolean hasLetters() {
        return letters != null && letters.length > 0;
    }

    public boolean hasNumbers() {
        return numbers != null && numbers.length > 0;
    }

    public boolean hasValue() {
        return hasNumbers() || hasLetters();
    }

    public boolean isSingleKey() {
        return type == TYPE_SINGLE_NUMBER || type == TYPE_SINGLE_LETTER;
    }

    /**
     * Numbers come first, then letters: the key with 7 and P, Q, R, S returns {"7", "P", "Q", "R",
     * "S"}. For letter-only keys the stored letters array itself is returned, so changing it
     * changes the key.
     */
    @NonNull
    public String[] getAllValues() {
        if (!hasValue()) {
            throw new IllegalStateException("call hasValue() before you try to get full values");
        }
        String[] values;
        if (hasNumbers() && hasLetters()) {
            values = concat(toStrings(numbers), letters);
        } else if (hasNumbers()) {
            values = toStrings(numbers);
        } else {
            values = letters;
        }
        return values;
    }

    private String[] toStrings(int[] array) {
        String[] dest = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            dest[i] = String.valueOf(array[i]);
        }
        return dest;
    }

    private String[] concat(String[] array1, String[] array2) {
        String[] dest = new String[array1.length + array2.length];
        System.arraycopy(array1, 0, dest, 0, array1.length);
        System.arraycopy(array2, 0, dest, array1.length, array2.length);
        return dest;
    }

    public String[] getLetters() {
        return letters;
    }

    public int[] getNumbers() {
        return numbers;
    }

    @Override
    public String toString() {
        return "KeyboardKey{" +
                "type=" + type +
                ", numberArr=" + Arrays.toString(numbers) +
                ", letterArr=" + Arrays.toString(letters) +
                '}';
    }
}
