/*
 * Public entry point of the picker. init stores the FileProvider authority, and each pick or crop
 * call checks it; launchPicker then packs the mode, count, crop size, aspect, preselected paths
 * and camera flag into extras and starts the registered picker activity for
 * REQUEST_SELECTED_PHOTO. The caller passes its onActivityResult arguments to handleResult, which
 * delivers the paths returned under BUNDLE_PHOTOS. PhotoPickerController reads the same extras and
 * uses the REQUEST_ codes for its camera, crop and preview launches.
 */
package platform.photo.media;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelector {
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    public static final int MODE_CROP = 3;

    /**
     * Set through init and read by PhotoPickerController.openCamera to build FileProvider URIs.
     */
    public static String providerAuthority;

    public interface OnPhotosSelectedListener {
        void onPhotosSelected(List<String> photos);
    }

    public static void init(String authority) {
        // An empty or null authority is ignored, so an earlier non-empty value stays in place.
        if (!TextUtils.isEmpty(authority)) {
            providerAuthority = authority;
        }
    }

    private static void checkInit() {
        // Called by every public launch method before an intent is built, so nothing starts
        // without an authority.
        if (TextUtils.isEmpty(providerAuthority)) {
            throw new IllegalStateException("you must call init,Adapt to Android 11");
        }
    }

    public static void pickPhotos(Activity activity, int maxChooseCount) {
        checkInit();
        // Multiple mode with no preselection and the camera allowed; the 512x512, 1:1 crop values
        // are still sent.
        launchPicker(activity, MODE_MULTIPLE, maxChooseCount, 512, 512, 1, 1, null, true);
    }

    public static void pickPhotos(Activity activity, int maxChooseCount, List<String> selectedPhotos) {
        checkInit();
        launchPicker(activity, MODE_MULTIPLE, maxChooseCount, 512, 512, 1, 1, selectedPhotos, true);
    }

    public static void pickPhotos(Activity activity, int maxChooseCount, List<String> selectedPhotos, boolean canOpenCamera) {
        checkInit();
        launchPicker(activity, MODE_MULTIPLE, maxChooseCount, 512, 512, 1, 1, selectedPhotos, canOpenCamera);
    }

    public static void pickSinglePhoto(Activity activity) {
        checkInit();
        // Single mode fixes the count at one.
        launchPicker(activity, MODE_SINGLE, 1, 512, 512, 1, 1, null, true);
    }

    public static void cropPhoto(Activity activity) {
        checkInit();
        launchPicker(activity, MODE_CROP, 1, 512, 512, 1, 1, null, true);
    }

    public static void cropPhotoWithSize(Activity activity, int cropWidth, int cropHeight, int aspectX, int aspectY) {
        checkInit();
        launchPicker(activity, MODE_CROP, 1, cropWidth, cropHeight, aspectX, aspectY, null, true);
    }

    /**
     * selectedPhotos must be an ArrayList or null, because it is cast before being put into the
     * extras.
     */
    private static void launchPicker(Activity activity, int mode, int maxChooseCount, int width, int height, int aspectX, int aspectY, List<String> selectedPhotos, boolean canOpenCamera) {
        Intent intent = new Intent(activity, ClassRegistry.getInstance().getActivityClass());
        intent.putExtra(BUNDLE_MODE, mode);
        intent.putExtra(BUNDLE_MAX_CHOOSE_COUNT, maxChooseCount);

        intent.putExtra(BUNDLE_CROP_WIDTH, width);
        intent.putExtra(BUNDLE_CROP_HEIGHT, height);
        intent.putExtra(BUNDLE_CROP_ASPECT_X, aspectX);
        intent.putExtra(BUNDLE_CROP_ASPECT_Y, aspectY);

        intent.putStringArrayListExtra(BUNDLE_SELECTED_PHOTO_PATH, (ArrayList<String>) selectedPhotos);
        intent.putExtra(BUNDLE_CAN_OPEN_CAMERA, canOpenCamera);

        activity.startActivityForResult(intent, REQUEST_SELECTED_PHOTO);
    }

    public static boolean handleResult(int requestCode, int resultCode, Intent data, OnPhotosSelectedListener listener) {
        // A null listener throws before the request code is even checked.
        if (listener == null) {
            throw new RuntimeException("listener cant be null");
        }

        // REQUEST_SELECTED_PHOTO is always reported as handled, even when the user cancelled or no
        // list came back. The listener fires only for RESULT_OK with a non-null list, and other
        // codes return false so the caller can handle them.
        if (requestCode == REQUEST_SELECTED_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra(BUNDLE_PHOTOS);
                if (selectedPhotos != null) {
                    listener.onPhotosSelected(selectedPhotos);
                }
            }

            return true;
        }
        return false;
    }

    public static final int REQUEST_SELECTED_PHOTO = 2001;

    public static final int REQUEST_CAMERA = 2002;
    public static final int REQUEST_CROP = 2003;
    public static final int REQUEST_PREVIEW = 2004;

    // bundle
    public static final String BUNDLE_MODE = "bundle_mode";

    public static final String BUNDLE_PHOTOS = "bundle_photos";
    public static final String BUNDLE_PHOTO_PATH = "bundle_photo_path";
    public static final String BUNDLE_SELECTED_PHOTO_PATH = "bundle_selected_photo_path";

    public static final String BUNDLE_MAX_CHOOSE_COUNT = "bundle_max_choose_count";

    public static final String BUNDLE_CROP_WIDTH = "bundle_crop_width";
    public static final String BUNDLE_CROP_HEIGHT = "bundle_crop_height";
    public static final String BUNDLE_CROP_ASPECT_X = "bundle_crop_aspectX";
    public static final String BUNDLE_CROP_ASPECT_Y = "bundle_crop_aspectY";

    public static final String BUNDLE_CAN_OPEN_CAMERA = "bundle_can_open_camera";

    public static final String BUNDLE_PREVIEW_RESULT_MODE = "bundle_preview_result_mode";

    public static final int PREVIEW_RESULT_ALBUM_CANCEL = 0;
    public static final int PREVIEW_RESULT_SELECTED_OK = 1;
}
