/*
 * Reuses the keypoint row adapter's binding and focus behavior for example items, changing only
 * the item size and the row layout it inflates.
 */
package com.edu.owlclass.business.detail.adapter;

import com.edu.owlclass.R;

/**
 * 例题
 */
public class ExampleAdapter extends LessonAdapter {
    @Override
    protected int getItemHeight() {
        return 64;
    }

    @Override
    protected int getItemWidth() {
        return 178;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycleritem_example_v2;
    }

}
