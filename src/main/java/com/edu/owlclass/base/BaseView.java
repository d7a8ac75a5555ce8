/*
 * View side of an MVP pair, handed its presenter through setPresenter.
 */
package com.edu.owlclass.base;

public interface BaseView<P> {
    void setPresenter(P presenter);
}
