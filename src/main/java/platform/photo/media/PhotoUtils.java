/*
 * File and bitmap helpers for the picker. They build a timestamped JPEG path in a tmp folder under
 * the public Pictures directory and work out sample sizes. They decode and recompress an image to
 * disk, resample one in memory, rotate bitmaps and read the EXIF orientation. compressImage
 * combines calculateRatio with rotateBitmap, and getExifRotation returns degrees in the form that
 * compressImage's rotateDegree takes.
 */
package platform.photo.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoUtils {
    public static final String TAG = "PhotoUtils";

    public static final int MAX_SIZE = 1024;

    /**
     * Only builds the path and never creates the file. Names go down to milliseconds, so two calls
     * in the same millisecond yield the same path.
     */
    public static File createImageFile(Context context) {
        File imagesFolder = getPicturesDir(context);
        // getPicturesDir creates only the Pictures folder, so the tmp subfolder is made here.
        if (!imagesFolder.exists()) {
            imagesFolder.mkdirs();
        }

        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(new Date());
        String filename = timeStamp + ".jpg";

        return new File(imagesFolder, filename);
    }

    public static File getPicturesDir(Context context) {
        File publicPicturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!publicPicturesDir.exists()) {
            publicPicturesDir.mkdirs();
        }

        return new File(publicPicturesDir, "tmp");
    }

    /**
     * 计算图片的缩放值
     *
     * @param size 原图大小
     * @param maxSize 需要的大小
     */
    public static int calculateRatio(int size, int maxSize) {
        // Rounds size/maxSize to the nearest integer, except that a ratio between 0 and 0.5
        // becomes 1 instead of 0. For example, 300 against 1024 gives 0.29 and so 1, and 1600
        // gives 1.56 and so 2; a size of 0 gives 0.
        double scale = (double) size / maxSize;
        if (scale > 0 && scale < 0.5) {
            scale = 1;
        } else {
            scale = Math.round(scale);
        }

        return (int) scale;
    }

    /**
     * The first decode reads only the bounds. The sample size then comes from the shorter side
     * against MAX_SIZE, so 4000x3000 samples by 3. Output is JPEG at quality 80. An undecodable input
     * and write errors are logged, not thrown.
     */
    public static void compressImage(File in, File out, int rotateDegree) {
        // decode size
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in.getAbsolutePath(), opts);
        int width = opts.outWidth;
        int height = opts.outHeight;

        // decode and compress
        int shorterSide = (width < height) ? width : height;
        // A new Options object, so no flag from the bounds pass carries over.
        opts = new BitmapFactory.Options();
        opts.inSampleSize = calculateRatio(shorterSide, MAX_SIZE);
        opts.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(in.getAbsolutePath(), opts);
        if (bitmap == null) {
            Log.e(TAG, "cannot decode " + in);
            return;
        }
        // Rotates about the centre into a new bitmap; negative degrees turn the other way.
        if (rotateDegree != 0) {
            bitmap = rotateBitmap(bitmap, rotateDegree);
        }

        FileOutputStream outStream = null;
        try {
            // A FileNotFoundException from opening the output is an IOException and lands in the
            // catch below.
            outStream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
        } catch (IOException ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Re-encodes the bitmap as JPEG in memory, at quality 50 when getBitmapSize reports over 1024
     * KB and at 100 otherwise. It then decodes the bytes again as RGB_565, with a sample size
     * taken from the longer side. width and height only choose the sample size, so the result is
     * not sized to them exactly.
     */
    public static Bitmap decodeSampledBitmap(Bitmap bitmap, float width, float height) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        int quality = 100;
        int sizeKb = getBitmapSize(bitmap) / 1024;
        if (sizeKb > 1024) {
            quality = 50;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
        ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
        BitmapFactory.Options opt = new BitmapFactory.Options();
        int inSampleSize;
        opt.inJustDecodeBounds = false;
        opt.inTempStorage = new byte[16 * 1024];
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        int x = bitmap.getWidth();
        int y = bitmap.getHeight();
        // The sample is the longer side over its limit, times 1.5 and truncated: 3000 wide against
        // 1000 gives 4.5 and so 4. A square bitmap falls to the else branch and is not sampled
        // down.
        if (x > y && x > width) {
            inSampleSize = (int) ((x / width) * 1.5);
        } else if (x < y && y > height) {
            inSampleSize = (int) ((y / height) * 1.5);
        } else {
            inSampleSize = 1;
        }
        // Guards against a zero or negative result, e.g. from a negative width or height argument.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        opt.inSampleSize = inSampleSize;
        bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
        try {
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {

        }
        return bitmap;
    }

    public static int getBitmapSize(Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount() / 8;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount() / 8;
        }

        return bitmap.getRowBytes() * bitmap.getHeight() / 8;
    }

    public static Bitmap rotateBitmap(Bitmap source, int rotateDegrees) {
        Matrix matrix = new Matrix();
        // Rotates about the centre; the last createBitmap argument turns on filtering.
        matrix.setRotate(rotateDegrees, source.getWidth() / 2, source.getHeight() / 2);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static int getExifRotation(File file) {
        // Maps the EXIF orientation tag to degrees: 90, 180, and 270 reported as -90, which is the
        // same turn. A null or unreadable file, a missing tag and any other orientation, mirrored
        // ones included, all give 0.
        if (file == null) {
            return 0;
        }

        ExifInterface exif;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            return 0;
        }

        String value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
        if ((ExifInterface.ORIENTATION_NORMAL + "").equals(value)) {
            return 0;
        } else if ((ExifInterface.ORIENTATION_ROTATE_180 + "").equals(value)) {
            return 180;
        } else if ((ExifInterface.ORIENTATION_ROTATE_90 + "").equals(value)) {
            return 90;
        } else if ((ExifInterface.ORIENTATION_ROTATE_270 + "").equals(value)) {
            return -90;
        }

        return 0;
    }
}
