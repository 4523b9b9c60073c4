package com.landalia.pluginbasedb.bmobdb.bean;

import cn.bmob.v3.BmobObject;

/**
 * A row of the Bmob table of feature switches.
 */
public class SwitchFunctionBean extends BmobObject {
    private String name;
    private Boolean isOpen;
}
