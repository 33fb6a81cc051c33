/*
 * Adds an AmberViewBinder to the base step config that platform creators receive.
 */
package com.dorroto.sdk.amberadsdk;

import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

public class NativeAdConfig extends BaseAdConfig {
    public AmberViewBinder viewBinder;
}
