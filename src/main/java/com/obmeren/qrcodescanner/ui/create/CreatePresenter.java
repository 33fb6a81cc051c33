/*
 * Empty interface implemented by CreatePresenterImpl; it declares no methods.
 */
package com.obmeren.qrcodescanner.ui.create;

public interface CreatePresenter {
}
