/*
 * Data holder for the cloud ad configuration: a banner id and six per-channel switch ints, with
 * getters and a toString that lists them all.
 */
package com.landalia.pluginmain.cloudmodule.adconfig;

/**
 * The cloud's ad configuration: the banner id and each channel's switch (0 is off).
 */
public class AdConfigResponse {
    private String gdt_banner_id;
    /**
     * An int field starts at 0, which reads as off when nothing sets it.
     */
    private int tencent_gdt_ad_is_open;
    private int xiaomi_gdt_ad_is_open;
    private int baidu_gdt_ad_is_open;
    private int huawei_gdt_ad_is_open;
    private int oppo_gdt_ad_is_open;
    private int vivo_gdt_ad_is_open;

    public String getGdt_banner_id() {
        return gdt_banner_id;
    }

    public int getTencent_gdt_ad_is_open() {
        return tencent_gdt_ad_is_open;
    }

    public int getXiaomi_gdt_ad_is_open() {
        return xiaomi_gdt_ad_is_open;
    }

    public int getBaidu_gdt_ad_is_open() {
        return baidu_gdt_ad_is_open;
    }

    public int getHuawei_gdt_ad_is_open() {
        return huawei_gdt_ad_is_open;
    }

    public int getOppo_gdt_ad_is_open() {
        return oppo_gdt_ad_is_open;
    }

    public int getVivo_gdt_ad_is_open() {
        return vivo_gdt_ad_is_open;
    }

    @Override
    public String toString() {
        // Each label keeps only the channel part of its field name, for example tencent=1.
        return "AdConfigResponse{gdt_banner_id=" + gdt_banner_id
                + ", tencent=" + tencent_gdt_ad_is_open + ", xiaomi=" + xiaomi_gdt_ad_is_open
                + ", baidu=" + baidu_gdt_ad_is_open + ", huawei=" + huawei_gdt_ad_is_open
                + ", oppo=" + oppo_gdt_ad_is_open + ", vivo=" + vivo_gdt_ad_is_open + "}";
    }
}
