/*
 * Binds each HistoryBean to one item_favorite row: the result text as title, an icon chosen from
 * the scanner type, and the formatted creation time. The constructor passes no initial list.
 */
package com.obmeren.qrcodescanner.ui.favorites;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmeren.qrcodescanner.IconMapper;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.util.DateFormatUtil;

import dhy.qrcodescanner.R;

public class FavoritesAdapter extends BaseQuickAdapter<HistoryBean, BaseViewHolder> {

    protected FavoritesAdapter() {
        super(R.layout.item_favorite, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryBean item) {
        helper.setText(R.id.tv_title, item.getResult());
        int resId = IconMapper.getTypeIcon(item.getScannerType());
        // A zero from IconMapper means there is no icon for that type, so the image view is left
        // as it was.
        if (resId != 0) {
            helper.setImageResource(R.id.img_scan_type, resId);
        }
        helper.setText(R.id.tv_date, DateFormatUtil.formatDate(item.getCreateTime()));
    }
}
