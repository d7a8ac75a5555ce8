package com.zalnotix.plugin.api;

import java.io.Serializable;

public class AgreereportResp implements Serializable {

    /**
     * A boolean field, so it reads false when no value is assigned.
     */
    public boolean result;

    @Override
    public String toString() {
        return "AgreereportResp{" +
                ": result=" + result +
                '}';
    }
}
