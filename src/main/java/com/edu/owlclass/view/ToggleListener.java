/*
 * Callback that receives a single on or off state.
 */
package com.edu.owlclass.view;

public interface ToggleListener {
    void onToggle(boolean isOn);
}
