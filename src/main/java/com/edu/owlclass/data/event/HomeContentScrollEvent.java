/*
 * Empty event type that carries no data, so receivers react to its type alone.
 */
package com.edu.owlclass.data.event;

public class HomeContentScrollEvent {
}
