/*
 * Callbacks the meal presenter uses to show the loaded detail or an error code.
 */
package com.edu.owlclass.business.meal;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.MealDetailResp;

public interface MealView extends BaseView<MealPresenter>{
    void showMealDetail(MealDetailResp resp);

    void showError(int i);
}
