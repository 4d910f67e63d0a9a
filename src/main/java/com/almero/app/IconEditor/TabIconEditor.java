/*
 * Builds an icon picker tab: a spinner lists icon sources, and a four-column grid shows the icons
 * of the chosen source. The sources are an optional installed theme package, three preloaded
 * themes drawn from this app's drawables, themes listed by another app's content provider, and a
 * user "My Icons" store kept in this app's own provider. loadGridView fills the parallel arrays
 * mMyIcons and mIconId, which the shared ImageAdapter and the click handlers read. A click stores
 * the icon's id and theme package and shows the icon in the host activity's preview;
 * initPreviewImage turns a stored id back into a bitmap. New My Icons arrive through camera,
 * gallery, drawing or default-image activities that all end in a square crop whose bitmap is
 * stored as PNG bytes.
 */
package com.almero.app.IconEditor;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Every constructor casts the context to MainTabActivity, so this view only works hosted by that
 * activity; init must run after inflation because it looks up its spinner and grid children by id.
 */
public class TabIconEditor extends LinearLayout implements AdapterView.OnItemClickListener, 
		AdapterView.OnItemSelectedListener, AdapterView.OnItemLongClickListener{
	
	public static final boolean USE_ORIGINALICON_IN_GRIDVIEW = false;
	//MyIcon 첫번째 아이템이 New thumbnail(+)인 경우는 true 아닌 경우는 false
	public static final boolean IS_CREATE_NEW_BUTTON_IN_MYICONS_ARRAY = true;
	/**
	 * Name of the private preferences file that keeps the last spinner position across launches.
	 */
	private static final String CHANGEICON_PREFERENCES = "com.almero.apps.IconEditor.preferences";
	private static final String TAG_PREFERENCES_SPINNER_INDEX = "spinnerIndex";
	/**
	 * Offsets that split the preloaded id space: a white icon's id is Integer.MAX_VALUE-(n), black
	 * is Integer.MAX_VALUE-(200+n), feet is Integer.MAX_VALUE-(400+n), with n counting from 1.
	 * initPreviewImage reverses this through index = Integer.MAX_VALUE - id.
	 */
	public static final int PRELOAD_WHITE_THEME_START = 0;
	public static final int PRELOAD_BLACK_THEME_START = 200;
	public static final int PRELOAD_FEET_THEME_START = 400;
	public static final int PRELOAD_EXT_ICON_COUNT = 29;
	public static final int PRELOAD_SKT_ICON_COUNT = 28;
	public static final int PRELOAD_KT_ICON_COUNT = 19;
	public static final int PRELOAD_LGT_ICON_COUNT = 20;
	public static final int PRELOAD_OEM_ICON_COUNT = 58;
	/**
	 * The first matching operator model check picks the count; with no match it is 0, so the
	 * operator loops in loadGridView run zero times.
	 */
	public static final int PRELOAD_OPERATOR_ICON_COUNT = Model.is(Model.SK_TELECOM) ? PRELOAD_SKT_ICON_COUNT : Model.is(Model.KT) ? PRELOAD_KT_ICON_COUNT : Model.is(Model.LG_U_PLUS) ? PRELOAD_LGT_ICON_COUNT : 0;
	/**
	 * On SK_TELECOM this is 58 + 29 + 28 = 115. On none of the three operators it is 58 + 29 = 87,
	 * and the operator block is empty.
	 */
	public static final int PRELOAD_TOTAL_ICON_COUNT = PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT+PRELOAD_OPERATOR_ICON_COUNT;  
	public static final int PRELOAD_TOTAL_ICON_COUNT_WHITE_THEME = PRELOAD_TOTAL_ICON_COUNT;
	public static final int PRELOAD_TOTAL_ICON_COUNT_BLACK_THEME = PRELOAD_TOTAL_ICON_COUNT_WHITE_THEME;
	public static final int PRELOAD_TOTAL_ICON_COUNT_FEET_THEME = 72;
	/**
	 * The preloaded themes sit at spinner positions mPrebuiltThemeCount+0, +1 and +2, so a
	 * downloaded theme's list index is its position minus (mPrebuiltThemeCount + OLD_THEME_COUNT).
	 */
	public static final int OLD_THEME_COUNT = 3;
	/**
	 * This app's own provider for My Icons rows; the code reads and writes an "_id" column and an
	 * "icon" blob column, and deletes by _id.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://com.almero.app.IconEditor/");
	// Package name for the Unique icon theme  
	private static final String THEME_UNIQUE_PACKAGE_NAME = "com.almero.vegaicontheme.unique";
	/**
	 * Wrapper whose createPackageContext loads another installed package's resources, used for
	 * theme packages.
	 */
	private ContextWrapper uContext = null; 
	/**
	 * Request codes passed to startActivityForResult on the host; the host hands results back
	 * through handleOnActivityResult, which switches on them.
	 */
	private static final int REQUEST_GALLERY_CROP = 0;
	private static final int REQUEST_GALLERY_IMAGE = 1;
	private static final int REQUEST_TAKE_PICTURE = 2;
	private static final int REQUEST_DEFAULT_IMAGE = 3;
	private static final int REQUEST_DRAW_PICTURE = 4;
	public static final int REQUEST_DELETE_ICON = 10;
	private static final String KEY_CURRENT_PHOTO_FILE = "currentphotofile";
	/**
	 * Bundle keys written by saveInstanceState and read back in init.
	 */
	private static final String ICON_SCROLL_POSITION = "com.almero.apps.IconEditor.IconEditorScrollPosition";
	private static final String ICON_ADAPTER_POSITION = "com.almero.apps.IconEditor.IconEditorAdapterPosition";
	private static final String ICON_CUSTOMIZED_ICON_ID = "com.almero.apps.IconEditor.IconEditorCustomizedIconId";
	private static final String ICON_PACKAGE_NAME = "com.almero.apps.IconEditor.IconEditorPackageName";
	/**
	 * Folder where the camera is told to write a new photo before it is cropped.
	 */
	private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	private File mCurrentPhotoFile;
	/**
	 * Starts true so the first spinner selection callback, which follows the initial setSelection,
	 * is ignored; init has already loaded the grid by then.
	 */
	private boolean mWasRestored = true; 
	public ArrayList<String> mSpinnerItems = new ArrayList<String>();	
	public ArrayList<ThemePackageItem> mBuiltInList;   // Built-in theme package list
	public ArrayList<ThemePackageItem> mDownloadedList;   // Downloaded theme package list
	private View mCreateNewButton;
	public ImageAdapter mAdapter;
	public GridView mGridView;
	/**
	 * Row count from the last My Icons load; showAddNewDialog compares it to MAX_DB_COUNT, so it
	 * reflects the grid as last loaded, not a fresh query.
	 */
	public static int mDBCount;
	/**
	 * Static spinner position read by the click handlers; being static, it keeps its value across
	 * instances in the same process.
	 */
	public static int SpinnerIndex = 0;
	public int mIconSize;
	/**
	 * Position of the "My Icons" entry, which init always appends last.
	 */
	public int mMyIconSpinnerIndex = OLD_THEME_COUNT;
	public static final int MAX_DB_COUNT = 50;			 
	public int mMyicon_padding_top;
	public int mMyicon_padding_bottom;
	private Context mResContext;   
	private Resources mIconStyleRes; 
	/**
	 * Id of the chosen icon; 0 stands for the app's original icon, as the first case in
	 * initPreviewImage shows.
	 */
	public int mCustomizedIconId = 0;
	public String mSelectedThemePackageName;
	/**
	 * Number of installed theme packages placed ahead of the preloaded themes; init adds at most
	 * one, so it is 0 or 1.
	 */
	public int mPrebuiltThemeCount = 0;
	/**
	 * mIconId and mMyIcons are parallel, except in My Icons, where mMyIcons has an extra null slot
	 * 0 for the create button, so grid position p pairs with mIconId[p-1].
	 */
	public int[] mIconId;
	public Bitmap[] mMyIcons;
	private Spinner mSpinner;
	private AlertDialog.Builder mAlertDialog;
	private SharedPreferences mPreferences = null;
	
	private MainTabActivity mMainTabActivity;
	
	public TabIconEditor(Context context){
		super(context);
		mMainTabActivity = (MainTabActivity)context;
		uContext = new ContextWrapper(mMainTabActivity);
		
	}
	
	public TabIconEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMainTabActivity = (MainTabActivity)context;
		uContext = new ContextWrapper(mMainTabActivity);
	}
	
	public TabIconEditor(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMainTabActivity = (MainTabActivity)context;
		uContext = new ContextWrapper(mMainTabActivity);
	}
	
	/**
	 * Fills the spinner entries in a fixed order, restores the selection, then loads the grid.
	 * Selection state from the bundle is applied after loadGridView, because mAdapter only exists
	 * once that method has run.
	 */
	public void init(Bundle savedInstanceState){
		final Resources res = getResources();
		  
		mIconSize = (int) res.getDimension(R.dimen.icon_size_original);
		mMyicon_padding_top = (int) res.getDimension(R.dimen.myicon_new_pading_top);
		mMyicon_padding_bottom = (int) res.getDimension(R.dimen.myicon_new_pading_bottom);
		
	    // Initialize pre-builtin theme array list 
	    mPrebuiltThemeCount = 0;
	    ThemePackageItem sourceItem;
	    mBuiltInList = new ArrayList<ThemePackageItem>();
		// Append the Unique icon theme when its package is installed
		if(Utilities.isAvailablePackageInfo(mMainTabActivity.getPackageManager(), THEME_UNIQUE_PACKAGE_NAME)) {
			sourceItem = new ThemePackageItem(mPrebuiltThemeCount, THEME_UNIQUE_PACKAGE_NAME, res.getString(R.string.theme_unique));
			try {
				mResContext = uContext.createPackageContext(THEME_UNIQUE_PACKAGE_NAME, 0);
				mIconStyleRes = mResContext.getResources();   
				sourceItem.setupIconArray(mIconStyleRes);
				mBuiltInList.add(sourceItem);
				mPrebuiltThemeCount++;
				mSpinnerItems.add(getResources().getString(R.string.theme_unique));
			} catch(Exception e) {
				e.printStackTrace();
			}
			// Cleared so that getIconStyleName, called from loadDownloadIconTheme, builds
			// resources for each downloaded package instead of reusing this one.
			mIconStyleRes = null;
		}
		// Example order with the installed theme and two downloaded themes: [installed theme, the
		// theme_array entries, download 1, download 2, My Icons]; if theme_array holds three
		// entries, My Icons lands at position 6.
		mSpinnerItems.addAll(Arrays.asList(getResources().getStringArray(R.array.theme_array)));
		loadDownloadIconTheme();
		if (mDownloadedList != null && mDownloadedList.size()>0) {
			ArrayList<String> themeNames = new ArrayList<String>();
			for (int i=0; i<mDownloadedList.size(); i++) {
				themeNames.add(mDownloadedList.get(i).mName);
			}
			mSpinnerItems.addAll(themeNames);
		}
		mSpinnerItems.add(getResources().getString(R.string.theme_array_my_icons));
		mMyIconSpinnerIndex = mSpinnerItems.size()-1;
		
		if(null == mSpinner){
			mSpinner = (Spinner) findViewById(R.id.theme_spinner);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mMainTabActivity, android.R.layout.simple_spinner_item, mSpinnerItems);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			mSpinner.setAdapter(adapter);
			mSpinner.setOnItemSelectedListener(this);
		}
			
		if( null == mGridView){
			mGridView = (GridView) findViewById(R.id.my_icon_gridView);
		}
		// Only a fresh start reads the saved position; a saved value beyond the current list, such
		// as 6 when the list now has 5 entries, falls back to 0.
		if (null == savedInstanceState) {
			if( null == mPreferences)
				mPreferences = mMainTabActivity.getSharedPreferences( CHANGEICON_PREFERENCES, Context.MODE_PRIVATE );
			SpinnerIndex = mPreferences.getInt(TAG_PREFERENCES_SPINNER_INDEX, 0);
			if (SpinnerIndex >= mSpinnerItems.size()) {
				SpinnerIndex = 0;
			}
			mSpinner.setSelection( SpinnerIndex );
			//선택된 icon을 찾아서 미리보기에 보여줌
			initPreviewImage();
		}
		
		// With a bundle present, this uses the static SpinnerIndex left from earlier in the same
		// process.
		loadGridView(SpinnerIndex);
		
		if (null != savedInstanceState) {
			String photoFileName = savedInstanceState.getString(KEY_CURRENT_PHOTO_FILE);
			if (null != photoFileName)
				mCurrentPhotoFile = new File(photoFileName);
			if (null != mGridView) {
				// The saved value is the first visible grid position, so the grid scrolls back to
				// that row.
				int position = savedInstanceState.getInt(ICON_SCROLL_POSITION);
				mGridView.setSelection(position);
			}
			if (null != mAdapter) {
				mAdapter.mSelectedPosition = savedInstanceState.getInt(ICON_ADAPTER_POSITION);
				mCustomizedIconId = savedInstanceState.getInt(ICON_CUSTOMIZED_ICON_ID);
				mSelectedThemePackageName = savedInstanceState.getString(ICON_PACKAGE_NAME);
			}
		}
	}
	
	/**
	 * Turns the host's previous icon id and package back into a preview bitmap. There are four
	 * cases: id 0, a downloaded-theme package, an id in the preloaded band, or else a My Icons
	 * row. If no bitmap results, it falls back to the original icon, then copies the id and
	 * package into this view's selection fields.
	 */
	private void initPreviewImage() {
		
		int iconId = mMainTabActivity.mOldCropId;
		String packageName = mMainTabActivity.mOldDownloadedPackageName;
		Bitmap bm = null;
		
		if( 0 == iconId ) { 
			bm = mMainTabActivity.mOriginalIcon;
		}
		//Downloaded Theme에서 선택된 Icon
		else if( packageName != null ) {
			try {
				Context resContext = new ContextWrapper(mMainTabActivity).createPackageContext(packageName, 0);
				Resources res = resContext.getResources();
				// Common ids run from 1 up, so id 5 reads COMMON_ICONS_TABLE[4].
				if(iconId <= ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT) {
					String name = ThemePackageItem.COMMON_ICONS_TABLE[iconId - 1];
					int resId = res.getIdentifier(name, "drawable", packageName);
					bm = ((BitmapDrawable) res.getDrawable(resId)).getBitmap();
				}
				else if(iconId <= ThemePackageItem.DOWNLOADED_TOTAL_ICON_COUNT) {
					int resId = 0;
					if( Model.is(Model.SK_TELECOM) ) {
						String name = ThemePackageItem.SKT_ICONS_TABLE[iconId - 1 - ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT];
						resId = res.getIdentifier(name, "drawable", packageName);
						bm = ((BitmapDrawable) res.getDrawable(resId)).getBitmap();
					}
					else if( Model.is(Model.LG_U_PLUS) ) {
						String name = ThemePackageItem.LGT_ICONS_TABLE[iconId - 1 - ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT];
						resId = res.getIdentifier(name, "drawable", packageName);
						bm = ((BitmapDrawable) res.getDrawable(resId)).getBitmap();
					}
				}
			}
			catch (Exception e) {}
		}
		//Built-in Theme에서 선택된 Icon
		else if( iconId >= (Integer.MAX_VALUE-PRELOAD_TOTAL_ICON_COUNT_FEET_THEME-PRELOAD_FEET_THEME_START) && iconId <= Integer.MAX_VALUE-1){
			String resid = null;
			String iconName = null; 
			// Example: id Integer.MAX_VALUE-60 gives index 60, which is above 58 and at most 87,
			// so it picks "my_icon_ext_w_" with suffix 60-58 = 2, written "02".
			int index = Integer.MAX_VALUE-iconId;
			Resources resources = mMainTabActivity.getResources();
			int resId = 0;
			if(index < PRELOAD_BLACK_THEME_START) {
				//My icon white
				if(index <= PRELOAD_OEM_ICON_COUNT){
					iconName = "my_icon_w_";
					resid = String.format("%02d", index);
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
				//Ext icon white
				else if(index <= (PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT)){
					iconName = "my_icon_ext_w_";
					resid = String.format("%02d", index-PRELOAD_OEM_ICON_COUNT);
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
				//Operator icon white
				else {
					if(Model.is(Model.SK_TELECOM))
						iconName= "my_icon_skt_w_";
					else if(Model.is(Model.KT))
						iconName= "my_icon_kt_w_";
					else if(Model.is(Model.LG_U_PLUS))
						iconName= "my_icon_lgt_w_";
					resid = String.format("%02d", index-(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT));
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
			}
			else if(index < PRELOAD_FEET_THEME_START) {
				//My icon black
				if(index <= (PRELOAD_OEM_ICON_COUNT+PRELOAD_BLACK_THEME_START)){
					iconName = "my_icon_b_";
					resid = String.format("%02d", index-PRELOAD_BLACK_THEME_START);
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
				//Ext icon black
				else if(index <= (PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT+PRELOAD_BLACK_THEME_START)){
					iconName = "my_icon_ext_b_";
					resid = String.format("%02d", index-(PRELOAD_OEM_ICON_COUNT+PRELOAD_BLACK_THEME_START));
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
				//Operator icon black
				else {
					if(Model.is(Model.SK_TELECOM))
						iconName= "my_icon_skt_b_";
					else if(Model.is(Model.KT))
						iconName= "my_icon_kt_b_";
					else if(Model.is(Model.LG_U_PLUS))
						iconName= "my_icon_lgt_b_";
					resid = String.format("%02d", index-(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT+PRELOAD_BLACK_THEME_START));
					resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				}
			}
			else {
				iconName = "my_icon_s_";
				resid = String.format("%02d", index-PRELOAD_FEET_THEME_START);
				resId = resources.getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
			}
			BitmapDrawable bd = (BitmapDrawable) resources.getDrawable(resId);
			if (bd == null) bm = null;
			else bm = bd.getBitmap();
		}//My Icon에서 선택된 Icon
		else {    
			ContentResolver cr = mMainTabActivity.getContentResolver();
			Cursor c = cr.query(CONTENT_URI, null, "_id = " + iconId, null, null);
			try {
				c.moveToFirst();
				int index = c.getColumnIndexOrThrow("icon");
	            byte[] icondata = c.getBlob(index);
	            bm = BitmapFactory.decodeByteArray(icondata, 0, icondata.length);
			} catch (Exception e){
				bm = null;
				mMainTabActivity.mOldCropId = 0;
			}
			
			c.close();
		}
		if( null == bm ){
			bm = mMainTabActivity.mOriginalIcon;
		}
		
		mCustomizedIconId = mMainTabActivity.mOldCropId;
		mSelectedThemePackageName = packageName;
		mMainTabActivity.setPreviewIcon(bm);
	}
	
	/**
	 * Reads each row's package from the icon-style provider and builds a ThemePackageItem from it.
	 * If the provider returns no cursor, the list stays empty; a row that throws is skipped.
	 */
	private void loadDownloadIconTheme() {
		mDownloadedList = new ArrayList<ThemePackageItem>();
	    final Uri CONTENT_URI = Uri.parse("content://com.almero.app.iconstyleagent.IconStyleProvider/iconstyles"); 
		Cursor c = mMainTabActivity.getContentResolver().query(CONTENT_URI, null, null, null, null);
		
		if(c != null) {
	        int field_id = c.getColumnIndexOrThrow("_id");
	        int field_package = c.getColumnIndexOrThrow("package");
	        while (c.moveToNext()) {
				try {
					int id = c.getInt(field_id);
					String packageName = c.getString(field_package);
					// Must run before setupIconArray, because it is what loads mIconStyleRes for
					// this package.
					String name = getIconStyleName(packageName);
					ThemePackageItem sourceItem = new ThemePackageItem(id, packageName, name);
					sourceItem.setupIconArray(mIconStyleRes);
					mDownloadedList.add(sourceItem);
					// Reset so the next row's getIconStyleName builds resources for its own
					// package.
					mIconStyleRes = null;
				} catch (Exception e) {
					e.printStackTrace();
				}
	        }
			if (c != null) {
				c.close();}
		}
	}
	
	/**
	 * On failure mIconStyleRes keeps its old value, which is null when called from
	 * getIconStyleName.
	 */
	private void initIconStyleContext(String packageName) {
		try {
			mResContext = uContext.createPackageContext(packageName, 0);
			mIconStyleRes = mResContext.getResources();
		}
		catch(Exception e) {
		}	
	}
	
	/**
	 * Reads the package's "theme_title" string; if resources could not be built or the string is
	 * absent, the exception is swallowed and null is returned.
	 */
	private String getIconStyleName(String packageName) {
		int id;
		String name = null;
		if (mIconStyleRes == null)
			initIconStyleContext(packageName);
		try {
			id = mIconStyleRes.getIdentifier("theme_title", "string", packageName);
			name = (String)mIconStyleRes.getText(id);
		} catch (Exception e) {} 
		return name;
	}
	
	
	/**
	 * Restoring happens in init, which reads the same bundle keys.
	 */
	public void restoreInstanceState(Bundle savedInstanceState){
		
	}

	public void saveInstanceState(Bundle outState) {
		if (null != mCurrentPhotoFile)
			outState.putString(KEY_CURRENT_PHOTO_FILE, mCurrentPhotoFile.toString());
		if (null != mGridView)
			outState.putInt(ICON_SCROLL_POSITION, mGridView.getFirstVisiblePosition());
		// Selection state is saved only once the adapter exists, matching init, which applies it
		// only then.
		if (null != mAdapter) {
			outState.putInt(ICON_ADAPTER_POSITION, mAdapter.mSelectedPosition);
			outState.putInt(ICON_CUSTOMIZED_ICON_ID, mCustomizedIconId);
			outState.putString(ICON_PACKAGE_NAME, mSelectedThemePackageName);
		}
	}
	
	public void handleOnActivityResult(int requestCode, Intent data){
		
    	switch (requestCode) {
		
    	// Both results carry a Bitmap in the "data" extra, stored as PNG. Because My Icons is
    	// loaded newest first, the new icon sits at grid position 1 with id mIconId[0].
    	case REQUEST_GALLERY_CROP:
    	case REQUEST_DRAW_PICTURE: 
    	{
	    	Bitmap bitmap = data.getParcelableExtra("data");
	    	ContentValues cv = new ContentValues();
	    	cv.put("icon", getBitmapAsByteArray(bitmap));
		   	mMainTabActivity.getContentResolver().insert(CONTENT_URI, cv);
	    	loadGridView(mMyIconSpinnerIndex);
			mAdapter.mSelectedPosition = 1;
			mCustomizedIconId = mIconId[0];
			mMainTabActivity.setPreviewIcon(mMyIcons[mAdapter.mSelectedPosition]);
			break;
    	}
    	// Both sources are turned into a URI and sent to CustomCropImage for a square crop of
    	// mIconSize; its result comes back as REQUEST_GALLERY_CROP and is stored by the case
    	// above.
    	case REQUEST_TAKE_PICTURE:
    	case REQUEST_GALLERY_IMAGE: 
		{
			Uri replaceUri = null;
	    	try {
	    		if (REQUEST_GALLERY_IMAGE == requestCode) {
	    			if (data != null)
	    				replaceUri = data.getData();	    			
	    		} else if (REQUEST_TAKE_PICTURE == requestCode){
	    			// The captured file is scanned so the media store indexes it before cropping.
	    			MediaScannerConnection.scanFile(mMainTabActivity,
	    					new String[] { mCurrentPhotoFile.getAbsolutePath() }, new String[1], null);
	    			replaceUri = Uri.fromFile(mCurrentPhotoFile);
	    		}
	    		// A gallery result without data leaves the URI null, and no crop starts.
	    		if (replaceUri != null) {
					Intent crop = new Intent("android.intent.action.GET_CONTENT");
					crop.setClass(mMainTabActivity, CustomCropImage.class);
					crop.setData(replaceUri);
					crop.putExtra("aspectX", 1);
					crop.putExtra("aspectY", 1);
					crop.putExtra("outputX", mIconSize);
					crop.putExtra("outputY", mIconSize);
					crop.putExtra("scale", true);
					crop.putExtra("scaleUpIfNeeded", true);
					crop.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
					crop.putExtra("return-data", true);
					mMainTabActivity.startActivityForResult(crop, REQUEST_GALLERY_CROP);
	    		}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure while preparing the crop closes the host activity.
				mMainTabActivity.finish();
			}
			break;
		}
		case REQUEST_DEFAULT_IMAGE:
		{
			// -1 is used when the chooser returns no index.
			int idx = data.getIntExtra("imgIndex", -1);
			Intent crop = new Intent("android.intent.action.GET_CONTENT");
			crop.setClass(mMainTabActivity, CustomCropImage.class);
			//Index of the chosen default image is passed to the crop screen as 'defaultimg'.
			crop.putExtra("defaultimg", idx);
			crop.putExtra("aspectX", 1);
			crop.putExtra("aspectY", 1);
			crop.putExtra("outputX", mIconSize);
			crop.putExtra("outputY", mIconSize);
			crop.putExtra("scale", true);
			crop.putExtra("scaleUpIfNeeded", true);
			crop.putExtra("noFaceDetection", true);
			crop.putExtra("outputFormat",Bitmap.CompressFormat.PNG.toString());
			crop.putExtra("return-data", true);
			mMainTabActivity.startActivityForResult(crop, REQUEST_GALLERY_CROP);
						
			break;
		}
		case REQUEST_DELETE_ICON:
		{
			// Same handling as deleting from the long click dialog.
			loadGridView(mMyIconSpinnerIndex);
			mAdapter.mSelectedPosition = -1;
			// In the two my-home icon types the preview is cleared to null and mCustomizedIconId
			// is left unchanged; otherwise it returns to the original icon with id 0.
			if( mMainTabActivity.mIconType != MainTabActivity.TYPE_MYHOME &&
					mMainTabActivity.mIconType != MainTabActivity.TYPE_MYHOME_WITH_NAME) {
				mCustomizedIconId = 0;
				mMainTabActivity.setPreviewIcon(mMainTabActivity.mOriginalIcon);
			} else {
				mMainTabActivity.setPreviewIcon(null);
			}
			break;
		}
		default:
			break;
		}
    }

	/**
	 * Picks the icon source by spinner position: installed theme, the three preloaded themes, a
	 * downloaded theme, or else My Icons. It then points the shared adapter at the new arrays and
	 * sets the grid's listeners.
	 */
	private void loadGridView(int selectedPosition) {
		// Pre-builtin theme icons
		if( (mPrebuiltThemeCount > 0) && (selectedPosition <= mPrebuiltThemeCount-1) ) {
			final int listIndex = selectedPosition;
			int count = mBuiltInList.get(listIndex).mLoadedIconCount;
			int counter = 0;
			
			mMyIcons = new Bitmap[count]; 
			mIconId = new int[count]; 
		
			for(int i=0; i<ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT; i++){
				if(null != mBuiltInList.get(listIndex).mCommonIcons[i]) {
					mIconId[counter] = i+1;
					mMyIcons[counter] = mBuiltInList.get(listIndex).mCommonIcons[i].getBitmap();
					counter++;
				}
			}
	
		}
		else if( selectedPosition == mPrebuiltThemeCount + 0 )  // Preloaded white theme
		{
			// OEM ids run from Integer.MAX_VALUE-1 to -58, extended ids from -59 to -87, and
			// operator ids follow. Extended i=0 gets Integer.MAX_VALUE-59 and "my_icon_ext_w_01",
			// which is what initPreviewImage decodes from index 59.
			mMyIcons = new Bitmap[PRELOAD_TOTAL_ICON_COUNT_WHITE_THEME];
			mIconId = new int[PRELOAD_TOTAL_ICON_COUNT_WHITE_THEME];
			for(int i = 0; i < PRELOAD_OEM_ICON_COUNT; i++){
				mIconId[i] = Integer.MAX_VALUE-(i+1);
				String iconName = "my_icon_w_";
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i] = BitmapFactory.decodeResource(getResources(), resId);
			}
			for(int i = 0; i < PRELOAD_EXT_ICON_COUNT; i++){
				mIconId[i+PRELOAD_OEM_ICON_COUNT] =  Integer.MAX_VALUE-(i+1+PRELOAD_OEM_ICON_COUNT);
				String iconName = "my_icon_ext_w_";
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i+(PRELOAD_OEM_ICON_COUNT)] = BitmapFactory.decodeResource(getResources(), resId);
			}
			// With no operator model matched the prefix stays null, but the operator loop then
			// runs zero times.
			String iconName = null;
			if(Model.is(Model.SK_TELECOM))
				iconName = "my_icon_skt_w_";
			else if(Model.is(Model.KT))
				iconName = "my_icon_kt_w_";
			else if(Model.is(Model.LG_U_PLUS))
				iconName = "my_icon_lgt_w_";
			for(int i = 0; i < PRELOAD_OPERATOR_ICON_COUNT; i++){
				mIconId[i+(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT)] = Integer.MAX_VALUE-(i+1+PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT);
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i+(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT)] = BitmapFactory.decodeResource(getResources(), resId);
			}
		}
		else if( selectedPosition == mPrebuiltThemeCount + 1 ) {
			mMyIcons = new Bitmap[PRELOAD_TOTAL_ICON_COUNT_BLACK_THEME];
			mIconId = new int[PRELOAD_TOTAL_ICON_COUNT_BLACK_THEME];
			for(int i = 0; i < PRELOAD_OEM_ICON_COUNT; i++){
				// Same layout as white, shifted by 200: the first OEM id is Integer.MAX_VALUE-201.
				mIconId[i] =  Integer.MAX_VALUE-(i+1+PRELOAD_BLACK_THEME_START);
				String iconName = "my_icon_b_";
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i] = BitmapFactory.decodeResource(getResources(), resId);
			}
			for(int i = 0; i < PRELOAD_EXT_ICON_COUNT; i++){
				mIconId[i+PRELOAD_OEM_ICON_COUNT] =  Integer.MAX_VALUE-(i+1+PRELOAD_OEM_ICON_COUNT+PRELOAD_BLACK_THEME_START);
				String iconName = "my_icon_ext_b_";
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i+(PRELOAD_OEM_ICON_COUNT)] = BitmapFactory.decodeResource(getResources(), resId);
			}
			String iconName = null;
			if(Model.is(Model.SK_TELECOM))
				iconName = "my_icon_skt_b_";
			else if(Model.is(Model.KT))
				iconName = "my_icon_kt_b_";
			else if(Model.is(Model.LG_U_PLUS))
				iconName = "my_icon_lgt_b_";
			for(int i = 0; i < PRELOAD_OPERATOR_ICON_COUNT; i++){
				mIconId[i+(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT)] =  Integer.MAX_VALUE-(i+1+PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT+PRELOAD_BLACK_THEME_START);
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i+(PRELOAD_OEM_ICON_COUNT+PRELOAD_EXT_ICON_COUNT)] = BitmapFactory.decodeResource(getResources(), resId);
			}
		}
		else if( selectedPosition == mPrebuiltThemeCount + 2 ) { // S-Feet theme시 국가 무관으로 72개로 고정함.
			mMyIcons = new Bitmap[PRELOAD_TOTAL_ICON_COUNT_FEET_THEME];
			mIconId = new int[PRELOAD_TOTAL_ICON_COUNT_FEET_THEME];
			for(int i = 0; i < PRELOAD_TOTAL_ICON_COUNT_FEET_THEME; i++){
				// Ids run from Integer.MAX_VALUE-401 to Integer.MAX_VALUE-472.
				mIconId[i] =  Integer.MAX_VALUE-(i+1+PRELOAD_FEET_THEME_START);
				String iconName = "my_icon_s_";
				String resid = String.format("%02d", (i+1));
				int resId = getResources().getIdentifier(iconName + resid, "drawable", mMainTabActivity.getPackageName());
				mMyIcons[i] = BitmapFactory.decodeResource(getResources(), resId);
			}
		}
		// Downloaded theme icons
		else if( selectedPosition != mMyIconSpinnerIndex ) {
			// Example: with one installed theme, spinner position 5 gives 5 - (1 + 3) = 1, the
			// second downloaded theme.
			final int listIndex = selectedPosition - (mPrebuiltThemeCount+OLD_THEME_COUNT);
			int count = mDownloadedList.get(listIndex).mLoadedIconCount;
			int counter = 0;
			
			mMyIcons = new Bitmap[count]; 
			mIconId = new int[count]; 
			
			for(int i=0; i<ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT; i++){
				if(null != mDownloadedList.get(listIndex).mCommonIcons[i]) {
					mIconId[counter] = i+1;
					mMyIcons[counter] = mDownloadedList.get(listIndex).mCommonIcons[i].getBitmap();
					counter++;
				}
			}
			
			
			//Insert Operator icon after the loaded common icons
			int operatorCounter = 0;
			// Operator ids follow the 60 common slots, as initPreviewImage reads them: operator
			// slot 0 gets id 61 however many common icons loaded.
			for(int i=0; i<ThemePackageItem.DOWNLOADED_OPERATOR_ICONS_COUNT; i++){
				if(null != mDownloadedList.get(listIndex).mOperatorIcons[i]) {
					// Operator icons are packed right after the common icons: with 40 commons
					// loaded, operator slot 2 goes to array index 42 with id 63.
					mIconId[operatorCounter+counter] = i+1+ThemePackageItem.DOWNLOADED_COMMON_ICONS_COUNT;
					mMyIcons[operatorCounter+counter] = mDownloadedList.get(listIndex).mOperatorIcons[i].getBitmap();
					operatorCounter++;
				}
			}
		}
		else {
			try {
				// Sorted by _id descending, so the newest icon comes first, right after the create
				// button.
				Cursor c = mMainTabActivity.getContentResolver().query(CONTENT_URI, null, null, null, "_id desc");
				c.moveToFirst();
				mDBCount = c.getCount();
	
				// The first slot is the "create new" button
				mMyIcons = new Bitmap[mDBCount + 1];
				// One shorter than mMyIcons because the create button has no id.
				mIconId = new int[mDBCount];
				mMyIcons[0] = null;
				
				if(0 < mDBCount) {
					final int index = c.getColumnIndexOrThrow("icon");
					final int index_id = c.getColumnIndexOrThrow("_id");
					c.moveToFirst();
					byte[] icondata = null;
					int iconId = 0;
					for (int i = 0; i < mDBCount; i++) {
						icondata = c.getBlob(index);
						iconId = c.getInt(index_id);
						mIconId[i] = iconId;
						try {
							// A blob that fails to decode leaves its grid slot null but keeps its
							// id.
							mMyIcons[i+1] = BitmapFactory.decodeByteArray(icondata,0, icondata.length);
						} catch (Exception e){}
						if (!c.moveToNext())
							break;
					}
				}
				c.close();
			} catch (Exception e) {
			}
		}
	    
		// Created once and reused; later calls only swap the arrays, and the My Icons index it
		// receives is the one known at creation.
		if( null == mAdapter ) {
			mAdapter = new ImageAdapter(mMainTabActivity, mMyicon_padding_top, mMyicon_padding_bottom, mMyIconSpinnerIndex);
		}
		
		mAdapter.imgs = mMyIcons;
		mAdapter.imgid = mIconId;

		mGridView.setAdapter(mAdapter);
		mGridView.setNumColumns(4);
		mGridView.setOnItemClickListener(this); 
		
		// Long click deletes icons, only in My Icons
		if(selectedPosition == mMyIconSpinnerIndex) {
			mGridView.setOnItemLongClickListener(this);
		}
		else {
			mGridView.setOnItemLongClickListener(null);
		}
		
		// Asks the host to rebuild its options menu for the newly loaded source.
		mMainTabActivity.invalidateOptionsMenu();
	}
	
	/**
	 * Refuses to add a new icon once the last loaded count reaches 50. Otherwise it offers four
	 * sources; each launches an activity whose result comes back through handleOnActivityResult.
	 */
	private void showAddNewDialog() {
		
		if(mDBCount >= MAX_DB_COUNT) {
			mMainTabActivity.showToastMessage(R.string.exceed_max_db_error);
		}
		else {
			if(mAlertDialog == null) {
				mAlertDialog = new AlertDialog.Builder(mMainTabActivity);
			}
			final LayoutInflater dialogInflater = (LayoutInflater) mMainTabActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Items are string resource ids; getView shows each as text through setText(int), and
			// the click handler switches on the same ids, so routing does not depend on the order
			// they are added.
			final ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(mMainTabActivity, R.layout.select_dialog_item) {
		                @Override
		                public View getView(int position, View convertView, ViewGroup parent) {                    
			                	 final View result = convertView != null ? convertView
			                             : dialogInflater.inflate(R.layout.select_dialog_item, parent, false);
		                		((TextView) result).setText(getItem(position).intValue());
		                		return result;
		                	}
		    };
	        adapter.add(R.string.take_photo);
	        adapter.add(R.string.draw_picture);
	        adapter.add(R.string.choose_photo);
	        adapter.add(R.string.choose_preloaded_photo);
		        
	        final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int title = adapter.getItem(which);
		        	switch (title){
			        	case R.string.take_photo:{
			        		// The file path is kept in mCurrentPhotoFile and saved in the bundle,
			        		// so the REQUEST_TAKE_PICTURE result can still find the photo if the
			        		// activity is recreated.
			        		PHOTO_DIR.mkdirs();
			        		mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			        		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			        		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
			        		try {
			        			mMainTabActivity.startActivityForResult(intent, REQUEST_TAKE_PICTURE);
			        		} catch (Exception e) {
			        			mMainTabActivity.showToastMessage(R.string.photoPickerNotFoundText);
			        		}
			        		break;
			        	}
			        	case R.string.draw_picture:{
			        		Intent intent2 = new Intent();
			        		// The model checks decide which drawing action is sent; only the first
			        		// variant also sets an image MIME type.
			        		if(Model.isOver(Model.EF63)|| Model.is(0)) {
			        			intent2.setAction("com.almero.app.skyquicknote.action.EDIT_ICON");
			        			intent2.setType("image/*");
			        		}
			        		else{
			        			intent2.setAction("com.almero.app.skypen.action.EDIT_ICON");
			        		}
			        		
							try {
								mMainTabActivity.startActivityForResult(intent2, REQUEST_DRAW_PICTURE);
							} catch(Exception e) {
								mMainTabActivity.showToastMessage(R.string.error_starting_activity); 
							}
							break;
			        	}
			        	case R.string.choose_photo:{
			        		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					       	intent.setType("image/*");
					       	mMainTabActivity.startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
					       	break;
			        	}
			        	case R.string.choose_preloaded_photo:{
			        		mMainTabActivity.startActivityForResult(new Intent(mMainTabActivity, DefaultImgChooser.class), REQUEST_DEFAULT_IMAGE);
			        		break;
			        	}
		        	}
		        	// The dialog closes after any choice, whether or not the launch succeeded.
		        	dialog.dismiss();
				}
	        };
	        mAlertDialog.setTitle(R.string.create_new_icon)
	           .setSingleChoiceItems(adapter, -1, clickListener)
	    	   .show();
		}
	}

	/**
	 * In My Icons, position 0 is the create button: the selection and id stay unchanged and the
	 * add dialog opens. Any other position sets the selection and id. Example: My Icons position 3
	 * reads mIconId[2], while in other sources position 3 reads mIconId[3].
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		mMainTabActivity.closeIME();
		if(SpinnerIndex != mMyIconSpinnerIndex || position != 0 ) {
			mAdapter.mSelectedPosition = position;
			
			if (SpinnerIndex == mMyIconSpinnerIndex)  {
				mCustomizedIconId = mIconId[position - 1];
			} else {
				mCustomizedIconId = mIconId[position];
			}
		}
		((BaseAdapter) mGridView.getAdapter()).notifyDataSetChanged();
		
		// Installed themes are named by SpinnerIndex. The downloaded branch applies when at least
		// one downloaded theme exists and SpinnerIndex lies between the preloaded themes and My
		// Icons. Example: no installed theme and two downloads put My Icons at 5, so position 3
		// names mDownloadedList[0]. Preloaded themes and My Icons get null.
		if(SpinnerIndex < mPrebuiltThemeCount)	 // Prebuilt theme package name
			mSelectedThemePackageName = mBuiltInList.get(SpinnerIndex).mPackage;
		else if( (mMyIconSpinnerIndex > mPrebuiltThemeCount+OLD_THEME_COUNT) && (SpinnerIndex > (mPrebuiltThemeCount+OLD_THEME_COUNT)-1) && (SpinnerIndex < mMyIconSpinnerIndex) )	 // Downloaded theme package name
			mSelectedThemePackageName = mDownloadedList.get(SpinnerIndex - (mPrebuiltThemeCount+OLD_THEME_COUNT)).mPackage;
		else
			mSelectedThemePackageName = null;			// MyIcon		
		
		if(SpinnerIndex == mMyIconSpinnerIndex) {
			if(position == 0 ) {
				showAddNewDialog();
			} else{
				mMainTabActivity.setPreviewIcon(mMyIcons[position]);
			}
			
		} else {
			mMainTabActivity.setPreviewIcon(mMyIcons[position]);
		}
	}

	/**
	 * Attached only while My Icons is shown. Position 0 is the create button and gets no dialog;
	 * the method returns true in every case, so the long press is consumed and no item click
	 * follows.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		mMainTabActivity.closeIME();
		final int position = pos;
		
		if( pos != 0 ) {
			AlertDialog.Builder alert = new AlertDialog.Builder(mMainTabActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
			alert.setTitle(R.string.menu_delete);
			alert.setMessage(R.string.comfirm_delete_msg);
			alert.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {		
				}
			});
			alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// position-1 because mIconId has no slot for the create button.
					final int iconId = mIconId[position-1];
					mMainTabActivity.getContentResolver().delete(CONTENT_URI, "_id=\"" + iconId + "\"", null);
					mMainTabActivity.showToastMessage(R.string.deleted_msg);
					
					// Broadcasts the deleted id so other components can drop any use of it.
					Intent service = new Intent();
					service.setAction(IconEditorDelete.BROADCAST_MSG_ICONMYSELF_ICON_DELETED);
					service.putExtra(IconEditorDelete.BROADCAST_EXTRA_DELETED_ID, iconId);
					mMainTabActivity.sendBroadcast(service);
					
					// Reload the My Icons grid after deleting the icon.
					loadGridView(mMyIconSpinnerIndex);
					mAdapter.mSelectedPosition = -1;
					if( mMainTabActivity.mIconType != MainTabActivity.TYPE_MYHOME &&
							mMainTabActivity.mIconType != MainTabActivity.TYPE_MYHOME_WITH_NAME) {
						mCustomizedIconId = 0;
						mMainTabActivity.setPreviewIcon(mMainTabActivity.mOriginalIcon);
					} else {
						mMainTabActivity.setPreviewIcon(null);
					}
				}
			});
			alert.show();
		}
		return true;
	}
	
	/**
	 * Encodes the bitmap as PNG, which is lossless, so the quality value has no effect; returns
	 * null if compression throws.
	 */
	private byte[] getBitmapAsByteArray(Bitmap bitmap) {
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.flush();
			outputStream.close();
		} catch (Exception e) {
			return null;
		}
		return outputStream.toByteArray();
	}
	
	/**
	 * Formats the current time with the quoted literal 'IMG', giving "IMG_" plus date and time to
	 * the second, then ".jpg"; two photos taken in the same second get the same name.
	 */
	private String getPhotoFileName() {
		Date today = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat( "'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(today) + ".jpg";
	}
	
	/**
	 * After the first ignored callback, it clears the selection, reloads the grid, and stores the
	 * position in the static field and in preferences. commit writes synchronously, so the saved
	 * index is on disk before the method returns.
	 */
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
		mMainTabActivity.closeIME();
		if (mWasRestored) {
			mWasRestored = false;
 	 	} else {
 	 		if(null != mGridView) {
 	 			mAdapter.mSelectedPosition = -1;
 	 			loadGridView(position);
 	 		}
 	 		
 	 		SpinnerIndex = position;
 	 		if( null == mPreferences)
 	 			mPreferences = mMainTabActivity.getSharedPreferences( CHANGEICON_PREFERENCES, Context.MODE_PRIVATE );
 	 		
 	 		if( null != mPreferences){
	 	 		SharedPreferences.Editor ed = mPreferences.edit();
		 		ed.putInt(TAG_PREFERENCES_SPINNER_INDEX,SpinnerIndex);
		 		ed.commit();
 	 		}
 	 	}
	}

	/**
	 * Required by the listener interface; the grid keeps its last loaded source.
	 */
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
}
