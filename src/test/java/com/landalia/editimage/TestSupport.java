package com.landalia.editimage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileOutputStream;

import org.robolectric.Robolectric;

/** Shared steps of the tests. */
public final class TestSupport {

    public static MainActivity startHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        // Drops the permission request that the home screen makes at start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and returns the activity that the click started, if any. */
    public static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A PNG in a public folder of external storage: the left half red, the right half blue. */
    public static String picture(String folder, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        for (int x = width / 2; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(folder), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Picks the picture through the pick button of a PickPictureActivity. */
    public static void pick(Activity activity, String path) {
        Intent chooser = click(activity, R.id.pick);
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("imgPath", path));
        idle();
    }

    public static String decodeQr(String path) throws Exception {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }
}
