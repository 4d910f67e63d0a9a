/*
 * Supplies one row view per bitmap in imgs, reusing recycled rows and overlaying a frame on the
 * row at mSelectedPosition. When the static TabIconEditor.SpinnerIndex matches this adapter's
 * mMyIconSpinnerIndex, position 0 shows an add-icon drawable instead of imgs[0]. The constructor
 * does not set imgs, so it must be assigned before the count is requested. setSelectPos only
 * stores the position, so the frame moves only when getView runs again.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class ImageAdapter extends BaseAdapter {
    // Field
    Context mContext;
    /**
     * Top and bottom padding applied to every row in getView; that call also sets left and right
     * padding to zero.
     */
    int mTopPadding;
    int mBottomPadding;
    LayoutInflater mInflater;

    // selected item position, -1 if none
    public int mSelectedPosition = -1;
    /**
     * The spinner index at which this adapter treats position 0 as the add button.
     */
    int mMyIconSpinnerIndex;

    // image ids and bitmaps
    int[] imgid;
    Bitmap[] imgs;

    // constructor
    public ImageAdapter(Context c, int topPadding, int bottomPadding, int myIconSpinnerIndex) {
        mContext = c;
        mTopPadding = topPadding;
        mBottomPadding = bottomPadding;
        mMyIconSpinnerIndex = myIconSpinnerIndex;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setSelectPos(int position){
        mSelectedPosition = position;
    }

    public int getSelectPos() {
        return mSelectedPosition;
    }

    @Override
    public int getCount() {
        // Throws NullPointerException while imgs is unset. In add-button mode the count still
        // includes imgs[0].
        return imgs.length;
    }

    @Override
    public Object getItem(final int position) {
        return imgs[position];
    }

    @Override
    public long getItemId(final int position) {
        // Ids are positions, so they do not follow an image if imgs is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        // construct view object by calling inflater
        view = (view == null) ? mInflater.inflate(R.layout.icons_item, null) : view;
        final ImageView imgItem = (ImageView)view.findViewById(R.id.icons_item_image);
        final ImageView imgSelector = (ImageView)view.findViewById(R.id.icons_item_selector);

        // add icon button	
        if(TabIconEditor.SpinnerIndex == mMyIconSpinnerIndex)
        {
            // The bitmap at imgs[0] is not shown here, but that slot still occupies position 0.
            if(position == 0)
            {
                imgItem.setImageDrawable(mContext.getResources().getDrawable(R.drawable.add_icon_btn));
            }
            else
            {
                imgItem.setImageBitmap(imgs[position]); 
            }	    	
        }
        else
        {
            imgItem.setImageBitmap(imgs[position]); 
        }

        if (mSelectedPosition == position) {
            imgSelector.setImageResource(R.drawable.item_frame_selected);
        } else {
            // Resource 0 clears the frame; a recycled row may still show it from an earlier
            // selected position.
            imgSelector.setImageResource(0);
        }

        // define padding of image
        view.setPadding(0, mTopPadding, 0, mBottomPadding);

        return view;
    }
	
    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        // A null observer is ignored instead of being passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
