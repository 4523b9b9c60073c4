/*
 * Shared base of the picture-making screens. It inflates the make layout, starts the picker on the
 * pick button and sends any other click to make(). A successful pick stores the path and a
 * down-sampled bitmap, shows it, and then calls onPicturePicked so a subclass can react at once.
 */
package com.landalia.editimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.landalia.plugincommonbase.BaseActivity;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

/**
 * A screen that makes something of a picture picked through SelectPictureActivity: the pick
 * button picks it, the make button calls make().
 */
public abstract class PickPictureActivity extends BaseActivity {
    /**
     * Lets onActivityResult tell the picker's answer apart from any other result.
     */
    private static final int PICK_PICTURE_CODE = 1;
    private static final int MAX_SIDE = 1024;

    /**
     * picturePath and picture stay null until a pick succeeds, so make() must cope with no
     * picture.
     */
    protected String picturePath;
    protected Bitmap picture;
    protected EditText input;
    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_make);
        input = findViewById(R.id.input);
        imageView = findViewById(R.id.image);
        findViewById(R.id.pick).setOnClickListener(this);
        findViewById(R.id.make).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.pick) {
            startActivityForResult(new Intent(this, SelectPictureActivity.class), PICK_PICTURE_CODE);
        } else {
            make();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PICTURE_CODE && resultCode == RESULT_OK) {
            picturePath = data.getStringExtra("imgPath");
            // For a 4000x3000 photo, halving once gives 2000x1500, which is still at least 1024
            // both ways. Halving again gives 1000 wide, so the photo decodes at sample size 2.
            picture = BitmapUtils.getSampledBitmap(picturePath, MAX_SIDE, MAX_SIDE);
            imageView.setImageBitmap(picture);
            onPicturePicked();
        }
    }

    /**
     * Empty by default. Subclasses override it to act as soon as a picture arrives.
     */
    protected void onPicturePicked() {
    }

    protected abstract void make();
}
