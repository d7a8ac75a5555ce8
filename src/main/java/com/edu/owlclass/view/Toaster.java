/*
 * Thin static wrapper over Toast.makeText: show builds and displays in one call, while makeText
 * returns the toast so the caller can adjust it first.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's toast helper: a plain {@link Toast} with the given text and duration.
 */
public class Toaster {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        makeText(context, text, duration).show();
    }
}
