/*
 * Makes the multi-native manager an ad space, adding no methods.
 */
package com.dorroto.sdk.amberadsdk.manager;

import com.dorroto.sdk.amberadsdk.ad.core.extra.IAdSpace;

public interface IAmberMultiNativeManager extends IAdSpace {
}
