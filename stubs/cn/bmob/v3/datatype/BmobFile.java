/*
 * Stand-in for Bmob's file column (see cn.bmob.v3.Bmob): a row holds it as {"url": "..."}.
 */
package cn.bmob.v3.datatype;

public class BmobFile {
    private String url;

    public String getFileUrl() {
        return url;
    }
}
