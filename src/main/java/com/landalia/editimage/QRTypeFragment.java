/*
 * A page of the QR screen, together with a static routine that encodes text with ZXing and paints
 * it at ten pixels a module, optionally over a half-strength picture. The page's type argument
 * picks a prefix that goes before the typed text. Pressing make encodes the text, saves the PNG,
 * stores its path in the shared imgPath and shows the image, and cancleSelect hides it again.
 * AweSomeQRcodeActivity reuses the routine with a picture.
 */
package com.landalia.editimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * One page of the QR screen: types 0 to 4 make a QR code of a text, a link, a phone number, an SMS
 * number or an e-mail address.
 */
public class QRTypeFragment extends Fragment {
    /**
     * Indexed by the type argument: 0 and 1 send the text as typed, and 2 to 4 put a URI scheme in
     * front. A type outside 0 to 4 throws ArrayIndexOutOfBoundsException in make().
     */
    private static final String[] PREFIXES = {"", "", "tel:", "smsto:", "mailto:"};
    /**
     * Pixels per module side in the drawn bitmap.
     */
    private static final int MODULE_SIZE = 10;

    /** The last QR code made, on any page; the share button sends it. */
    public static String imgPath;

    /**
     * Both views are null until onCreateView runs.
     */
    private EditText input;
    private ImageView imageView;

    public static Fragment newInstance(int type) {
        QRTypeFragment fragment = new QRTypeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Draws the content's QR code: dark modules solid black, light ones white, or the picture
     * lightened by half where one is given.
     */
    public static Bitmap makeQrCode(String content, Bitmap picture) throws WriterException {
        // A width and height of 0 ask ZXing for its smallest output, one cell per module plus its
        // default white margin. The UTF-8 hint lets non-ASCII text encode.
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 0, 0,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // A version 1 code is 21 modules plus a 4-module margin on each side, giving 29 cells and
        // a 290 by 290 bitmap.
        int size = matrix.getWidth() * MODULE_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Starts from white, so light modules are white when no picture is given.
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        if (picture != null) {
            // At alpha 128 the picture is drawn at about half strength over the white. It is
            // stretched to fill the square whatever its aspect ratio.
            paint.setAlpha(128);
            canvas.drawBitmap(picture, null, new Rect(0, 0, size, size), paint);
            // Restores full alpha so the dark modules come out solid in the Paint's default black.
            paint.setAlpha(255);
        }
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // A set cell in the matrix is a dark module.
                if (matrix.get(x, y)) {
                    canvas.drawRect(x * MODULE_SIZE, y * MODULE_SIZE, (x + 1) * MODULE_SIZE, (y + 1) * MODULE_SIZE, paint);
                }
            }
        }
        return bitmap;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_make, container, false);
        input = rootView.findViewById(R.id.input);
        imageView = rootView.findViewById(R.id.image);
        imageView.setVisibility(View.GONE);
        rootView.findViewById(R.id.pick).setVisibility(View.GONE);
        rootView.findViewById(R.id.make).setOnClickListener(v -> make());
        return rootView;
    }

    private void make() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Reads the type argument that newInstance puts in the fragment's arguments.
            Bitmap bitmap = makeQrCode(PREFIXES[getArguments().getInt("type")] + text, null);
            // The code is saved before it is shown. imgPath is shared by every page, so it holds
            // the file of whichever page made a code last, and it becomes null when saving fails.
            imgPath = FileUtils.saveBitmap(bitmap, FileUtils.genEditFile());
            imageView.setImageBitmap(bitmap);
            imageView.setVisibility(View.VISIBLE);
        } catch (WriterException e) {
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides a shown QR code and returns true; false when none is shown.
     */
    public boolean cancleSelect() {
        // Checks for null because this can be called before the page's view exists.
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            imageView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
