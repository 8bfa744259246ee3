/*
 * Lazily created singleton that streams a chapter's audioUrl with one MediaPlayer at a time and
 * reports play, pause, stop and novel or chapter changes to its listeners. play releases the old
 * player, records the new novel and chapter, and prepares the new player asynchronously; playback
 * and onPlay start only after preparation. A stop, whether called or reached at the chapter's end,
 * releases the player, and pause and resume then do nothing until the next play.
 */
package com.prirenix.app000005.audiobook;

import android.media.MediaPlayer;

import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 听书: plays a chapter's audio (chapter.audioUrl) and tells its listeners.
 */
public class AudioPlayer {

    private static AudioPlayer instance;

    private final List<PlaybackListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Novel novel;
    private Chapter chapter;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public Novel getNovel() {
        return novel;
    }

    public Chapter getChapter() {
        return chapter;
    }

    /**
     * Plays the chapter from its start; onPlay follows once the audio is prepared.
     */
    public void play(Novel novel, Chapter chapter) {
        Novel oldNovel = this.novel;
        Chapter oldChapter = this.chapter;
        // Releasing first stops the old audio before the new player is built.
        release();
        // Set first: listeners read the new novel and chapter.
        this.novel = novel;
        this.chapter = chapter;
        // A different novel sends only onNovelChanged, even if the chapter number changed too. The
        // same novel with another order_num, e.g. 3 to 4, sends onIndexChanged. The first play
        // sends neither.
        if (oldNovel != null && !oldNovel.id.equals(novel.id)) {
            for (PlaybackListener listener : listeners) {
                listener.onNovelChanged(novel.id);
            }
        } else if (oldChapter != null && oldChapter.order_num != chapter.order_num) {
            for (PlaybackListener listener : listeners) {
                listener.onIndexChanged(chapter.order_num);
            }
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(chapter.audioUrl);
        } catch (IOException e) {
            // A data source that cannot be opened stops at once: listeners get onStateChanged and
            // mediaPlayer is left null.
            stop();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                for (PlaybackListener listener : listeners) {
                    listener.onPlay();
                }
            }
        });
        // The end of the chapter stops the player.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        // The isPlaying checks mean that repeating pause or resume sends no extra listener event.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            for (PlaybackListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    public void resume() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            for (PlaybackListener listener : listeners) {
                listener.onPlay();
            }
        }
    }

    public void stop() {
        release();
        for (PlaybackListener listener : listeners) {
            listener.onStateChanged();
        }
    }

    /**
     * Does nothing when there is no player, so stop can follow an earlier release.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
