/*
 * Binds each QrType to one row of item_create_qr, showing its name as text and its resId as the
 * icon.
 */
package com.obmeren.qrcodescanner.ui.create;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmeren.qrcodescanner.bean.QrType;

import dhy.qrcodescanner.R;

import java.util.List;

public class CreateAdapter extends BaseQuickAdapter<QrType, BaseViewHolder> {

    public CreateAdapter( List<QrType> data) {
        // Every row uses the item_create_qr layout, and the list passed in becomes the adapter's
        // data.
        super(R.layout.item_create_qr, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QrType item) {
        helper.setText(R.id.tv_create_qr,item.getName());
        helper.setImageResource(R.id.img_qr_create,item.getResId());
    }
}
