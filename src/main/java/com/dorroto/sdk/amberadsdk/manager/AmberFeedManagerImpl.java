/*
 * Feed-ad manager built on BaseAdManger. It gives the base class feed ad controllers configured by
 * one FeedMediaTemplate. When the base class starts an ad chain, it notifies the outer listener
 * with itself as the ad space. addSpaceViewToAdLayout places a placeholder view, shaped by the
 * template's ratio and extra size, into a caller's container and resizes the container to fit it.
 * Caching is switched off for this ad type.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.IFeedAdListener;
import com.dorroto.sdk.amberadsdk.ad.listener.core.extra.IOnAdChainBeginRunListener;
import com.dorroto.sdk.amberadsdk.ad.manager.BaseAdManger;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.feed.base.FeedMediaTemplate;
import com.dorroto.sdk.amberadsdk.helper.FeedSizeMeasure;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.view.AmberPlaceView;

import java.util.List;

public class AmberFeedManagerImpl extends BaseAdManger implements IAmberFeedManager {

  /**
   * Shared by the placeholder view and every ad controller this manager creates.
   */
  @NonNull private final FeedMediaTemplate feedTemplate;

  public AmberFeedManagerImpl(@NonNull Context context, @NonNull String appId, @NonNull String unitId,
                         @NonNull FeedMediaTemplate template, @NonNull IAdListener outerAdListener) {
    // 7 is the feed ad type
    super(context, 7, appId, unitId, outerAdListener);
    feedTemplate = template;
  }

  /**
   * The placeholder fills the parent's width and wraps its height. It takes the template ratio
   * plus the extra size computed by FeedSizeMeasure.
   */
  private View inflateSpaceView() {
    final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    AmberPlaceView adSpaceView = new AmberPlaceView(mContext);
    adSpaceView.setRatio(feedTemplate.ratio);
    adSpaceView.setExtraSize(FeedSizeMeasure.getExtraSize(feedTemplate));
    adSpaceView.setLayoutParams(params);
    return adSpaceView;
  }

  @Override
  public void addSpaceViewToAdLayout(final ViewGroup adContainer) {
    if (adContainer == null) {
      return;
    }

    final View innerAdSpaceView = inflateSpaceView();
    if (innerAdSpaceView == null) {
      return;
    }

    // Existing children are removed, so afterwards the container holds only the placeholder.
    adContainer.removeAllViews();
    adContainer.addView(innerAdSpaceView);
    // Deferred with post so sizes are read on a later main-thread turn, after the new child has
    // had a chance to be measured. Read immediately, they would still be zero.
    innerAdSpaceView.post(new Runnable() {
      @Override
      public void run() {
        ViewGroup.LayoutParams lp = adContainer.getLayoutParams();
        if(lp != null) {
          // A MATCH_PARENT width is kept. Otherwise the width becomes the placeholder plus
          // horizontal padding: measured 300 with 12 padding each side gives 324. Height is always
          // set, for example 200 + 8 + 8 = 216.
          if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.width = innerAdSpaceView.getMeasuredWidth() + adContainer.getPaddingLeft() + adContainer.getPaddingRight();
          }
          lp.height = innerAdSpaceView.getMeasuredHeight() + adContainer.getPaddingTop() + adContainer.getPaddingBottom();
          // Setting the params again makes the view system pick up the changed size and relayout.
          adContainer.setLayoutParams(lp);
        }
      }
    });
  }

  @Override
  protected IAdController createAdController(@NonNull Context context, int positionId, int needPreloadCount,
                                             @NonNull String unitId, @NonNull AdData adData, @NonNull IAdListener adListener) {
    // The listener is cast to IFeedAdListener, so any other listener type fails here with
    // ClassCastException.
    return AdFactory.createFeedAdController(context, positionId, needPreloadCount, unitId, feedTemplate, adData, (IFeedAdListener)adListener);
  }

  @Override
  protected void onAdChainBeginRun(@NonNull List<AdData> chain) {
    // Only outer listeners that also implement IOnAdChainBeginRunListener are told. They receive
    // this manager as the space, not the chain list.
    if (mOuterAdListener instanceof IOnAdChainBeginRunListener) {
      ((IOnAdChainBeginRunListener)mOuterAdListener).onAdChainBeginRun(this);
      AmberAdLog.v("inflateSpaceView 且广告链不为空");
    }
  }

  @Override
  protected final boolean shouldUseCache() {
    return false;
  }
}
