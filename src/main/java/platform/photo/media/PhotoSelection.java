/*
 * Process-wide holder of a selection limit and the selected entries, shared by every caller of
 * getInstance. It starts at limit 0 with no items, and reset returns it to that state.
 */
package platform.photo.media;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelection {
    private int limit;
    private List<PhotoEntry> items;

    private static PhotoSelection instance;

    public static PhotoSelection getInstance() {
        if (instance == null) {
            synchronized (PhotoSelection.class) {
                if (instance == null) {
                    instance = new PhotoSelection();
                }
            }
        }

        return instance;
    }

    private PhotoSelection() {
        limit = 0;
        items = new ArrayList<>();
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<PhotoEntry> getItems() {
        return items;
    }

    public void setItems(List<PhotoEntry> newList) {
        // Refills the same list object, so lists obtained earlier from getItems see the change;
        // passing that very list empties it, because clear runs first.
        items.clear();
        items.addAll(newList);
    }

    public void reset() {
        limit = 0;
        items.clear();
    }
}
