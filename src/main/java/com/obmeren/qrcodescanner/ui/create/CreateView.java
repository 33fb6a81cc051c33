package com.obmeren.qrcodescanner.ui.create;

import com.obmeren.qrcodescanner.bean.QrType;

import java.util.List;

/**
 * Callback through which the presenter hands the built list of QR types to its screen.
 */
public interface CreateView {
    void showQrTypes(List<QrType> types);
}
