/*
 * Callback through which intent handling passes a non-empty "from" extra on to the main screen.
 */
package com.obmeren.qrcodescanner.ui.main;

public interface FromSourceListener {
    void onFromSelected(String from);
}
