/*
 * Converts primitive values to big-endian byte arrays and joins byte arrays. Error-code text is
 * looked up through HttpStatusCode.
 */
package com.lordara.base.utils;

import com.lordara.base.bean.HttpStatusCode;

import java.util.Arrays;
import java.util.List;

/**
 * 编码工具：基本类型与字节（大端序）互转、字节拼接
 */
public class CodeUtils {

    public static byte[] shortToBytes(short value) {
        // High byte first: (short) 0x1234 gives {0x12, 0x34} and (short) -2 gives {0xFF, 0xFE}.
        // The byte cast keeps only the low 8 bits.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] charToBytes(char value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static byte[] intToBytes(int value) {
        // Most significant byte first, for example 0x01020304 becomes {1, 2, 3, 4}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] longToBytes(long value) {
        byte[] bytes = new byte[8];
        // Fills from the last index backwards, shifting 8 bits per step, so index 0 ends up with
        // the top byte. The signed shift is harmless because each step keeps only its low 8 bits.
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }

    /**
     * 依次拼接字节数组，null 跳过
     */
    public static byte[] concat(byte[]... parts) {
        return concat(Arrays.asList(parts));
    }

    public static byte[] concat(List<byte[]> parts) {
        // Works in two passes: the first sizes the result exactly, the second copies each part at
        // a running offset. An empty list or all-null parts give a zero-length array.
        int length = 0;
        for (byte[] part : parts) {
            if (part != null) length += part.length;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (byte[] part : parts) {
            if (part == null) continue;
            System.arraycopy(part, 0, result, offset, part.length);
            offset += part.length;
        }
        return result;
    }

    /**
     * 错误码说明
     */
    public static String getDescription(int code) {
        return HttpStatusCode.getHttpStatusMsg(code);
    }
}
