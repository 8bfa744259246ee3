/*
 * Lists the device's images in a grid and turns taps into picker actions. The camera cell opens
 * the camera. A photo tap returns that photo at once in single mode, crops it in crop mode, and
 * otherwise toggles it in the shared PhotoSelection. The image list is read from MediaStore when
 * the view is created. The selection lives in the PhotoSelection singleton, so the activity can
 * replace it, and onResume redraws the grid and the done button from it. Grid positions are
 * shifted by cameraCells(), which is 1 when the camera cell is shown and 0 otherwise.
 */
package platform.photo;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenix.app000005.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import platform.photo.media.ClassRegistry;
import platform.photo.media.MediaItem;
import platform.photo.media.PhotoEntry;
import platform.photo.media.PhotoSelection;
import platform.photo.media.PhotoSelector;
import platform.photo.widget.PhotoItemView;

/**
 * The device's images, newest first, with a camera cell first when the controller allows it.
 */
public class AlbumFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Filled by loadPhotos, newest first; the photo at index i sits at grid position i +
     * cameraCells().
     */
    private final List<MediaItem> photos = new ArrayList<>();
    private PhotoPickerController controller;
    private BaseAdapter adapter;
    private Button doneButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_album_fragment, container, false);
        controller = ((AlbumActivity) getActivity()).getController();
        // Loaded before the adapter is created, so the adapter's first getCount already sees the
        // photos.
        loadPhotos();

        adapter = new PhotoAdapter();
        GridView grid = view.findViewById(R.id.photo_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        // Only multiple mode collects a selection to confirm.
        doneButton = view.findViewById(R.id.photo_done);
        doneButton.setVisibility(controller.getMode() == PhotoSelector.MODE_MULTIPLE ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                // Paths keep the selection's order, and toggle appends each new pick at the end,
                // so the result follows tap order.
                for (PhotoEntry entry : PhotoSelection.getInstance().getItems()) {
                    paths.add(entry.path);
                }
                ((AlbumActivity) getActivity()).returnPhotos(paths);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws here because the activity may have replaced the selection, for example after a
        // preview, while this fragment was paused.
        refresh();
    }

    private void loadPhotos() {
        // Sorted by DATE_ADDED descending so the newest image comes first; a null cursor leaves
        // the list empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaItem.PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                photos.add(MediaItem.fromCursor(cursor));
            }
            cursor.close();
        }
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
        PhotoSelection selection = PhotoSelection.getInstance();
        int count = selection.getItems().size();
        // For example, 2 chosen with a limit of 9 fills photo_done with 2 and 9; the button stays
        // disabled while nothing is chosen.
        doneButton.setText(getString(R.string.photo_done, count, selection.getLimit()));
        doneButton.setEnabled(count > 0);
    }

    private int cameraCells() {
        // Returns 1 when the controller allows the camera, which adds one leading cell and puts
        // every photo at position minus 1.
        return controller.isCanOpenCamera() ? 1 : 0;
    }

    private int indexOfSelected(String path) {
        List<PhotoEntry> items = PhotoSelection.getInstance().getItems();
        for (int i = 0; i < items.size(); i++) {
            // Compares by path, so a selection rebuilt from paths still matches the grid's photos;
            // a return of -1 means the photo is not selected.
            if (items.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With the camera cell shown, only position 0 opens the camera; without it no position is
        // below 0.
        if (position < cameraCells()) {
            controller.openCamera();
            return;
        }

        // For example, with the camera cell shown, position 3 maps to photos.get(2).
        String path = photos.get(position - cameraCells()).data;
        if (controller.getMode() == PhotoSelector.MODE_SINGLE) {
            ArrayList<String> result = new ArrayList<>();
            result.add(path);
            ((AlbumActivity) getActivity()).returnPhotos(result);
        } else if (controller.getMode() == PhotoSelector.MODE_CROP) {
            // The crop result comes back through AlbumActivity.onActivityResult to the controller.
            controller.cropPhoto(new File(path));
        } else {
            toggle(path);
        }
    }

    /**
     * Selects or unselects a photo; a new one is refused once the limit is reached.
     */
    private void toggle(String path) {
        PhotoSelection selection = PhotoSelection.getInstance();
        int index = indexOfSelected(path);
        if (index >= 0) {
            // Removes by index, because the stored entry may be a different PhotoEntry object with
            // the same path.
            selection.getItems().remove(index);
        } else if (selection.getItems().size() < selection.getLimit()) {
            selection.getItems().add(PhotoEntry.of(path));
        } else {
            Toast.makeText(getActivity(), getString(R.string.photo_limit, selection.getLimit()), Toast.LENGTH_SHORT).show();
        }
        refresh();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Adds one extra cell when the camera is shown.
            return photos.size() + cameraCells();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep the camera TextView and the photo cells from being recycled into
            // each other, so the casts in getView hold.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < cameraCells() ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < cameraCells()) {
                // A recycled camera view is reused as it is; the cell is square because its height
                // is set to the grid's column width.
                if (convertView == null) {
                    TextView camera = new TextView(getActivity());
                    camera.setGravity(Gravity.CENTER);
                    camera.setText(R.string.photo_camera);
                    camera.setBackgroundResource(R.color.photo_camera_bg);
                    camera.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ((GridView) parent).getColumnWidth()));
                    convertView = camera;
                }
                return convertView;
            }

            PhotoItemView item = (PhotoItemView) convertView;
            if (item == null) {
                try {
                    // The cell class comes from ClassRegistry and needs a public constructor that
                    // takes only a Context; any reflection failure is rethrown as a
                    // RuntimeException.
                    item = (PhotoItemView) ClassRegistry.getInstance().getItemViewClass()
                            .getConstructor(Context.class).newInstance(getActivity());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
            String path = photos.get(position - cameraCells()).data;
            // Takes the selected state from the shared selection on every bind, so
            // notifyDataSetChanged in refresh updates the marks.
            item.bind(path, indexOfSelected(path) >= 0);
            return item;
        }
    }
}
