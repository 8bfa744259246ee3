/*
 * AudioPlayer calls only onPlay, onPause, onIndexChanged, onNovelChanged and onStateChanged; it
 * sends the last whenever playback stops or fails to start.
 */
package com.prirenix.app000005.audiobook;

/**
 * Listener of the audiobook player (AudioPlayer).
 */
public interface PlaybackListener {

    void onBookOpened();

    void onProgressUpdated(int progress, int maxProgress);

    void onPlay();

    void onPause();

    void onChapterLoaded();

    void onIndexChanged(int chapterIndex);

    void onNovelChanged(String novelId);

    void onDestroyed();

    void onStateChanged();
}
