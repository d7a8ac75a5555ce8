/*
 * Decrypts one value with StringCipher.crypt, using encrypt flag false and flag 32.
 */
package com.zalnotix.base.http.request.presenter;

import com.lordara.base.utils.StringCipher;

/**
 * 解密单个参数值，ParamEncoder.encrypt 的逆过程
 */
public class RequestBR {

    public static String decrypt(String value) {
        return StringCipher.crypt(false, value, 32);
    }
}
