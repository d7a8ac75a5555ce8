/*
 * Two-call presenter lifecycle, start and stop, for MVP screens.
 */
package com.edu.owlclass.base;

public interface BasePresenter {
    void start();

    void stop();
}
