/*
 * Presenter type for the subject screen, declaring nothing beyond BasePresenter.
 */
package com.edu.owlclass.business.subject;

import com.edu.owlclass.base.BasePresenter;

public interface SubjectPresenter extends BasePresenter {
}
