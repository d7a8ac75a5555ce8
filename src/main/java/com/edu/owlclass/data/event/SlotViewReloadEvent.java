/*
 * Empty marker object: its class alone is the signal.
 */
package com.edu.owlclass.data.event;

public class SlotViewReloadEvent {
}
