package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad downloader: what loaded the ad a listener hears of.
 */
public interface AdDownloaderInterface {
}
