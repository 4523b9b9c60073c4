/*
 * Walks DCIM and Pictures recursively during onCreate, on the UI thread, and lists the image paths
 * it finds by full path. A tap returns that path as imgPath with RESULT_OK. Backing out sets no
 * result.
 */
package com.xinlan.imageeditlibrary.picchooser;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the pictures in external storage's DCIM and Pictures folders; a tap returns its path as
 * the extra imgPath.
 */
public class SelectPictureActivity extends AppCompatActivity {
    /**
     * Kept in the same order as the list rows, so a tapped position indexes straight into it.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("imgPath", paths.get(position)));
            finish();
        });
        setContentView(listView);
    }

    private void collect(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a missing or unreadable folder, which is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file);
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png)")) {
                paths.add(file.getPath());
            }
        }
    }
}
