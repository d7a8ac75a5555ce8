/*
 * Computes MD5 digests of strings, byte arrays or whole files. The 16-byte result is rendered
 * through toHex as 32 lowercase hex characters. Each call gets its own MessageDigest, since an
 * instance carries state between update calls.
 */
package com.lordara.base.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5（32 位小写十六进制）
 */
public class Md5Utils {

    public static String md5(String text) {
        // Text is hashed as UTF-8 bytes, so the same string gives the same digest whatever the
        // platform's default charset.
        return md5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String md5(byte[] data) {
        return toHex(digest().digest(data));
    }

    /**
     * @return 文件的 MD5，读取失败时为空串
     */
    public static String getFileMd5(String path) {
        MessageDigest digest = digest();
        try {
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) digest.update(buf, 0, n);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // Any read failure, including a missing file, gives "" rather than a digest of partial
            // data.
            return "";
        }
        return toHex(digest.digest());
    }

    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // The Java platform requires MD5 support, so this path is not reached in practice. It
            // is rethrown unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF undoes sign extension. For byte -1, (b >> 4) & 0xF = 15 and b & 0xF
            // = 15, giving "ff". forDigit produces lowercase letters.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
