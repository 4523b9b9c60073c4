package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * A row of the Bmob table of splash-screen texts.
 */
public class SplashStatementBean extends BmobObject {
    private String content;
}
