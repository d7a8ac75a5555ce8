/*
 * Empty marker class with no fields, so only its type carries meaning.
 */
package com.edu.owlclass.data.event;

public class UserInfoChangeEvent {
}
