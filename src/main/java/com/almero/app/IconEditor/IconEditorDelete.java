/*
 * Screen for deleting saved icons. onCreate queries the icon content provider, decodes each stored
 * blob into a scaled bitmap and hands the arrays to a DeleteAdapter shown in a grid; it closes at
 * once if no rows exist. Checks change by tapping cells, by dragging across them through
 * DraggableGridViewListener, or through the select-all and deselect-all popup, and each path
 * refreshes the grid and calls setSelectTxt to update the count label and delete button. Delete
 * removes each checked row by _id, broadcasts the deleted ids and finishes with RESULT_OK, and
 * check flags plus the first visible position survive recreation through the instance bundle.
 */
package com.almero.app.IconEditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.Toast;

import java.util.ArrayList;

public class IconEditorDelete extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener {
	/**
	 * Bundle keys for the saved check list and the first visible grid position.
	 */
	private static final String ICON_DELETE_SELECTED_INDEX = "com.almero.apps.IconEditor.IconEditorDelete";
	private static final String ICON_DELETE_SCROLL_POSITION = "com.almero.apps.IconEditor.IconEditorDeleteScrollPosition";
	
    private Button mCloseBtn;
    private Button mSelectBtn;
    private Button mCancelBtn;
    private Button mDeleteBtn;
    private int mIconSize;
    private int mDBCount;
    private int[] mIconId;
    private GridView mGridView;
    private PopupMenu mDeSelectAll_Popup;
    private PopupMenu mSelectAll_Popup;
    
    private Bitmap[] mMyIcons;
    private  DeleteAdapter mAdapter;
    
    /**
     * Provider root used both for the icon query and for each row delete.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.almero.app.IconEditor/");
    
    /** Broadcast action sent when icons are deleted */
    public static final String BROADCAST_MSG_ICONMYSELF_ICON_DELETED = "com.almero.launcher2.IconMyself_Icon_Deleted";
    /** Intent extras that has the array of deleted ids */
    public static final String BROADCAST_EXTRA_DELETED_IDS = "com.almero.launcher2.deletedIDs";
    public static final String BROADCAST_EXTRA_DELETED_ID = "com.almero.launcher2.deletedID";

    // delete할 아이콘들을 팝업음 select all /deselect all 메뉴리스너
    
  private PopupMenu.OnMenuItemClickListener menu_listener = new PopupMenu.OnMenuItemClickListener() 
    {
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			// Both items walk every flag; which popup was opened decides which of the two items is
			// on offer.
			int deleteIconSize = mAdapter.getDeleteListSize();
			
			switch(item.getItemId())
			{
			case R.id.icon_select_bt:
				for(int i = 0; i < deleteIconSize; i++)
				{
					mAdapter.setCheckIcon(i, true);
				}
				
				break;
				
			case R.id.icon_deselect_bt:
				for(int i = 0; i < deleteIconSize; i++)
				{
					mAdapter.setCheckIcon(i, false);
				}
				
				break;
			default :
				break;
			}
			
			// Runs for any item, so the grid and label refresh even when nothing changed;
			// returning false leaves the click marked as not consumed.
			mAdapter.notifyDataSetChanged();
			setSelectTxt();
			
			return false;
		}
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.icon_editor_delete);
        
		// Loaded icons are scaled to a square of this many pixels.
		mIconSize = (int) getResources().getDimension(
				R.dimen.icon_size_original);
		
        mGridView=(GridView)findViewById(R.id.my_icon_delete_gridView);
        mCloseBtn=(Button)findViewById(R.id.icon_close_bt);
        mSelectBtn=(Button)findViewById(R.id.icon_select_bt);
        mCancelBtn=(Button)findViewById(R.id.delete_cancelBtn);
        mDeleteBtn=(Button)findViewById(R.id.delete_deleteBtn);
    	mGridView.setPadding(0, 10, 0, 0);

        // use the platform spinner background for the select button when available
        // Looked up by name at run time. 0 means the platform has no such drawable, and the
        // layout's background is kept.
        int id_spinner_bg = Resources.getSystem().getIdentifier("pt_spinner_ab_holo_light", "drawable", "android");
        if(id_spinner_bg != 0)
        	mSelectBtn.setBackgroundResource(id_spinner_bg);
        mGridView.setOnItemClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mSelectBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mDeleteBtn.setOnClickListener(this);
       
        if(mDeSelectAll_Popup != null)
        {
            mDeSelectAll_Popup.dismiss();
        }
        
        if(mSelectAll_Popup != null)
        {
            mSelectAll_Popup.dismiss();
        }
        
        // Must run before the touch listener is built, because the listener keeps the adapter
        // created here; with no rows the adapter stays null and finish has already been requested.
        loadViewFromIconDB();
        

    	mGridView.setOnTouchListener(new DraggableGridViewListener(mGridView, mAdapter, this));
        setSelectTxt();
    }
    
    
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long arg3) 
	{
		// Passing null toggles the tapped cell's flag.
		mAdapter.setCheckIcon(position, null);
		mAdapter.notifyDataSetChanged();
		setSelectTxt();
	}
	
	// gridView영역 터치시 update되는 함수.
	public void setSelectTxt()
	{
		int checkedIconCount;
		
		// mAdapter is null when the provider returned no rows, and the label and button are left
		// as they are then.
		if(mAdapter != null)
		{
			checkedIconCount = mAdapter.getCheckedIconCount();
		
	        if(checkedIconCount > 0)
			{
	        	mDeleteBtn.setEnabled(true);
			}
			else
			{
	        	mDeleteBtn.setEnabled(false);
			}
	        
	        mSelectBtn.setText(String.format(getString(R.string._selected), checkedIconCount));
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId()){

		case R.id.icon_close_bt:
		case R.id.delete_cancelBtn:
			finish();
			break;

		case R.id.icon_select_bt:
		{
			int checkedIconCount = mAdapter.getCheckedIconCount();
			int deleteIconSize = mAdapter.getDeleteListSize();
			
			// Offers deselect-all only when every icon is checked and select-all otherwise; for
			// example, 3 of 5 checked shows select-all.
			if(checkedIconCount == deleteIconSize)
			{
				mDeSelectAll_Popup = new PopupMenu(this, v);
				Menu menu = mDeSelectAll_Popup.getMenu();
				mDeSelectAll_Popup.getMenuInflater().inflate(R.menu.icon_deselect_all, menu);
				mDeSelectAll_Popup.setOnMenuItemClickListener(menu_listener);
				mDeSelectAll_Popup.show();
			}
			else
			{
				mSelectAll_Popup = new PopupMenu(this, v);
				Menu menu = mSelectAll_Popup.getMenu();
				mSelectAll_Popup.getMenuInflater().inflate(R.menu.icon_select_all, menu);
				mSelectAll_Popup.setOnMenuItemClickListener(menu_listener);
				mSelectAll_Popup.show();
			}

		}
			break;
			
		case R.id.delete_deleteBtn:
		{
			/*
			 * For DB update for the selected icon which you want to delete
			 */
			ArrayList<Boolean> deleteList= mAdapter.getDeleteIconList();
			int count=0;
			
			// deleteList and mIconId share the cursor order, so index i names the same row in
			// both.
			for (int i=0 ; i < mDBCount;i++)
			{
				if (!(deleteList.get(i)))
				{
					// do nothing for un-selected one.
				}
				else 
				{
					int k=mIconId[i];
				    // Each checked row is deleted by its own call, with a _id filter built from
				    // the stored id.
				    getContentResolver().delete(CONTENT_URI, "_id=\""+k+"\"",null);
				    count++;
				}
			}
			
			if (count>0)
			{
				Toast.makeText(this,R.string.deleted_msg,Toast.LENGTH_SHORT).show();
			}
			
			// A second pass copies the checked ids in grid order into an array as long as the
			// delete count; for example, flags true,false,true with ids 9,7,4 give {9,4}.
			int[] deletedIds = new int[count];

			int j = 0;
			for (int i = 0; i < mDBCount; i++) 
			{
				if (deleteList.get(i)) 
				{
					deletedIds[j] = mIconId[i];
					j++;
				}
			}

			// The extra carries the ids of the checked rows, and with none checked it would be an
			// empty array.
			Intent intent = new Intent();
			intent.setAction(BROADCAST_MSG_ICONMYSELF_ICON_DELETED);
			intent.putExtra(BROADCAST_EXTRA_DELETED_IDS, deletedIds);
			sendBroadcast(intent);

			setResult(RESULT_OK);

			finish();
		}
			break;
		}
	}
    
	@Override
	protected void onRestoreInstanceState (Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// Runs after onCreate, so the adapter already holds fresh all-false flags sized to the
		// current row count, and the saved flags are copied over them by position.
		ArrayList<Boolean> checkList = (ArrayList<Boolean>)savedInstanceState.getSerializable(ICON_DELETE_SELECTED_INDEX);

		mAdapter.setCheckIcon(checkList);
		mAdapter.notifyDataSetChanged();
		
		setSelectTxt();
		
		if(mGridView != null)
		{
			int scrollPosition = savedInstanceState.getInt(ICON_DELETE_SCROLL_POSITION);
			// Scrolls so the item saved as first visible is shown again.
			mGridView.setSelection(scrollPosition);
		}
	}
    
	@Override
	protected void onSaveInstanceState (Bundle outState)
	{
		super.onSaveInstanceState(outState);
		
		outState.putSerializable(ICON_DELETE_SELECTED_INDEX, mAdapter.getDeleteIconList());
		outState.putInt(ICON_DELETE_SCROLL_POSITION, mGridView.getFirstVisiblePosition());
	}
	
	
	@Override
	public void onBackPressed() {
			super.onBackPressed();		
	}	

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// Landscape uses six columns and portrait four, the same rule loadViewFromIconDB applies
		// at start.
		if ( getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE )
		{
			mGridView.setNumColumns(6); 
		}
		else
		{
			mGridView.setNumColumns(4);
		}
	}
	
	private void loadViewFromIconDB()
	{

		// Rows come newest id first, and array index i holds the values of the i-th row.
		Cursor c = this.getContentResolver().query(CONTENT_URI, null, null,
				null, "_id desc");
		c.moveToFirst();
		mDBCount = c.getCount();

		// With no rows the cursor is closed and the screen finishes, leaving mAdapter null.
		if (mDBCount > 0) 
		{
			mAdapter = new DeleteAdapter(this,mDBCount);
			mMyIcons = new Bitmap[mDBCount];
			mIconId = new int[mDBCount];
			// The adapter reads these arrays directly, so filling them below fills the grid.
			mAdapter.imgs = mMyIcons;
			mAdapter.imgid = mIconId;
			int iconColumn = c.getColumnIndexOrThrow("icon");
			int idColumn = c.getColumnIndexOrThrow("_id");
			c.moveToFirst();
			int i = 0;

			do {
				
				Bitmap temp;
				byte[] icondata = c.getBlob(iconColumn);
				int id = c.getInt(idColumn);
				mIconId[i] = id;
				// If decoding or scaling throws, the bitmap slot stays null while the id is still
				// recorded, so the indexes of both arrays stay aligned.
				try 
				{
					temp = BitmapFactory.decodeByteArray(icondata, 0,
							icondata.length);
					
					mMyIcons[i] = Bitmap.createScaledBitmap(temp,
										mIconSize,mIconSize, true);
				} catch (Exception e)
				{
				}

				i++;
			} 
			while (c.moveToNext());
			
			mGridView.setAdapter( mAdapter);
			
			if ( getResources().getConfiguration().orientation ==Configuration.ORIENTATION_LANDSCAPE )
			{
				mGridView.setNumColumns(6); 
			}
			else
			{
				mGridView.setNumColumns(4);
			}

			c.close();
		}
		else
		{
			c.close();
			finish();
		}
	}
    
}
