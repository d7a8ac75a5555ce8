/*
 * Converts values to and from RobotMessage, which holds a type-name string and a byte array.
 * createRobotMessage tags a value with its runtime class name and encodes it to bytes. converter
 * reads that name back and decodes the bytes. Both methods must agree on each type name and byte
 * layout. The class is stateless and its methods are static.
 */
package com.belvelio.library.data;

import android.util.Log;

import com.belvelio.library.conn.RobotMessage;

public class TypeFactory {
    private static final String TAG = "TypeFactory";

    public TypeFactory() {
    }

    /**
     * Tags the message with the value's runtime class name, which converter matches later. Returns
     * null for any type without a branch, such as a Long or a List.
     */
    public static RobotMessage createRobotMessage(Object object) {
        // A null value becomes a message typed "void" with no data set, and converter turns that
        // message back into null.
        if (object == null) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(void.class.getName());
            return robotMessage;
        } else if (void.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            return robotMessage;
        } else if (boolean.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            robotMessage.setData(new byte[]{(byte)((Boolean)object ?1:0)});
            return robotMessage;
        } else if (Boolean.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            robotMessage.setData(new byte[]{(byte)((Boolean)object ?1:0)});
            return robotMessage;
        } else if (int.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            // Encodes big-endian, most significant byte first. Example: 258 gives {0,0,1,2}, since
            // 258>>8 is 1 and the low byte is 2.
            int integer = (Integer)object;
            byte[] data = new byte[4];
            data[0] = (byte)(integer >> 24);
            data[1] = (byte)(integer >> 16);
            data[2] = (byte)(integer >> 8);
            data[3] = (byte)integer;
            robotMessage.setData(data);
            return robotMessage;
        } else if (Integer.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            int integer = (Integer)object;
            byte[] data = new byte[4];
            data[0] = (byte)(integer >> 24);
            data[1] = (byte)(integer >> 16);
            data[2] = (byte)(integer >> 8);
            data[3] = (byte)integer;
            robotMessage.setData(data);
            return robotMessage;
        } else if (String.class.equals(object.getClass())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            // getBytes uses the platform default charset, and converter decodes with new String
            // under the same default, so both ends must share it.
            robotMessage.setData(((String)object).getBytes());
            return robotMessage;
        } else if ("[B".equals(object.getClass().getName())) {
            RobotMessage robotMessage = new RobotMessage();
            robotMessage.setType(object.getClass().getName());
            robotMessage.setData((byte[])((byte[])object));
            return robotMessage;
        } else {
            return null;
        }
    }

    /**
     * Picks a decoding by comparing the message type with the class names that createRobotMessage
     * writes. A void message and an unknown type both return null, so a null result alone does not
     * say which case occurred.
     */
    public static Object converter(RobotMessage message) {
        if (message == null) {
            Log.d(TAG, "converter null");
            return null;
        } else if (void.class.getName().equals(message.getType())) {
            return null;
        } else if (boolean.class.getName().equals(message.getType()))
            return message.getData()[0] == 1;
        else if (Boolean.class.getName().equals(message.getType())) {
            return message.getData()[0] == 1;
        } else if (int.class.getName().equals(message.getType())) {
            // Each byte is masked with 255 to undo sign extension. {-1,-1,-1,-1} gives 0xFFFFFFFF,
            // which is -1, and {0,0,1,2} gives 258. The data must hold at least four bytes.
            return (message.getData()[0] & 255) << 24 | (message.getData()[1] & 255) << 16 | (message.getData()[2] & 255) << 8 | message.getData()[3] & 255;
        } else if (Integer.class.getName().equals(message.getType())) {
            return (message
                    .getData()[0] & 255) << 24 | (
                    message.getData()[1] & 255
            ) << 16 | (
                    message.getData()[2] & 255
            ) << 8 | message
                    .getData()[3] & 255;
        } else if (String.class.getName().equals(message.getType())) {
            return new String(message.getData());
        } else {
            return "[B".equals(message.getType()) ? message.getData() : null;
        }
    }
}
