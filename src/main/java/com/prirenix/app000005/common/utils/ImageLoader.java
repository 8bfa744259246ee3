package com.prirenix.app000005.common.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.prirenix.app000005.Application;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads images through Picasso.
 */
public class ImageLoader {

    /**
     * Picasso keeps a Target only weakly, and callers pass anonymous ones: they are held here until
     * their image arrives or fails.
     */
    private static final Set<Target> pendingTargets = new HashSet<>();

    public static Picasso getPicasso() {
        return Picasso.with(Application.getInstance());
    }

    public static void load(String url, final Target target) {
        // Picasso never calls a Target back for a missing path, so that fails here.
        if (TextUtils.isEmpty(url)) {
            target.onBitmapFailed(null);
            return;
        }
        Target held = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pendingTargets.remove(this);
                target.onBitmapLoaded(bitmap, from);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pendingTargets.remove(this);
                target.onBitmapFailed(errorDrawable);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                target.onPrepareLoad(placeHolderDrawable);
            }
        };
        pendingTargets.add(held);
        getPicasso().load(url).into(held);
    }

    public static void loadImage(ImageView imageView, String url) {
        getPicasso().load(url).into(imageView);
    }
}
