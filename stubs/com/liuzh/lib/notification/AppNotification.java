package com.liuzh.lib.notification;

import android.app.Notification;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

/**
 * Stand-in for the com.liuzh notification library (not served): builds an Android notification
 * and posts it through the notification manager.
 */
public class AppNotification {
    private final Context context;
    private final Notification notification;

    private AppNotification(Context context, Notification notification) {
        this.context = context;
        this.notification = notification;
    }

    /**
     * Posts the notification under the given id, replacing one posted before under it.
     */
    public void show(int id) {
        NotificationManagerCompat.from(context).notify(id, notification);
    }

    public static class Builder {
        private final Context context;
        private final NotificationCompat.Builder builder;

        public Builder(Context context) {
            this.context = context;
            builder = new NotificationCompat.Builder(context, NotificationChannelConfig.DEFAULT_CHANNEL_ID);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        public Builder setChannelId(String channelId) {
            builder.setChannelId(channelId);
            return this;
        }

        public Builder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        public Builder setContentView(RemoteViews contentView) {
            builder.setContent(contentView);
            return this;
        }

        public AppNotification build() {
            return new AppNotification(context, builder.build());
        }
    }
}
