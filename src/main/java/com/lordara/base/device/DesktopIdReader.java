/*
 * Reads a desktop id from a content provider by scanning rows until one has a non-empty _desktopId
 * value. A missing provider, an empty result or any exception gives an empty string.
 */
package com.lordara.base.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.lordara.base.utils.StringUtils;

public class DesktopIdReader {

    public static String getDesktopId(Context context) {
        String desktopId = "";
        try {
            Uri uri = Uri.parse("content://com.lordara.provider.DesktopIdProvider");
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The loop stops at the first non-empty value or after the last row, so later rows
                // matter only while earlier ones are empty.
                do {
                    desktopId = cursor.getString(cursor.getColumnIndex("_desktopId"));
                } while (StringUtils.isEmpty(desktopId) && cursor.moveToNext());
                cursor.close();
            }
            return desktopId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
