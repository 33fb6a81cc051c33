/*
 * Builds the fixed list of nine QR code kinds shown on the create screen and opens the form for
 * the chosen kind. loadQrTypes fills each QrType with a localized name, a ScannerType value and an
 * icon. It then hands the whole list to the view in one call, and the order added is the order
 * shown. onTypeClick launches CreateActivity with the kind's ScannerType, and that activity picks
 * the form.
 */
package com.obmeren.qrcodescanner.ui.create;

import android.content.Context;

import com.obmeren.qrcodescanner.bean.QrType;
import com.obmeren.qrcodescanner.bean.ScannerType;

import dhy.qrcodescanner.R;

import java.util.ArrayList;
import java.util.List;

public class CreatePresenterImpl implements CreatePresenter {
    /**
     * The screen that receives the list. It is set once in the constructor and must be ready to
     * show data when loadQrTypes is called.
     */
    private CreateView view;
    /**
     * Used for the label strings and as the context that starts CreateActivity.
     */
    private Context context;

    public CreatePresenterImpl(Context context, CreateView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The order is text, URL, Wi-Fi, contact, email, message, telephone, event, my QR. Each entry
     * pairs a string label, a ScannerType constant and a mipmap icon.
     */
    public void loadQrTypes() {
        List<QrType> list = new ArrayList<>();
        QrType text = new QrType();
        text.setName(context.getString(R.string.label_text));
        text.setScannerType(ScannerType.TYPE_TEXT);
        text.setResId(R.mipmap.ic_text);
        list.add(text);
        QrType url = new QrType();
        url.setName(context.getString(R.string.label_url));
        url.setScannerType(ScannerType.TYPE_URL);
        url.setResId(R.mipmap.ic_url);
        list.add(url);
        QrType wifi = new QrType();
        wifi.setName(context.getString(R.string.label_wifi));
        wifi.setScannerType(ScannerType.TYPE_WIFI);
        wifi.setResId(R.mipmap.ic_wifi);
        list.add(wifi);
        QrType contact = new QrType();
        contact.setName(context.getString(R.string.label_contact));
        contact.setScannerType(ScannerType.TYPE_CONTACT);
        contact.setResId(R.mipmap.ic_contact);
        list.add(contact);
        QrType email = new QrType();
        email.setName(context.getString(R.string.label_email));
        email.setScannerType(ScannerType.TYPE_EMAIL);
        email.setResId(R.mipmap.ic_email);
        list.add(email);
        QrType sms = new QrType();
        sms.setName(context.getString(R.string.label_message));
        sms.setScannerType(ScannerType.TYPE_MESSAGE);
        sms.setResId(R.mipmap.ic_sms);
        list.add(sms);
        QrType phone = new QrType();
        phone.setName(context.getString(R.string.label_telephone));
        phone.setScannerType(ScannerType.TYPE_TELEPHONE);
        phone.setResId(R.mipmap.ic_phone);
        list.add(phone);
        QrType event = new QrType();
        event.setName(context.getString(R.string.label_event));
        event.setScannerType(ScannerType.TYPE_EVENT);
        event.setResId(R.mipmap.ic_event);
        list.add(event);
        QrType myqr = new QrType();
        myqr.setName(context.getString(R.string.label_my_qr));
        myqr.setScannerType(ScannerType.TYPE_QR);
        myqr.setResId(R.mipmap.ic_my_qr);
        list.add(myqr);
        // The view gets the list within this call, on the caller's thread, before loadQrTypes
        // returns.
        view.showQrTypes(list);
    }

    public void onTypeClick(QrType qrType) {
        // A null type is ignored, so nothing is launched.
        if (qrType == null) return;
        CreateActivity.launch(context, qrType.getScannerType());
    }
}
