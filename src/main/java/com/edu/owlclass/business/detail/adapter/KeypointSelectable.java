/*
 * Empty marker interface; KeypointPagerAdapter implements it without gaining methods.
 */
package com.edu.owlclass.business.detail.adapter;

public interface KeypointSelectable {
}
