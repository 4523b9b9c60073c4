/*
 * Sends JSON POST and plain GET requests to fixed server endpoints through OkHttp and reports the
 * results through IBaseCallBack. Each public method either serializes its request object with Gson
 * and hands it to okhttpCommonPost, or passes a URL to okHttpCommonGet. Both helpers enqueue the
 * call asynchronously and return at once. Callers receive onSuccess(0, body) for 2xx replies,
 * onFailuer(status, body) for other statuses and onFailuer(-1, null) for I/O failures, all on
 * OkHttp's background thread, so callers that touch views must switch threads themselves.
 */
package com.landalia.pluginmain.cloudmodule;

import android.util.Log;

import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.pluginmain.cloudmodule.acrostic.AcrosticRequest;
import com.landalia.pluginmain.cloudmodule.adconfig.AdConfigRequest;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrCodeSayUpdateDataRequest;
import com.landalia.pluginmain.cloudmodule.qrcodesay.QrcodeSayRequest;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class CloudRequestUtils {
    private static final String TAG = "CloudRequestUtils";
    /**
     * Content type for every POST body; its charset makes OkHttp encode the string as UTF-8.
     */
    public static final MediaType MEDIATYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 靓歌颂词
     */
    private static final String QUERY_QRCODESAY_URL = "http://cloud.example/qrcode/queryQrCodeSay";//靓歌颂词
    private static final String QUERY_CHOOSE_MUSIC_URL = "http://cloud.example/qrcode/queryChooseMusic";//靓歌

    /**
     * 二维码生成相关接口
     */
    private static final String INSERT_SINGLE_QR_TEXT_URL = "http://cloud.example/qrcode/insertSingleQrText";
    private static final String QUERY_H5_TYPE_URL = "http://cloud.example/qrcode/queryH5Type";//查询H5Type接口
    private static final String QRCODE_SAY_UPDATE_DATA_URL = "http://cloud.example/qrcode/qrCodeSayUpdateData";

    private static final String API_BANNERS_LIST_URL = "https://api.example/api/banners/list";

    /**
     * 广告配置系列接口
     */
    private static final String QUERY_AD_CONFIG_URL = "http://cloud.example/api/adconfig/queryAdConfig";


    /**
     * 藏头诗生成接口
     */
    private static final String ACROSTIC_INDEX_GENERATE_URL = "http://cloud.example/acrostic/index/generate";

    /**
     * 通用的方法，通过OkHttp请求post请求方式
     * @param content
     * @param requestUrl
     * @param callBack
     */
    private static void okhttpCommonPost(String content, String requestUrl, final IBaseCallBack callBack){
        // The static create inherited from RequestBody builds a raw body from the given string
        // with the JSON media type, not a set of form fields.
        RequestBody body = FormBody.create(MEDIATYPE_JSON, content);
        Request request = new Request.Builder().url(requestUrl).post(body).build();
        // A new client is built for each request, so calls share no connection pool, timeouts or
        // other settings.
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                // Connection errors, timeouts and cancellations arrive here; the code is fixed at
                // -1 and no body is passed on.
                callBack.onFailuer(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check so error replies also reach the
                // callback; string() consumes and closes the body, so it can be read only once.
                String resonpseJson = response.body().string();
                Log.d(TAG, "onResponse: " + resonpseJson);
                if (!response.isSuccessful()) {
                    callBack.onFailuer(response.code(), resonpseJson);
                    return;
                }
                // Success always reports 0 rather than the HTTP status, which is the value
                // AdManager.queryAdConfig tests for.
                callBack.onSuccess(0, resonpseJson);
            }
        });
    }

    /**
     * Mirrors okhttpCommonPost but sends no body; the callback codes follow the same rules.
     */
    private static void okHttpCommonGet(String requestUrl, final IBaseCallBack callBack){
        OkHttpClient client = new OkHttpClient();
        //创建一个Request 默认为get请求
        Request request = new Request.Builder().url(requestUrl).get().build();
        //new call
        Call call = client.newCall(request);
        //请求加入调度
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "onFailure: " + e.getMessage());
                callBack.onFailuer(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resonpseJson = response.body().string();
                Log.d(TAG, "onResponse: " + resonpseJson);
                if (!response.isSuccessful()) {
                    callBack.onFailuer(response.code(), resonpseJson);
                    return;
                }
                callBack.onSuccess(0, resonpseJson);
            }
        });
    }

    public static void insertSingleQrText(QrCodeRequest request, IBaseCallBack callBack){
        Gson gson = new Gson();
        // Gson writes the request's field names as JSON keys, so renaming a field in a request
        // class changes what the server receives.
        okhttpCommonPost(gson.toJson(request), INSERT_SINGLE_QR_TEXT_URL, callBack);
    }

    public static void queryAdConfig(AdConfigRequest adConfig, IBaseCallBack callBack){
        Gson gson = new Gson();
        okhttpCommonPost(gson.toJson(adConfig), QUERY_AD_CONFIG_URL, callBack);
    }

    public static void queryQrCodeSay(QrcodeSayRequest request, IBaseCallBack callBack){
        Gson gson = new Gson();
        okhttpCommonPost(gson.toJson(request), QUERY_QRCODESAY_URL, callBack);
    }

    public static void qrCodeSayUpdateData(QrCodeSayUpdateDataRequest request, IBaseCallBack callBack){
        Gson gson = new Gson();
        okhttpCommonPost(gson.toJson(request), QRCODE_SAY_UPDATE_DATA_URL, callBack);
    }

    public static void acrosticGenerate(AcrosticRequest request, IBaseCallBack callBack){
        Gson gson = new Gson();
        okhttpCommonPost(gson.toJson(request), ACROSTIC_INDEX_GENERATE_URL, callBack);
    }

    /**
     * GET endpoints take no parameters, and the callback receives the raw response text to parse.
     */
    public static void queryChooseMusic(IBaseCallBack callBack){
        okHttpCommonGet(QUERY_CHOOSE_MUSIC_URL, callBack);
    }

    public static void queryH5Type(IBaseCallBack callBack){
        okHttpCommonGet(QUERY_H5_TYPE_URL, callBack);
    }

    public static void queryBannerlist(IBaseCallBack callBack) {
        okHttpCommonGet(API_BANNERS_LIST_URL, callBack);
    }
}
