package com.renrafen.lib.applive.service.abs;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * A service that keeps the app alive in the foreground. Every start command brings it to the
 * foreground with a silent placeholder notification, as Android requires of a service started with
 * startForegroundService, and starts the inner service that takes that notification away again.
 */
public abstract class AbsFrontService extends Service {
    static final int FOREGROUND_ID = 1001;
    private static final String CHANNEL_ID = "front_service";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(FOREGROUND_ID, buildNotification(this));
        startService(new Intent(this, getInnerServiceClass()));
        return START_STICKY;
    }

    public abstract Class<? extends AbsInnerService> getInnerServiceClass();

    static Notification buildNotification(Context context) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_MIN));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(context.getApplicationInfo().icon).build();
    }
}
