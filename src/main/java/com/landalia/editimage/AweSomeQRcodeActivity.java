/*
 * Turns the typed text into a QR code drawn over the picked picture, shows it and saves it as a
 * PNG. An empty text stops at a toast, and an encoding failure shows the exception text instead.
 */
package com.landalia.editimage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.WriterException;

/**
 * Draws the input's QR code over the picked picture, shows it and saves it.
 */
public class AweSomeQRcodeActivity extends PickPictureActivity {
    @Override
    protected void make() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // picture stays null until a pick succeeds, and makeQrCode then draws plain black on
            // white.
            Bitmap bitmap = QRTypeFragment.makeQrCode(text, picture);
            imageView.setImageBitmap(bitmap);
            String path = FileUtils.saveBitmap(bitmap, FileUtils.genEditFile());
            Toast.makeText(this, getString(R.string.save_path) + path, Toast.LENGTH_LONG).show();
        } catch (WriterException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
