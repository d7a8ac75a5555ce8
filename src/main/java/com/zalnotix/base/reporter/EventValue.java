/*
 * Encodes one reported value as a byte record: a two-byte descriptor that packs type and size,
 * then the value's own bytes. The constructor sorts the boxed value by its exact class and keeps a
 * JSONObject as JSON only when enableJson is set, otherwise treating it as a string. It then runs
 * the JSON text through the cipher and derives size and then descriptor, in that order, because
 * each step reads the field set before it. getBytes joins descBytes and valueBytes, and content
 * and rawContent render the same bytes as bracketed text.
 */
package com.zalnotix.base.reporter;

import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.StringCipher;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

class EventValue {

    /**
     * Type tags. For the numeric types the tag equals the byte width, while STRING and JSON use 0
     * and 9 and take their size from the encoded text.
     */
    private static final short VALUE_TYPE_CHAR = 1;
    private static final short VALUE_TYPE_SHORT = 2;
    private static final short VALUE_TYPE_INT = 4;
    private static final short VALUE_TYPE_LONG = 8;
    private static final short VALUE_TYPE_STRING = 0;
    private static final short VALUE_TYPE_JSON = 9;

    private static final short VALUE_SIZE_CHAR = 1;
    private static final short VALUE_SIZE_SHORT = 2;
    private static final short VALUE_SIZE_INT = 4;
    private static final short VALUE_SIZE_LONG = 8;

    /**
     * Its runtime class must exactly match one of the six checked in valueType, else the
     * constructor throws IllegalArgumentException; a null value fails at getClass.
     */
    private final Object value;

    private final short type;
    private final short size;
    private final short desc;

    /**
     * Ciphered JSON text, set only when type is JSON; toString prefers it over value.
     */
    private final String json;

    public EventValue(Object value, boolean enableJson) {
        this.value = value;
        short type = valueType();

        // A JSONObject with enableJson false is stored under the STRING tag, so its plain toString
        // text is what gets encoded.
        this.type = type == VALUE_TYPE_JSON ? (enableJson ? type : VALUE_TYPE_STRING) : type;

        String json = null;
        if (this.type == VALUE_TYPE_JSON) {
            try {
                // The cipher result, not the raw JSON, is what size, bytes and toString use; if
                // the call throws, the trace is printed and json stays null.
                json = StringCipher.crypt(true, value.toString(), 32);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        }
        this.json = json;

        // size must follow json, and desc must follow size, because valueSize reads json and
        // valueDesc reads size.
        this.size = valueSize();
        this.desc = valueDesc();
    }

    private short valueSize() {
        short size = VALUE_TYPE_CHAR;

        switch (type) {
            case VALUE_TYPE_CHAR:
                size = VALUE_SIZE_CHAR;
                break;
            case VALUE_TYPE_SHORT:
                size = VALUE_SIZE_SHORT;
                break;
            case VALUE_TYPE_INT:
                size = VALUE_SIZE_INT;
                break;
            case VALUE_TYPE_LONG:
                size = VALUE_SIZE_LONG;
                break;
            case VALUE_TYPE_STRING:
                //最后一位是'\0'
                size = (short) (value.toString() + '\0').getBytes().length;
                break;
            case VALUE_TYPE_JSON:
                //最后一位是'\0'
                size = (short) (json + '\0').getBytes().length;
                break;
            default:
                throw new IllegalArgumentException("Unsupported value type!");
        }

        return size;
    }

    private short valueType() {
        short type = VALUE_TYPE_CHAR;

        Class<?> valueClazz = value.getClass();

        if (valueClazz == Character.class) {
            type = VALUE_TYPE_CHAR;
        } else if (valueClazz == Short.class) {
            type = VALUE_TYPE_SHORT;
        } else if (valueClazz == Integer.class) {
            type = VALUE_TYPE_INT;
        } else if (valueClazz == Long.class) {
            type = VALUE_TYPE_LONG;
        } else if (valueClazz == String.class) {
            type = VALUE_TYPE_STRING;
        } else if (valueClazz == JSONObject.class) {
            type = VALUE_TYPE_JSON;
        } else {
            throw new IllegalArgumentException("Unsupported value type!");
        }

        return type;
    }

    private short valueDesc() {
        // Type goes in the top four bits and size in the low twelve. An int gives 0x4004 and "ab"
        // gives 0x0003. Sizes of 4096 or more keep only their low twelve bits.
        return join(type, size);
    }

    /**
     * Produces the payload that follows the descriptor. The four numeric types use the CodeUtils
     * conversions, and strings or JSON get a trailing zero byte to match the size counted in
     * valueSize.
     */
    private byte[] valueBytes() {
        byte[] bytes = new byte[]{};

        switch (type) {
            case VALUE_TYPE_CHAR:
                bytes = CodeUtils.charToBytes((char) value);
                break;
            case VALUE_TYPE_SHORT:
                bytes = CodeUtils.shortToBytes((short) value);
                break;
            case VALUE_TYPE_INT:
                bytes = CodeUtils.intToBytes((int) value);
                break;
            case VALUE_TYPE_LONG:
                bytes = CodeUtils.longToBytes((long) value);
                break;
            case VALUE_TYPE_STRING:
                bytes = string2ByteArray(value.toString());
                break;
            case VALUE_TYPE_JSON:
                bytes = string2ByteArray(json);
                break;
            default:
                break;
        }
        return bytes;
    }

    private byte[] descBytes() {
        return CodeUtils.shortToBytes(desc);
    }

    /**
     * Descriptor first, then payload. An Integer 5 gives the two bytes of 0x4004 followed by
     * CodeUtils.intToBytes(5).
     */
    public byte[] getBytes() {
        return CodeUtils.concat(descBytes(), valueBytes());
    }

    private short join(short type, short size) {
        // For JSON, 9 << 12 is 0x9000, which is above Short.MAX_VALUE, so the cast yields a
        // negative short whose bits still hold the tag.
        return (short) (type << 12 | (size & 0x0FFF));
    }

    /**
     * Appends a terminator and copies the string's bytes into an array sized from its UTF-8
     * encoding; if UTF-8 is unsupported, the trace is printed and an empty array is returned.
     */
    private byte[] string2ByteArray(String valueStr) {
        byte[] bytes = new byte[]{};

        try {
            // 最后补一个'\0'结束符
            String content = valueStr + '\0';
            int length = content.getBytes("UTF-8").length;
            bytes = new byte[length];
            System.arraycopy(content.getBytes(), 0, bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    @Override
    public String toString() {
        if (json != null)
            return json;
        return value.toString();
    }

    /**
     * Renders getBytes() as text: descriptor bytes in hex, a string or JSON payload as characters,
     * then any bytes left in hex. For "ab" the bytes are 0x0, 0x3, 'a', 'b', 0, giving
     * [0x0][0x3][a][b].
     */
    public String content() {
        byte[] bytes = getBytes();

        StringBuilder builder = new StringBuilder();

        //前两个字节为类型和长度描述
        for (int i = 0; i < 2; i++) {
            builder.append("[")
                    .append(String.format("0x%x", bytes[i]))
                    .append("]");
        }
        int start = 2;

        //日志类型为string or json
        if (type == VALUE_TYPE_STRING || type == VALUE_TYPE_JSON) {
            //字符串日志内容
            byte[] contentBytes = Arrays.copyOfRange(bytes, start, start + size - 1);
            //用户实际数据
            for (char c : new String(contentBytes).toCharArray()) {
                builder.append("[")
                        .append(c)
                        .append("]");
            }
            //字符串以外的数据内容
            start = start + size;
        }

        //剩余字节按十六进制输出
        for (int i = start; i < bytes.length; i++) {
            builder.append("[")
                    .append(String.format("0x%x", bytes[i]))
                    .append("]");
        }

        return builder.toString();
    }

    /**
     * Same bytes as content(), but all in hex with no decoding.
     */
    public String rawContent() {
        byte[] bytes = getBytes();

        StringBuilder builder = new StringBuilder();

        for (byte b : bytes) {
            builder.append("[")
                    .append(String.format("0x%x", b))
                    .append("]");
        }

        return builder.toString();
    }
}
