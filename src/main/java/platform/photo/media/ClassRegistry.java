/*
 * Process-wide registry of the classes the picker instantiates, so callers can substitute their
 * own activity, fragment and item view. PhotoSelector.launchPicker asks it for the activity class,
 * and getActivityClass returns AlbumActivity until setActivityClass receives a non-null class.
 */
package platform.photo.media;

import platform.photo.AlbumActivity;
import platform.photo.AlbumFragment;
import platform.photo.widget.PhotoItemView;

public class ClassRegistry {
    private Class<?> activityClass;
    private Class<?> fragmentClass;
    private Class<?> itemViewClass;

    private static ClassRegistry instance;

    public static ClassRegistry getInstance() {
        // Creates the single instance on first use and takes the class lock only while it is still
        // null.
        if (instance == null) {
            synchronized (ClassRegistry.class) {
                if (instance == null) {
                    instance = new ClassRegistry();
                }
            }
        }

        return instance;
    }
    
    public Class<?> getActivityClass() {
        return activityClass != null ? activityClass : AlbumActivity.class;
    }

    public void setActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    public Class<?> getFragmentClass() {
        return activityClass != null ? fragmentClass : AlbumFragment.class;
    }

    public void setFragmentClass(Class<?> fragmentClass) {
        this.fragmentClass = fragmentClass;
    }

    public Class<?> getItemViewClass() {
        return activityClass != null ? itemViewClass : PhotoItemView.class;
    }

    public void setItemViewClass(Class<?> itemViewClass) {
        this.itemViewClass = itemViewClass;
    }
}
