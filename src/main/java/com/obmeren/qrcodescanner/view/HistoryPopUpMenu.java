/*
 * Shows a drop-down popup listing sort options, with a selected mark on the current one. The
 * constructor inflates the layout and wires the list so each click is forwarded to the caller and
 * then closes the popup. It also sets a fixed width and a touch rule that closes the popup. show
 * builds the list adapter on its first call only, then posts the drop-down against the anchor
 * view.
 */
package com.obmeren.qrcodescanner.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrafen.lib.tools.ToolUtils;
import com.obmeren.qrcodescanner.bean.SortType;

import dhy.qrcodescanner.R;

import java.util.List;

public class HistoryPopUpMenu extends PopupWindow {
    private Context mContext;
    private View mMenuView;
    private int mWidth;
    private int mHeight;
    private int marginLeft;
    private RelativeLayout popupLL;
    private ListView mLv;
    private PopUpMenuAdapter adapter;
    private List<SortType> mItems;
    /**
     * Only show clears this flag, and nothing here sets it back to true, so the adapter is built
     * once per popup and keeps the constructor's items and selection.
     */
    private boolean myIsDirty=true;
    /**
     * Holds a list position, not an id: getView compares it with each row's position.
     */
    private int selectedType;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public HistoryPopUpMenu(Context mContext, List<SortType> items, AdapterView.OnItemClickListener onItemClickListener, int mSortType){
        mMenuView = LayoutInflater.from(mContext).inflate(R.layout.menu_history_pop_layout,null,false);
        this.mContext = mContext;
        this.selectedType=mSortType;
        this.mItems=items;
        mWidth = ToolUtils.getScreenWidth(this.mContext);
        this.mOnItemClickListener = onItemClickListener;
        initWidget();
        setPopup();
    }

    private void initWidget(){
        popupLL = mMenuView.findViewById(R.id.history_popu_layout);
        mLv = mMenuView.findViewById(R.id.popup_lv);
        // dismiss runs after every row click, even when no listener was given.
        mLv.setOnItemClickListener((adapterView,view,position,id)->{
            if (null != mOnItemClickListener) {
                mOnItemClickListener.onItemClick(adapterView,view,position,id);
            }
            dismiss();
        });
    }

    private void setPopup() {
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ToolUtils.dpToPx(mContext,150f));
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // On ACTION_UP the touch point, in the content view's coordinates, is compared with
        // popupLL's bounds. For example, with left 0, right 400 and bottom 600, a release at (200,
        // 650) is below the bottom and dismisses the popup. Touches above the layout's top are not
        // checked. Every touch is consumed.
        mMenuView.setOnTouchListener((view,event)->{
            // 这里如果返回true的话，touch事件将被拦截
            // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            int bottom = popupLL.getBottom();
            int left = popupLL.getLeft();
            int right = popupLL.getRight();
            int y = (int) event.getY();
            int x = (int) event.getX();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y > bottom || x < left || x > right) {
                    dismiss();
                }
            }
            return true;
        });

    }

    public void show(View view){
        if (myIsDirty) {
            myIsDirty = false;
            adapter = new PopUpMenuAdapter(mContext,mItems,selectedType);
            mLv.setAdapter(adapter);
        }
        // Posting defers showing until the anchor's queued UI work has run. The popup is offset 10
        // dp in each direction and aligned with Gravity.RIGHT.
        view.post(()->showAsDropDown(view, ToolUtils.dpToPx(mContext,10f), ToolUtils.dpToPx(mContext,10f), Gravity.RIGHT));
    }

    /**
     * Binds each SortType to a row showing its name, and marks the row whose position equals
     * currentType.
     */
    public class PopUpMenuAdapter extends BaseAdapter{
        private List<SortType> myItems;
        private Context mContext;
        private int currentType;

        public PopUpMenuAdapter(final Context context, final List<SortType> items, int currentType) {
            this.mContext = context;
            this.myItems = items;
            this.currentType = currentType;
        }


        @Override
        public int getCount() {
            return myItems.size();
        }

        @Override
        public String getItem(int position) {
            // Returns the display name string, not the SortType itself.
            return myItems.get(position).getSortName();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so the id passed to the click listener carries no
            // information.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupHolder holder;
            // Rows are inflated once and their child views are cached in the tag, so recycled rows
            // skip findViewById.
            if(convertView==null){
                holder = new PopupHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.menu_history_pop_item_layout,null,false);
                holder.itemNameTv = convertView.findViewById(R.id.popup_tv);
                holder.itemSelectedImg = convertView.findViewById(R.id.img_popup_selected);
                holder.itemNameTv.setGravity(Gravity.LEFT);
                convertView.setTag(holder);
            }else{
                holder = (PopupHolder) convertView.getTag();
            }

            String tempName = getItem(position);
            holder.itemNameTv.setText(tempName);
            // Both branches set visibility because a recycled row may still show a mark from its
            // previous position. For example, currentType 2 marks only the third row.
            if(position==currentType){
                holder.itemSelectedImg.setVisibility(View.VISIBLE);
            }else{
                holder.itemSelectedImg.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class PopupHolder{
            TextView itemNameTv;
            ImageView itemSelectedImg;
        }
    }
}
