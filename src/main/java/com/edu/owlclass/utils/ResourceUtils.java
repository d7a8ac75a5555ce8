/*
 * Looks up resource ids by type and name in the application's own package through
 * Resources.getIdentifier, which returns 0 when nothing matches.
 */
package com.edu.owlclass.utils;

import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;

public class ResourceUtils {

    public static int getDrawableId(String drawableName) {
        return getResourceId("drawable", drawableName);
    }

    public static int getResourceId(String type, String resName) {
        Context context = BaseApplicationLike.getInstance()
                .getApplication();
        String packageName = context.getPackageName();
        return context.getResources().getIdentifier(resName, type, packageName);
    }
}
