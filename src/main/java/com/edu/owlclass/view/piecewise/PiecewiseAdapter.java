/*
 * Empty generic base type that PiecewiseLayout accepts as its adapter.
 */
package com.edu.owlclass.view.piecewise;

public abstract class PiecewiseAdapter<T> {
}
