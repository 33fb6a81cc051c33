/*
 * Supplies the carousel library with page holders: each holder inflates item_billing_picture and
 * fills its picture and caption from a BillingPicture.
 */
package com.obmeren.qrcodescanner.ui.billing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhpan.bannerview.holder.HolderCreator;

import dhy.qrcodescanner.R;

/**
 * Builds the carousel pages of the purchase screen.
 */
public class BillingBannerHolderCreator implements HolderCreator<BillingBannerHolderCreator.ViewHolder> {

    /**
     * Makes a new holder on each call; holders keep no state.
     */
    @Override
    public ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    public static class ViewHolder implements com.zhpan.bannerview.holder.ViewHolder<BillingPicture> {

        @Override
        public int getLayoutId() {
            return R.layout.item_billing_picture;
        }

        /**
         * Looks up both views on every bind; an item layout missing either id makes the call throw
         * NullPointerException.
         */
        @Override
        public void onBind(View itemView, BillingPicture data, int position, int size) {
            ((ImageView) itemView.findViewById(R.id.billing_picture)).setImageResource(data.drawableRes);
            ((TextView) itemView.findViewById(R.id.billing_picture_text)).setText(data.text);
        }
    }
}
