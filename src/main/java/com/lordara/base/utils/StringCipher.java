/*
 * Every public method resolves a 16-byte key and calls run, which returns "" for empty text and
 * otherwise dispatches to seal or open. Both seal and open catch every exception and return "", so
 * "" is the only failure signal. Each seal draws a fresh random IV, so the same text encrypts
 * differently each time. open reads the IV back from the first 12 bytes.
 */
package com.lordara.base.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密
 * <p>
 * AES/GCM：密文 = Base64(12 字节随机 IV + 密文 + 16 字节校验)。flag（16、32、48）选择内置密钥，
 * cryptWithKeys 由 key + salt 得出密钥。解密失败（密钥不对、内容被改、不是本类的密文）时返回空串。
 * 解密的输入可以是 URL 编码过的 Base64（含 %）。
 */
public class StringCipher {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int IV_LENGTH = 12;
    /**
     * A 128-bit tag is 16 bytes appended by GCM. open uses TAG_BITS / 8 in its minimum-length
     * check.
     */
    private static final int TAG_BITS = 128;
    private static final int DEFAULT_FLAG = 32;
    /**
     * One SecureRandom is shared by all calls for generating IVs.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * @param encrypt true 加密，false 解密
     * @param text    明文或密文（Base64）
     * @param flag    密钥选择 16 | 32 | 48
     */
    public static String crypt(boolean encrypt, String text, int flag) {
        return run(encrypt, text, flagKey(flag));
    }

    /**
     * 同 crypt；加密结果再做 URL 编码（用于 url 参数）
     */
    public static String cryptEncoded(boolean encrypt, String text, int flag) {
        String result = crypt(encrypt, text, flag);
        // Decryption results and failed encryptions ("") pass through unencoded. Only a real
        // ciphertext is URL-encoded, because Base64 '+', '/' and '=' would otherwise change
        // meaning in a query string.
        if (!encrypt || result.isEmpty()) return result;
        try {
            return URLEncoder.encode(result, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 用 key、salt 得出的密钥加解密
     */
    public static String cryptWithKeys(boolean encrypt, String text, String key, String salt) {
        // The '*' separator is part of the hashed input. Both sides must join key and salt the
        // same way to derive matching keys.
        return run(encrypt, text, sha256(key + "*" + salt));
    }

    public static String cryptDefault(boolean encrypt, String text) {
        return crypt(encrypt, text, DEFAULT_FLAG);
    }

    private static byte[] flagKey(int flag) {
        // The flag is appended as decimal text, so 16, 32 and 48 hash to three unrelated keys. Any
        // other int also yields a key, just a different one.
        return sha256(KeyProvider.getKey() + flag);
    }

    private static byte[] sha256(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(s.getBytes(UTF_8));
            // Only the first 16 of the 32 digest bytes are kept, which makes the key AES-128.
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return key;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String run(boolean encrypt, String text, byte[] key) {
        // Null and "" both return "" before any key is used.
        if (TextUtils.isEmpty(text)) return "";
        return encrypt ? seal(text, key) : open(text, key);
    }

    private static String seal(String text, byte[] key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, iv));
            byte[] body = c.doFinal(text.getBytes(UTF_8));
            byte[] out = new byte[iv.length + body.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(body, 0, out, iv.length, body.length);
            // For example, "abc" (3 UTF-8 bytes) gives 12 IV + 3 + 16 tag = 31 bytes. NO_WRAP
            // Base64 renders those as 44 characters with no line breaks.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static String open(String text, byte[] key) {
        try {
            // A '%' marks URL-encoded input, such as output from cryptEncoded; plain Base64 never
            // contains '%'.
            if (text.indexOf('%') >= 0) text = URLDecoder.decode(text, "UTF-8");
            byte[] in = Base64.decode(text.trim(), Base64.DEFAULT);
            // Anything shorter than 28 bytes (12 IV + 16 tag) cannot have come from seal and is
            // rejected early.
            if (in.length < IV_LENGTH + TAG_BITS / 8) return "";
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
            // doFinal checks the tag before returning plaintext. A wrong key or altered data
            // throws AEADBadTagException, which the catch below turns into "".
            return new String(c.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
