package com.landalia.editimage.bean;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * A row of the Bmob table of home banners; only open rows are shown.
 */
public class MainBannerBmobBean extends BmobObject {
    private String title;
    private String articUrl;
    private BmobFile imageFile;
    private Boolean isOpen;

    public String getTitle() {
        return title;
    }

    public String getArticUrl() {
        return articUrl;
    }

    public BmobFile getImageFile() {
        return imageFile;
    }
}
