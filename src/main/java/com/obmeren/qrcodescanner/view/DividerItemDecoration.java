/*
 * Draws a thin horizontal divider under each visible child of a RecyclerView, and adds spacing
 * below the last item and optionally above the first. getItemOffsets reserves that spacing before
 * layout. onDrawOver then paints the lines on top of the children, using a stroke width of the
 * result of ToolUtils.dpToPx for 0.5. When the adapter is a HistoryAdapter reporting an empty
 * view, no lines are drawn.
 */
package com.obmeren.qrcodescanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrafen.lib.tools.ToolUtils;
import com.obmeren.qrcodescanner.ui.history.HistoryAdapter;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mLinePaint;

    private final float mDividLineLeftStart;

    private final int mDividerHeight;

    /**
     * Starts at 0, so the first item gets no top offset until setTopMargin is given a positive
     * value.
     */
    private int topMargin;

    private int marginRight;

    private int mBottomMargin;

    private Context mContext;

    public DividerItemDecoration(Context context, int leftStart, int lineColor, int bottomMargin) {
        mContext =context;
        mDividerHeight = ToolUtils.dpToPx(context,0.5f);
        mDividLineLeftStart = leftStart;
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mDividerHeight);
        mBottomMargin = bottomMargin;
        mLinePaint.setColor(lineColor);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The last-item check comes first, so in a one-item list position 0 gets only the bottom
        // margin and never topMargin.
        if (position == state.getItemCount() - 1) {
            //set item offSet for last one
            outRect.bottom = mBottomMargin;
        } else if(position == 0 && topMargin > 0){
            //set item offSet for the first position.
            outRect.top = topMargin;
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        RecyclerView.Adapter adapter = parent.getAdapter();
        if(adapter instanceof HistoryAdapter){

            //Determine if the current list is empty, and if it is empty, return no dividing line
            HistoryAdapter historyAdapter = ((HistoryAdapter)parent.getAdapter());
            if(adapter != null && historyAdapter.hasEmptyView()){
                return;
            }
            historyAdapter.getData();
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // The line's y is the child's bottom edge, so the last visible child also gets a line
            // beneath it.
            int top = view.getBottom();
            // The line runs from the left start to the parent width minus marginRight; for
            // example, width 1080 and marginRight 32 end it at x 1048.
            canvas.drawLine(mDividLineLeftStart, top, parent.getWidth() - marginRight, top, mLinePaint);
        }
    }

    /**
     *if set rightMargin for RecyclerView, the divider line must set a rightOffset or it will over the right of RecyclerView.
     */
    public void setDividRightMargin(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

}
