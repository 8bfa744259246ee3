/*
 * Decodes the source twice: first for its size alone, to choose a sample factor, then for the
 * pixels. It then applies the EXIF rotation, cuts the centred rectangle and scales the result.
 * RESULT_OK is set only after the JPEG has been written; every other exit leaves the activity's
 * default cancelled result.
 */
package platform.photo.gallery3d.filtershow.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import platform.photo.media.PhotoUtils;

/**
 * Cuts the centre of the image at the Intent's data to aspectX:aspectY, scales it to outputX by
 * outputY and writes a JPEG to the EXTRA_OUTPUT file uri. An unreadable image cancels.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        File in = new File(intent.getData().getPath());
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Missing extras default to a 1:1 crop and a 100 by 100 output.
        int aspectX = intent.getIntExtra("aspectX", 1);
        int aspectY = intent.getIntExtra("aspectY", 1);
        int outputX = intent.getIntExtra("outputX", 100);
        int outputY = intent.getIntExtra("outputY", 100);

        // Sample large images down as PhotoUtils.compressImage does.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(in, opts);
        // The sample factor is chosen from the shorter side measured against PhotoUtils.MAX_SIZE.
        opts.inSampleSize = PhotoUtils.calculateRatio(Math.min(opts.outWidth, opts.outHeight), PhotoUtils.MAX_SIZE);
        opts.inJustDecodeBounds = false;
        Bitmap bitmap = decode(in, opts);
        // A file that cannot be opened or decoded finishes with no result set, so the caller sees
        // a cancel.
        if (bitmap == null) {
            finish();
            return;
        }

        // Rotation is applied before the crop, so the aspect ratio is measured on the upright
        // image.
        int rotation = PhotoUtils.getExifRotation(in);
        if (rotation != 0) {
            bitmap = PhotoUtils.rotateBitmap(bitmap, rotation);
        }

        // The largest centred rectangle at aspectX:aspectY.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        // Starts from the full width. For example, a 1200 by 800 image at 1:1 gives cropHeight
        // 1200, which is too tall, so the crop falls back to 800 by 800 with an x offset of (1200
        // - 800) / 2 = 200.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        bitmap = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // The crop is scaled to exactly outputX by outputY, whatever its own size.
        bitmap = Bitmap.createScaledBitmap(bitmap, outputX, outputY, true);

        // out must be a file uri, since its path is opened directly as a file; the JPEG is written
        // at quality 90.
        try (FileOutputStream stream = new FileOutputStream(out.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            setResult(RESULT_OK);
        } catch (IOException e) {
            // Left cancelled.
        }
        finish();
    }

    private static Bitmap decode(File file, BitmapFactory.Options opts) {
        try (FileInputStream stream = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(stream, null, opts);
        } catch (IOException e) {
            return null;
        }
    }
}
