/*
 * Robolectric tests of the QR code screen, opened through the home screen's QR button before each
 * test. Each page of the pager makes a code from its text input and saves it to the path kept in
 * the static QRTypeFragment.imgPath, which make decodes back to text. The tests also cover sharing
 * the saved code, tab selection colours, back key handling and the ad banner.
 */
package com.landalia.editimage;

import static com.landalia.editimage.TestSupport.click;
import static com.landalia.editimage.TestSupport.decodeQr;
import static com.landalia.editimage.TestSupport.idle;
import static com.landalia.editimage.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.landalia.pluginmain.ad.AdManager;
import com.yinglan.alphatabs.AlphaTabsIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QrTest {
    private FuctionQRcodeActivity activity;

    @Before
    public void openFromHome() {
        // The field is static, so a path left from an earlier test would otherwise let sharing
        // succeed before any code exists.
        QRTypeFragment.imgPath = null;
        Intent intent = click(startHome(), R.id.back_function_qr);
        activity = Robolectric.buildActivity(FuctionQRcodeActivity.class, intent).setup().get();
        idle();
    }

    /** Types the text on the page's input, presses make and returns the saved code's text. */
    private String make(int page, String text) throws Exception {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the fragment of the given page.
        View root = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.mViewPager + ":" + page).getView();
        ((EditText) root.findViewById(R.id.input)).setText(text);
        root.findViewById(R.id.make).performClick();
        // Making a code saves it and sets QRTypeFragment.imgPath, which is then read back through
        // a QR decoder.
        return decodeQr(QRTypeFragment.imgPath);
    }

    /** Hands a back press to the activity as its window does, tracking the key from down to up. */
    private void pressBack() {
        // One shared state lets the up event count as the end of the tracked down event, as a real
        // back press does.
        KeyEvent.DispatcherState state = new KeyEvent.DispatcherState();
        new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK).dispatch(activity, state, activity);
        idle();
    }

    @Test
    public void makesEachTypesCodeAndSharesIt() throws Exception {
        click(activity, R.id.line_share);
        // Sharing before any code has been made only shows this toast.
        assertEquals(activity.getString(R.string.tost_2), ShadowToast.getTextOfLatestToast());

        assertEquals("https://example.com/a", make(1, "https://example.com/a"));
        // Page 2 prefixes "tel:", so the input 12345 decodes as tel:12345.
        assertEquals("tel:12345", make(2, "12345"));
        // The share is wrapped in a chooser, and the ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent send = click(activity, R.id.line_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.landalia.editimage.FileProvider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void tabSelectsItsPageAndOnlyItIsGrey() {
        AlphaTabsIndicator tabs = activity.findViewById(R.id.alphaIndicator);
        tabs.getTabView(3).performClick();
        assertEquals(3, ((ViewPager) activity.findViewById(R.id.mViewPager)).getCurrentItem());
        // Five tabs, and only the selected one, index 3, has the grey background.
        for (int i = 0; i < 5; i++) {
            int colour = ((ColorDrawable) tabs.getTabView(i).getBackground()).getColor();
            assertEquals(i == 3 ? Color.parseColor("#0F000000") : Color.WHITE, colour);
        }
    }

    @Test
    public void backKeyHidesAShownCodeFirstThenFinishes() throws Exception {
        make(0, "hello");
        // The first press only hides the code that make showed, so the activity stays open.
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backButtonFinishesAndTheAdShowsTheChosenBanner() {
        TextView ad = (TextView) ((ViewGroup) activity.findViewById(R.id.ad_relativeLayout)).getChildAt(0);
        // The placeholder ad shows the banner id that AdManager chooses.
        assertTrue(ad.getText().toString().endsWith(AdManager.getGDTBannerId(activity)));
        click(activity, R.id.line_back);
        assertTrue(activity.isFinishing());
    }
}
