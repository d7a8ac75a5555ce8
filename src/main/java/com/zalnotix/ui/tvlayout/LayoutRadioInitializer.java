/*
 * Content provider used only for its onCreate, which Android runs during application start-up, to
 * call LayoutScaler.init with a design resolution. The width and height come from the
 * application's LR_standardWidth and LR_standardHeight meta-data and fall back to 1920 by 1080.
 * onCreate returns true on every path, and the data methods return null or 0, so the provider
 * exposes no content.
 */
package com.zalnotix.ui.tvlayout;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class LayoutRadioInitializer extends ContentProvider {
    
    @Override
    public boolean onCreate() {
        Context context = getContext();
        // With no context there is nothing to initialise, but returning true still reports the
        // provider as created.
        if(context == null) {
            Log.e("UISDK:tvlayout", "LayoutRadio.initRadio() in provider failed, because #getContext() is null!");
            return true;
        }
    
        try {
            int standardWidth = 1920;
            int standardHeight = 1080;
            
            // Any failure while reading meta-data, including a null metaData Bundle, is caught
            // here and the defaults stay. A single missing key keeps only its own default:
            // declaring only LR_standardWidth=1280 gives 1280 by 1080.
            try {
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                Bundle metaData = appInfo.metaData;
                standardWidth = metaData.getInt("LR_standardWidth", standardWidth);
                standardHeight = metaData.getInt("LR_standardHeight", standardHeight);
            } catch (Exception e) {
                Log.w("UISDK:tvlayout", "LayoutRadioInitializer fail to get meta-data(LR_standardWidth and LR_standardHeight), use default value");
            }
            
            LayoutScaler.init(context, standardWidth, standardHeight);
        } catch (Exception e) {
            Log.e("UISDK:tvlayout", "LayoutRadio.initRadio() in provider cause an error!", e);
        }
        return true;
    }
    
    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] strings, @Nullable String s, @Nullable String[] strings1, @Nullable String s1) {
        return null;
    }
    
    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }
    
    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
        return null;
    }
    
    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
    
    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        return 0;
    }
}
