/*
 * One row of the sectioned list: either a header whose data is a label string, or an entry whose
 * data is a HistoryBean. type holds the scanner type used for grouping, and selected marks the row
 * in edit mode. getCreateTime returns 0 for anything that does not hold a HistoryBean.
 */
package com.obmeren.qrcodescanner.ui.history;

import com.chad.library.adapter.base.entity.JSectionEntity;
import com.obmeren.qrcodescanner.bean.HistoryBean;

public class HistorySection extends JSectionEntity {
    private boolean header;
    private Object data;
    private int type;

    private boolean selected;

    public HistorySection(boolean header, Object data, int type) {
        this.header = header;
        this.data = data;
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Object getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean isHeader() {
        return header;
    }


    public long getCreateTime() {
        if (data instanceof HistoryBean) {
            return ((HistoryBean) data).getCreateTime();
        }
        return 0;
    }
}
