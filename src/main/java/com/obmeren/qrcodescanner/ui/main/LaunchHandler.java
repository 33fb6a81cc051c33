/*
 * Empty marker interface with no methods; MainLaunchHandler implements it.
 */
package com.obmeren.qrcodescanner.ui.main;

public interface LaunchHandler {
}
