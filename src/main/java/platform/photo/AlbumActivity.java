/*
 * Runs the photo picker. A PhotoPickerController, restored from the saved state, supplies the
 * limit and mode. The PhotoSelection singleton holds the chosen photos, and a fragment of the
 * class given by ClassRegistry shows them. Results from the camera, crop and preview go to the
 * controller first. The chosen paths leave through returnPhotos with RESULT_OK.
 */
package platform.photo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import platform.photo.media.ClassRegistry;
import platform.photo.media.PhotoEntry;
import platform.photo.media.PhotoSelection;
import platform.photo.media.PhotoSelector;

/**
 * Hosts the album fragment and hands camera, crop and preview results to the controller.
 */
public class AlbumActivity extends Activity {
    private PhotoPickerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new PhotoPickerController(this);
        // Restored before the limit is read, so a recreated activity gets back its settings; on a
        // fresh start the bundle is null.
        controller.loadFromBundle(savedInstanceState);

        // The limit is set on every create, whereas the items are reset only on a fresh start.
        PhotoSelection.getInstance().setLimit(controller.getMaxChooseCount());
        // A recreated activity keeps the selection and the fragment it already has.
        if (savedInstanceState == null) {
            setSelection(controller.getSelectedPhotos());
            // Added under android.R.id.content; on recreation the fragment manager restores the
            // fragment itself, so adding it again would stack a second one.
            Fragment fragment = Fragment.instantiate(this, ClassRegistry.getInstance().getFragmentClass().getName());
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    public PhotoPickerController getController() {
        return controller;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.saveToBundle(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests the controller does not claim, reported by a false return, go to the default
        // handling.
        if (!controller.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void returnPhotos(ArrayList<String> photos) {
        Intent data = new Intent();
        // The caller reads the paths back under PhotoSelector.BUNDLE_PHOTOS.
        data.putStringArrayListExtra(PhotoSelector.BUNDLE_PHOTOS, photos);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The fragment redraws its grid in onResume, which follows this result.
     */
    public void updateSelectedPhotos(ArrayList<String> photos) {
        setSelection(photos);
    }

    /**
     * Replaces the shared selection with one entry per given path; a null list leaves the
     * selection empty.
     */
    private void setSelection(List<String> photos) {
        List<PhotoEntry> entries = new ArrayList<>();
        if (photos != null) {
            for (String path : photos) {
                entries.add(PhotoEntry.of(path));
            }
        }
        PhotoSelection.getInstance().setItems(entries);
    }
}
