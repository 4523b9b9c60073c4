/*
 * Writes a small HTML page into app-private storage, with the picked picture as a full-width image
 * and the typed text below it, then opens the page in WebViewActivity. Without a picked picture it
 * only shows a toast. A write failure shows the error and opens nothing.
 */
package com.landalia.editimage.imagetohtml;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.landalia.editimage.PickPictureActivity;
import com.landalia.editimage.R;
import com.landalia.pluginmain.commonui.WebViewActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Makes an HTML page of the picked picture and the typed text, and opens it.
 */
public class MakeTushuoActivity extends PickPictureActivity {
    @Override
    protected void make() {
        if (picturePath == null) {
            Toast.makeText(this, R.string.no_picture, Toast.LENGTH_SHORT).show();
            return;
        }
        // The millisecond timestamp gives each page a new name, so earlier pages are kept.
        File page = new File(getFilesDir(), "tushuo_" + System.currentTimeMillis() + ".html");
        try (Writer writer = new FileWriter(page)) {
            // The picture is linked by file URI, not copied. htmlEncode escapes the typed text so
            // that any markup in it shows as plain text.
            writer.write("<html><body><img style=\"width:100%\" src=\"" + Uri.fromFile(new File(picturePath))
                    + "\"/><p>" + TextUtils.htmlEncode(input.getText().toString()) + "</p></body></html>");
        } catch (IOException e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRAS_URL, Uri.fromFile(page).toString());
        startActivity(intent);
    }
}
