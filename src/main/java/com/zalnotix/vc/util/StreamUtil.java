/*
 * Closes an input stream when it is non-null and logs any IOException instead of throwing it, so
 * callers can call it from finally blocks.
 */
package com.zalnotix.vc.util;

import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

    public static void closeQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.e("CloseUtil", "InputStream close IOException");
            }
        }
    }
}
