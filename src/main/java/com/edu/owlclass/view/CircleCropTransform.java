/*
 * Adds nothing to Glide's CircleCrop; the constructor only calls CircleCrop's no-argument
 * constructor.
 */
package com.edu.owlclass.view;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * Crops a picture (an avatar) to a circle: Glide's CircleCrop.
 */
public class CircleCropTransform extends CircleCrop {

    public CircleCropTransform(Context context) {
        super();
    }
}
