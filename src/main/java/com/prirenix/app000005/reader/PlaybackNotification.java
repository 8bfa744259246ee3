/*
 * Keeps an ongoing notification for read-aloud playback in step with player events. As a
 * PlaybackListener it records play or pause in playState, then rebuilds the notification once the
 * current novel's cover has loaded. Error, stop and track changes cancel it and set the state to
 * idle. Each build starts from fresh RemoteViews, sets the title and picture, and wires
 * play/pause, previous, next, close and the body to broadcasts for a fixed package. Every post and
 * cancel uses the same id, so a new build replaces the old notification.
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
import com.prirenix.app000005.audio.AppComponent;
import com.prirenix.app000005.bean.Novel;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * 朗读播放通知栏
 */

public class PlaybackNotification implements PlaybackListener {

    /**
     * The values are not in playback order: PLAYING is 1 and PREPARING is 2.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 3;

    /**
     * A resource id is reused as the notification id; it only needs to stay the same so that
     * notify and cancel match.
     */
    private static final int NOTIFICATION_ID = R.string.app_name;
    private RemoteViews remoteViews;
    /**
     * Read when the cover arrives: IDLE drops the build, PLAYING picks the pause controls, and the
     * other states pick the play controls.
     */
    private int playState;
    private NotificationManager notificationManager;


    @Override
    public void onPlay() {
        playState = STATE_PLAYING;
        // The current novel must be non-null here, because showCover reads its cover URL.
        showCover(AppComponent.getInstance().getCurrentNovel());
    }

    @Override
    public void onPause() {
        playState = STATE_PAUSED;
        showCover(AppComponent.getInstance().getCurrentNovel());
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(int percent, int duration) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(int percent) {
        // Error, track change and stop all remove the notification; the next onPlay or onPause
        // brings it back.
        cancelNotification();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void onTrackChanged(String id) {
        cancelNotification();
    }

    @Override
    public void onStop() {
        cancelNotification();
    }

    /**
     * Called from cancel and build so the manager is set before its first use. Each call creates
     * new RemoteViews, so no setting carries over from the previous build.
     */
    private void initViews() {
        Context context = Application.getInstance();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.music_notification);
    }

    /**
     * Loads asynchronously; the notification is built from the callback, not from this call.
     */
    public void showCover(@NonNull final Novel novel) {

        // A cover that fails to load leaves the picture empty. One that arrives after the
        // notification was cancelled (state IDLE) posts nothing.
        Target picassoImageTarget = new Target() {
            @Override
            public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                if (playState != STATE_IDLE) {
                    buildNotification(bitmap, novel);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                onBitmapLoaded(null, null);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        ImageLoader.load(novel.coverUrl, picassoImageTarget);

    }

    /**
     * Setting IDLE before the cancel makes any cover that is still loading skip its build.
     */
    public void cancelNotification() {
        initViews();
        playState = STATE_IDLE;
        notificationManager.cancel(NOTIFICATION_ID);
    }

    /**
     * Static, so the notification can be removed without a PlaybackNotification instance; it
     * leaves any instance's playState unchanged.
     */
    public static void dismissNotification() {
        NotificationManager notificationManager = (NotificationManager) Application.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    private void buildNotification(Bitmap bitmap, @NonNull Novel novel) {
        initViews();
        Context context = Application.getInstance();
        remoteViews.setTextViewText(R.id.title_music_name, novel.name);
        remoteViews.setImageViewBitmap(R.id.songer_pic, bitmap);
        remoteViews.setTextColor(R.id.title_music_name, context.getResources().getColor(R.color.black));

        //播放暂停 暂停播放
        Intent playPause;
        // The button sends the action opposite to the current state: while playing a tap pauses,
        // and otherwise it plays.
        if (playState == STATE_PLAYING) {
            playPause = new Intent("com.landevan.reader.AUDIO_PAUSE");
        } else {
            playPause = new Intent("com.landevan.reader.AUDIO_PLAY");
        }
        // FLAG_INCLUDE_STOPPED_PACKAGES lets the broadcast reach a receiver whose app is in the
        // stopped state, and setPackage limits delivery to that one package.
        playPause.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        playPause.setPackage("com.qifei.readerapp");
        // All PendingIntents here use request code 0, but their actions differ, so the system
        // keeps them apart instead of reusing one.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 0, playPause, 0);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, playPausePendingIntent);

        // In the paused or preparing state, the previous and next buttons also get their paused
        // icons.
        if (playState == STATE_PLAYING) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_pause);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next);
        } else if (playState == STATE_PREPARING || playState == STATE_PAUSED) {
            remoteViews.setImageViewResource(R.id.paly_pause_music, R.drawable.audio_notify_play);
            remoteViews.setImageViewResource(R.id.iv_pre_world, R.drawable.audio_notify_pre_pause);
            remoteViews.setImageViewResource(R.id.iv_next_world, R.drawable.audio_notify_next_pause);
        }

        //上一首
        Intent previousAction = new Intent("com.landevan.reader.AUDIO_PRE");
        previousAction.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        previousAction.setPackage("com.qifei.readerapp");
        PendingIntent previousPendingIntent = PendingIntent.getBroadcast(context, 0, previousAction, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_pre_world, previousPendingIntent);

        //下一首
        Intent nextAction = new Intent("com.landevan.reader.AUDIO_NEXT");
        nextAction.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        nextAction.setPackage("com.qifei.readerapp");
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 0, nextAction, 0);
        remoteViews.setOnClickPendingIntent(R.id.iv_next_world, nextPendingIntent);

        //关闭
        Intent closeAction = new Intent("com.landevan.reader.AUDIO_CLOSE");
        closeAction.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        closeAction.setPackage("com.qifei.readerapp");
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 0, closeAction, 0);
        remoteViews.setOnClickPendingIntent(R.id.close_music, closePendingIntent);

        Intent notificationAction = new Intent("com.landevan.reader.AUDIO_NOTIFICATION");
        notificationAction.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        notificationAction.setPackage("com.qifei.readerapp");
        PendingIntent notificationPendingIntent = PendingIntent.getBroadcast(context, 0, notificationAction, 0);
        // setOngoing keeps the notification from being swiped away. On Android 8 and later, a
        // channel with this id must already exist for the notification to show.
        Notification notification = new NotificationCompat.Builder(context).setContent(remoteViews).setContentIntent(notificationPendingIntent).setSmallIcon(R.drawable.icon_small_notification).setOngoing(true).setChannelId("yuyinlangdu").build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
