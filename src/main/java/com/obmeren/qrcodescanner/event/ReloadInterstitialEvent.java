/*
 * Has no fields or methods, so only its type carries meaning.
 */
package com.obmeren.qrcodescanner.event;

public class ReloadInterstitialEvent {
}
