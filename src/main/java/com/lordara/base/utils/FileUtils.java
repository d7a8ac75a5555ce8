/*
 * Provides path-based file helpers: existence checks, directory creation, recursive delete, and
 * whole-file UTF-8 string read and write. Reads and writes work either at a given path or in the
 * app's private files directory. All of them funnel through the private read and write, which
 * close the stream in every case. The public methods catch IOException and turn failure into "" or
 * false, so a caller cannot tell a missing file from an empty one.
 */
package com.lordara.base.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 文件工具
 */
public class FileUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    /**
     * Unlike exists, this is true only for regular files; a directory at the path gives false.
     */
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean isDirExists(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        // An existing directory counts as success, because mkdirs alone returns false when the
        // directory already exists.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件或目录（含子文件）
     */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so a plain file goes
        // straight to its own delete.
        File[] children = file.listFiles();
        if (children != null) {
            // Children are removed depth-first and their results are ignored. If any child
            // remains, the directory's own delete fails and false is returned.
            for (File child : children) delete(child);
        }
        return file.delete();
    }

    public static long getFileSize(String path) {
        // File.length gives 0 for a missing path.
        return path == null ? 0 : new File(path).length();
    }

    public static String getFileName(String path) {
        return path == null ? "" : new File(path).getName();
    }

    /**
     * @return 文件内容，读取失败时为空串
     */
    public static String readString(String path) {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so it also
            // yields "".
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeString(String path, String content, boolean append) {
        File parent = new File(path).getParentFile();
        // Missing parent directories are created first so the FileOutputStream can be opened. The
        // mkdirs result is not checked; a failure surfaces as the IOException below and returns
        // false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try {
            // With append true the text goes at the end of the file; with false the file is
            // truncated and replaced.
            return write(new FileOutputStream(path, append), content);
        } catch (IOException e) {
            return false;
        }
    }

    public static String readFromFilesDir(String fileName, Context context) {
        try {
            return read(context.openFileInput(fileName));
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean writeToFilesDir(String fileName, String content, Context context) {
        try {
            // MODE_PRIVATE replaces any existing file of that name in the app's files directory.
            return write(context.openFileOutput(fileName, Context.MODE_PRIVATE), content);
        } catch (IOException e) {
            return false;
        }
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return new String(out.toByteArray(), UTF_8);
        } finally {
            in.close();
        }
    }

    private static boolean write(OutputStream out, String content) throws IOException {
        try {
            // Null content writes an empty file rather than failing.
            out.write((content == null ? "" : content).getBytes(UTF_8));
            return true;
        } finally {
            out.close();
        }
    }
}
