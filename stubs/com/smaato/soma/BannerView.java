package com.smaato.soma;

import android.content.Context;
import android.widget.FrameLayout;

import com.smaato.soma.a.a.b_2;

import adstub.AdPlaceholder;

/**
 * Stand-in for the Smaato SDK's banner view (Smaato's ad server can't be had here; methods under
 * the names the app's code calls them): a request whose publisher and ad space ids are set loads a
 * placeholder banner of the set size; otherwise it fails. Nothing is reported after destroy.
 */
public class BannerView extends FrameLayout implements d_2 {
    private final AdSettings adSettings = new AdSettings();
    private e_2 listener;
    private boolean autoReloadEnabled;
    private boolean locationUpdateEnabled;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    /**
     * Sets the listener.
     */
    public void a(e_2 listener) {
        this.listener = listener;
    }

    public void setAutoReloadEnabled(boolean enabled) {
        autoReloadEnabled = enabled;
    }

    public void setLocationUpdateEnabled(boolean enabled) {
        locationUpdateEnabled = enabled;
    }

    /**
     * Loads an ad.
     */
    public void a() {
        AdPlaceholder.later(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!adSettings.hasIds()) {
                listener.onReceiveAd(this, new Ma(b_2.ERROR, 1));
                return;
            }
            removeAllViews();
            addView(AdPlaceholder.box(getContext(), adSettings.dimension.widthDp,
                    adSettings.dimension.heightDp));
            listener.onReceiveAd(this, new Ma(b_2.SUCCESS, 0));
        });
    }

    /**
     * Destroys the view.
     */
    public void e() {
        destroyed = true;
        removeAllViews();
    }
}
