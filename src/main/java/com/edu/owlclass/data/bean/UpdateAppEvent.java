/*
 * Declares no fields or methods, so its instances carry nothing beyond their type.
 */
package com.edu.owlclass.data.bean;

public class UpdateAppEvent {
}
