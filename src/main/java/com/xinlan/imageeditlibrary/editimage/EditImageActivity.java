/*
 * Editor that decodes the picture at the path extra, sampled no smaller than the screen, and lets
 * rotate replace the bitmap with a copy turned 90 degrees clockwise. Save writes the current
 * bitmap to the outputfile extra and finishes with RESULT_OK only when the write succeeds. A
 * failed save leaves the screen open with no result set.
 */
package com.xinlan.imageeditlibrary.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.landalia.editimage.FileUtils;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.io.File;

/**
 * Shows the picture of the extra path; rotate turns it by 90 degrees, save writes it to the extra
 * outputfile and returns save_file_path and image_is_edit.
 */
public class EditImageActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView imageView;
    private Bitmap bitmap;
    /**
     * Becomes true after the first rotation and is reported back as image_is_edit.
     */
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        bitmap = BitmapUtils.getSampledBitmap(getIntent().getStringExtra("path"),
                metrics.widthPixels, metrics.heightPixels);
        imageView = findViewById(R.id.image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.rotate).setOnClickListener(this);
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rotate) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // Builds a new bitmap with width and height swapped, so 800x600 becomes 600x800.
            // Passing true filters the resampling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            imageView.setImageBitmap(bitmap);
            isEdit = true;
        } else {
            // The caller must supply outputfile, because the file is built straight from it.
            String outputFile = getIntent().getStringExtra("outputfile");
            // saveBitmap returns null on failure, so only a written file ends the screen.
            if (FileUtils.saveBitmap(bitmap, new File(outputFile)) != null) {
                setResult(RESULT_OK, new Intent().putExtra("save_file_path", outputFile)
                        .putExtra("image_is_edit", isEdit));
                finish();
            }
        }
    }
}
