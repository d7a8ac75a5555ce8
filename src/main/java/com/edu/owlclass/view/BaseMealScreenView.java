/*
 * Abstract TV layout that stores the meal list and an OnScreenCallback for its subclasses.
 * setItems keeps the list in the protected field and then hands it to setMeals, so subclasses can
 * read mealList both while laying out and afterwards. mealListener stays null until
 * setOnScreenCallback is called, so subclasses must check it before use.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.edu.owlclass.data.bean.MealBean;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import java.util.List;

/**
 * Base of the meal (course package) screens: holds the meals and the callback that is told of the
 * focused and the clicked meal. Subclasses lay the meals out.
 */
public abstract class BaseMealScreenView extends TvFrameLayout {

    protected OnScreenCallback mealListener;
    protected List<MealBean> mealList;

    public BaseMealScreenView(Context context) {
        super(context);
    }

    public BaseMealScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMealScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScreenCallback(OnScreenCallback callback) {
        this.mealListener = callback;
    }

    /**
     * @param style the screen style the meals are shown in, e.g. "landscape"
     */
    public void setItems(String style, List<MealBean> meals) {
        // The list is stored before setMeals runs, so the subclass already sees the new list in
        // mealList; the reference is kept as given, not copied.
        this.mealList = meals;
        setMeals(meals);
    }

    /**
     * Subclasses build the meal views from this list, which is whatever setItems received,
     * including null.
     */
    protected abstract void setMeals(List<MealBean> meals);

    /**
     * Each subclass decides which of its views counts as the first meal.
     */
    public abstract View getFirstItemView();

    public interface OnScreenCallback {
        /**
         * @param focusRect rect of the focused meal in this view's coordinates
         */
        void onMealFocus(Rect focusRect, View focusView, MealBean data);

        void onMealClick(View view, MealBean data);
    }
}
