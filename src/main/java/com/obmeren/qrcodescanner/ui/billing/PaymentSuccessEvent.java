package com.obmeren.qrcodescanner.ui.billing;

/**
 * Posted when the user leaves the payment success screen to create a code.
 */
public class PaymentSuccessEvent {
}
