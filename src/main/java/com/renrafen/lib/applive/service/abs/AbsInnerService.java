package com.renrafen.lib.applive.service.abs;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by an AbsFrontService: takes the same foreground notification id, then leaves the
 * foreground and stops, so the front service's placeholder notification goes with it where the
 * system allows.
 */
public abstract class AbsInnerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForeground(AbsFrontService.FOREGROUND_ID, AbsFrontService.buildNotification(this));
        stopForeground(true);
        stopSelf();
        return START_NOT_STICKY;
    }
}
