/*
 * Holds the single boolean result of the fatauth reply in a public field.
 */
package com.edu.owlclass.data;

public class FatauthResp {
    public boolean result;
}
