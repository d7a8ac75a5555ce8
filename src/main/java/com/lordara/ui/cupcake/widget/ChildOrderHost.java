/*
 * Lets a layout manager ask whether custom child drawing order is on.
 */
package com.lordara.ui.cupcake.widget;

public interface ChildOrderHost {
    boolean isChildOrderEnabled();
}
