/*
 * Mirrors audio playback as an ongoing custom notification. onPlay and onPause record playState
 * and call showNotification, which loads the novel cover through ImageLoader and, once the bitmap
 * arrives or fails, builds a RemoteViews layout with title, cover and button states and posts it
 * under NOTIFICATION_ID. Chapter index, novel and state changes call hideNotification, which
 * cancels it and sets playState to STATE_IDLE. playState is shared between these callbacks and the
 * asynchronous cover callback, so a cover that arrives after hiding is dropped.
 */
package com.prirenix.app000005.reader;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.audiobook.AudioPlayer;
import com.prirenix.app000005.audiobook.PlaybackListener;
import com.prirenix.app000005.bean.Chapter;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 专门用于通知栏显示的自定义布局
 */
public class MusicNotification implements PlaybackListener {

    /**
     * The app_name string resource id is reused as a fixed int id; the static cancelNotification
     * uses the same id, so it removes whatever any instance posted.
     */
    private final static int NOTIFICATION_ID = R.string.app_name;
    public static final int STATE_IDLE = 0;//未开始
    public static final int STATE_PLAYING = 1;//正在播放
    public static final int STATE_PAUSED = 2;//暂停
    public static final int STATE_READY = 3;//准备

    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    /**
     * Written by onPlay, onPause and hideNotification; read by the cover callback and
     * buildNotification. onPause stores STATE_READY, which buildNotification handles the same way
     * as STATE_PAUSED.
     */
    private int playState;


    @Override
    public void onBookOpened() {
    }

    @Override
    public void onProgressUpdated(int progress, int maxProgress) {

    }

    @Override
    public void onPlay() {
        playState = STATE_PLAYING;
        // Novel and chapter are read from the player singleton at call time; showNotification
        // dereferences the novel, so the player must hold one before playback callbacks fire.
        showNotification(AudioPlayer.getInstance().getNovel(),
                AudioPlayer.getInstance().getChapter());
    }

    @Override
    public void onPause() {
        playState = STATE_READY;
        showNotification(AudioPlayer.getInstance().getNovel(),
                AudioPlayer.getInstance().getChapter());
    }

    @Override
    public void onChapterLoaded() {

    }

    @Override
    public void onIndexChanged(int chapterIndex) {

        // Any chapter switch removes the notification; within this class it is posted again only
        // by onPlay or onPause.
        hideNotification();
    }

    @Override
    public void onNovelChanged(String novelId) {

        hideNotification();
    }

    @Override
    public void onDestroyed() {

    }

    @Override
    public void onStateChanged() {

        hideNotification();
    }


    /**
     * Called before every build and every hide, so notificationManager is set even when hide comes
     * first, and each post starts from a fresh RemoteViews.
     */
    private void createRemoteViews() {
        Context context = Application.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.music_notification);
    }

    /**
     * Shows the playback notification once the cover is loaded
     */
    public void showNotification(final Novel novel, @NonNull final Chapter chapter) {
        // novel must be non-null, since coverUrl is read directly. A cover that fails to load
        // leaves the picture empty. One that arrives after hideNotification (state IDLE) posts
        // nothing.
        ImageLoader.load(novel.coverUrl, new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

                // The cover loads asynchronously; if hideNotification ran in the meantime,
                // playState is STATE_IDLE and nothing is posted, so a hidden notification does not
                // reappear.
                if (playState != STATE_IDLE) {
                    buildNotification(bitmap, novel, chapter);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                // Reuses the success path, so the STATE_IDLE check also applies when loading
                // fails.
                onBitmapLoaded(null, null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        });
    }

    /**
     * Hides the playback notification
     */
    public void hideNotification() {
        createRemoteViews();
        playState = STATE_IDLE;
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Needs no instance, reading the manager straight from the application context; it cancels but
     * leaves any instance's playState unchanged.
     */
    public static void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) Application.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Fills the layout from the novel name, the cover bitmap (possibly null) and the player's
     * current chapter, wires the five broadcasts and posts the result; the chapter argument itself
     * is not read here.
     */
    private void buildNotification(Bitmap bitmap, @NonNull Novel novel,
                                   Chapter chapter) {
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        createRemoteViews();
        Context context = Application.getInstance();
        remoteViews.setTextViewText(R.id.title_music_name, novel.name);
        remoteViews.setImageViewBitmap(R.id.songer_pic, bitmap);
        remoteViews.setTextColor(R.id.title_music_name,
                context.getResources().getColor(R.color.black));

        Intent iPlay;
        // Play button sends pause while playing, otherwise play; after onPause playState is
        // STATE_READY, so the button sends AUDIO_PLAY.
        if (playState == STATE_PLAYING) {
            iPlay = new Intent("com.landevan.audio.AUDIO_PAUSE");
        } else {
            iPlay = new Intent("com.landevan.audio.AUDIO_PLAY");
        }
        // Lets the broadcast reach the receiver even while its package is in the stopped state;
        // setPackage limits delivery to that one package.
        iPlay.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        iPlay.setPackage("com.qifei.readerapp");
        // Every PendingIntent here uses request code 0; they stay separate because each Intent has
        // a different action.
        PendingIntent piPauseOrPlay = PendingIntent.getBroadcast(context, 0,
                iPlay, 0);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, piPauseOrPlay);

        // Previous button is drawn active only when the player's current chapter reports
        // before_order_num above 0; a null chapter gets the inactive icon.
        if (audioPlayer.getChapter() != null && audioPlayer.getChapter().before_order_num > 0) {
            remoteViews.setImageViewResource(R.id.iv_pre_world,
                    R.drawable.audio_notify_pre);
        } else {
            remoteViews.setImageViewResource(R.id.iv_pre_world,
                    R.drawable.audio_notify_pre_pause);
        }

        // STATE_IDLE matches neither branch and keeps the layout's default icon.
        if (playState == STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.paly_pause_music,
                    R.drawable.audio_notify_pause);
        } else if (playState == STATE_PAUSED || playState == STATE_READY) {
            remoteViews.setImageViewResource(R.id.paly_pause_music,
                    R.drawable.audio_notify_play);
        }

        // Same rule as the previous button, using next_order_num.
        if (audioPlayer.getChapter() != null && audioPlayer.getChapter().next_order_num > 0) {
            remoteViews.setImageViewResource(R.id.iv_next_world,
                    R.drawable.audio_notify_next);
        } else {
            remoteViews.setImageViewResource(R.id.iv_next_world,
                    R.drawable.audio_notify_next_pause);
        }


        Intent iPre = new Intent("com.landevan.audio.AUDIO_PRE");
        iPre.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        iPre.setPackage("com.qifei.readerapp");
        PendingIntent piPre = PendingIntent.getBroadcast(context, 0,
                iPre, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, piPre);


        Intent iNext = new Intent("com.landevan.audio.AUDIO_NEXT");
        iNext.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        iNext.setPackage("com.qifei.readerapp");
        PendingIntent piNext = PendingIntent.getBroadcast(context, 0,
                iNext, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_next_world, piNext);


        Intent iClose = new Intent("com.landevan.audio.AUDIO_CLOSE");
        iClose.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        iClose.setPackage("com.qifei.readerapp");
        PendingIntent piClose = PendingIntent.getBroadcast(context, 0,
                iClose, 0);
        remoteViews.setOnClickPendingIntent(R.id.close_music, piClose);


        // Tapping the notification body broadcasts this action rather than opening a screen
        // directly.
        Intent iNotification = new Intent("com.landevan.audio.AUDIO_NOTIFICATION");
        iNotification.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        iNotification.setPackage("com.qifei.readerapp");
        PendingIntent piNotification = PendingIntent.getBroadcast(context, 0,
                iNotification, 0);

        // setOngoing keeps the user from swiping it away; on Android 8 and later it only shows if
        // a channel with this id exists.
        Notification notification = new NotificationCompat.Builder(context)
                .setContent(remoteViews)
                .setContentIntent(piNotification)
                .setSmallIcon(R.drawable.icon_small_notification)
                .setOngoing(true)
                .setChannelId("tingshu")
                .build();
        // The fixed id makes each post replace the previous notification instead of adding
        // another.
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
