/*
 * Grid adapter that draws one cell per entry of the caller-supplied imgs and txt arrays. It shows
 * a no-frame label on position 0 and a highlight on mSelectedPosition, and its row padding assumes
 * four cells per row.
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
import android.widget.TextView;

import java.util.ArrayList;

public class TemplateAdapter extends BaseAdapter {

    private static final int ITEMS_PER_LINE = 4;
    private static final int MAX_TEMPLATE_COUNT = 12;
    Context mContext;
    LayoutInflater mInflater;
    Bitmap[] imgs;
    CharSequence[] txt;
    public int mSelectedPosition = 0;
    private ArrayList<Boolean> mDeleteIconList;


    public TemplateAdapter(Context context, int templateCount) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mDeleteIconList = new ArrayList<Boolean>(MAX_TEMPLATE_COUNT);
        for(int i=0; i < MAX_TEMPLATE_COUNT; i++){
            mDeleteIconList.add(false);
        }
    }

    @Override
    public int getCount() {
        // The count comes from imgs, so imgs must be assigned before the grid asks for it, and txt
        // must be at least as long.
        return (imgs.length);
    }

    @Override
    public Object getItem(int position) {
        return (imgs[position]);
    }

    @Override
    public long getItemId(int position) {
        return (position);
    }

    public void setSelectPos(int position) {
        mSelectedPosition = position;
    }

    public int getSelectPos() {
        return mSelectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v;
        if (convertView ==  null) {
            v = mInflater.inflate(R.layout.template_item, null);
        } else {
            v = convertView;
        }
        // Cells 0 to 3 (first row) get top padding, cells 8 and up get bottom padding, and cells 4
        // to 7 get none; for example, position 9 gets bottom padding. Every branch sets padding
        // because a recycled view keeps the padding of its previous position.
        if (position < ITEMS_PER_LINE){
            v.setPadding(0, (int)mContext.getResources().getDimension(R.dimen.template_pading_top), 0, 0);
        } else if (position >= ITEMS_PER_LINE * 2){
            v.setPadding(0, 0, 0, (int)mContext.getResources().getDimension(R.dimen.template_pading_top));
        } else {
            v.setPadding(0, 0, 0, 0);
        }

        ImageView image = (ImageView) v.findViewById(R.id.template_item_image);
        TextView text = (TextView) v.findViewById(R.id.template_txt);
        ImageView selector = (ImageView) v.findViewById(R.id.template_item_selector);

        image.setImageBitmap(imgs[position]);
        text.setText(txt[position]);

        TextView noframe = (TextView) v.findViewById(R.id.template_no_frame);
        noframe.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Resource 0 clears the selector image, so a recycled cell never keeps an old highlight.
        if (mSelectedPosition == position) {
            selector.setImageResource(R.drawable.item_frame_selected);
        } else {
            selector.setImageResource(0);
        }
        return (v);
    }
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

}
