package com.edu.owlclass.data;

import java.io.Serializable;

/**
 * Holds a switch status code and reads it as on or off.
 */
public class SwitchResp implements Serializable {
    public int status;

    /**
     * Only status 1 counts as open; any other value, such as 0 or 2, reads as closed.
     */
    public boolean isOpen() {
        return status == 1;
    }

    @Override
    public String toString() {
        return "SwitchResp{" +
                "status=" + status +
                '}';
    }
}
