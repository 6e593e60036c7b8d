package com.renrezo.CartoonEffectPhoto;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrezo.CartoonEffectPhoto.utility.ImageUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();

    /** Stands in for the device's media provider, which keeps a file handed to the camera as it is. */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }
    }

    /** A 20x4 photo, left half dull red, right half white, as JPEG or PNG bytes. */
    private static byte[] photo(Bitmap.CompressFormat format) {
        int[] colors = new int[80];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = i % 20 < 10 ? Color.rgb(150, 60, 60) : Color.WHITE;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(colors, 20, 4, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        return out.toByteArray();
    }

    private File file(String name, Bitmap.CompressFormat format) throws IOException {
        return Files.write(new File(app.getCacheDir(), name).toPath(), photo(format)).toFile();
    }

    /** Idles after the click: ButterKnife takes no other click until the main looper has run. */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Cropclass crop(MainActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (Cropclass) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void startShowsHome() {
        assertEquals(Arrays.asList("style1.png", "style2.png", "style3.png", "style4.png"), app.listarray.get(0));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFrag);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertTrue(activity.findViewById(R.id.adView).isShown());
    }

    @Test
    public void privacyOpensThePolicyOnlyWhenAnAppTakesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertNull(click(activity, R.id.privacy));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy-policy.example/pub"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        assertTrue(view.filterEquals(click(activity, R.id.privacy)));
    }

    @Test
    public void cameraDeniedAsksAndStaysHome() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.camera);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAMERA, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoIsCroppedTurnedAndSaved() throws IOException {
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent capture = click(activity, R.id.camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        String path = ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        Files.write(new File(path).toPath(), photo(Bitmap.CompressFormat.JPEG));
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        Cropclass crop = crop(activity);
        assertEquals(path, crop.path);

        click(activity, R.id.rightrotate);
        assertEquals(4, crop.photorotate.getWidth());
        assertEquals(20, crop.photorotate.getHeight());
        File temp = new File(new File(path).getParent(), "Temp");
        temp.createNewFile();
        assertNull(click(activity, R.id.next));
        temp.delete();
        Intent stylize = click(activity, R.id.next);
        assertEquals(StylizeActivity.class.getName(), stylize.getComponent().getClassName());
        String saved = stylize.getStringExtra("SELECTED_IMAGES");
        assertTrue(saved.endsWith("Temp/Image.jpg"));
        assertEquals(crop.width, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void galleryPhotoIsCopiedToCrop() throws IOException {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Intent pick = click(activity, R.id.gallery);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = photo(Bitmap.CompressFormat.JPEG);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(bytes, Files.readAllBytes(new File(crop(activity).path).toPath()));
    }

    @Test
    public void exifOrientationTurnsTheSampledPhoto() throws IOException {
        String path = file("exif.jpg", Bitmap.CompressFormat.JPEG).getPath();
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap bitmap = ImageUtility.getInstance().checkExifAndManageRotation(path, 5, 2);
        assertEquals(2, bitmap.getWidth());
        assertEquals(10, bitmap.getHeight());
    }

    @Test
    public void thumbnailsStyleThePhotoAndDoneOpensTheDoneScreen() throws IOException {
        Intent intent = new Intent(app, StylizeActivity.class)
                .putExtra("SELECTED_IMAGES", file("flat.png", Bitmap.CompressFormat.PNG).getPath());
        StylizeActivity activity = Robolectric.buildActivity(StylizeActivity.class, intent).setup().get();
        LinearLayout thumbnails = activity.findViewById(R.id.thumbnails);
        assertEquals(4, thumbnails.getChildCount());
        thumbnails.getChildAt(0).performClick();
        Bitmap shown = ((BitmapDrawable) activity.image.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(0, 0));
        assertEquals(Color.BLACK, shown.getPixel(9, 0));
        assertEquals(Color.WHITE, shown.getPixel(10, 3));
        thumbnails.getChildAt(1).performClick();
        assertEquals(Color.rgb(127, 0, 0), activity.styled.getPixel(0, 3));

        shadowOf(activity).clickMenuItem(R.id.done);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubActivity.class.getName(), done.getComponent().getClassName());
        String saved = done.getStringExtra("frameLayout");
        assertTrue(saved.endsWith(".jpg"));
        assertEquals(20, BitmapFactory.decodeFile(saved).getWidth());
    }

    @Test
    public void doneScreenSharesAndDeletesTheSavedImage() throws IOException {
        File saved = file("saved.jpg", Bitmap.CompressFormat.JPEG);
        Intent intent = new Intent(app, SubActivity.class).putExtras(DoneFragment.getBundle(saved.getPath()));
        SubActivity activity = Robolectric.buildActivity(SubActivity.class, intent).setup().get();
        assertEquals("Saved at : " + saved, ((TextView) activity.findViewById(R.id.pathsave)).getText().toString());

        assertNull(click(activity, R.id.sharewhatsapp));
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(activity.getPackageManager()).installPackage(whatsapp);
        Intent send = click(activity, R.id.sharewhatsapp);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Intent.ACTION_CHOOSER, click(activity, R.id.share).getAction());
        assertNull(click(activity, R.id.blank));
        Intent home = click(activity, R.id.home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        ((DoneFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container)).delete();
        assertFalse(saved.exists());
        assertTrue(activity.isFinishing());
    }
}
