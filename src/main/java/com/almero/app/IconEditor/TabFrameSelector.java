/*
 * Panel that lets the user pick one of twelve icon frame templates from a grid and passes the
 * choice to the hosting MainTabActivity's preview. init must run after the layout is inflated. It
 * wires the grid and its TemplateAdapter, shows or hides an apply checkbox by icon type, creates
 * the TemplateRes source and selects the activity's previous frame. Each selection change follows
 * one path: set mCurrentPos and the adapter highlight, load mask and top layer through
 * setEffectTemplate, then hand both with the index to setPreviewFrame. Saved state carries grid
 * scroll and selected index across recreation.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabFrameSelector extends LinearLayout implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Bundle keys used by saveInstanceState and init. The scroll key holds the first visible grid
     * position, and the other key holds the selected template index.
     */
    private static final String ICON_ADAPTER_POSITION = "com.almero.apps.IconEditor.TemplateAdapterPosition";
    private static final String ICON_SCROLL_POSITION = "com.almero.apps.IconEditor.TemplateScrollPosition";

    /**
     * Template index of the current frame; 0 means no frame.
     */
    public int mCurrentPos = 0;

    private GridView mGridView;
    private Bitmap[] mBitmap;
    private CharSequence[] mTxt;
    private TemplateAdapter mAdapter;
    private TemplateRes mTemplateRes;
    /**
     * Bitmaps for the current template at preview size. Both are null when index 0 is chosen.
     */
    public Bitmap mTopLayer;
    public Bitmap mMask;
    
    
    private MainTabActivity mMainTabActivity;
    private boolean mbDestroy;

    /* checkbox */
    public CheckBox mCheckBox;
    private TextView mCheckBoxMsg;
    private LinearLayout mCheckBoxLayout;

    /**
     * Each constructor casts the context, so this view works only inside a MainTabActivity; any
     * other context throws ClassCastException.
     */
    public TabFrameSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMainTabActivity = (MainTabActivity)context;
    }

    public TabFrameSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMainTabActivity = (MainTabActivity)context;
    }

    public TabFrameSelector(Context context) {
        super(context);
        mMainTabActivity = (MainTabActivity)context;
    }

    public void init(Bundle savedInstanceState) {
        // mGridView must be found before initTemplateItem, which sets the adapter on it.
        mGridView = (GridView)findViewById(R.id.template_scrollview);
        initTemplateItem();
        mGridView.setOnItemClickListener(this);

        /* checkbox */
        mCheckBoxLayout = (LinearLayout)findViewById(R.id.checkbox_layout);
        // For the two home icon types, the checkbox row and its separator are hidden and mCheckBox
        // stays null. Outside code reading that public field must expect null.
        if (mMainTabActivity.mIconType == MainTabActivity.TYPE_MYHOME || mMainTabActivity.mIconType == MainTabActivity.TYPE_MYHOME_WITH_NAME){
            mCheckBoxLayout.setVisibility(View.GONE);
            findViewById(R.id.frame_seperator).setVisibility(View.GONE);
        } else {
            mCheckBox = (CheckBox)findViewById(R.id.checkbox);
            mCheckBox.setOnClickListener(this);

            mCheckBoxMsg = (TextView)findViewById(R.id.checkbox_msg);
            // The whole row is clickable too. onClick toggles the box when the row, not the box
            // itself, is tapped.
            mCheckBoxLayout.setOnClickListener(this);
            if (mMainTabActivity.mIconType == MainTabActivity.TYPE_FOLDER){
                mCheckBoxMsg.setText(R.string.apply_checkbox_message_folder_port);
            } else {
                mCheckBoxMsg.setText(R.string.apply_checkbox_message_port);
                TextView subTextView = (TextView)findViewById(R.id.checkbox_msg_sub);
                subTextView.setVisibility(View.VISIBLE);
            }
        }

        // Must exist before initPosition, because its setEffectTemplate call loads masks and
        // layers from it for any index other than 0.
        mTemplateRes = new TemplateRes(mMainTabActivity);

        initPosition();

        // Saved state is applied after initPosition, so it overrides the adapter selection taken
        // from mOldFrameIndex. mCurrentPos and the preview follow only when restoreInstanceState
        // runs.
        if (savedInstanceState != null){
            if (mGridView != null){
                int gridpos = savedInstanceState.getInt(ICON_SCROLL_POSITION);
                mGridView.setSelection(gridpos);
            }
            if (mAdapter != null){
                mAdapter.mSelectedPosition = savedInstanceState.getInt(ICON_ADAPTER_POSITION);
            }
        }
        mbDestroy = false;
    }

    private void initTemplateItem() {
        // The adapter fields refer to these same arrays, so the entries filled in below are what
        // the grid draws. Index 0 is the empty-frame entry that setEffectTemplate treats as no
        // frame.
        mAdapter = new TemplateAdapter(mMainTabActivity, 12);
        mBitmap = new Bitmap[12];
        mTxt = new CharSequence[12];

        mAdapter.imgs = mBitmap;
        mAdapter.txt = mTxt;

        mBitmap[0] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme00);
        mBitmap[1] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme01);
        mBitmap[2] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme02);
        mBitmap[3] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme03);
        mBitmap[4] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme04);
        mBitmap[5] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme05);
        mBitmap[6] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme06);
        mBitmap[7] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme07);
        mBitmap[8] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme08);
        mBitmap[9] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme09);
        mBitmap[10] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme10);
        mBitmap[11] = BitmapFactory.decodeResource(getResources(), R.drawable.ic_template_top_layer_theme11);

        // Labels are indexed in step with the bitmaps above, since the adapter reads both arrays
        // at the same position.
        mTxt[0] = mMainTabActivity.getString(R.string.template_none);
        mTxt[1] = mMainTabActivity.getString(R.string.template_box);
        mTxt[2] = mMainTabActivity.getString(R.string.template_tape);
        mTxt[3] = mMainTabActivity.getString(R.string.template_focus);
        mTxt[4] = mMainTabActivity.getString(R.string.template_ring);
        mTxt[5] = mMainTabActivity.getString(R.string.template_post_it);
        mTxt[6] = mMainTabActivity.getString(R.string.template_drawing);
        mTxt[7] = mMainTabActivity.getString(R.string.template_fancy);
        mTxt[8] = mMainTabActivity.getString(R.string.template_wood);
        mTxt[9] = mMainTabActivity.getString(R.string.template_metal);
        mTxt[10] = mMainTabActivity.getString(R.string.template_glass_a);
        mTxt[11] = mMainTabActivity.getString(R.string.template_leopard);

        mGridView.setAdapter(mAdapter);
        mAdapter.setSelectPos(mAdapter.mSelectedPosition);
    }

    /**
     * Starts from the frame index the activity remembers, highlights it, redraws the grid and
     * loads the matching preview frame.
     */
    private void initPosition(){
        mCurrentPos = mMainTabActivity.mOldFrameIndex;
        mAdapter.setSelectPos(mCurrentPos);
        mAdapter.notifyDataSetChanged();
        setEffectTemplate(mCurrentPos, mMainTabActivity.mPreviewIconSize);
        mMainTabActivity.setPreviewFrame(mMask, mTopLayer, mCurrentPos);
    }

    /**
     * Must run after init, because it relies on init having copied the saved index into the
     * adapter. That index then drives mCurrentPos and the preview.
     */
    public void restoreInstanceState(Bundle savedInstanceState) {
        // Position 0 too: init has already loaded the launcher's frame, which None must clear.
        mCurrentPos = mAdapter.mSelectedPosition;
        setEffectTemplate(mAdapter.mSelectedPosition, mMainTabActivity.mPreviewIconSize);
        mMainTabActivity.setPreviewFrame(mMask, mTopLayer, mCurrentPos);
    }
    /**
     * Saves the scroll position as the first visible cell, not the selection. The selection is
     * stored separately from the adapter.
     */
    public void saveInstanceState(Bundle outState) {
        if (mGridView != null){
            outState.putInt(ICON_SCROLL_POSITION, mGridView.getFirstVisiblePosition());
        }
        if (mAdapter != null){
            outState.putInt(ICON_ADAPTER_POSITION, mAdapter.getSelectPos());
        }
    }

    /**
     * Index 0 clears both bitmaps. Any other index asks TemplateRes for the mask, then the top
     * layer, scaled to size; callers pass the activity's preview icon size.
     */
    public void setEffectTemplate(int position, int size) {
        if (position == 0) {
            mTopLayer = null;
            mMask = null;
        } else {
            mMask = mTemplateRes.getMaskImage(mMainTabActivity, position, size);
            mTopLayer = mTemplateRes.getLayerImage(mMainTabActivity, position, size);
        }
    }

    @Override
    public void onClick(View v) {
        // The input method is closed on any click in the panel. A direct tap on the checkbox needs
        // no code here because a CheckBox toggles itself; only a tap on the surrounding row flips
        // it by hand.
        mMainTabActivity.closeIME();
        if (v == mCheckBoxLayout){
            mCheckBox.setChecked(!mCheckBox.isChecked());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
        // notifyDataSetChanged makes the grid rebind its cells, so the highlight moves to the
        // tapped position before the preview is updated.
        mMainTabActivity.closeIME();
        mCurrentPos = position;
        mAdapter.setSelectPos(position);
        mAdapter.notifyDataSetChanged();
        setEffectTemplate(position, mMainTabActivity.mPreviewIconSize);
        mMainTabActivity.setPreviewFrame(mMask, mTopLayer, mCurrentPos);
    }
}
