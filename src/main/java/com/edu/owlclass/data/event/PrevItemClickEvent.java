/*
 * Event carrying a public isPre flag and a version number, both fixed by the constructor.
 */
package com.edu.owlclass.data.event;

public class PrevItemClickEvent {

    public boolean isPre;
    public int version;

    public PrevItemClickEvent(boolean isPre, int version) {
        this.isPre = isPre;
        this.version = version;
    }
}
