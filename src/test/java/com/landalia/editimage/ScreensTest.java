/*
 * Robolectric tests of three more screens, each opened by clicking its home button through open.
 * Each test picks a red and blue picture through the shared pick helper where needed, enters text
 * into the input view, presses make and checks what was written. The QR output is decoded, the
 * low-poly output is measured and sampled, and the generated HTML page is read from disk.
 */
package com.landalia.editimage;

import static com.landalia.editimage.TestSupport.click;
import static com.landalia.editimage.TestSupport.decodeQr;
import static com.landalia.editimage.TestSupport.pick;
import static com.landalia.editimage.TestSupport.picture;
import static com.landalia.editimage.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;

import com.landalia.editimage.imagetohtml.MakeTushuoActivity;
import com.landalia.pluginmain.commonui.WebViewActivity;
import com.xinlan.imageeditlibrary.ployfun.View.Ployfun_MainActivity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Clicks the home button and starts the screen it opens. */
    private static <T extends Activity> T open(int button, Class<T> screen) {
        // The class check fails here if the button opens another screen, before that screen is
        // built from the intent.
        Intent intent = click(startHome(), button);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.input)).setText(text);
    }

    @Test
    public void awesomeQrCodeOverAPictureDecodesToTheInput() throws Exception {
        AweSomeQRcodeActivity activity = open(R.id.btn_aweqr, AweSomeQRcodeActivity.class);
        click(activity, R.id.make);
        // Make with no picture and no text only gives the input_empty toast.
        assertEquals(activity.getString(R.string.input_empty), ShadowToast.getTextOfLatestToast());
        pick(activity, picture(Environment.DIRECTORY_DCIM, "a.png", 300, 300));
        type(activity, "hello awesome");
        click(activity, R.id.make);
        // The toast reads the save_path text followed by the file path, so dropping that prefix
        // leaves the path to decode.
        String saved = ShadowToast.getTextOfLatestToast().substring(activity.getString(R.string.save_path).length());
        assertEquals("hello awesome", decodeQr(saved));
    }

    @Test
    public void lowPolyPictureKeepsItsSizeAndFlatColours() throws Exception {
        Ployfun_MainActivity activity = open(R.id.ployfun_image, Ployfun_MainActivity.class);
        pick(activity, picture(Environment.DIRECTORY_DCIM, "b.png", 200, 100));
        // Picking a picture is enough: the screen sets its result with the saved file at once,
        // with no make click.
        Intent result = shadowOf(activity).getResultIntent();
        Bitmap saved = BitmapFactory.decodeFile(result.getStringExtra("save_file_path"));
        assertEquals(200, saved.getWidth());
        assertEquals(100, saved.getHeight());
        // The source is red on its left half and blue on its right; points at x 20 and x 180 lie
        // well inside each half and keep those flat colours.
        assertEquals(Color.RED, saved.getPixel(20, 50));
        assertEquals(Color.BLUE, saved.getPixel(180, 50));
    }

    @Test
    public void pictureAndEscapedTextBecomeAPageThatOpens() throws Exception {
        MakeTushuoActivity activity = open(R.id.btn_img2html, MakeTushuoActivity.class);
        click(activity, R.id.make);
        assertEquals(activity.getString(R.string.no_picture), ShadowToast.getTextOfLatestToast());
        // Without a picture no page is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
        String path = picture(Environment.DIRECTORY_PICTURES, "c.png", 10, 10);
        pick(activity, path);
        type(activity, "<b>");
        Intent page = click(activity, R.id.make);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is a file URI; its path is read from disk as UTF-8.
        String html = new String(Files.readAllBytes(Paths.get(Uri.parse(page.getStringExtra(WebViewActivity.EXTRAS_URL)).getPath())),
                StandardCharsets.UTF_8);
        assertTrue(html.contains(path));
        // The typed "<b>" is escaped, so the text shows as text rather than markup.
        assertTrue(html.contains("&lt;b&gt;"));
    }
}
