package platform.photo.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prirenix.app000005.R;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * One square album cell: the photo's thumbnail and a mark showing whether it is selected.
 */
public class PhotoItemView extends FrameLayout {
    private final ImageView thumbnail;

    public PhotoItemView(Context context) {
        super(context);
        inflate(context, R.layout.photo_item_view, this);
        thumbnail = findViewById(R.id.photo_thumbnail);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void bind(String path, boolean selected) {
        Picasso.with(getContext()).load(new File(path)).fit().centerCrop().into(thumbnail);
        // Selection passes down to the mark's state list as activated, a state that the grid
        // leaves alone (it resets selected when it lays a cell out).
        setActivated(selected);
    }
}
