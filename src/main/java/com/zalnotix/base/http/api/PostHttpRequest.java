/*
 * Fixes the method code to 2 and builds the body from the post object, encoding it by the request
 * type that reqUrl() resolved. Port 0, isFixed false, no HTTPS and no certificate check are the
 * defaults.
 */
package com.zalnotix.base.http.api;

import com.zalnotix.base.http.codec.PayloadCodec;

public abstract class PostHttpRequest extends BaseHttpRequest {

    @Override
    public int method() {
        return 2;
    }

    @Override
    public byte[] postContent() {
        return encryptContent(getPostObject());
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    protected boolean isFixed() {
        return false;
    }

    /**
     * A null object or any encoding exception yields an empty array. getReqType() stays 0 until
     * reqUrl() has run, so calling postContent earlier sends plain JSON.
     */
    private byte[] encryptContent(Object object) {
        byte[] bytes = new byte[0];
        try {
            if (object != null) {
                switch (getReqType()) {
                    // Types 2 and 3 are encrypted with flag 48 and 1 with flag 32. Everything else,
                    // including 0, is plain JSON.
                    case 2:
                    case 3:
                        bytes = PayloadCodec.encodeBytesLong(object);
                        break;
                    case 1:
                        bytes = PayloadCodec.encodeBytes(object);
                        break;
                    default:
                        bytes = PayloadCodec.toJsonBytes(object);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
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
