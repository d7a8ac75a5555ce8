/*
 * Converts a big-endian byte array to an int. One or two bytes give an unsigned value; any other
 * length is read from the first four bytes.
 */
package com.zalnotix.base.push.util;

/**
 * byte转换类
 */
public class ByteUtils {

    public static int bytesToInt(byte[] bs) {
        int num;

        if (bs.length == 1) {
            num = (bs[0] & 0xFF);
        } else if (bs.length == 2) {
            // Each byte is masked with 0xFF to stop sign extension. For example, {0x01, 0x02}
            // gives 0x0102 = 258.
            num = ((bs[0] & 0xFF) << 8) | (bs[1] & 0xFF);
        } else {
            // This branch indexes up to bs[3], so an array of length 0 or 3 throws instead of
            // returning.
            num = (((bs[0] & 0xFF) << 8 | bs[1] & 0xFF) << 8 | bs[2] & 0xFF) << 8 | bs[3] & 0xFF;
        }
        return num;
    }
}
