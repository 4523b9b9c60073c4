package com.landalia.editimage.bean;

import org.litepal.crud.DataSupport;

/**
 * The local cache of a banner row, so the banner shows before Bmob answers.
 */
public class MainBannerDBBmobBean extends DataSupport {
    private String imageFileUrl;
    private String title;
    private String articUrl;

    public String getImageFileUrl() {
        return imageFileUrl;
    }

    public void setImageFileUrl(String imageFileUrl) {
        this.imageFileUrl = imageFileUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticUrl() {
        return articUrl;
    }

    public void setArticUrl(String articUrl) {
        this.articUrl = articUrl;
    }
}
