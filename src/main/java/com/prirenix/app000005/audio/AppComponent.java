/*
 * Lazily created singleton that speaks the current chapter's content through Android's
 * TextToSpeech. It reports play, pause, stop, completion, chapter changes and errors to its
 * listeners. The first play creates the engine; a play before onInit only stores the chapter, and
 * onInit then speaks it. Utterance callbacks are reposted through mainHandler, while play, pause,
 * resume and stop notify listeners on the thread that called them.
 */
package com.prirenix.app000005.audio;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.reader.PlaybackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 朗读: reads a chapter's text aloud with TextToSpeech and tells its listeners.
 */
public class AppComponent {

    private static AppComponent instance;

    private final List<PlaybackListener> listeners = new ArrayList<>();
    // The engine reports utterances on its own thread; listeners run on the main thread.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    /**
     * True only after onInit reports SUCCESS. pause and resume skip both the engine and the
     * listeners while it is false.
     */
    private boolean ready;
    private Novel currentNovel;
    private Chapter currentChapter;

    public static AppComponent getInstance() {
        if (instance == null) {
            instance = new AppComponent();
        }
        return instance;
    }

    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    public Novel getCurrentNovel() {
        return currentNovel;
    }

    public Chapter getCurrentChapter() {
        return currentChapter;
    }

    /**
     * Reads the chapter from its start, once the engine is ready.
     */
    public void play(Novel novel, Chapter chapter) {
        Chapter oldChapter = currentChapter;
        currentNovel = novel;
        currentChapter = chapter;
        // Listeners hear of a track change only when there was a previous chapter and its id
        // differs, e.g. "12/3" to "12/4". The first play, or replaying the same chapter, sends
        // nothing.
        if (oldChapter != null && !utteranceId(oldChapter).equals(utteranceId(chapter))) {
            for (PlaybackListener listener : listeners) {
                listener.onTrackChanged(utteranceId(chapter));
            }
        }
        if (textToSpeech == null) {
            // Only one engine exists at a time. A second play before onInit takes the else branch
            // and calls resume, which does nothing until ready; onInit then reads whichever
            // chapter is current.
            textToSpeech = new TextToSpeech(Application.getInstance(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        ready = true;
                        resume();
                    } else {
                        // Clearing the engine lets the next play try to create a new one.
                        textToSpeech = null;
                        notifyError();
                    }
                }
            });
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (PlaybackListener listener : listeners) {
                                listener.onComplete();
                            }
                        }
                    });
                }

                @Override
                public void onError(String utteranceId) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyError();
                        }
                    });
                }
            });
        } else {
            resume();
        }
    }

    /**
     * TextToSpeech cannot pause: the speech stops, and resume reads the chapter again.
     */
    public void pause() {
        // Before the engine is ready nothing happens, not even onPause.
        if (ready) {
            textToSpeech.stop();
            for (PlaybackListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    /**
     * Reads the current chapter from its start; before the engine is ready, onInit does it.
     */
    public void resume() {
        if (ready) {
            // QUEUE_FLUSH drops anything still being spoken, so a new chapter replaces the old one
            // instead of queueing after it. currentChapter must already be set, which play does
            // before it reaches resume.
            textToSpeech.speak(currentChapter.content, TextToSpeech.QUEUE_FLUSH, null,
                    utteranceId(currentChapter));
            for (PlaybackListener listener : listeners) {
                listener.onPlay();
            }
        }
    }

    public void stop() {
        if (ready) {
            textToSpeech.stop();
        }
        // Unlike pause and resume, this sends onStop to listeners even if the engine never became
        // ready.
        for (PlaybackListener listener : listeners) {
            listener.onStop();
        }
    }

    private void notifyError() {
        // No progress is tracked, so the error reports 0.
        for (PlaybackListener listener : listeners) {
            listener.onError(0);
        }
    }

    private static String utteranceId(Chapter chapter) {
        // For example, novel_id "12" and order_num 3 give "12/3".
        return chapter.novel_id + "/" + chapter.order_num;
    }
}
