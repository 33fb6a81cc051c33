/*
 * Immutable layout and part ids of a native ad, built with Builder, plus a mutable list of ids
 * whose views should take taps. updateLayout applies that list to an inflated view, so
 * registerViewForInteraction must be called before it.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a native ad and the ids of its parts.
 */
public class AmberViewBinder {
    public final int layoutId;
    public final int mainImageId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;
    public final int callToActionId;
    public final int textId;
    public final int titleId;
    /**
     * The only mutable state: several ads that share one binder also share this list.
     */
    private final List<Integer> interactionViewIds = new ArrayList<>();

    private AmberViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        callToActionId = builder.callToActionId;
        textId = builder.textId;
        titleId = builder.titleId;
    }

    /**
     * The views, by id, that a tap on counts as a click on the ad.
     */
    public void registerViewForInteraction(List<Integer> viewIds) {
        // Clearing first makes each call replace the earlier ids; a null list throws at addAll
        // after the clear, which leaves the list empty.
        interactionViewIds.clear();
        interactionViewIds.addAll(viewIds);
    }

    /**
     * Makes the registered views of an inflated ad view take taps.
     */
    public void updateLayout(View adView) {
        if (adView == null) {
            return;
        }
        // Ids missing from this layout are skipped. Matched views only become clickable; no click
        // listener is set here.
        for (int id : interactionViewIds) {
            View view = adView.findViewById(id);
            if (view != null) {
                view.setClickable(true);
            }
        }
    }

    /**
     * Only layoutId is required; any id that is not set stays 0.
     */
    public static class Builder {
        private final int layoutId;
        private int mainImageId;
        private int iconImageId;
        private int privacyInformationIconImageId;
        private int callToActionId;
        private int textId;
        private int titleId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        /**
         * The binder copies the builder's values, so later builder calls do not change it.
         */
        public AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}
