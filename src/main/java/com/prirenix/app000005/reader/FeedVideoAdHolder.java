package com.prirenix.app000005.reader;

import android.view.ViewGroup;

/**
 * 视频信息流广告: the ad's view carries its own media, so it is put into the container as an
 * image ad is.
 */
class FeedVideoAdHolder extends FeedImageAdHolder {

    FeedVideoAdHolder(ViewGroup adContainer) {
        super(adContainer);
    }
}
