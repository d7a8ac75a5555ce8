/*
 * Raw HashMap whose put stores "" instead of a null value under String keys; other keys keep null.
 */
package com.edu.owlclass.utils;

import java.util.HashMap;

public class NoNullHashMap extends HashMap {

    @Override
    public Object put(Object key, Object value) {
        if( key instanceof String && value==null ){
            value = "";
        }
        return super.put(key, value);
    }
}
