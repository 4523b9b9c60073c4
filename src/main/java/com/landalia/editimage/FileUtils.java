package com.landalia.editimage;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {
    private static final String FOLDER_NAME = "EditImage";

    /**
     * A new picture file, not yet made, in the app's folder on external storage; null when the
     * folder can't be made.
     */
    public static File genEditFile() {
        File folder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return null;
        }
        return new File(folder, "IMG_" + System.nanoTime() + ".png");
    }

    /**
     * Writes the picture to the file as a PNG; returns its path, or null when it can't be written.
     */
    public static String saveBitmap(Bitmap bitmap, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getPath();
        } catch (Exception e) {
            Log.e("FileUtils", "saveBitmap: " + e);
            return null;
        }
    }
}
