package com.smaato.soma;

/**
 * Stand-in for the Smaato SDK's ad downloader (under the name the app's code calls it): what
 * loaded the ad a listener hears of.
 */
public interface d_2 {
}
