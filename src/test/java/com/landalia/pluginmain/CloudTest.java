/*
 * Tests of the cloud requests and of the ad configuration, with a MockWebServer acting as the HTTP
 * proxy. Every request to the cloud host reaches this server, which records the full URL in its
 * request line. Before each test the server starts, the proxy properties are set and AdManager's
 * static cached config is cleared; after each test the properties are cleared again. Callbacks
 * arrive on another thread, so they are put into a queue that the tests poll with a time-out.
 */
package com.landalia.pluginmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.landalia.editimage.MainActivity;
import com.landalia.plugincommonbase.baseinterface.IBaseCallBack;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.ad.AdManager;
import com.landalia.pluginmain.cloudmodule.CloudRequestUtils;
import com.landalia.pluginmain.cloudmodule.qrcode.QrCodeRequest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.landalia")
public class CloudTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * With a capacity of one, add throws if a second answer comes before the first is polled.
     */
    private final BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
    private final IBaseCallBack callBack = new IBaseCallBack() {
        @Override
        public void onSuccess(int err_code, Object object) {
            answers.add(err_code + " " + object);
        }

        @Override
        public void onFailuer(int err_code, Object object) {
            answers.add(err_code + " " + object);
        }
    };

    @Before
    public void proxyTheCloudHere() throws Exception {
        server.start();
        // The JVM's default proxy selector reads these properties, so plain HTTP to any host goes
        // to the mock server.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // Cleared so that a config cached by an earlier test cannot answer this one.
        ReflectionHelpers.setStaticField(AdManager.class, "adConfigResponse", null);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    private static String config(String bannerId, int tencent, int others) {
        // For example, config("x", 1, 0) gives
        // {"gdt_banner_id":"x","tencent_gdt_ad_is_open":1,"xiaomi_gdt_ad_is_open":0,"vivo_gdt_ad_is_open":0}.
        return "{\"gdt_banner_id\":\"" + bannerId + "\",\"tencent_gdt_ad_is_open\":" + tencent
                + ",\"xiaomi_gdt_ad_is_open\":" + others + ",\"vivo_gdt_ad_is_open\":" + others + "}";
    }

    @Test
    public void startFetchesAndKeepsTheAdConfigWhoseBannerIdThenWins() throws Exception {
        String config = config("cloud-banner", 1, 1);
        // Gson quotes and escapes the config, so data.config holds it as a JSON string, and that
        // string is what gets saved.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"config\":" + new com.google.gson.Gson().toJson(config) + "}}"));
        // Before any config has been fetched or saved, the default banner id is used.
        assertEquals("gdt-banner-id", AdManager.getGDTBannerId(Robolectric.buildActivity(Activity.class).get()));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Waits up to 5 s for the request made when home starts; on a time-out takeRequest gives
        // null and the next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST http://cloud.example/api/adconfig/queryAdConfig HTTP/1.1", request.getRequestLine());
        assertEquals("{\"pkg_name\":\"com.landalia.editimage\"}", request.getBody().readUtf8());
        // The answer is saved on another thread, so this polls up to 50 times 100 ms, 5 s in all.
        for (int i = 0; i < 50 && Utils.readSharedPreferences(activity, Config.SP_AD_CONFIG_KEY).isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(config, Utils.readSharedPreferences(activity, Config.SP_AD_CONFIG_KEY));
        assertEquals("cloud-banner", AdManager.getGDTBannerId(activity));
        // A saved config with an empty banner id falls back to the default.
        Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY, config("", 1, 1));
        assertEquals("gdt-banner-id", AdManager.getGDTBannerId(activity));
    }

    @Test
    public void beforeTheDateOnlyTheChannelsSwitchOpensAdsAndAfterItTheyAreOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // A clock before the date that the method compares against; 1_600_000_000_000 below is
        // after it.
        SystemClock.setCurrentTimeMillis(1_500_000_000_000L);
        Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY, config("", 0, 1));
        // Before the date, only tencent_gdt_ad_is_open decides: 0 with the others at 1 gives
        // false, and 2 with the others at 0 gives true.
        assertFalse(AdManager.isOpenAdByCompareDate(activity));
        Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY, config("", 2, 0));
        assertTrue(AdManager.isOpenAdByCompareDate(activity));
        SystemClock.setCurrentTimeMillis(1_600_000_000_000L);
        Utils.writeSharedPreferences(activity, Config.SP_AD_CONFIG_KEY, config("", 0, 0));
        assertTrue(AdManager.isOpenAdByCompareDate(activity));
    }

    @Test
    public void cloudCallsHandOnTheBodyOrTheFailure() throws Exception {
        server.enqueue(new MockResponse().setBody("posted"));
        server.enqueue(new MockResponse().setBody("got"));
        // An empty request is sent as "{}", and success hands on code 0 with the body.
        CloudRequestUtils.insertSingleQrText(new QrCodeRequest(), callBack);
        assertEquals("0 posted", answers.poll(5, TimeUnit.SECONDS));
        RecordedRequest post = server.takeRequest();
        assertEquals("POST http://cloud.example/qrcode/insertSingleQrText HTTP/1.1", post.getRequestLine());
        assertEquals("{}", post.getBody().readUtf8());
        CloudRequestUtils.queryH5Type(callBack);
        assertEquals("0 got", answers.poll(5, TimeUnit.SECONDS));
        assertEquals("GET http://cloud.example/qrcode/queryH5Type HTTP/1.1", server.takeRequest().getRequestLine());

        // With the server down, the call fails and the failure callback gives -1 with a null
        // object; the poll waits longer for the connection error.
        server.shutdown();
        CloudRequestUtils.queryH5Type(callBack);
        assertEquals("-1 null", answers.poll(10, TimeUnit.SECONDS));
    }
}
