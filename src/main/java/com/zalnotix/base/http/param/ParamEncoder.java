/*
 * Encrypts one value with StringCipher.cryptEncoded, using encrypt flag true and flag 32.
 */
package com.zalnotix.base.http.param;

import com.lordara.base.utils.StringCipher;

/**
 * 加密单个参数值（url 参数，flag 32），RequestBR.decrypt 是它的逆过程
 */
public class ParamEncoder {

    public static String encrypt(String value) {
        return StringCipher.cryptEncoded(true, value, 32);
    }
}
