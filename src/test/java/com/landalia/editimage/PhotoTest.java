/*
 * Robolectric tests of the photo flows started from the home screen. The album chooser lists the
 * pictures it finds in the public DCIM and Pictures folders and returns the tapped one as
 * "imgPath". Home then starts the editor with "path" and "outputfile" extras. The camera button
 * first asks for three permissions, and once they are granted it captures into a new file under
 * EditImage and opens the editor on that file. The editor rotates the picture and saves it, and
 * home toasts only for a result marked as edited. Permissions go through the shared grant helper,
 * and openEditor is the album steps that two of the tests share.
 */
package com.landalia.editimage;

import static com.landalia.editimage.TestSupport.click;
import static com.landalia.editimage.TestSupport.picture;
import static com.landalia.editimage.TestSupport.startHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.landalia.editimage.fragments.MainFragment;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;
import com.xinlan.imageeditlibrary.picchooser.SelectPictureActivity;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {
    /**
     * The same three permissions the camera button asks for; granting all of them in advance lets
     * the click start the capture with no request.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static void grant(String... permissions) {
        // Granting on the application's shadow makes every permission check in this test's
        // activities pass from here on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** The album flow up to the editor: returns the intent that starts it. */
    private static Intent openEditor(MainActivity home, String path) {
        // click returns the activity that the tap started, so this is the chooser's intent.
        Intent chooser = click(home, R.id.select_ablum);
        assertEquals(SelectPictureActivity.class.getName(), chooser.getComponent().getClassName());
        // Delivers the result a chooser would give. Home's result handler reads "imgPath" from it
        // and starts the editor, which is the next started activity returned below.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("imgPath", path));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void albumPicksAPictureAndOpensTheEditor() throws Exception {
        String inDcim = picture(Environment.DIRECTORY_DCIM, "Camera/a.png", 8, 8);
        String inPictures = picture(Environment.DIRECTORY_PICTURES, "b.jpg", 8, 8);
        ActivityController<SelectPictureActivity> chooser = Robolectric.buildActivity(SelectPictureActivity.class).setup();
        ListView list = (ListView) shadowOf(chooser.get()).getContentView();
        // Exactly the two pictures written above, one in a DCIM subfolder and one in Pictures, so
        // both folders and subfolders are scanned.
        assertEquals(2, list.getCount());
        // The test does not rely on the list's order; it taps whichever position holds the
        // Pictures file.
        int tapped = list.getItemAtPosition(0).equals(inPictures) ? 0 : 1;
        shadowOf(list).performItemClick(tapped);
        assertEquals(inPictures, shadowOf(chooser.get()).getResultIntent().getStringExtra("imgPath"));

        // Only read access is granted, and that is enough for the album path.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent editor = openEditor(startHome(), inDcim);
        assertEquals(EditImageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(inDcim, editor.getStringExtra("path"));
        // Home chooses the output file itself; the save test later checks that the editor writes
        // to exactly this path.
        assertNotNull(editor.getStringExtra("outputfile"));
    }

    @Test
    public void cameraCapturesIntoANewFileThenOpensTheEditor() {
        MainActivity home = startHome();
        // The device's media store, which takes a file path (Robolectric's own refuses it).
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            // Returning a content URI lets the capture intent carry a non-null EXTRA_OUTPUT, which
            // is checked below.
            public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // A camera activity that resolves ACTION_IMAGE_CAPTURE, so home finds somewhere to send
        // the capture and does not skip it.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        click(home, R.id.take_photo);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(MainFragment.REQUEST_PERMISSON_CAMERA, request.requestCode);
        assertEquals(3, request.requestedPermissions.length);
        // Storage granted but the camera denied: no capture starts.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0, -1});
        // 0 and -1 are PERMISSION_GRANTED and PERMISSION_DENIED, so one denied entry among the
        // three is enough to stop the capture.
        assertNull(shadowOf(home).getNextStartedActivity());

        // With every permission already held, the next click starts the capture directly and makes
        // no request.
        grant(ALL);
        Intent capture = click(home, R.id.take_photo);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera writes into the EXTRA_OUTPUT file, so the result carries no data; home opens
        // the editor on that new file.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        String path = shadowOf(home).getNextStartedActivity().getStringExtra("path");
        assertTrue(path.startsWith(new File(Environment.getExternalStorageDirectory(), "EditImage").getPath()));
    }

    @Test
    public void editorRotatesAndSavesAndHomeToastsOnlyWhenEdited() throws Exception {
        grant(ALL);
        MainActivity home = startHome();
        // A 40 by 30 picture, so a quarter turn can be seen in the saved size.
        Intent editorIntent = openEditor(home, picture(Environment.DIRECTORY_DCIM, "c.png", 40, 30));
        // Built from home's own intent, so the editor gets the same path and outputfile extras.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, editorIntent).setup().get();
        click(editor, R.id.rotate);
        click(editor, R.id.save);
        Intent result = shadowOf(editor).getResultIntent();
        assertTrue(editor.isFinishing());
        assertTrue(result.getBooleanExtra("image_is_edit", false));
        String saved = result.getStringExtra("save_file_path");
        assertEquals(editorIntent.getStringExtra("outputfile"), saved);
        Bitmap bitmap = BitmapFactory.decodeFile(saved);
        // The rotation swaps the sides: 40 wide and 30 high becomes 30 wide and 40 high.
        assertEquals(30, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());

        // AsyncTask work then runs on the calling thread, so home's loading of the saved picture
        // finishes inside the test; idle delivers the callbacks it posts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(home).receiveResult(editorIntent, Activity.RESULT_OK, result);
        TestSupport.idle();
        assertEquals("Saved to: " + saved, ShadowToast.getTextOfLatestToast());
        // Home loads the saved picture and does not open the editor again.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Cleared so that the next assertion sees only a toast caused by the second result.
        ShadowToast.reset();
        // Calls the home fragment directly with the same result. putExtra changes and returns that
        // intent, so only image_is_edit differs, and no toast must follow.
        home.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(MainFragment.ACTION_REQUEST_EDITIMAGE, Activity.RESULT_OK, result.putExtra("image_is_edit", false));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sampledBitmapHalvesWhileItStaysLargeEnoughAndRejectsNonPictures() throws Exception {
        // Halving 400 by 300 gives 200 by 150. Halving again would give 100 by 75, which is below
        // the requested 100 in height, so the sample stops at 2.
        Bitmap sampled = BitmapUtils.getSampledBitmap(picture(Environment.DIRECTORY_DCIM, "d.png", 400, 300), 100, 100);
        assertEquals(200, sampled.getWidth());
        assertEquals(150, sampled.getHeight());
        File text = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.txt");
        try (FileWriter writer = new FileWriter(text)) {
            writer.write("not a picture");
        }
        // A file that does not decode as a picture gives null, not an exception.
        assertNull(BitmapUtils.getSampledBitmap(text.getPath(), 100, 100));
    }
}
