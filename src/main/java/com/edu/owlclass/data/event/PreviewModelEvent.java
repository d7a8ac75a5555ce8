package com.edu.owlclass.data.event;

/**
 * description: 体验模式的 event
 */

public class PreviewModelEvent {
}
