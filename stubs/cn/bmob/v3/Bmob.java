/*
 * Stand-in for the Bmob cloud database SDK, which is not served: each table is a file of JSON rows,
 * TableName.json, in the folder that the system property bmob.dir names (by default the app's
 * files dir/bmob). Bmob.initialize keeps the configuration that queries read.
 */
package cn.bmob.v3;

public class Bmob {
    static BmobConfig config;

    public static void initialize(BmobConfig config) {
        Bmob.config = config;
    }
}
