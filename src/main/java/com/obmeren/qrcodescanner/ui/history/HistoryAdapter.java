/*
 * Renders the sectioned history list. Header sections show a title string, and entry sections show
 * a HistoryBean like the favorites row plus an edit-mode checkbox. The fragment toggles editMode
 * and then calls a notify method, because the flag is read only while rows are bound. In edit
 * mode, selected rows get a grey background and a checked icon, and other rows stay black.
 */
package com.obmeren.qrcodescanner.ui.history;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obmeren.qrcodescanner.IconMapper;
import com.obmeren.qrcodescanner.bean.HistoryBean;
import com.obmeren.qrcodescanner.util.DateFormatUtil;

import dhy.qrcodescanner.R;

import java.util.List;

public class HistoryAdapter extends BaseSectionQuickAdapter<HistorySection, BaseViewHolder> {


    /**
     * Read only in convert, so a change has no effect until rows are rebound.
     */
    private boolean editMode = false;

    public HistoryAdapter(List<HistorySection> data) {
        super(R.layout.item_history_header, data);
        // Entry rows reuse the favorites row layout, and headers use item_history_header.
        setNormalLayout(R.layout.item_favorite);

    }

    @Override
    protected void convert(BaseViewHolder helper, HistorySection item) {
        // Called for non-header sections, whose data is a HistoryBean.
        HistoryBean scannerHistory = (HistoryBean) item.getData();
        helper.setText(R.id.tv_title, scannerHistory.getResult());
        int resId = IconMapper.getTypeIcon(scannerHistory.getScannerType());
        if (resId != 0) {
            helper.setImageResource(R.id.img_scan_type, resId);
        }
        helper.setText(R.id.tv_date, DateFormatUtil.formatDate(scannerHistory.getCreateTime()));
        ImageView imageView = helper.getView(R.id.img_delete);

        // The background is set on every bind, so a recycled row that was grey as a selected item
        // goes back to black.
        int itemViewColor = Color.BLACK;

        if (editMode) {
            imageView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                helper.setImageResource(R.id.img_delete, R.mipmap.ic_checkbox_circle_checked);
                itemViewColor = Color.parseColor("#464646");
            } else {
                helper.setImageResource(R.id.img_delete, R.mipmap.ic_checkbox_circle_uncheck);
                helper.setTextColor(R.id.tv_title, Color.WHITE);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }

        helper.setBackgroundColor(R.id.item_favorite_root, itemViewColor);
    }

    @Override
    protected void convertHeader(BaseViewHolder helper, HistorySection item) {
        // Header sections carry the type label text as their data.
        helper.setText(R.id.tv_header_title, (CharSequence) item.getData());
    }

    public boolean getEditMode() {
        return this.editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }
}
