/*
 * Turns the raw response held in an HttpResponseInfo into its body. An existing HttpError is left
 * alone, raw strings are stored as they are, and empty content becomes an HttpError. Anything else
 * is decoded by request type through PayloadCodec or XklApi. parseAndDeliver always ends by
 * setting the body, substituting an HttpError when decoding throws or yields null.
 */
package com.zalnotix.base.http.codec;

import android.text.TextUtils;

import com.lordara.base.utils.StringCipher;
import com.lordara.base.utils.UrlUtils;
import com.zalnotix.base.http.api.dispatch.key.EncryptType;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.HttpResponseInfo;
import com.zalnotix.base.http.xkl.XklApi;

public class ResponseParser {public static void handleResponse(HttpResponseInfo cb, Class<?> clazz) {
    if (isError(cb.getBody())) {
        return;
    }

    final String content = cb.getRespString();
    // Raw delivery applies when no class or String is wanted and the response is not flagged for
    // decoding.
    if (isRawString(cb, clazz)) {
        cb.setBody(content);
    } else if (TextUtils.isEmpty(content)) {
        String message = "RespParser error : You want to get an instance of "
                + clazz.getSimpleName() + ", but the response content is empty.";
        cb.setBody(new HttpError(message));
    } else {
        parseAndDeliver(cb, clazz, content);
    }
}

    private static void parseAndDeliver(HttpResponseInfo cb, Class<?> clazz, String content) {
        Object resObj = null;
        try {
            // Appends "***" and the API name so decoders can name the API in logs; PayloadCodec
            // splits it off again before deciphering.
            String url = content + "***" + UrlUtils.getApiName(cb.getReqUrl());

            int reqType = cb.getReqType();
            resObj = decodeByType(reqType, cb.getParseRspType(), url, clazz, cb.getKeyRequest());
        } catch (Exception e) {
            String errMsg = "RespParser error : the content cannot be decrypt to an instance of 《"
                    + clazz.getSimpleName() + "》";
            HttpError error = new HttpError(errMsg, e);
            resObj = error;
        } finally {
            // A decoder returning null is turned into an HttpError too, so setBody here never
            // receives null.
            if (resObj == null) {
                String message = "RespParser error : the content cannot be decrypt to an instance of 《"
                        + clazz.getSimpleName() + "》";
                resObj = new HttpError(message);
            }
            cb.setBody(resObj);
        }
    }

    private static Object decodeByType(int type, int secretType, String url, Class<?> clazz, EncryptType keyRequest) {
        // Type 1 uses flag 32 and type 3 uses flag 48. Type 2 goes to XklApi with the request's
        // key type, and any other value parses plain JSON.
        switch (type) {
            case 1:
                return PayloadCodec.decodeResponse(url, clazz);
            case 2:
                return XklApi.decryptResponse(url, clazz, keyRequest);
            case 3:
                return PayloadCodec.decodeStrict(url, clazz);
            default:
                return PayloadCodec.decodeWrapped(url, clazz);
        }
    }

    private static boolean isError(Object resp) {
        // A missing body is not an error and falls through to parsing.
        if (resp == null) return false;
        return resp != null && (resp instanceof HttpError);
    }

    private static boolean isRawString(HttpResponseInfo cb, Class<?> clazz) {
        return (clazz == null || String.class.equals(clazz))
                && !cb.isResultDeContent();
    }

    public static String getKey() {
        return StringCipher.cryptEncoded(false, PayloadCodec.sharedKey,48);
    }
}
