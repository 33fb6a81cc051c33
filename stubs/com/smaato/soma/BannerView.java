/*
 * Each load answers on a later turn, so a listener added just after asyncLoadNewBanner still hears
 * it. Unset ids give ERROR with code 1; otherwise the placeholder replaces any shown one, with
 * SUCCESS and code 0.
 */
package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Smaato SDK's banner view (Smaato's ad server can't be had here): a request
 * whose publisher and ad space ids are set loads a placeholder banner of the set size; otherwise
 * it fails. Nothing is reported after destroy.
 */
public class BannerView extends FrameLayout implements AdDownloaderInterface {
    private final AdSettings adSettings = new AdSettings();
    private AdListenerInterface listener;
    private boolean autoReloadEnabled;
    private boolean locationUpdateEnabled;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public void addAdListener(AdListenerInterface listener) {
        this.listener = listener;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    public void asyncLoadNewBanner() {
        AdPlaceholder.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!adSettings.hasIds()) {
                listener.onReceiveAd(this, new ReceivedBanner(BannerStatus.ERROR, 1));
                return;
            }
            removeAllViews();
            addView(AdPlaceholder.box(getContext(), adSettings.dimension.widthDp,
                    adSettings.dimension.heightDp));
            listener.onReceiveAd(this, new ReceivedBanner(BannerStatus.SUCCESS, 0));
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private static class ReceivedBanner implements ReceivedBannerInterface {
        private final BannerStatus status;
        private final int errorCode;

        ReceivedBanner(BannerStatus status, int errorCode) {
            this.status = status;
            this.errorCode = errorCode;
        }

        @Override
        public BannerStatus getStatus() {
            return status;
        }

        @Override
        public int getErrorCode() {
            return errorCode;
        }
    }
}
