/*
 * Fixes the method code to 1 with an empty body, port 0, isFixed false and no HTTPS or certificate
 * check; subclasses supply only the API path and second-level domain.
 */
package com.zalnotix.base.http.api;

public abstract class GetHttpRequest extends BaseHttpRequest {

    @Override
    public int method() {
        return 1;
    }

    @Override
    public byte[] postContent() {
        return "".getBytes();
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    protected boolean isFixed() {
        return false;
    }

    @Override
    public boolean isHttps() {
        return false;
    }

    @Override
    public boolean isCheckHttpsCertificate() {
        return false;
    }
}
