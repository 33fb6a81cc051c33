/*
 * Walks a chain of controllers one at a time: a failure starts the controller's nextAdController.
 * When the chain ends, the listener gets one "All_Failures" error. hasResponseCallback makes sure
 * the listener hears at most once, whether with success or with failure.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener

/**
 * Loads the controllers one after another, moving on to the next only after a failure
 */
class SerialLoadStrategyImpl : IAdLoadProcessStrategy<IAdController, IAd> {

    private val mAdListener: IAdListener<IAd>
    /**
     * Set once the listener has been told. After that every callback is ignored.
     */
    private var hasResponseCallback = false

    constructor(listener: IAdListener<IAd>) {
        mAdListener = listener
    }

    private fun loadNext(currentAdController: IAdController) {
        // The chain comes from each controller, not from a list, so the order follows
        // nextAdController links.
        if (currentAdController.hasNextAdController()) {
            val nextAdController = currentAdController.nextAdController
            nextAdController.loadAd()
        } else {
            hasResponseCallback = true
            // The error is built from the last controller, and the individual adError values are
            // not passed on.
            mAdListener.onAdLoadFailure(AdError.create(currentAdController, "All_Failures"))
        }
    }

    override fun onAdLoadFailure(controller: IAdController, adError: AdError<*>) {
        if (!hasResponseCallback) {
            loadNext(controller)
        }
    }

    override fun onAdLoadSuccess(controller: IAdController, ad: IAd) {
        if (!hasResponseCallback) {
            // Set before notifying, so a failure arriving later cannot start another controller.
            hasResponseCallback = true
            mAdListener.onAdLoadSuccess(ad)
        }
    }
}
