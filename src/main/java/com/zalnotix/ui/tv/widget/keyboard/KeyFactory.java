/*
 * Builds KeyboardKey instances and holds two fixed sets of shared keys: a T9 pad whose digit keys
 * carry letter groups, and a full pad of single letters and digits. The static helpers map each
 * shape of input onto a KeyboardKey constructor, and that constructor, not the helper, decides the
 * key type. Each nested class creates its keys in field initializers and then, in its static
 * block, gives every key the id of the view it is bound to. That block finishes before any field
 * of the class can be read, so callers never see a key without its id. Each key is a single shared
 * instance, so a setViewId call anywhere changes it for every user.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalnotix.ui.common.R;

public final class KeyFactory {

    /**
     * Chooses a number key when the string holds only digits, otherwise a letter key with the
     * whole string as its one letter. A multi-digit string becomes one number, not several keys:
     * "12" gives numberKey(12), a TYPE_SINGLE_NUMBER key whose single value is "12". A digit
     * string beyond the int range, such as "3000000000", makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static KeyboardKey keyOf(@NonNull String value) {
        if (TextUtils.isDigitsOnly(value)) {
            return numberKey(Integer.valueOf(value));
        }
        return letterKey(value);
    }

    /**
     * Passes null numbers, so the key has letters only and one letter resolves to
     * TYPE_SINGLE_LETTER.
     */
    public static KeyboardKey letterKey(@NonNull String letter) {
        return new KeyboardKey(null, new String[]{letter});
    }

    public static KeyboardKey numberKey(int number) {
        return new KeyboardKey(number);
    }

    /**
     * Two or more entries, such as {0, 1}, give TYPE_MULTIPLE_NUMBERS. An empty array leaves the
     * key with no value, so the constructor throws IllegalArgumentException.
     */
    public static KeyboardKey keyFromNumbers(@NonNull int[] numbers) {
        return new KeyboardKey(numbers);
    }

    /**
     * A non-empty letters array gives TYPE_NUMBERS_AND_LETTERS; null or empty letters fall back to
     * TYPE_SINGLE_NUMBER.
     */
    public static KeyboardKey keyWithLetters(int number, @Nullable String[] letters) {
        return new KeyboardKey(new int[]{number}, letters);
    }

    /**
     * Keys of the T9 pad: KEY_2ABC through KEY_9WXYZ pair one digit with its letter group, so
     * getAllValues on KEY_2ABC returns {"2", "A", "B", "C"}.
     */
    public static abstract class T9Keys {

        public static final KeyboardKey KEY_0 = numberKey(0);
        public static final KeyboardKey KEY_1 = numberKey(1);
        /**
         * One key carrying both 0 and 1 and no letters, typed TYPE_MULTIPLE_NUMBERS.
         */
        public static final KeyboardKey KEY_01 = keyFromNumbers(new int[]{0, 1});
        public static final KeyboardKey KEY_2ABC = keyWithLetters(2, new String[]{"A", "B", "C"});
        public static final KeyboardKey KEY_3DEF = keyWithLetters(3, new String[]{"D", "E", "F"});
        public static final KeyboardKey KEY_4GHI = keyWithLetters(4, new String[]{"G", "H", "I"});
        public static final KeyboardKey KEY_5JKL = keyWithLetters(5, new String[]{"J", "K", "L"});
        public static final KeyboardKey KEY_6MNO = keyWithLetters(6, new String[]{"M", "N", "O"});
        public static final KeyboardKey KEY_7PQRS = keyWithLetters(7, new String[]{"P", "Q", "R", "S"});
        public static final KeyboardKey KEY_8TUV = keyWithLetters(8, new String[]{"T", "U", "V"});
        public static final KeyboardKey KEY_9WXYZ = keyWithLetters(9, new String[]{"W", "X", "Y", "Z"});

        static {
            // Runs after all field initializers above, so every key already exists here; the ids
            // bind these exact instances to the T9 layout views.
            KEY_0.setViewId(R.id.v_keyboard_t9_0);
            KEY_1.setViewId(R.id.v_keyboard_t9_1);
            KEY_01.setViewId(R.id.v_keyboard_t9_01);
            KEY_2ABC.setViewId(R.id.v_keyboard_t9_2abc);
            KEY_3DEF.setViewId(R.id.v_keyboard_t9_3def);
            KEY_4GHI.setViewId(R.id.v_keyboard_t9_4ghi);
            KEY_5JKL.setViewId(R.id.v_keyboard_t9_5jkl);
            KEY_6MNO.setViewId(R.id.v_keyboard_t9_6mno);
            KEY_7PQRS.setViewId(R.id.v_keyboard_t9_7pqrs);
            KEY_8TUV.setViewId(R.id.v_keyboard_t9_8tuv);
            KEY_9WXYZ.setViewId(R.id.v_keyboard_t9_9wxyz);
        }
    }

    /**
     * Keys of the full pad: one single-letter key for each letter A to Z and one single-number key
     * for each digit. DIGIT_0 and T9Keys.KEY_0 are separate instances, so each keeps its own view
     * id.
     */
    public static abstract class FullKeys {

        public static final KeyboardKey LETTER_A = letterKey("A");
        public static final KeyboardKey LETTER_B = letterKey("B");
        public static final KeyboardKey LETTER_C = letterKey("C");
        public static final KeyboardKey LETTER_D = letterKey("D");
        public static final KeyboardKey LETTER_E = letterKey("E");
        public static final KeyboardKey LETTER_F = letterKey("F");
        public static final KeyboardKey LETTER_G = letterKey("G");
        public static final KeyboardKey LETTER_H = letterKey("H");
        public static final KeyboardKey LETTER_I = letterKey("I");
        public static final KeyboardKey LETTER_J = letterKey("J");
        public static final KeyboardKey LETTER_K = letterKey("K");
        public static final KeyboardKey LETTER_L = letterKey("L");
        public static final KeyboardKey LETTER_M = letterKey("M");
        public static final KeyboardKey LETTER_N = letterKey("N");
        public static final KeyboardKey LETTER_O = letterKey("O");
        public static final KeyboardKey LETTER_P = letterKey("P");
        public static final KeyboardKey LETTER_Q = letterKey("Q");
        public static final KeyboardKey LETTER_R = letterKey("R");
        public static final KeyboardKey LETTER_S = letterKey("S");
        public static final KeyboardKey LETTER_T = letterKey("T");
        public static final KeyboardKey LETTER_U = letterKey("U");
        public static final KeyboardKey LETTER_V = letterKey("V");
        public static final KeyboardKey LETTER_W = letterKey("W");
        public static final KeyboardKey LETTER_X = letterKey("X");
        public static final KeyboardKey LETTER_Y = letterKey("Y");
        public static final KeyboardKey LETTER_Z = letterKey("Z");

        public static final KeyboardKey DIGIT_0 = numberKey(0);
        public static final KeyboardKey DIGIT_1 = numberKey(1);
        public static final KeyboardKey DIGIT_2 = numberKey(2);
        public static final KeyboardKey DIGIT_3 = numberKey(3);
        public static final KeyboardKey DIGIT_4 = numberKey(4);
        public static final KeyboardKey DIGIT_5 = numberKey(5);
        public static final KeyboardKey DIGIT_6 = numberKey(6);
        public static final KeyboardKey DIGIT_7 = numberKey(7);
        public static final KeyboardKey DIGIT_8 = numberKey(8);
        public static final KeyboardKey DIGIT_9 = numberKey(9);

        static {
            // Every letter and digit key gets its own full-pad view id; a key left out here would
            // keep the default id of -1.
            LETTER_A.setViewId(R.id.v_keyboard_full_a);
            LETTER_B.setViewId(R.id.v_keyboard_full_b);
            LETTER_C.setViewId(R.id.v_keyboard_full_c);
            LETTER_D.setViewId(R.id.v_keyboard_full_d);
            LETTER_E.setViewId(R.id.v_keyboard_full_e);
            LETTER_F.setViewId(R.id.v_keyboard_full_f);
            LETTER_G.setViewId(R.id.v_keyboard_full_g);
            LETTER_H.setViewId(R.id.v_keyboard_full_h);
            LETTER_I.setViewId(R.id.v_keyboard_full_i);
            LETTER_J.setViewId(R.id.v_keyboard_full_j);
            LETTER_K.setViewId(R.id.v_keyboard_full_k);
            LETTER_L.setViewId(R.id.v_keyboard_full_l);
            LETTER_M.setViewId(R.id.v_keyboard_full_m);
            LETTER_N.setViewId(R.id.v_keyboard_full_n);
            LETTER_O.setViewId(R.id.v_keyboard_full_o);
            LETTER_P.setViewId(R.id.v_keyboard_full_p);
            LETTER_Q.setViewId(R.id.v_keyboard_full_q);
            LETTER_R.setViewId(R.id.v_keyboard_full_r);
            LETTER_S.setViewId(R.id.v_keyboard_full_s);
            LETTER_T.setViewId(R.id.v_keyboard_full_t);
            LETTER_U.setViewId(R.id.v_keyboard_full_u);
            LETTER_V.setViewId(R.id.v_keyboard_full_v);
            LETTER_W.setViewId(R.id.v_keyboard_full_w);
            LETTER_X.setViewId(R.id.v_keyboard_full_x);
            LETTER_Y.setViewId(R.id.v_keyboard_full_y);
            LETTER_Z.setViewId(R.id.v_keyboard_full_z);

            DIGIT_0.setViewId(R.id.v_keyboard_full_0);
            DIGIT_1.setViewId(R.id.v_keyboard_full_1);
            DIGIT_2.setViewId(R.id.v_keyboard_full_2);
            DIGIT_3.setViewId(R.id.v_keyboard_full_3);
            DIGIT_4.setViewId(R.id.v_keyboard_full_4);
            DIGIT_5.setViewId(R.id.v_keyboard_full_5);
            DIGIT_6.setViewId(R.id.v_keyboard_full_6);
            DIGIT_7.setViewId(R.id.v_keyboard_full_7);
            DIGIT_8.setViewId(R.id.v_keyboard_full_8);
            DIGIT_9.setViewId(R.id.v_keyboard_full_9);
        }
    }
}
