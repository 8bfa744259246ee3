/*
 * Turns notification button broadcasts into player commands. The action's prefix picks either the
 * audiobook player or the read-aloud player, and its last segment picks the button. Play, pause
 * and close go straight to the chosen player. Previous and next fetch the neighbouring chapter
 * from the server and start it on that same player. The notification body opens the reader at the
 * current chapter. Both players are singletons, so the receiver keeps no state of its own.
 */
package com.prirenix.app000005.reader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prirenix.app000005.audio.AppComponent;
import com.prirenix.app000005.audiobook.AudioPlayer;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.common.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import platform.http.responsehandler.JsonResponseHandler;

/**
 * Buttons of the two player notifications: com.landevan.audio.AUDIO_* drive the audiobook
 * (AudioPlayer, MusicNotification), com.landevan.reader.AUDIO_* the read-aloud (AppComponent,
 * PlaybackNotification).
 */
public class PlayerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Takes the text after the last dot, so com.landevan.audio.AUDIO_NEXT gives AUDIO_NEXT;
        // either prefix yields the same button names.
        String button = action.substring(action.lastIndexOf('.') + 1);
        // Any action without the audiobook prefix is handled as read-aloud, including the
        // com.landevan.reader ones.
        boolean audiobook = action.startsWith("com.landevan.audio.");
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        AppComponent appComponent = AppComponent.getInstance();
        // Read before the switch because previous, next and the notification body all need the
        // playing chapter; play, pause and close ignore it.
        Chapter chapter = audiobook ? audioPlayer.getChapter() : appComponent.getCurrentChapter();
        switch (button) {
            case "AUDIO_PLAY":
                if (audiobook) {
                    audioPlayer.resume();
                } else {
                    appComponent.resume();
                }
                break;
            case "AUDIO_PAUSE":
                if (audiobook) {
                    audioPlayer.pause();
                } else {
                    appComponent.pause();
                }
                break;
            case "AUDIO_CLOSE":
                if (audiobook) {
                    audioPlayer.stop();
                } else {
                    appComponent.stop();
                }
                break;
            case "AUDIO_PRE":
                // The first chapter has before_order_num 0, which playChapter turns into no
                // request.
                playChapter(audiobook, chapter.novel_id, chapter.before_order_num);
                break;
            case "AUDIO_NEXT":
                playChapter(audiobook, chapter.novel_id, chapter.next_order_num);
                break;
            case "AUDIO_NOTIFICATION":
                // Opens the reader at the playing chapter.
                Intent reader = new Intent(context, ReaderActivity.class);
                reader.putExtra(ReaderActivity.NOVEL_ID, chapter.novel_id);
                reader.putExtra(ReaderActivity.ORDER_NUM, chapter.order_num);
                reader.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(reader);
                break;
        }
    }

    /**
     * Loads the chapter from the server and plays it; order 0 means there is none (first or last
     * chapter).
     */
    private void playChapter(final boolean audiobook, String novelId, int orderNum) {
        // An order of zero or below means there is no neighbouring chapter, so nothing is sent and
        // playback is left as it is.
        if (orderNum <= 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("novel_id", novelId);
        params.put("order_num", String.valueOf(orderNum));
        // Uses the same endpoint and parameters as ReaderActivity.load, so the answer parses into
        // ChapterData. A failure falls to RequestCallback's empty onFailure.
        new HttpRequest("/Reader/chapter").send(params, new JsonResponseHandler<ReaderActivity.ChapterData>() {
            @Override
            public void success(ReaderActivity.ChapterData data) {
                // audiobook is captured from the broadcast, so the new chapter plays on the player
                // whose button was pressed.
                if (audiobook) {
                    AudioPlayer.getInstance().play(data.novel, data.chapter);
                } else {
                    AppComponent.getInstance().play(data.novel, data.chapter);
                }
            }
        });
    }
}
