/*
 * Process entry point that keeps itself in a static field for code that has no Context, then sets
 * up the app's services in order: notification channels, Umeng pre-initialisation, offline logging
 * and the two players' notifications. getInstance returns null until onCreate has run.
 */
package com.prirenix.app000005;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import com.prirenix.app000005.audio.AppComponent;
import com.prirenix.app000005.audiobook.AudioPlayer;
import com.prirenix.app000005.reader.MusicNotification;
import com.prirenix.app000005.reader.PlaybackNotification;
import com.umeng.commonsdk.UMConfigure;

import platform.offlinelog.OfflineLogger;

public class Application extends android.app.Application {

    private static Application instance;

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so code started further down can already call getInstance.
        instance = this;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The two player notifications post to these channels.
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel("tingshu", "听书", NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel("yuyinlangdu", "朗读", NotificationManager.IMPORTANCE_LOW));
        }
        try {
            // Reads the UMENG_APPKEY meta-data from this app's own manifest. NameNotFoundException
            // here would mean the running package itself is missing, so it is rethrown unchecked.
            String appKey = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_APPKEY");
            // Pre-initialisation only: nothing is sent before the user's consent starts UMConfigure.init.
            UMConfigure.preInit(this, appKey, "official");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        OfflineLogger.init(getFilesDir());
        // Each player gets its own notification listener: AudioPlayer for 听书 and AppComponent for
        // 朗读.
        AudioPlayer.getInstance().addListener(new MusicNotification());
        AppComponent.getInstance().addListener(new PlaybackNotification());
    }
}
