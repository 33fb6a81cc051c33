package com.obmeren.qrcodescanner.event;

/**
 * Posted when the create result screen that a create form opened has closed.
 */
public class QrCreatedEvent {
}
