/*
 * Stand-in for the GDT ad plug-in, an ad service that is not rebuilt here: where the banner would
 * show, it puts one plain placeholder that names the banner id.
 */
package com.landalia.plugingdtads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public class GdtAdUtils {

    public static void showGdtBannerAd(Activity activity, int containerId, String appId, String bannerId) {
        TextView placeholder = new TextView(activity);
        placeholder.setText("Ad banner " + bannerId);
        ViewGroup container = activity.findViewById(containerId);
        container.removeAllViews();
        container.addView(placeholder);
    }
}
