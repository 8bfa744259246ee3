package platform.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirenix.app000005.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platform.photo.gallery3d.filtershow.crop.CropActivity;
import platform.photo.media.ClassRegistry;
import platform.photo.media.PhotoSelector;
import platform.photo.media.PhotoUtils;
import platform.photo.widget.PhotoItemView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickerTest {
    private Activity caller;

    @Before
    public void setUp() {
        PhotoSelector.init("com.qifei.readerapp.fileprovider");
        caller = Robolectric.setupActivity(Activity.class);
    }

    private String addImage(String name, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateAdded);
        Uri uri = caller.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        caller.getContentResolver().update(uri, values, null, null); // insert stamps the current time
        try (Cursor c = caller.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    // The picker AlbumActivity started by the last PhotoSelector call, with cell `taps` tapped.
    private AlbumActivity album(int... taps) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        GridView grid = album.findViewById(R.id.photo_grid);
        for (int tap : taps) {
            grid.performItemClick(null, tap, tap);
        }
        return album;
    }

    private List<String> result(Activity album) {
        List<String> photos = new ArrayList<>();
        ShadowActivity shadow = shadowOf(album);
        assertTrue(PhotoSelector.handleResult(PhotoSelector.REQUEST_SELECTED_PHOTO,
                shadow.getResultCode(), shadow.getResultIntent(), photos::addAll));
        return photos;
    }

    @Test
    public void multipleModeTogglesUpToLimitAndReturnsSelection() {
        addImage("a.jpg", 3);
        String b = addImage("b.jpg", 1);
        String c = addImage("c.jpg", 2);
        PhotoSelector.pickPhotos(caller, 2);
        // Cell 0 is the camera, then a, c, b: b is refused at the limit, a unselected, then b taken.
        AlbumActivity album = album(1, 2, 3, 1, 3);
        // After the grid's layout, the marks of b and c show the selected colour, a's the ring.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = album.findViewById(R.id.photo_grid);
        for (int cell = 1; cell <= 3; cell++) {
            ImageView mark = (ImageView) ((ViewGroup) grid.getChildAt(cell)).getChildAt(1);
            int colour = ((GradientDrawable) mark.getDrawable().getCurrent()).getColor().getDefaultColor();
            assertEquals(cell != 1, colour == album.getColor(R.color.photo_selected));
        }
        album.findViewById(R.id.photo_done).performClick();
        assertEquals(Arrays.asList(c, b), result(album));
    }

    @Test
    public void singleModeReturnsTappedPhoto() {
        addImage("a.jpg", 1);
        String b = addImage("b.jpg", 2);
        PhotoSelector.pickSinglePhoto(caller);
        assertEquals(Arrays.asList(b), result(album(1)));
    }

    @Test
    public void cropModeWritesTurnedCentreJpegOfAskedSize() throws Exception {
        String path = addImage("p.jpg", 1);
        // Red, green and blue columns; EXIF 6 turns them into rows with green in the middle.
        Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                source.setPixel(x, y, x < 50 ? Color.RED : x < 150 ? Color.GREEN : Color.BLUE);
            }
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            source.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(path);
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        PhotoSelector.cropPhotoWithSize(caller, 40, 20, 2, 1);
        AlbumActivity album = album(1);
        Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        shadowOf(album).receiveResult(crop, shadowOf(cropper).getResultCode(), null);

        BitmapFactory.Options opts = new BitmapFactory.Options();
        Bitmap out = BitmapFactory.decodeStream(new FileInputStream(result(album).get(0)), null, opts);
        assertEquals("image/jpeg", opts.outMimeType);
        assertEquals(40, out.getWidth());
        assertEquals(20, out.getHeight());
        // Only the turned green band survives the 2:1 centre cut: left edge and top edge are green.
        for (int pixel : new int[] {out.getPixel(2, 10), out.getPixel(20, 1)}) {
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 60);
        }
    }

    @Test
    public void cameraResultInCropModeGoesOnToCrop() {
        // Robolectric's public Pictures dir is not under its external storage dir, as on a device.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        PhotoSelector.cropPhoto(caller);
        AlbumActivity album = album(0);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.qifei.readerapp.fileprovider", shot.getAuthority());
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(shot.getLastPathSegment(), crop.getData().getLastPathSegment());
    }

    @Test
    public void pickBeforeInitThrows() {
        PhotoSelector.providerAuthority = null;
        assertThrows(IllegalStateException.class, () -> PhotoSelector.pickPhotos(caller, 3));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void ratioRoundsAndRegistryDefaults() {
        assertEquals(3, PhotoUtils.calculateRatio(3000, 1024));
        assertEquals(1, PhotoUtils.calculateRatio(400, 1024));
        assertEquals(1, PhotoUtils.calculateRatio(600, 1024));
        assertEquals(0, PhotoUtils.calculateRatio(0, 1024));
        ClassRegistry registry = ClassRegistry.getInstance();
        assertEquals(AlbumActivity.class, registry.getActivityClass());
        assertEquals(AlbumFragment.class, registry.getFragmentClass());
        assertEquals(PhotoItemView.class, registry.getItemViewClass());
    }
}
