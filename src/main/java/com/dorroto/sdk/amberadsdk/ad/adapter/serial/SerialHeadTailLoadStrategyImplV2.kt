/*
 * Starts ad controllers in list order plus the last one, and hands result bookkeeping to a
 * ParallelAdapterProxy built at construction. tryLoadAdFromHeadTail starts the first unstarted
 * controller, moving past 50003 ones, and then starts the tail. Failures go to the proxy and then
 * start the next unstarted step after the failed one. Successes only reach the proxy and start
 * nothing further. mLoadingSteps records started steps, so each step starts at most once here.
 */
package com.dorroto.sdk.amberadsdk.ad.adapter.serial

import android.content.Context
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.IParallelAdResult
import com.dorroto.sdk.amberadsdk.ad.adapter.parallel.ParallelAdapterProxy
import com.dorroto.sdk.amberadsdk.ad.controller.IAdController
import com.dorroto.sdk.amberadsdk.ad.controller.IAdLoadProcessStrategy
import com.dorroto.sdk.amberadsdk.ad.core.IAd
import com.dorroto.sdk.amberadsdk.ad.error.AdError
import com.dorroto.sdk.amberadsdk.ad.listener.core.IAdListener
import com.dorroto.sdk.amberadsdk.manager.IParallelAdapter

/**
 * This class is used for serial loading advertising strategies, providing preference with priority loading options
 * En: Positional order loading, priority to load from the starting point
 */
class SerialHeadTailLoadStrategyImplV2(
    private val context: Context,
    private val controllers: List<IAdController>,
    private val adTypeId: Int,
    private val amberAppId: String,
    private val amberPlacementId: String,
    private val bannerSize: Int,
    private val loadMaxTime: Long,
    private val outerAdListener: IAdListener<*>
) : IParallelAdapter<IAdController, IAd> {

    private val mAdCount: Int = controllers.size
    /**
     * Steps are only added here and never removed. Both the forward search and the tail start
     * check this set.
     */
    private val mLoadingSteps = LinkedHashSet<Int>()
    private var mAdLoadStrategy: IAdLoadProcessStrategy<IAdController, IAd> =
        createAdLoadStrategy()

    private fun createAdLoadStrategy(): IAdLoadProcessStrategy<IAdController, IAd> {
        val timeOut = loadMaxTime
        // The third argument is 4 when adTypeId is 3 and 3 otherwise. loadMaxTime is passed as the
        // timeout.
        return ParallelAdapterProxy(
            context,
            controllers,
            if (adTypeId == 3) 4 else 3,
            adTypeId,
            amberAppId,
            amberPlacementId,
            bannerSize,
            timeOut,
            outerAdListener
        )
    }

    override fun isDesiredAdReturn(): Boolean {
        // Gives false when the proxy is not an IParallelAdResult, so forward loading continues.
        return (mAdLoadStrategy as? IParallelAdResult)?.isDesiredAdReturn() ?: false
    }

    override fun onAdLoadFailure(controller: IAdController, adError: AdError<*>) {
        // The proxy records the failure before the forward search asks isDesiredAdReturn.
        mAdLoadStrategy.onAdLoadFailure(controller, adError)
        tryLoadNextAd(controller)
    }

    override fun onAdLoadSuccess(controller: IAdController, ad: IAd) {
        // A success starts no further controller.
        mAdLoadStrategy.onAdLoadSuccess(controller, ad)
    }

    override fun returnAdImmediately() {
        (mAdLoadStrategy as? IParallelAdapter<*, *>)?.returnAdImmediately()
    }

    /**
     * Preferentially load the first and last ads
     */
    fun tryLoadAdFromHeadTail() {
        // With platforms [50003, X, Y], this loop starts steps 0 and 1 and stops after X.
        for (controller in controllers) {
            if (mLoadingSteps.contains(controller.adStep)) {
                continue
            }
            mLoadingSteps.add(controller.adStep)
            controller.loadAd()
            if (controller.adPlatformId == 50003) {
                continue
            }
            break
        }
        // The tail starts whatever its platform is. With one controller tailStep is 0, so only the
        // front pass runs.
        val tailStep = mAdCount - 1
        if (tailStep > 0 && !mLoadingSteps.contains(tailStep)) {
            mLoadingSteps.add(tailStep)
            controllers[tailStep].loadAd()
        }
    }

    private fun tryLoadNextAd(controller: IAdController) {
        // Failures of 50003 controllers do not start the next step.
        if (controller.adPlatformId == 50003) {
            return
        }
        val currentLoadingAdapterStep = controller.adStep
        tryLoadNextAd(currentLoadingAdapterStep)
    }

    private fun tryLoadNextAd(currentLoadingAdapterStep: Int) {
        if (isDesiredAdReturn()) {
            return
        }

        val nextReadyAdapterStep = findNextStep(currentLoadingAdapterStep)

        if (nextReadyAdapterStep == -1) {
            return
        }

        loadNext(nextReadyAdapterStep)
    }

    /**
     * With count 5, started {0, 1, 4} and current 1, next 2 is returned. From current 3, step 4 is
     * already started and step 5 is out of range, so the result is -1.
     */
    private fun findNextStep(currentLoadingAdapterStep: Int): Int {
        var finder = 1
        while (true) {
            val next = currentLoadingAdapterStep + finder
            val count = mAdCount

            if (next >= 0 && count > next && !mLoadingSteps.contains(next)) {
                return next
            }
            //If there are no candidate item, bail out
            if (next !in 0..(count - 1)) {
                return -1
            }
            finder += 1
        }
    }

    private fun loadNext(loadNextAdapterStep: Int) {
        // Indexes the list by step, so each adStep is expected to equal its position.
        mLoadingSteps.add(loadNextAdapterStep)
        val controller = controllers[loadNextAdapterStep]
        controller?.loadAd()
        // A 50003 controller is followed at once by the next unstarted step, without waiting for
        // its result.
        if (controller?.adPlatformId == 50003) {
            tryLoadNextAd(loadNextAdapterStep)
        }
    }

}
