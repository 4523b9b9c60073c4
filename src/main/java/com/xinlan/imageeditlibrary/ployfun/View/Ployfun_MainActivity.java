/*
 * A picker screen that acts as soon as a picture is picked. It tiles the picture with square cells
 * about a twenty-fourth of its longer side, splits each cell along a diagonal into two triangles,
 * and fills each triangle with the picture's pixel at its centroid. The result replaces the
 * preview, is saved as a PNG, and its path is set as the result. The text field and make button
 * are hidden, so a pick is the only trigger.
 */
package com.xinlan.imageeditlibrary.ployfun.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.View;

import com.landalia.editimage.FileUtils;
import com.landalia.editimage.PickPictureActivity;

/**
 * Redraws the picked picture as flat-coloured triangles: a grid of points, each cell two
 * triangles filled with the picture's colour at their centres. The result is shown, saved, and
 * its path returned as save_file_path.
 */
public class Ployfun_MainActivity extends PickPictureActivity {
    private static final int CELLS = 24;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, Ployfun_MainActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input.setVisibility(View.GONE);
        findViewById(com.landalia.editimage.R.id.make).setVisibility(View.GONE);
    }

    @Override
    protected void onPicturePicked() {
        make();
    }

    @Override
    protected void make() {
        int width = picture.getWidth(), height = picture.getHeight();
        // A 1024x768 picture gives 1024/24 = 42-pixel cells. max(1, ...) keeps the step above zero
        // for pictures under 24 pixels, where a step of 0 would never end the loops.
        int cell = Math.max(1, Math.max(width, height) / CELLS);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int y = 0; y < height; y += cell) {
            for (int x = 0; x < width; x += cell) {
                // Edge cells are clipped to the picture, so the last row and column may be
                // narrower.
                int x1 = Math.min(x + cell, width), y1 = Math.min(y + cell, height);
                // Upper-left triangle. The next call fills the lower-right one, and the two share
                // the diagonal from (x1, y) to (x, y1).
                fill(canvas, paint, x, y, x1, y, x, y1);
                fill(canvas, paint, x1, y, x1, y1, x, y1);
            }
        }
        imageView.setImageBitmap(bitmap);
        String path = FileUtils.saveBitmap(bitmap, FileUtils.genEditFile());
        // Sets the result without finishing, so the caller receives the last path when the screen
        // closes.
        setResult(RESULT_OK, new Intent().putExtra("save_file_path", path));
    }

    private void fill(Canvas canvas, Paint paint, int ax, int ay, int bx, int by, int cx, int cy) {
        // Each triangle has a corner strictly inside the picture, so the centroid stays below
        // width and height and getPixel stays in range.
        paint.setColor(picture.getPixel((ax + bx + cx) / 3, (ay + by + cy) / 3));
        Path path = new Path();
        path.moveTo(ax, ay);
        path.lineTo(bx, by);
        path.lineTo(cx, cy);
        path.close();
        canvas.drawPath(path, paint);
    }
}
