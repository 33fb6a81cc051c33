/*
 * Wraps a feed manager created by the SDK singleton's manager factory and turns its generic
 * IFeedAdListener callbacks into AmberFeedAdListener calls for the app. The constructor hands the
 * factory an anonymous listener. That listener checks the caller's listener for null and casts
 * each IFeedAd to AmberFeedAd before forwarding it. requestAd, destroy and setDisablePlatform only
 * delegate to the inner manager. The varargs constructor first reduces several templates to one by
 * level.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;
import com.dorroto.sdk.amberadsdk.ad.core.IFeedAd;
import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;
import com.dorroto.sdk.amberadsdk.ad.error.AdError;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFeedAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IResourceReference;
import com.dorroto.sdk.amberadsdk.feed.base.AmberFeedAd;
import com.dorroto.sdk.amberadsdk.feed.base.AmberFeedAdListener;
import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;

public class AmberFeedManager implements IResourceReference {

  @NonNull private final IAmberFeedManager feedManager;

  /**
   * Returns the template with the highest level. The comparison is strict, so ties keep the
   * earliest one: levels 2, 5, 5 select the first level-5 template. An empty array leaves the
   * result null, which throws IllegalArgumentException.
   */
  private static FeedMediaTemplate getTopLevelTemplate(@NonNull final FeedMediaTemplate... templates) {
    FeedMediaTemplate topLevelTemplate = null;
    for (FeedMediaTemplate template: templates){
      if (topLevelTemplate == null || topLevelTemplate.level < template.level) {
        topLevelTemplate = template;
      }
    }

    if (topLevelTemplate == null) {
      throw new IllegalArgumentException("templates can not be empty");
    }
    return topLevelTemplate;
  }

  public AmberFeedManager(@NonNull final Context context, @NonNull final String appId, @NonNull final String placementId, final AmberFeedAdListener listener, @NonNull final FeedMediaTemplate... templates) {
    // The template is picked before delegating, so an empty templates array fails here before any
    // manager is created.
    this(context, appId, placementId, getTopLevelTemplate(templates), listener);
  }

  public AmberFeedManager(@NonNull final Context context, @NonNull final String appId, @NonNull final String placementId,
                          @NonNull final FeedMediaTemplate template, final AmberFeedAdListener listener) {
    // The listener may be null. Each callback below checks it, so events are then dropped while
    // the inner manager still runs.
    feedManager = AmberAdSdk.getInstance().getAdManagerFactory().createAmberFeedManager(context, appId, placementId, template, new IFeedAdListener<IFeedAd>() {
      @Override
      public void onAdChainBeginRun(@NonNull IAdSpace space) {
        if (listener != null) {
          // The space is cast to IAmberFeedManager. AmberFeedManagerImpl passes itself as the
          // space, which satisfies this cast.
          listener.onFeedAdChainBeginRun((IAmberFeedManager)space);
        }
      }

      @Override
      public void onAdLoadFailure(@NonNull AdError err) {
        if (listener != null) {
          // Only the error message string reaches the app, not the AdError object.
          listener.onError(err.getErrorMsg());
        }
      }

      @Override
      public void onAdClick(@NonNull IFeedAd ad) {
        if (listener != null) {
          listener.onAdClicked((AmberFeedAd)ad);
        }
      }

      @Override
      public void onAdClosed(@NonNull IFeedAd ad) {
        if (listener != null) {
          // Names differ between the two interfaces: close arrives as onADClose and load success
          // as onSuccess.
          listener.onADClose((AmberFeedAd)ad);
        }
      }

      @Override
      public void onAdLoadSuccess(@NonNull IFeedAd ad) {
        if (listener != null) {
          listener.onSuccess((AmberFeedAd)ad);
        }
      }

      @Override
      public void onAdRequest(@NonNull IFeedAd ad) {
        if (listener != null) {
          listener.onAdRequest((AmberFeedAd)ad);
        }
      }

      @Override
      public void onAdShow(@NonNull IFeedAd ad) {
        if (listener != null) {
          listener.onAdShow((AmberFeedAd)ad);
        }
      }
    });
  }

  @Override
  public void destroy() {
    feedManager.destroy();
  }

  public void requestAd() {
    feedManager.requestAd();
  }

  public void setDisablePlatform(@NonNull int[] disablePlatforms) {
    feedManager.setDisablePlatforms(disablePlatforms);
  }
}
