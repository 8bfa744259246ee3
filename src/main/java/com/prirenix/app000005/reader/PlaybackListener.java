/*
 * Declares nine callbacks a read-aloud player can raise, from preparation and progress through
 * errors and track changes to release.
 */
package com.prirenix.app000005.reader;

/**
 * Listener of the read-aloud player (AppComponent).
 */
public interface PlaybackListener {

    void onPlay();

    void onPause();

    void onPrepared();

    void onProgress(int percent, int duration);

    void onComplete();

    void onError(int percent);

    void onRelease();

    void onTrackChanged(String id);

    void onStop();
}
