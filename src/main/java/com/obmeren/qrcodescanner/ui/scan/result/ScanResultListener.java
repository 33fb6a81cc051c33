/*
 * Empty interface declaring no methods, so implementing it adds no behavior.
 */
package com.obmeren.qrcodescanner.ui.scan.result;

public interface ScanResultListener {
}
