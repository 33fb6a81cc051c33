/*
 * Starts ad controllers in a head-and-tail order and hands result bookkeeping to a
 * ParallelAdapterProxy built at construction. tryLoadAdFromHeadTail starts the first and last
 * controllers that have not been started yet. Each later success or failure goes to the proxy
 * first. It then starts the unstarted step nearest to the reporting controller, checking the step
 * before it and then the step after it. mLoadingSteps records every started step, so this class
 * starts each step at most once. A controller whose adPlatformId is 50003 never ends a pass, and
 * its own results start nothing new.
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

class SerialHeadTailLoadStrategyImpl(
    private val context: Context,
    private val controllers: List<IAdController>,
    private val adTypeId: Int,
    private val amberAppId: String,
    private val amberPlacementId: String,
    private val bannerSize: Int,
    private val loadMaxTime: Long,
    private val outerAdListener: IAdListener<*>
) : IParallelAdapter<IAdController, IAd> {

    /**
     * Fixed at construction, so the search bounds follow the list size at that moment.
     */
    private val mAdCount: Int = controllers.size
    /**
     * Steps are only added here and never removed, which keeps the searches from starting a step
     * twice.
     */
    private val mLoadingSteps = LinkedHashSet<Int>()
    private var mAdLoadStrategy: IAdLoadProcessStrategy<IAdController, IAd> =
        createAdLoadStrategy()

    private fun createAdLoadStrategy(): IAdLoadProcessStrategy<IAdController, IAd> {
        var timeOut = loadMaxTime
        // The third argument is 4 when adTypeId is 3 and 3 otherwise. loadMaxTime is passed
        // through as the timeout.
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
        // Gives false when the proxy is not an IParallelAdResult, so the neighbour search never
        // stops early in that case.
        return (mAdLoadStrategy as? IParallelAdResult)?.isDesiredAdReturn() ?: false
    }

    override fun onAdLoadFailure(controller: IAdController, adError: AdError<*>) {
        // The proxy records the result before the search runs, so isDesiredAdReturn already
        // reflects this result.
        mAdLoadStrategy.onAdLoadFailure(controller, adError)
        tryLoadPreOrNextAd(controller)
    }

    override fun onAdLoadSuccess(controller: IAdController, ad: IAd) {
        mAdLoadStrategy.onAdLoadSuccess(controller, ad)
        tryLoadPreOrNextAd(controller)
    }

    override fun returnAdImmediately() {
        (mAdLoadStrategy as? IParallelAdapter<*, *>)?.returnAdImmediately()
    }

    /**
     * En: Preferentially load the first and last ads
     */
    fun tryLoadAdFromHeadTail() {
        // With platforms [50003, 50003, X, Y], this loop starts steps 0, 1 and 2 and stops after
        // X.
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
        val reversedControllers = controllers.reversed()
        // This is the same pass from the back. Steps started by the front pass are skipped, so a
        // one-controller list starts only once.
        for (controller in reversedControllers) {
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
    }

    private fun tryLoadPreOrNextAd(controller: IAdController) {
        // Results from 50003 controllers trigger no new start.
        if (controller.adPlatformId == 50003) {
            return
        }
        val currentLoadingAdapterStep = controller.adStep
        tryLoadPreOrNextAd(currentLoadingAdapterStep)
    }

    private fun tryLoadPreOrNextAd(currentLoadingAdapterStep: Int) {
        if (isDesiredAdReturn()) {
            return
        }

        val nextReadyAdapterStep = findPreOrNextStep(currentLoadingAdapterStep)
        if (nextReadyAdapterStep == -1) {
            return
        }

        loadPreOrNext(nextReadyAdapterStep)
    }

    /**
     * With count 5, started {0, 2, 4} and current 2, distance 1 gives prev 1, which is returned.
     * With {0, 1, 2, 4} started, next 3 is returned instead.
     */
    private fun findPreOrNextStep(currentLoadingAdapterStep: Int): Int {
        var finder = 1
        while (true) {
            val prev = currentLoadingAdapterStep - finder
            val next = currentLoadingAdapterStep + finder
            val count = mAdCount

            if (prev >= 0 && count > prev && !mLoadingSteps.contains(prev)) {
                return prev
            }

            if (next >= 0 && count > next && !mLoadingSteps.contains(next)) {
                return next
            }
            //If there are no candidate item return -1
            if (!(prev in 0..(count - 1) || next in 0..(count - 1))) {
                return -1
            }
            finder += 1
        }
    }

    private fun loadPreOrNext(loadPreAdapterStep: Int) {
        // Indexes the list by step, so each controller's adStep is expected to equal its position.
        mLoadingSteps.add(loadPreAdapterStep)
        val controller =
            controllers[loadPreAdapterStep]
        controller.loadAd()
        // A 50003 controller is followed at once by its nearest unstarted neighbour, without
        // waiting for its result.
        if (controller.adPlatformId == 50003) {
            tryLoadPreOrNextAd(loadPreAdapterStep)
        }
    }

}
