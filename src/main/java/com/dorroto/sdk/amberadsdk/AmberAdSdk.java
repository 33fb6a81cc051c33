package com.dorroto.sdk.amberadsdk;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The ad SDK: its configuration, the registered platforms, and the ad chain of each amber unit,
 * read from the asset amber_ad_chains.json. That file maps each unit id to its ordered steps, each
 * with "platform", "appId", "placementId", "loadMethod" and, for multi-native units, "type".
 */
public class AmberAdSdk {
    private static final String CHAINS_ASSET = "amber_ad_chains.json";
    /**
     * Where a platform puts its ad-choices icon on a native ad: the top right corner.
     */
    private static final int AD_CHOICES_TOP_RIGHT = 1;
    private static final AmberAdSdk INSTANCE = new AmberAdSdk();

    private InitialConfig mConfig;
    private Map<String, List<AdData>> mChains;
    private final Set<Integer> mInitializedPlatforms = new HashSet<>();

    private AmberAdSdk() {
    }

    public static AmberAdSdk getInstance() {
        return INSTANCE;
    }

    public synchronized void initSDK(@NonNull InitialConfig config) {
        mConfig = config;
        mInitializedPlatforms.clear();
    }

    /**
     * Whether the platforms are asked for test ads.
     */
    public boolean isTestAd() {
        return mConfig != null && mConfig.testAd;
    }

    public int getAdChoicesPlacement() {
        return AD_CHOICES_TOP_RIGHT;
    }

    /**
     * The registered creator of the step's platform, initialised with the step's app id the first
     * time; null when the platform isn't registered.
     */
    @Nullable
    public synchronized AbstractAdPlatformCreator getAdPlatformCreator(@NonNull Context context, @NonNull AdData step) {
        if (mConfig == null) {
            return null;
        }
        for (AbstractAdPlatformCreator creator : mConfig.creators) {
            if (creator.getAdPlatformId() == step.adPlatformId) {
                if (mInitializedPlatforms.add(step.adPlatformId)) {
                    creator.init(context, step.sdkAppId, null);
                }
                return creator;
            }
        }
        return null;
    }

    /**
     * The steps of a unit's chain, empty for a unit the settings don't name.
     */
    @NonNull
    public synchronized List<AdData> getAdChain(@NonNull Context context, @NonNull String unitId) {
        if (mChains == null) {
            mChains = readChains(context);
        }
        List<AdData> chain = mChains.get(unitId);
        return chain == null ? Collections.emptyList() : chain;
    }

    private static Map<String, List<AdData>> readChains(Context context) {
        Map<String, List<AdData>> chains = new HashMap<>();
        try (InputStream in = context.getAssets().open(CHAINS_ASSET)) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, read);
            }
            JSONObject units = new JSONObject(text.toString(StandardCharsets.UTF_8.name()));
            for (Iterator<String> ids = units.keys(); ids.hasNext(); ) {
                String unitId = ids.next();
                JSONArray steps = units.getJSONArray(unitId);
                List<AdData> chain = new ArrayList<>();
                for (int i = 0; i < steps.length(); i++) {
                    JSONObject step = steps.getJSONObject(i);
                    chain.add(new AdData(step.getInt("platform"), step.optInt("type"), step.getString("appId"),
                            step.getString("placementId"), step.getInt("loadMethod")));
                }
                chains.put(unitId, chain);
            }
        } catch (IOException | JSONException e) {
            AmberAdLog.w("can't read " + CHAINS_ASSET + ": " + e);
        }
        return chains;
    }

    public static class InitialConfig {
        final String amberAppId;
        final boolean testAd;
        final List<AbstractAdPlatformCreator> creators;

        private InitialConfig(Builder builder) {
            amberAppId = builder.amberAppId;
            testAd = builder.testAd;
            creators = new ArrayList<>(builder.creators);
        }

        public static class Builder {
            private final String amberAppId;
            private final boolean testAd;
            private final List<AbstractAdPlatformCreator> creators = new ArrayList<>();

            /**
             * testAd: whether the platforms are asked for test ads.
             */
            public Builder(@NonNull String amberAppId, boolean testAd) {
                this.amberAppId = amberAppId;
                this.testAd = testAd;
            }

            public Builder addAdPlatform(@NonNull AbstractAdPlatformCreator creator) {
                creators.add(creator);
                return this;
            }

            public InitialConfig build() {
                return new InitialConfig(this);
            }
        }
    }
}
