/*
 * Helpers over the package manager and a private SharedPreferences file. Every read and write here
 * uses the one file named config, so keys from different callers share it.
 */
package com.landalia.plugincommonbase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class Utils {
    private static final String SP_NAME = "config";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String readSharedPreferences(Context context, String key) {
        // A missing key reads as an empty string, not null.
        return preferences(context).getString(key, "");
    }

    public static void writeSharedPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, but later reads in the same process already see
        // the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    /**
     * A string meta-data value of the application, or null when it has none.
     */
    public static String getMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed, because without it the returned metaData is null.
            Bundle metaData = context.getPackageManager().getApplicationInfo(getPkgName(context),
                    PackageManager.GET_META_DATA).metaData;
            // Bundle.getString gives null when the stored value is not a string.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Utils", e.toString());
            return null;
        }
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }
}
