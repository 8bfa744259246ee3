package com.prirenix.app000005.common.utils;

import android.widget.ImageView;

import com.prirenix.app000005.Application;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Loads images through Picasso.
 */
public class ImageLoader {

    public static Picasso getPicasso() {
        return Picasso.with(Application.getInstance());
    }

    public static void load(String url, Target target) {
        getPicasso().load(url).into(target);
    }

    public static void loadImage(ImageView imageView, String url) {
        getPicasso().load(url).into(imageView);
    }
}
