/*
 * Constants shared across modules: the preference key for the ad configuration and the shop page
 * address.
 */
package com.landalia.plugincommonbase.config;

public class Config {
    public static final String SP_AD_CONFIG_KEY = "sp_ad_config";
    public static final String APP_SHOP_URL = "https://shop.example/";
}
