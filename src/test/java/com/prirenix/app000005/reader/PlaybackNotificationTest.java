/*
 * Repeats MusicNotificationTest's notification checks for read-aloud through AppComponent and
 * text-to-speech, reusing its static helpers. The test calls the shadow engine's init listener
 * with SUCCESS itself before the notification shows the pause icon, and the spoken text must be
 * the chapter content. After pause and next the current chapter is 2, and resume, not play, brings
 * the notification back without a cover.
 */
package com.prirenix.app000005.reader;

import static com.prirenix.app000005.reader.MusicNotificationTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.audio.AppComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaybackNotificationTest {

    @Test
    public void notificationFollowsReadAloudAndItsButtons() {
        StubServer.startDefault();
        ReaderActivity.ChapterData d = load(1);
        AppComponent.getInstance().play(d.novel, d.chapter);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        View v = shown(R.drawable.audio_notify_pause);
        assertEquals(d.chapter.content, shadowOf(tts).getLastSpokenText());
        assertEquals(d.novel.name, ((TextView) v.findViewById(R.id.title_music_name)).getText().toString());
        click(v, R.id.paly_pause_music);
        nextRemovesNotification(shown(R.drawable.audio_notify_play), d);
        assertEquals(2, AppComponent.getInstance().getCurrentChapter().order_num);
        AppComponent player = AppComponent.getInstance();
        lateCoverDroppedAndMissingCoverShown(player.getCurrentNovel(), () -> {
            player.pause();
            player.stop();
        }, player::resume);
    }
}
