/*
 * Produces text or bytes from encoded inputs by building a CipherTask, registering its stages and
 * running it. Each helper registers the same stages in one order when isDebug is true and in the
 * reverse order when it is false. The string and byte helpers catch any Exception, print its stack
 * trace and return an empty result rather than throwing. The two synchronized getters decode fixed
 * strings on first use, store them in static fields and return the same arrays afterwards.
 */
package com.lordara.base.crypto;

import com.lordara.base.cipher.task.CipherTask;
import com.lordara.base.cipher.key.CipherKey;

/**
 * 解密获取字符串
 *
 */

public class CipherStrings {

    /**
     * Filled once by the synchronized getters and never reset.
     */
    private static volatile String[] cachedStrings = null;
    private static volatile String[] cachedChunks = null;

    /**
     * Trims the result, unlike encryptKeyedString; any failure yields the empty string.
     */
    public static String decryptString(boolean isDebug, String value) {
        String str = "";
        try {
            if (isDebug) {
                CipherTask task = new CipherTask(value);
                task.useXorStage(isDebug);
                task.useBase64Stage(isDebug);
                str = task.run().toText().trim();
            } else {
                CipherTask task = new CipherTask(value);
                task.useBase64Stage(isDebug);
                task.useXorStage(isDebug);
                str = task.run().toText().trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String decryptKeyedString(boolean isDebug, String value, CipherKey cipherKey) {
        // Decodes the output of cipherBytes with the platform default charset; on failure that
        // output is zero-length, which gives an empty string.
        return new String(cipherBytes(isDebug, value, cipherKey));
    }

    public static String encryptKeyedString(boolean isDebug, String value, CipherKey cipherKey) {
        String str = "";
        try {
            if (isDebug) {
                CipherTask task = new CipherTask(value, cipherKey);
                task.useAesStage(isDebug);
                task.useBase64Stage(isDebug);
                str = task.run().toText();
            } else {
                CipherTask task = new CipherTask(value, cipherKey);
                task.useBase64Stage(isDebug);
                task.useAesStage(isDebug);
                str = task.run().toText();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Synchronized so that one thread fills the cache; if filling throws, the field stays null and
     * the next call retries.
     */
    public synchronized static String[] getCachedStrings() {
        if (cachedStrings == null) {
            try {
                String value = decryptString(false, "");
                // An empty split pattern gives one string per character.
                cachedStrings = value.split("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedStrings;
    }

    /**
     * On failure a zero-length array is returned, not null.
     */
    public static byte[] cipherBytes(boolean isDebug, String value, CipherKey cipherKey) {
        byte[] bs = new byte[0];
        try {
            if (isDebug) {
                CipherTask task = new CipherTask(value, cipherKey);
                task.useAesStage(isDebug);
                task.useBase64Stage(isDebug);
                task.useByteStage(isDebug);
                bs = task.run().toBytes();
            } else {
                CipherTask task = new CipherTask(value, cipherKey);
                task.useByteStage(isDebug);
                task.useBase64Stage(isDebug);
                task.useAesStage(isDebug);
                bs = task.run().toBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public synchronized static String[] getCachedChunks() {
        if (cachedChunks == null) {
            try {
                StringBuffer sb = new StringBuffer();
                cachedChunks = new String[4];
                String constStr0 = decryptString(false, "");
                String constStr1 = decryptString(false, "");
                // Chunks 0 and 1 share the prefix constStr0 + constStr1, while chunks 2 and 3
                // share only constStr0; each shared part is decoded once.
                cachedChunks[0] = sb.append(constStr0)
                        .append(constStr1)
                        .append(decryptString(false, ""))
                        .toString();
                // The buffer is reused, so it is cleared before each chunk; otherwise chunk 1
                // would start with all of chunk 0.
                sb.setLength(0);
                cachedChunks[1] = sb.append(constStr0)
                        .append(constStr1)
                        .append(decryptString(false, ""))
                        .toString();
                sb.setLength(0);
                cachedChunks[2] = sb.append(constStr0)
                        .append(decryptString(false, ""))
                        .toString();
                sb.setLength(0);
                cachedChunks[3] = sb.append(constStr0)
                        .append(decryptString(false, ""))
                        .toString();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cachedChunks;
    }

}
