/*
 * Presenter type for the meal screen; start and stop come from BasePresenter.
 */
package com.edu.owlclass.business.meal;

import com.edu.owlclass.base.BasePresenter;

public interface MealPresenter extends BasePresenter{
}
