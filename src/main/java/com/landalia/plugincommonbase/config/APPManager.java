/*
 * Reads the ad and Bmob ids from the application's manifest meta-data through Utils.getMetaData.
 * Each getter returns null when its key is missing or holds no string.
 */
package com.landalia.plugincommonbase.config;

import android.content.Context;

import com.landalia.plugincommonbase.utils.Utils;

/**
 * The third-party ids, read from the manifest's meta-data.
 */
public class APPManager {
    public static String getGDTAPPID(Context context) {
        return Utils.getMetaData(context, "GDT_APP_ID");
    }

    public static String getGDTBannerID(Context context) {
        return Utils.getMetaData(context, "GDT_BANNER_ID");
    }

    public static String getBmobKey(Context context) {
        return Utils.getMetaData(context, "BMOB_APP_KEY");
    }
}
