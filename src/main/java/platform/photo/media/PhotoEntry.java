/*
 * Immutable pairing of a photo path with an optional preloaded thumbnail drawable.
 */
package platform.photo.media;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PhotoEntry {
    @NonNull
    public final String path;

    @Nullable
    public final Drawable thumbnail;

    private PhotoEntry(@NonNull String path, @Nullable Drawable thumbnail) {
        this.path = path;
        this.thumbnail = thumbnail;
    }

    /**
     * Same as of(path, null), for an entry with no thumbnail loaded.
     */
    public static PhotoEntry of(@NonNull String path) {
        return new PhotoEntry(path, null);
    }

    public static PhotoEntry of(@NonNull String path, @Nullable Drawable thumbnail) {
        return new PhotoEntry(path, thumbnail);
    }
}
