/*
 * Marker interface with no methods, implemented by QrBitmapGenerator.
 */
package com.obmeren.qrcodescanner.ui.create.result;

public interface QrResultMarker {
}
