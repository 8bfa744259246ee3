/*
 * Immutable snapshot of one MediaStore image row, built from a cursor whose query used PROJECTION.
 */
package platform.photo.media;

import android.database.Cursor;
import android.provider.MediaStore;

public class MediaItem {
    /**
     * Use as the query projection, because fromCursor looks up all four of these columns by name.
     */
    public static final String[] PROJECTION = new String[] {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED,
    };

    public final long id; // Android专门为我们生成的数据库ID
    public final String data; // 文件路径
    public final String displayName; // 文件名
    public final long dateAdded; // 文件添加到媒体库的时间

    private MediaItem(long id, String data, String displayName, long dateAdded) {
        this.id = id;
        this.data = data;
        this.displayName = displayName;
        this.dateAdded = dateAdded;
    }

    /**
     * Reads the row the cursor currently points at, so the caller positions the cursor first.
     * Indices are looked up by name on every call, so the column order in the cursor does not
     * matter.
     */
    public static MediaItem fromCursor(Cursor cursor) {
        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
        return new MediaItem(id, data, displayName, dateAdded);
    }
}
