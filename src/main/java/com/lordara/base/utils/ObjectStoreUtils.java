/*
 * Stores and loads one Serializable object per key with Java object streams, using the key
 * directly as a file name in the app's files directory. Unlike the other helpers here, read and
 * write pass IOException and ClassNotFoundException on to the caller. A missing file or stored
 * data that no longer matches its class therefore surfaces as an exception.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Java 序列化方式保存对象（应用 files 目录下，文件名为 key）
 */
public class ObjectStoreUtils {

    public static boolean exists(Context context, String key) {
        return new File(context.getFilesDir(), key).exists();
    }

    public static Object read(Context context, String key) throws IOException, ClassNotFoundException {
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(context.getFilesDir(), key)));
        try {
            return in.readObject();
        } finally {
            // Closing the object stream also closes the file stream beneath it.
            in.close();
        }
    }

    public static void write(Context context, String key, Serializable obj) throws IOException {
        // Opening the FileOutputStream truncates any existing file for this key before the new
        // object is written.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)));
        try {
            out.writeObject(obj);
        } finally {
            out.close();
        }
    }
}
