package com.liuzh.lib.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

/**
 * Stand-in for the com.liuzh notification library's channel settings (not served): creates the
 * Android notification channel they describe, from Android 8 on.
 */
public class NotificationChannelConfig {
    public static final int DEFAULT_IMPORTANCE = 3;
    static final String DEFAULT_CHANNEL_ID = "default";

    private final Builder config;

    private NotificationChannelConfig(Builder config) {
        this.config = config;
    }

    public void create(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(config.channelId, config.channelName, config.importance);
        channel.setDescription(config.description);
        channel.enableVibration(config.vibrationEnabled);
        channel.enableLights(config.lightsEnabled);
        channel.setSound(config.sound, config.audioAttributes);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    public static class Builder {
        private String channelId = DEFAULT_CHANNEL_ID;
        private CharSequence channelName = DEFAULT_CHANNEL_ID;
        private String description;
        private boolean vibrationEnabled;
        private boolean lightsEnabled;
        private Uri sound;
        private AudioAttributes audioAttributes;
        private int importance = DEFAULT_IMPORTANCE;

        public Builder setChannelId(String channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setChannelName(CharSequence channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setVibrationEnabled(boolean vibrationEnabled) {
            this.vibrationEnabled = vibrationEnabled;
            return this;
        }

        public Builder setLightsEnabled(boolean lightsEnabled) {
            this.lightsEnabled = lightsEnabled;
            return this;
        }

        public Builder setSound(Uri sound, AudioAttributes audioAttributes) {
            this.sound = sound;
            this.audioAttributes = audioAttributes;
            return this;
        }

        public Builder setImportance(int importance) {
            this.importance = importance;
            return this;
        }

        public NotificationChannelConfig build() {
            return new NotificationChannelConfig(this);
        }
    }
}
