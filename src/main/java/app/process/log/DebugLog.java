/*
 * Debug logging that logs nothing while enabled is false.
 */
package app.process.log;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    public static void log(String message, Object... objects) {
        if (enabled) {
            if (objects.length != 0) {
                // Formatting only when arguments are given keeps a literal % in a plain message
                // from being parsed.
                message = String.format(message, objects);
            }
            Log.d("AndroidProcesses", message);
        }
    }
}
