/*
 * Serializes request payloads and decodes responses through StringCipher. Encoding takes a String
 * as is, or any other object as Gson JSON, optionally puts a 4-character nonce in front, and
 * enciphers the result with flag 32 or 48. Decoding splits off an API name appended after "***"
 * and deciphers the body, with the same flags or with two supplied keys. It then returns the body
 * as a String or parses it with Gson into the requested class; decodeWrapped skips deciphering and
 * parses directly.
 */
package com.zalnotix.base.http.codec;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.RandomUtils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.http.xkl.XklApi;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

public class PayloadCodec {
    /**
     * Uses the reporter's Gson instance, so both serialize with the same settings.
     */
    private final static Gson gson = EventReporter2.gson;
    /**
     * Enciphered text that getKey in ResponseParser deciphers with flag 48.
     */
    public static String sharedKey = "f%2Bd3yfGt2%2FJd5C7jP6svFlWDmjaEkrX7JLN1ZBw2ukbjy4QDeypNHZ0dj84eMbAIviznd6cqPpMdJlJryd6xepmk1s3qURPn%2BJr39ryO6Xs%2FNUZARMOEmhDPy9yAHmq5aAATW97MKgYulptK%2F5pes3pL%2B6hjWdjMkxiBa6qJK7kH1HOhUv56sXz8UIWlPfUthToz4sknTa5KHwJEYW%2BwVATEai29YBuhGBEo4SxbR5X7CPrfI98soLU2a3ibpNZQJEoC9TDU2S3hF8K4Lc7JsGlyp%2BkRmkRaC2ICLuXa8YEEV3nxjcqnEoTQ%2BPvKtBsEH8mxmawPvuF5j5qvRxxuFyGQZV89rhKHMUisG0eUq24MOT3HxvhKFF%2BmSaNl8DydvZNldzfjT8u1mLcUmKqKj%2BVj4NfZrZqP3CLMGNk9XnMHtbJdV%2BQ2ijhtw2siKGE0cw%2FCfMEofMEtMjh6ngj2xuDyG0Qsxlxf018QOyTQnnCyLjUNPhcRtXDvkA7q3mhoUUjGOpVIs5vX1TvjHhE1onV7BZTXFXxDO9gaUF3TRPfVQJbhBO5kV8xNdEbj4Mel";

    /**
     * 加密param
     */
    public static String encodeToString(Object obj, boolean needUuid) {
        // With needUuid the 4-character nonce is put before the payload text ahead of encryption;
        // without it the prefix is empty.
        return encodeWithPrefix(obj, 32, needUuid ? generateNonce() : "");
    }

    /**
     * 加密param
     */
    public static byte[] encodeBytes(Object obj) {
        return encryptBytes(obj, 32, "");
    }

    /**
     * 加密param
     */
    public static byte[] encodeBytesLong(Object obj) {
        return encryptBytes(obj, 48, "");
    }

    /**
     * 加密param
     */
    public static String encodeWithNonce(Object obj) {
        return encodeToString(obj, true);
    }

    /**
     * 加密param
     */
    public static String encodeNonceKeyed(Object obj) {
        return encodeWithPrefix(obj, 48, generateNonce());
    }

    /**
     * 生成随机字符串
     */
    public static String generateNonce() {
        return RandomUtils.randomString(4);
    }

    /**
     * 加密param
     */
    public static String encodeWithPrefix(Object obj, int flag, String param) {
        // A null obj adds nothing, so only the prefix is enciphered; a String is used verbatim
        // rather than quoted as JSON.
        if (obj != null) {
            if (obj instanceof String) {
                param += obj.toString();
            } else {
                param += gson.toJson(obj);
            }
        }
        return StringCipher.cryptEncoded(true, param, flag);
    }

    /**
     * 解密result string
     *
     * @param clazz   result对象
     */
    public static Object decodeResponse(String content, Class<?> clazz) {
        return decodeWith(content, clazz, 32);
    }

    /**
     * 解密result string
     *
     * @param clazz   result对象
     */
    public static Object decodeStrict(String content, Class<?> clazz) {
        return decodeWith(content, clazz, 48);
    }

    /**
     * obj转json
     */
    public static byte[] toJsonBytes(Object obj) {
        // The bytes use the platform default charset.
        return gson.toJson(obj).getBytes();
    }

    public static Object decodeWithHeaders(String content, Class<?> clazz, String headerKey, String permKey) {
        return decryptWithHeaders(content, clazz, headerKey, permKey);
    }


    private static byte[] encryptBytes(Object obj, int flag, String param) {
        if (obj != null) {
            if (obj instanceof String) {
                param += obj.toString();
            } else {
                param += gson.toJson(obj);
            }
        }
        // Differs from encodeWithPrefix by logging the text at debug level and using crypt instead
        // of cryptEncoded before taking bytes.
        Logger.debug("HttpCer", "Before En ：" + param);
        return StringCipher.crypt(true, param, flag).getBytes();
    }


    private static Object decryptWithHeaders(String content, Class<?> clazz, String headerKey, String permKey) {
        return decodeInternal(content, clazz, 48, headerKey, permKey);
    }


    public static Object decodeWrapped(String content, Class<?> clazz) {
        // For "body***login" the body becomes "body" and url becomes "login", and the text is
        // parsed without deciphering.
        String[] url_s = splitKeyParts(content);
        String url = "";
        if (url_s != null && url_s.length > 1) {
            content = url_s[0];
            url = url_s[1];
        }

        return parseJson(clazz, url, content.getBytes(), content);
    }

    private static Object decodeWith(String content, Class<?> clazz, int flag) {
        return decodeInternal(content, clazz, flag, "", "");
    }

    private static Object decodeInternal(String content, Class<?> clazz, int flag, String headerKey,
                                         String permKey) {
        Object resObj = null;

        String[] url_s = splitKeyParts(content);
        String url = "";
        // split drops trailing empty parts, so "body***" gives one part and content is kept whole,
        // separator included.
        if (url_s != null && url_s.length > 1) {
            content = url_s[0];
            url = url_s[1];
        }

        // A String target returns the deciphered text itself; other targets go through Gson.
        if (String.class.equals(clazz)) {
            resObj = encryptParam(content, flag, headerKey, permKey);
            logDecrypted(resObj, url);
        } else {
            byte[] contentBytes = encryptParam(content, flag, headerKey, permKey).getBytes();
            logResponse(clazz, url, contentBytes);
            resObj = parseJson(clazz, url, contentBytes, null);
        }
        return resObj;
    }

    private static Object parseJson(Class<?> clazz, String url, byte[] contentBytes, String afterContent) {
        try {
            Object resObj = null;
            // An empty afterContent means the byte stream is parsed; decodeInternal always passes
            // null here, while decodeWrapped passes the text itself.
            if (TextUtils.isEmpty(afterContent))
                resObj = gson.fromJson(new InputStreamReader(new ByteArrayInputStream(contentBytes)),
                        clazz);
            else resObj = gson.fromJson(afterContent, clazz);
            return resObj;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();

            Logger.error("HttpCer", "The api is " + url + " , DecryptResponse is fail, caused by gson!");
            // Only JsonSyntaxException is logged and rethrown with its message; other exceptions
            // reach the caller untouched, and ResponseParser turns them into an HttpError.
            throw new JsonSyntaxException("Json对象转换失败，errMsg = " + e.toString());
        }
    }

    private static void logResponse(Class<?> clazz, String url, byte[] contentBytes) {
        // XKL response classes are never dumped, even in debug mode.
        if (Logger.isDebug() && !XklApi.isXklRspClass(clazz)) {
            Logger.debugBytes("HttpCer", TextUtils.isEmpty(url) ?
                    "decrypt response ：" :
                    "The api is " + url + " , decrypt response ：", contentBytes);
        }
    }

    /**
     * 两个key都不为空时按key解密，否则按flag解密
     */
    public static String encryptParam(String param, int flag, String... permArr) {
        // The key pair is used only when at least two entries are given and the first two are
        // non-empty. Otherwise the flag picks the mode, as with decodeResponse and decodeStrict,
        // which pass empty keys.
        return permArr == null || permArr.length <= 1 || TextUtils.isEmpty(permArr[0])
                || TextUtils.isEmpty(permArr[1])
                ? StringCipher.crypt(false, param, flag)
                : StringCipher.cryptWithKeys(false, param, permArr[0], permArr[1]);
    }


    private static String[] splitKeyParts(String content) {
        if (content.contains("***")) {
            return content.split("\\*\\*\\*");
        } else
            return null;
    }

    private static void logDecrypted(Object objContent, String url) {
        if (!Logger.isDebug()) {
            return;
        }
        Logger.debug("HttpCer", TextUtils.isEmpty(url) ?
                "decrypt response ：" + objContent :
                "The api is " + url + " , decrypt response ：" + objContent);
    }
}
