/*
 * View side of the subject screen, which receives either the loaded subject or an error code.
 */
package com.edu.owlclass.business.subject;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.SubjectResp;

public interface SubjectView extends BaseView<SubjectPresenter> {
    void showSubject(SubjectResp subject);

    void showError(int errorCode);
}
