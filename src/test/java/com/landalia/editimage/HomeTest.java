/*
 * Robolectric tests of the home screen. Each test fixes the clock, points the bmob.dir property at
 * a fresh temporary folder and writes Bmob table rows there as JSON files. It then starts
 * MainActivity through TestSupport.startHome and checks the views, the LitePal banner cache, the
 * started intents and the stored preferences.
 */
package com.landalia.editimage;

import static com.landalia.editimage.TestSupport.click;
import static com.landalia.editimage.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.landalia.editimage.bean.MainBannerDBBmobBean;
import com.landalia.pluginbasedb.bmobdb.utils.BmobUtils;
import com.landalia.plugincommonbase.config.Config;
import com.landalia.plugincommonbase.utils.Utils;
import com.landalia.pluginmain.about.AboutActivity;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.landalia.pluginmain.commonui.view.CustomTitle;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "com.landalia")
public class HomeTest {
    @Rule
    public TemporaryFolder bmob = new TemporaryFolder();

    @Before
    public void setUp() {
        System.setProperty("bmob.dir", bmob.getRoot().getPath());
        // Fixes the clock so that time-based values are the same on every run.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000L);
    }

    /**
     * The file is named after the row class, as the calls below pass it, and holds a JSON array of
     * rows.
     */
    private void table(String name, String rows) throws Exception {
        try (FileWriter writer = new FileWriter(new File(bmob.getRoot(), name + ".json"))) {
            writer.write(rows);
        }
    }

    /**
     * The banner's child 1 is read as the shown title. An empty string means no row is shown.
     */
    private static String bannerTitle(MainActivity activity) {
        return ((TextView) ((Banner) activity.findViewById(R.id.banner)).getChildAt(1)).getText().toString();
    }

    @Test
    public void launcherShowsHomeScreenWithItsButtons() {
        MainActivity activity = startHome();
        CustomTitle title = activity.findViewById(R.id.custom_title);
        // Index 1 is the title text, following CustomTitle's child order.
        assertEquals("Edit Image", ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_shop).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_img2html).getVisibility());
    }

    @Test
    public void bannerShowsOpenRowsCachesThemAndOpensTappedArticle() throws Exception {
        // One closed row comes first, then seven open rows titled t0 to t6.
        StringBuilder rows = new StringBuilder("[{\"title\":\"closed\",\"isOpen\":false}");
        for (int i = 0; i < 7; i++) {
            rows.append(",{\"title\":\"t").append(i).append("\",\"articUrl\":\"https://a.example/").append(i)
                    .append("\",\"imageFile\":{\"url\":\"https://i.example/").append(i).append("\"},\"isOpen\":true}");
        }
        table("MainBannerBmobBean", rows + "]");
        MainActivity activity = startHome();
        // The closed row is skipped, so the first open row is shown.
        assertEquals("t0", bannerTitle(activity));
        List<MainBannerDBBmobBean> cache = DataSupport.findAll(MainBannerDBBmobBean.class);
        // Only five of the seven open rows are cached, and they keep query order, so t4 sits at
        // index 4 with its image URL.
        assertEquals(5, cache.size());
        assertEquals("t4", cache.get(4).getTitle());
        assertEquals("https://i.example/4", cache.get(4).getImageFileUrl());

        // Runs tasks posted to the main looper within three seconds before the banner is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View banner = activity.findViewById(R.id.banner);
        banner.performClick();
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("https://a.example/0", article.getStringExtra(WebViewActivity.EXTRAS_URL));
        banner.performClick();
        // A second tap right after the first, with no time passed, must start no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cachedRowsStayWhenBmobFailsAndAnEmptyCacheShowsNothing() {
        // With no table file and an empty cache, the banner shows no title.
        assertEquals("", bannerTitle(startHome()));
        MainBannerDBBmobBean cached = new MainBannerDBBmobBean();
        cached.setTitle("cached");
        // One row is cached while Bmob still has no table, so the next start must show it from the
        // cache.
        cached.save();
        MainActivity activity = startHome();
        assertEquals("cached", bannerTitle(activity));
        // The failed query neither removes nor duplicates the cached row.
        assertEquals(1, DataSupport.findAll(MainBannerDBBmobBean.class).size());
    }

    @Test
    public void shopAndAboutButtonsOpenTheirScreens() {
        MainActivity activity = startHome();
        // click taps the view and returns the intent it started.
        Intent shop = click(activity, R.id.btn_shop);
        assertEquals(WebViewActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals(Config.APP_SHOP_URL, shop.getStringExtra(WebViewActivity.EXTRAS_URL));
        assertEquals(AboutActivity.class.getName(), click(activity, R.id.back_story).getComponent().getClassName());
    }

    @Test
    public void startUpKeepsBmobSwitchesAndSplashTexts() throws Exception {
        table("SwitchFunctionBean", "[{\"name\":\"shop\",\"isOpen\":true}]");
        table("SplashStatementBean", "[{\"content\":\"hello\"}]");
        MainActivity activity = startHome();
        // Checks only that the value appears in the stored JSON, not its exact layout.
        assertTrue(Utils.readSharedPreferences(activity, BmobUtils.SP_SWITCH_FUNCTION_KEY).contains("\"shop\""));
        assertTrue(Utils.readSharedPreferences(activity, BmobUtils.SP_SPLASH_STATEMENTS_KEY).contains("hello"));
    }
}
