/*
 * Decides whether banner ads are shown and which banner ID they use, based on an ad configuration
 * fetched from a server and cached as JSON in shared preferences. queryAdConfig posts the package
 * name, takes data.config from the reply and writes it to preferences. getAdConfigResponse later
 * parses that stored JSON into the shared static adConfigResponse, which getGDTBannerId and
 * isCloudOpenAd read. showBannerAd first passes the isOpenAdByCompareDate gate, which opens ads
 * once the current time is past a fixed cutoff and otherwise defers to the per-channel switches in
 * the cached config.
 */
package com.landalia.pluginmain.ad;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.config.APPManager;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.plugingdtads.GdtAdUtils;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigResponse;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdManager {

    private static final String TAG = "LOG_AdManager";
    /**
     * Shared by all the static methods; it is replaced by each getAdConfigResponse call that finds
     * stored JSON, and by the queryAdConfig callback, which runs on an OkHttp background thread.
     */
    private static AdConfigResponse adConfigResponse = null;//广告的配置信息
    /**
     * Holds the last per-channel result and is cleared when the config query fails or returns a
     * non-zero code, but isOpenAdByCompareDate recomputes it rather than reading it.
     */
    private static boolean isCloudOpenAd = false;

    public static AdConfigResponse getAdConfigResponse(Activity context){

        // Reads the JSON that queryAdConfig stored; when nothing is stored, the in-memory value is
        // returned instead, and it stays null unless something has already been parsed.
        String adConfigJson = Utils.readSharedPreferences(context, Config.SP_AD_CONFIG_KEY);

        if(TextUtils.isEmpty(adConfigJson)){
           return  adConfigResponse;
        } else {
            Gson gson = new Gson();
            // Each call parses the stored copy again and replaces the shared field, so the
            // preference copy wins over whatever the network callback last set in memory.
            adConfigResponse =   gson.fromJson(adConfigJson, AdConfigResponse.class);
            return  adConfigResponse;
        }
    }

    public static void initAd(Activity activity) {
    }

    /**
     * 展示插屏广告入口
     *
     * @param activity
     * @param page     activity对应的页面名称
     */
    public static void showInterstitialAds(final Activity activity, String page) {
    }



    public static void showBannerAd(Activity activity, int id){
        // The banner is shown only if the date gate or the channel switch allows it; the app ID
        // always comes from local app settings, while the banner ID may come from the cloud
        // config.
        if(isOpenAdByCompareDate(activity)){
            GdtAdUtils.showGdtBannerAd(activity, id, APPManager.getGDTAPPID(activity), getGDTBannerId(activity));
        }
    }

    private static void showAdmobAds(Activity activity, int id){
    }


    /**
     * 获取广点通的BannerId;若无服务器则获取本地默认配置
     * @param context
     * @return
     */
    public static String getGDTBannerId(Activity context){
        String bannerId = "";
        // The local banner ID is used both when no config exists and when the config's
        // gdt_banner_id is empty, so a cloud value overrides it only when it is non-empty.
        adConfigResponse = getAdConfigResponse(context);
        if(adConfigResponse == null){
            bannerId = APPManager.getGDTBannerID(context);
        } else {
            bannerId = adConfigResponse.getGdt_banner_id();
            if(!TextUtils.isEmpty(bannerId)){
                Log.d(TAG, "cloudGDTBannerId is = " + bannerId);
            } else {
                bannerId = APPManager.getGDTBannerID(context);
            }
        }
        return  bannerId;
    }

    /**
     * 根据时间点和对照点时间进行比较,默认是对照点之后比较的
     * @param context
     * @return
     */
    public static boolean isOpenAdByCompareDate(Activity context) {
        //设置的对比点时间
        String inputDate = "2018-10-26 18:23";
        Date nowDate = new Date(System.currentTimeMillis());
        boolean isOpen = false;

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        // A parse failure is caught below and leaves isOpen false, so ads stay off.
        try {
            Date date = sdf.parse(inputDate);
            // Compares epoch milliseconds; once now is past the cutoff, ads open without
            // consulting the config, and before it, the per-channel switch decides.
            if (date.getTime() < nowDate.getTime()) {
                isOpen = true;
            } else {
                isCloudOpenAd = isCloudOpenAd(context);
                if(isCloudOpenAd){
                    isOpen = true;
                } else {
                    isOpen = false;
                }
            }
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
        return isOpen;
    }


    /**
     * 根据服务器给出的data配置列表，找到当前渠道所对应的配置项
     * @param activity
     * @return
     */
    private static boolean isCloudOpenAd(Activity activity){
        // Defaults to closed: a null config, a missing channel or a channel name matching none of
        // the six branches leaves this false.
        boolean isOpen = false;

        adConfigResponse = getAdConfigResponse(activity);
        if(adConfigResponse != null){
            // Channel names come from application meta-data and are compared case-sensitively, so
            // each branch's exact spelling must match the build's value.
            String channelName = Utils.getMetaData(activity, "UMENG_CHANNEL");
            Log.i(TAG, "channel is " + channelName);

            if ("Tencent".equals(channelName)) {
                // Any flag other than 0, negatives included, counts as open; for example, a stored
                // flag of 2 enables ads for this channel.
                if (adConfigResponse.getTencent_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            } else if ("Xiaomi".equals(channelName)) {
                if (adConfigResponse.getXiaomi_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }

            else if ("Baidu".equals(channelName)) {
                if (adConfigResponse.getBaidu_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }

            else if ("huawei".equals(channelName)) {
                if (adConfigResponse.getHuawei_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }


            else if ("oppo".equals(channelName)) {
                if (adConfigResponse.getOppo_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }

            else if ("vivo".equals(channelName)) {
                if (adConfigResponse.getVivo_gdt_ad_is_open() == 0) {
                    isOpen = false;
                } else {
                    isOpen = true;
                }
            }

        }

        return  isOpen;
    }

    public static void queryAdConfig(final Activity activity){
        Log.i(TAG, "queryAdConfig enter");
        final AdConfigRequest adConfigRequest = new AdConfigRequest();
        adConfigRequest.setPkg_name(Utils.getPkgName(activity));
        CloudRequestUtils.queryAdConfig(adConfigRequest, new IBaseCallBack() {
            @Override
            public void onSuccess(int err_code, Object object) {
                Log.i(TAG, "onSuccess: err_code is " + err_code);

                // CloudRequestUtils reports code 0 only for an HTTP success, and in that case
                // object is the response body string.
                if(object != null && err_code == 0){
                    String content = (String) object;
                    String configData = "";
                    try{
                         JSONObject jsonObject = new JSONObject(content);
                         JSONObject dataObject = jsonObject.getJSONObject("data");
                         // Only the nested data.config string is stored, not the whole reply, and
                         // it must itself be JSON matching AdConfigResponse for later reads to
                         // work.
                         configData = dataObject.getString("config");
                         Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY, configData);

                    } catch (Exception e){
                        // On a parse error configData stays empty and nothing is written, so
                        // preferences keep the earlier config.
                        Log.i(TAG, "onSuccess: " + e.getStackTrace());
                    }


                    Gson gson = new Gson();
                    // Gson returns null for an empty string, so after a parse error the in-memory
                    // field becomes null even though preferences still hold the old config.
                    adConfigResponse = gson.fromJson(configData, AdConfigResponse.class);
                    if(adConfigResponse != null){
                        try {
                            Log.d(TAG, "onSuccess: response is " + adConfigResponse.toString());
                        } catch (Exception e) {
                            Log.i(TAG, e.getMessage());
                        }

                    }
                } else {
                    // Stored and in-memory configs are left untouched here; only the flag is
                    // cleared.
                    isCloudOpenAd = false;
                }
            }

            @Override
            public void onFailuer(int err_code, Object object) {
                // Network errors and non-2xx replies end here with the cached config unchanged.
                isCloudOpenAd = false;
            }
        });
    }

    public static boolean isGooglePlayVersion(Activity context){
        return false;
    }

    /**
     * 根据时间点和对照点时间进行比较,默认是对照点之后比较的
     * @return
     */
    public static boolean isOpenOthersByCompareDate() {
        //设置的对比点时间
        String inputDate = "2018-9-21 18:23";
        // Works the same way as isOpenAdByCompareDate but with a different cutoff and no config
        // fallback: true only after the cutoff, and false before it or when parsing fails.
        Date nowDate = new Date(System.currentTimeMillis());
        boolean isOpen = false;

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
        try {
            Date date = sdf.parse(inputDate);
            if (date.getTime() < nowDate.getTime()) {
                isOpen = true;
            } else {
                isOpen = false;
            }
        } catch (Exception e) {
            Log.e("err", e.toString());
        }

        return isOpen;
    }



}
