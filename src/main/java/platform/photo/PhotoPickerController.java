/*
 * Runs the picker screen's camera, crop and preview round trips for AlbumActivity. loadFromBundle
 * reads the mode, limits, crop size and aspect, the camera flag and the preselected paths from
 * saved state or the launching intent, and saveToBundle writes the same keys back so a recreated
 * activity can resume. openCamera and cropPhoto each pick a fresh file, record its path in
 * photoPath and start another activity. onActivityResult then uses photoPath or the preview's
 * reply either to start a crop or to hand paths to activity.returnPhotos.
 */
package platform.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.photo.gallery3d.filtershow.crop.CropActivity;
import platform.photo.media.PhotoSelector;
import platform.photo.media.PhotoUtils;

public class PhotoPickerController {
    private final AlbumActivity activity;

    private int mode;
    private int maxChooseCount;
    private int cropWidth;
    private int cropHeight;
    private int aspectX;
    private int aspectY;

    private List<String> selectedPhotos = new ArrayList<>();

    private boolean canOpenCamera;

    /**
     * Absolute path of the last file handed to the camera or the cropper; the result handlers
     * return whatever it holds when the result arrives.
     */
    private String photoPath;

    private AlbumActivity getActivity() {
        return activity;
    }

    public PhotoPickerController(AlbumActivity activity) {
        this.activity = activity;
    }

    public int getMaxChooseCount() {
        return maxChooseCount;
    }

    public int getMode() {
        return mode;
    }

    public boolean isCanOpenCamera() {
        return canOpenCamera;
    }

    public List<String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public void loadFromBundle(Bundle savedState) {
        // Saved state wins over the intent extras, so a restore keeps the photoPath of a pending
        // camera or crop call.
        Bundle bundle = savedState != null ? savedState : activity.getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to multiple mode, a 100x100 crop, nine photos, a 1:1 aspect
            // and the camera allowed; selectedPhotos is replaced by whatever list the bundle
            // holds.
            mode = bundle.getInt(PhotoSelector.BUNDLE_MODE, PhotoSelector.MODE_MULTIPLE);
            cropWidth = bundle.getInt(PhotoSelector.BUNDLE_CROP_WIDTH, 100);
            cropHeight = bundle.getInt(PhotoSelector.BUNDLE_CROP_HEIGHT, 100);
            maxChooseCount = bundle.getInt(PhotoSelector.BUNDLE_MAX_CHOOSE_COUNT, 9);
            photoPath = bundle.getString(PhotoSelector.BUNDLE_PHOTO_PATH, "");
            aspectX = bundle.getInt(PhotoSelector.BUNDLE_CROP_ASPECT_X, 1);
            aspectY = bundle.getInt(PhotoSelector.BUNDLE_CROP_ASPECT_Y, 1);
            canOpenCamera = bundle.getBoolean(PhotoSelector.BUNDLE_CAN_OPEN_CAMERA, true);
            selectedPhotos = bundle.getStringArrayList(PhotoSelector.BUNDLE_SELECTED_PHOTO_PATH);
        }
    }

    public void saveToBundle(Bundle outState) {
        outState.putInt(PhotoSelector.BUNDLE_MODE, mode);
        outState.putInt(PhotoSelector.BUNDLE_CROP_WIDTH, cropWidth);
        outState.putInt(PhotoSelector.BUNDLE_CROP_HEIGHT, cropHeight);
        outState.putInt(PhotoSelector.BUNDLE_MAX_CHOOSE_COUNT, maxChooseCount);
        outState.putString(PhotoSelector.BUNDLE_PHOTO_PATH, photoPath);
        outState.putInt(PhotoSelector.BUNDLE_CROP_ASPECT_X, aspectX);
        outState.putInt(PhotoSelector.BUNDLE_CROP_ASPECT_Y, aspectY);
        outState.putBoolean(PhotoSelector.BUNDLE_CAN_OPEN_CAMERA, canOpenCamera);
        // The cast holds because selectedPhotos is only ever the initial ArrayList or the
        // ArrayList read from a Bundle.
        outState.putStringArrayList(PhotoSelector.BUNDLE_SELECTED_PHOTO_PATH, (ArrayList<String>) selectedPhotos);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for camera and crop results and for a confirmed preview in crop mode;
        // cancelled results and every other preview outcome return false.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }

        if (requestCode == PhotoSelector.REQUEST_CAMERA) {
            if (mode == PhotoSelector.MODE_CROP) {
                // cropPhoto replaces photoPath with its own output file, so the later REQUEST_CROP
                // branch returns the cropped image rather than the raw capture.
                cropPhoto(new File(photoPath));
                return true;
            }

            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoPath);
            activity.returnPhotos(photos);
            return true;
        } else if (requestCode == PhotoSelector.REQUEST_CROP) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photoPath);
            activity.returnPhotos(photos);
            return true;
        } else if (requestCode == PhotoSelector.REQUEST_PREVIEW) {
            // A missing extra counts as PREVIEW_RESULT_ALBUM_CANCEL.
            int resultMode = data.getIntExtra(PhotoSelector.BUNDLE_PREVIEW_RESULT_MODE, PhotoSelector.PREVIEW_RESULT_ALBUM_CANCEL);

            ArrayList<String> photos = data.getStringArrayListExtra(PhotoSelector.BUNDLE_PHOTOS);
            // A null list leaves the selection untouched.
            if (photos != null) {
                if (resultMode == PhotoSelector.PREVIEW_RESULT_ALBUM_CANCEL) {
                    // The user backed out of the preview, so the album view takes the possibly
                    // edited selection instead of finishing.
                    activity.updateSelectedPhotos(photos);
                } else if (resultMode == PhotoSelector.PREVIEW_RESULT_SELECTED_OK) {
                    if (mode == PhotoSelector.MODE_CROP) {
                        // Only the first confirmed photo is cropped; an empty list starts nothing
                        // but is still reported as handled.
                        if (photos.size() > 0) {
                            cropPhoto(new File(photos.get(0)));
                        }
                        return true;
                    }
                    activity.returnPhotos(photos);
                }
            }
        }

        return false;
    }

    public void openCamera() {
        // Reset the VM policy so that file URIs can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // The path is stored before the launch because the camera result carries no path back.
        // From API 24 the target is a FileProvider content URI, which needs PhotoSelector.init to
        // have set providerAuthority; older versions get a plain file URI.
        File imageFile = PhotoUtils.createImageFile(getActivity());
        photoPath = imageFile.getAbsolutePath();

        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(activity, PhotoSelector.providerAuthority, imageFile);
        } else {
            fileUri = Uri.fromFile(imageFile);
        }

        // launch camera
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Lets the camera app write into the URI it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        getActivity().startActivityForResult(intent, PhotoSelector.REQUEST_CAMERA);
    }

    public void cropPhoto(File imageFile) {
        File outputFile = PhotoUtils.createImageFile(getActivity());
        // Recorded before the launch so the REQUEST_CROP result can return it. The aspect and
        // output size come from loadFromBundle, e.g. 512x512 at 1:1 for the default
        // PhotoSelector.cropPhoto call.
        photoPath = outputFile.getAbsolutePath();

        Intent intent = new Intent(getActivity(), CropActivity.class);
        intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", cropWidth);
        intent.putExtra("outputY", cropHeight);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        intent.putExtra("scale", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("return-data", true);
        getActivity().startActivityForResult(intent, PhotoSelector.REQUEST_CROP);
    }
}
