/*
 * Sliders are drawn from the left edge with no centring, each starting its width plus gap after
 * the last one; with the default 8 and 8, they start at x 0, 16 and 32.
 */
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for zhpan's page indicator (the library isn't served): a row of rounded sliders, one per
 * page, the current one in the checked colour and width.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int currentPosition;
    private int normalColor = 0xFF888888;
    private int checkedColor = 0xFFFFFFFF;
    private int normalWidth = 8;
    private int checkedWidth = 8;
    private int gap = 8;

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        invalidate();
    }

    public void setSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        invalidate();
    }

    public void setSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
        invalidate();
    }

    public void setSliderGap(int gap) {
        this.gap = gap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        float left = 0;
        for (int i = 0; i < pageSize; i++) {
            int width = i == currentPosition ? checkedWidth : normalWidth;
            paint.setColor(i == currentPosition ? checkedColor : normalColor);
            canvas.drawRoundRect(new RectF(left, 0, left + width, height), height / 2, height / 2, paint);
            left += width + gap;
        }
    }
}
