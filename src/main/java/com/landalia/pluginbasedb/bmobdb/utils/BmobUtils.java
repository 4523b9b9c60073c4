/*
 * Starts asynchronous Bmob queries for the feature-switch table and the splash-text table. When a
 * query answers, its rows are turned into JSON with Gson and stored under that table's key in the
 * shared preferences. A failed query only logs and leaves the earlier stored value in place. The
 * two queries run independently and may finish in either order.
 */
package com.landalia.pluginbasedb.bmobdb.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.landalia.pluginbasedb.bmobdb.bean.SplashStatementBean;
import com.landalia.pluginbasedb.bmobdb.bean.SwitchFunctionBean;
import com.landalia.plugincommonbase.utils.Utils;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

/**
 * Queries the Bmob tables read at start-up and keeps their rows, as JSON, in SharedPreferences.
 */
public class BmobUtils {
    public static final String SP_SWITCH_FUNCTION_KEY = "bmob_switch_function";
    public static final String SP_SPLASH_STATEMENTS_KEY = "bmob_splash_statements";

    public static void quarySwicthFuction(final Context context) {
        // A query with no conditions asks for the table's rows unfiltered.
        new BmobQuery<SwitchFunctionBean>().findObjects(new FindListener<SwitchFunctionBean>() {
            @Override
            public void done(List<SwitchFunctionBean> list, BmobException e) {
                keep(context, SP_SWITCH_FUNCTION_KEY, list, e);
            }
        });
    }

    public static void querySplashStatements(final Context context) {
        new BmobQuery<SplashStatementBean>().findObjects(new FindListener<SplashStatementBean>() {
            @Override
            public void done(List<SplashStatementBean> list, BmobException e) {
                keep(context, SP_SPLASH_STATEMENTS_KEY, list, e);
            }
        });
    }

    /**
     * Callers read the JSON back through Utils.readSharedPreferences. Until a query has succeeded
     * once, that read returns the empty default.
     */
    private static void keep(Context context, String key, List<?> list, BmobException e) {
        if (e == null) {
            Utils.writeSharedPreferences(context, key, new Gson().toJson(list));
        } else {
            Log.e("BmobUtils", key + ": " + e.getMessage());
        }
    }
}
