/*
 * Keeps an ongoing notification on screen whose scan area opens MainActivity. onCreate first asks
 * to start the service again: as a foreground service (with the KEY_FOREGROUND extra) when the
 * target SDK and device allow it, otherwise by sending the ACTION_SHOW command. It then creates
 * the "notification_tools" channel and posts the default notification. onStartCommand handles the
 * command extras: a null intent, the foreground flag or an unknown command reposts the
 * notification, ACTION_SHOW recreates the channel and reposts, and ACTION_DELIVER forwards a
 * nested intent to startService. Every post uses id 9528, so each one replaces the previous
 * notification.
 */
package com.obmeren.qrcodescanner.notification;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.renrafen.lib.applive.service.abs.AbsFrontService;
import com.renrafen.lib.applive.service.abs.AbsInnerService;
import com.liuzh.lib.notification.AppNotification;
import com.liuzh.lib.notification.NotificationChannelConfig;
import com.obmeren.qrcodescanner.ui.main.MainActivity;
import com.obmeren.qrcodescanner.util.IntentUtil;

import dhy.qrcodescanner.R;

public class NotificationUiService extends AbsFrontService {
    /**
     * Returned by getInnerServiceClass so that AbsFrontService has a companion service class to
     * work with.
     */
    public static class NotificationServiceInner extends AbsInnerService {
    }

    private static final String ACTION_SHOW = "show";
    private static final String ACTION_DELIVER = "deliver";
    private static final String COMMAND = "COMMAND";

    private static final String KEY_TARGET_INTENT = "extra_target_intent";
    private static final String KEY_FOREGROUND = "key_foreground";

    /**
     * Holds the service instance itself, not the application context; every builder, PendingIntent
     * and startService call in this class goes through it.
     */
    Context appContext = this;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The start request only queues a later onStartCommand, so the default notification posted
        // on the next line is shown first. That call also creates the channel, which the expanded
        // path relies on because it never creates one itself.
        startForegroundSafely(appContext);
        showDefaultNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The base class's return value is passed back unchanged, so the base class decides the
        // restart policy.
        int i = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // The foreground flag is checked before COMMAND, so an intent carrying both is treated
            // as a foreground start.
            boolean isFg = intent.getBooleanExtra(KEY_FOREGROUND, false);
            if (isFg) {
                showExpandedNotification();
            } else {
                String cmd = intent.getStringExtra(COMMAND);
                // An intent with neither the flag nor a COMMAND extra posts nothing.
                if (cmd != null) {
                    switch (cmd) {
                        case ACTION_SHOW:
                            showDefaultNotification();
                            break;

                        case ACTION_DELIVER:
                            // Forwards the wrapped intent through startServiceSafely, so a failure
                            // there is only logged and does not affect this service.
                            Intent targetIntent = intent.getParcelableExtra(KEY_TARGET_INTENT);
                            if (targetIntent != null) {
                                startServiceSafely(appContext, targetIntent);
                            }
                            break;

                        // Any unrecognised command string falls back to reposting the
                        // notification.
                        default:
                            showExpandedNotification();
                            break;
                    }
                }
            }
        } else {
            // Android can call onStartCommand with a null intent when it restarts the service; the
            // notification is reposted in that case.
            showExpandedNotification();
        }

        return i;
    }

    /**
     * The channel id must match the one created in showInnerNotification, or the post has no
     * channel on Oreo and later. setOngoing(true) keeps the user from swiping the notification
     * away. The fixed id 9528 makes every call update one single notification.
     */
    private void postNotification(RemoteViews remoteViews) {
        String channelId = "notification_tools";
        AppNotification.Builder builder = new AppNotification.Builder(appContext);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setOngoing(true);
        builder.setChannelId(channelId);
        builder.setPriority(2);
        builder.setContentView(remoteViews);
        AppNotification n = builder.build();
        n.show(9528);
    }


    /**
     * Builds a silent channel with no sound, no vibration and no lights, at default importance,
     * under the same id that postNotification uses.
     */
    private void showInnerNotification() {
        NotificationChannelConfig.Builder builder = new NotificationChannelConfig.Builder();
        builder.setChannelId("notification_tools");
        builder.setVibrationEnabled(false);
        builder.setLightsEnabled(false);
        builder.setChannelName("Notification Tools");
        builder.setSound(null, null);
        builder.setImportance(NotificationChannelConfig.DEFAULT_IMPORTANCE);
        builder.setDescription("Notification Tools");
        NotificationChannelConfig n = builder.build();
        n.create(appContext);
    }

    private void showDefaultNotification() {
        showInnerNotification();
        postNotification(buildRemoteViews(false));
    }

    private void showExpandedNotification() {
        postNotification(buildRemoteViews(true));
    }

    /**
     * A new RemoteViews is inflated on every post, so each notification starts from the plain
     * layout before any click binding.
     */
    private RemoteViews buildRemoteViews(boolean isExpand) {
        RemoteViews view = new RemoteViews(getPackageName(), R.layout.layout_notification_tools);

        bindOpenAppClick(view);
        if (isExpand) {
            updateExpandedViews(view);
        }
        return view;
    }

    private void bindOpenAppClick(RemoteViews view) {
        Intent appIntent = new Intent(appContext, MainActivity.class);
        appIntent.putExtra("from", "outapp_Pnotification");
        // With request code 0 and FLAG_UPDATE_CURRENT, repeated calls reuse one PendingIntent and
        // refresh its "from" extra instead of piling up new ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, 0, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        view.setOnClickPendingIntent(R.id.layout_notify_scan, pendingIntent);
    }


    private void updateExpandedViews(RemoteViews view) {

    }

    /**
     * Entry point for other code: it wraps cmd in an explicit intent to this service, and the
     * command is then handled in onStartCommand.
     */
    public static void sendCommand(final Context appContext, String cmd) {
        Intent intent = new Intent(appContext, NotificationUiService.class);
        intent.putExtra(COMMAND, cmd);
        startServiceSafely(appContext, intent);
    }

    @Override
    public Class<? extends AbsInnerService> getInnerServiceClass() {
        return NotificationServiceInner.class;
    }

    /**
     * Any exception from startService is caught, logged and printed, so callers never see a
     * failure.
     */
    private static void startServiceSafely(final Context appContext, final Intent targetServiceIntent) {
        try {
            appContext.startService(targetServiceIntent);
        } catch (Exception e) {
            Log.e("error:", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Both conditions are required: the app's target SDK must be at least 26, and IntentUtil's
     * Oreo flag must be set.
     */
    public static boolean isForegroundSupported(final Context appContext) {
        return IntentUtil.getTargetSdk(appContext) >= 26 && IntentUtil.isOreoOrLater;
    }

    /**
     * Returns true only when startForegroundService accepts the intent. It returns false on any
     * Throwable, and also on the unsupported path, where ACTION_SHOW is sent through sendCommand
     * instead.
     */
    @SuppressLint("NewApi")
    private static boolean startForegroundSafely(final Context appContext) {
        if (isForegroundSupported(appContext)) {
            Intent intent = new Intent(appContext, NotificationUiService.class);
            intent.putExtra(KEY_FOREGROUND, true);
            try {
                appContext.startForegroundService(intent);
                return true;
            } catch (Throwable throwable) {
                return false;
            }
        } else {
            sendCommand(appContext, ACTION_SHOW);
            return false;
        }
    }
}
