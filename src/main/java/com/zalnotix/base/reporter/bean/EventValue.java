/*
 * Encodes one report value as a two-byte descriptor followed by its data. The constructor fixes
 * the type from the value's class, optionally encrypts a JSONObject, and derives the byte size. It
 * then packs type and size into the descriptor, and getBytes joins descriptor and data. content,
 * rawContent and toString render the same data for logs, and type, size and encrypted text are all
 * computed only once.
 */
package com.zalnotix.base.reporter.bean;

import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.StringCipher;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONObject;

class EventValue {
    /**
     * These are the type codes for the descriptor's top four bits, and each numeric code equals
     * that type's byte width.
     */
    private static final short VALUE_TYPE_STRING = 0;
    private static final short VALUE_TYPE_CHAR = 1;
    private static final short VALUE_TYPE_SHORT = 2;
    private static final short VALUE_TYPE_INT = 4;
    private static final short VALUE_TYPE_LONG = 8;
    private static final short VALUE_TYPE_JSON = 9;

    private static final short VALUE_SIZE_CHAR = 1;
    private static final short VALUE_SIZE_SHORT = 2;
    private static final short VALUE_SIZE_INT = 4;
    private static final short VALUE_SIZE_LONG = 8;
    private final Object value;
    private String json;
    private final short desc;
    private final short size;
    private short type;

    public EventValue(Object value, boolean isNeedEncrypt) {
        this.value = value;
        // Order matters: initJson sets type, valueSize reads type and json, and valueDesc reads
        // both type and size.
        initJson(value, isNeedEncrypt);
        size = valueSize();
        desc = valueDesc();
    }

    private byte[] descBytes() {
        return CodeUtils.shortToBytes(desc);
    }

    private void initJson(Object obj, boolean isNeedEncrypt) {
        json = null;
        int type = initType(isNeedEncrypt);
        // 此处容许加密json 非全加密模式下 确定不加密

        if(type == VALUE_TYPE_JSON) {
            try {
                // Only JSON values are encrypted. If StringCipher fails, json stays null, and
                // valueSize and valueBytes then work on the text null.
                json = StringCipher.crypt(true, obj.toString(), 32);
            } catch (Exception e) {
                e.printStackTrace();
                json = null;
            }
        }
    }

    private int initType(boolean isNeedEncrypt) {
        type = valueType();
        // A JSONObject sent without encryption becomes a plain string, so its toString text is
        // what gets sent.
        if (type == VALUE_TYPE_JSON && !isNeedEncrypt){
            type = VALUE_TYPE_STRING;
        }
        return type;
    }

    /**
     * For an int this is (4 << 12) | 4 = 0x4004; the string "ab" has size 3, giving 0x0003. A size
     * above 4095 keeps only its low 12 bits, so the type bits stay intact.
     */
    private short join(short desc1, short desc2) {
        return (short) (desc1 << 12 | (desc2 & 0x0FFF));
    }

    /**
     * Appends a terminating zero byte, which valueSize also counts.
     */
    private byte[] string2ByteArray(String value) {
        byte[] b = new byte[0];
        try {
            value = value + '\0';
            b = new byte[value.getBytes( "UTF-8" ).length];
            System.arraycopy(value.getBytes(), 0, b, 0, b.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return b;
        }
        return b;
    }

    private byte[] valueBytes() {
        byte[] valueBytes = new byte[0];

        // CodeUtils writes the numeric types at fixed widths. An unknown type leaves the array
        // empty, though the constructor has already rejected such values.
        switch(type) {
            case VALUE_TYPE_CHAR:
                valueBytes = CodeUtils.charToBytes((Character) value);
                break;
            case VALUE_TYPE_SHORT:
                valueBytes = CodeUtils.shortToBytes((Short) value);
                break;
            case VALUE_TYPE_INT:
                valueBytes = CodeUtils.intToBytes((Integer) value);
                break;
            case VALUE_TYPE_LONG:
                valueBytes = CodeUtils.longToBytes((Long) value);
                break;
            case VALUE_TYPE_STRING:
                valueBytes = string2ByteArray(value.toString());
                break;
            case VALUE_TYPE_JSON:
                valueBytes = string2ByteArray(json);
                break;
        }

        return valueBytes;
    }

    private short valueSize() {
        switch(type) {
            case VALUE_TYPE_CHAR:
                return VALUE_SIZE_CHAR;
            case VALUE_TYPE_SHORT:
                return VALUE_SIZE_SHORT;
            case VALUE_TYPE_INT:
                return VALUE_SIZE_INT;
            case VALUE_TYPE_LONG:
                return VALUE_SIZE_LONG;
            case VALUE_TYPE_STRING:
                // Size is measured in bytes, not characters, and includes the terminator.
                return (short) ((value.toString() + '\0').getBytes().length);
            case VALUE_TYPE_JSON:
                return (short) ((json + '\0').getBytes().length);
        }
        throw new IllegalArgumentException("Unsupported value type!");
    }

    private short valueDesc() {
        return join(type, size);
    }

    private short valueType() {
        // Matching is by exact class, so subclasses and other boxed types such as Byte, Float or
        // Double are rejected.
        Class<?> cls = value.getClass();
        if(cls == Character.class) {
            return VALUE_TYPE_CHAR;
        } else if(cls == Short.class) {
            return VALUE_TYPE_SHORT;
        } else if(cls == Integer.class) {
            return VALUE_TYPE_INT;
        } else if(cls == Long.class) {
            return VALUE_TYPE_LONG;
        } else if(cls == String.class) {
            return VALUE_TYPE_STRING;
        } else if (cls == JSONObject.class){
            return VALUE_TYPE_JSON;
        }
        throw new IllegalArgumentException("Unsupported value type!");
    }

    /**
     * Shows the two descriptor bytes in hex and string data as characters without its terminator.
     * Any remaining bytes are shown in hex, which for numeric types is all of their data.
     */
    public String content() {
        byte[] bytes = getBytes();
        StringBuilder builder = new StringBuilder();
        for(int i = 0; i < 2; i++) {
            builder.append("[");
            builder.append(String.format("0x%x", bytes[i]));
            builder.append("]");
        }

        int index = 2;
        if (type == VALUE_TYPE_STRING || type == VALUE_TYPE_JSON) {
            // Since size counts the terminator, 2 + size - 1 stops just before it: ab with size 3
            // copies bytes 2 and 3.
            byte[] realBytes = Arrays.copyOfRange(bytes, 2, index + size - 1);
            String str = new String(realBytes);
            for (char ch : str.toCharArray()) {
                builder.append("[");
                builder.append(ch);
                builder.append("]");
            }
            // 跳过字符串及结尾的'\0'
            index += size;
        }

        for (int i = index; i < bytes.length; i++){
            builder.append("[");
            builder.append(String.format("0x%x", bytes[i]));
            builder.append("]");
        }
        return builder.toString();
    }

    public String rawContent() {
        StringBuilder builder = new StringBuilder();
        for (byte b : getBytes()) {
            builder.append("[");
            builder.append(String.format("0x%x", b));
            builder.append("]");
        }
        return builder.toString();
    }

    /**
     * Recomputes the bytes on every call, with the descriptor always first.
     */
    public byte[] getBytes() {
        return CodeUtils.concat(descBytes(), valueBytes());
    }

    @Override
    public String toString() {
        // Prefers the encrypted JSON text when present, so logs show ciphertext for encrypted JSON
        // values.
        return json != null ? json : value.toString();
    }
}
