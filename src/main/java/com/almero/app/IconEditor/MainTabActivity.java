/*
 * Runs an icon editing screen. It reads the original icon, the default and customised titles, and
 * the previous edit choices from the launching intent, then sets up a preview area whose layout
 * and background depend on the icon type. Two pages, TabIconEditor and TabFrameSelector, are shown
 * through a ViewPager and a TabHost whose listeners keep the same index selected. setPreviewIcon
 * and setPreviewFrame redraw the preview from the stored bitmap and the frame selector's mask and
 * top layer. Apply builds a result intent whose extras depend on the icon type, and Cancel just
 * finishes. The current tab and each tab's state go into the instance bundle and are read back
 * from it.
 */
package com.almero.app.IconEditor;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.almero.widget.SkyEditText;

public class MainTabActivity extends Activity implements View.OnClickListener {
	/**
	 * Bundle key for the selected tab index, written in onSaveInstanceState and read back in
	 * onRestoreInstanceState.
	 */
	private static final String CURRENT_TAB = "IconEditor.IconEditor.CurrentTab";
	/**
	 * Scale applied to the masked icon in setPreviewFrame, and only when frame position 3 is
	 * selected.
	 */
	private static final float SCALEVALUE_FOR_FRAME = 0.86f;
	
    private TabHost mTabHost;
    public TabIconEditor mTabIconEditor;	
	public TabFrameSelector mTabFrameSelector;
	
	// Menu	
	private MenuItem mMenuReset;
    private MenuItem mMenuDelete;

	// Preview Icon
    private ImageView mIconPreview, mFramePreview ;
    /**
     * Being static, this is shared by every instance and keeps its value after an instance
     * finishes. For both my-home types, null means no icon has been chosen, and Apply is refused.
     */
    private static Bitmap mIconPreviewImg;    
    
    // Action Bar
    private Button mButtonApply, mButtonCancel;
    private SkyEditText mEditText;
    /**
     * The shortcut title is the default. The customised title, when non-empty, replaces it in the
     * edit field at start-up.
     */
    private String mShortcutTitle, mCustomizedTitle;
    
    // Variable
    public int mIconType;
    public Bitmap mOriginalIcon;	
    public int mOrientation;
    public int mPreviewIconSize, mOriginalIconSize;
    
    
    // Edit Mode 
    public int mOldCropId;   
    public int mOldFrameIndex;
    public String mOldDownloadedPackageName;
    
	/**
	 * TYPE_MYHOME gets a centred preview and no reset menu item. TYPE_MYHOME_WITH_NAME also
	 * returns a title. Any other value uses the generic path with frame extras.
	 */
	public final static int TYPE_FOLDER = 10;
	public final static int TYPE_MYHOME = 20;
	public final static int TYPE_MYHOME_WITH_NAME = 21;


 
   private ViewPager mViewPager;
    private Toast mToastMessage = null;
    
    // Instance Save/Restore
    private Bundle mSavedInstanceState;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
                       
        mSavedInstanceState = savedInstanceState;
        
        // Registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        registerReceiver(mLocaleChanged_Receiver, filter);
         
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        
        // Get Dimension        
        Resources res = getResources();
        mOrientation = res.getConfiguration().orientation;
        mPreviewIconSize = (int)res.getDimension(R.dimen.icon_size_preview);
        mOriginalIconSize= (int)res.getDimension(R.dimen.icon_size_original);        
        
        // Preview Icon
        mIconPreview = (ImageView)findViewById(R.id.template_preview_bg);
        mFramePreview= (ImageView)findViewById(R.id.template_preview_fg);
        
        // Action Bar
        mEditText = (SkyEditText)findViewById(R.id.name_edit_text);
        mEditText.setSkyEditTextId(R.id.name_edit_text);       
       
        mButtonCancel= (Button)findViewById(R.id.cancelBtn);
        mButtonApply = (Button)findViewById(R.id.applyBtn);
                        
        // Intent Information
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // Without extras, the icon and titles stay null and the edit state keeps its field
        // defaults.
        if (extras != null) {            
        	mOriginalIcon   = intent.getParcelableExtra("originalIcon");
        	mShortcutTitle = intent.getStringExtra("shortcutTitle");
        	mCustomizedTitle = intent.getStringExtra("customizedTitle");
        	
        	if(mCustomizedTitle!=null && !"".equals(mCustomizedTitle)) {
        		// Customized Title이 있을때. 
        		mEditText.setText(mCustomizedTitle);
        	} else {
        		mEditText.setText(mShortcutTitle);
        	}
        	
        	// The filters are installed only afterwards, so they do not act on this initial
        	// setText. The manual cut applies the same 30-character cap to the starting title. For
        	// example, a 42-character title keeps characters 0 to 29.
        	String s = mEditText.getText().toString();
        	if (s.length() > 30) {
        		mEditText.setText(s.subSequence(0, 30));
            }
        	
        	// The hint shows the default title whenever the field is cleared.
        	mEditText.setHint(mShortcutTitle);
        	mEditText.setPrivateImeOptions("com.almero.skyime.noEmoji");  //Emoticon not use
        	mEditText.setSelection(mEditText.getText().length());
        	
        	// These filters act on later edits. The limit of 30 matches the cut above.
        	InputFilter[] FilterArray = new InputFilter[2];
			FilterArray[0] = new Utilities.EmojiFilter(this, "");
			FilterArray[1] = new Utilities.CheckMaxLengthFilter(this, 30);
        	mEditText.setFilters(FilterArray);
        	
        	// Extra
    		mIconType = extras.getInt("IconType");
    		// Missing keys fall back to crop id 0, frame index 0 and no package.
    		mOldCropId = extras.getInt("cropDBId", 0);
    		mOldFrameIndex = extras.getInt("frameIndex", 0);
    		mOldDownloadedPackageName = extras.getString("downloadPackage", null);
        }
        
        // The left preview is stretched and the right one hidden, which centres the single
        // preview.
        if ( mIconType == TYPE_MYHOME) {
        	LinearLayout previewLayout = (LinearLayout)findViewById(R.id.preview_layout);
        	previewLayout.setBackgroundColor(res.getColor(R.color.preview_icon_area_bg_color));	                		        	
        	LinearLayout.LayoutParams params = new 
        		LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);        	
        	    	
        	// Preview Center
        	((LinearLayout)findViewById(R.id.preview_left_layout)).setLayoutParams(params);
        	((LinearLayout)findViewById(R.id.preview_right_layout)).setVisibility(View.GONE);
        }else {        	
        	Drawable d = new BitmapDrawable(mOriginalIcon);
        	int cropOffset = (int)res.getDimension(R.dimen.resetbutton_icon_padding_left_right);
        	
        	int left   = cropOffset;
        	int right  = left +   (int)res.getDimension(R.dimen.resetbutton_icon_size);
        	int bottom =          (int)res.getDimension(R.dimen.resetbutton_icon_size);
        	
            d.setBounds(left, 0, right, bottom);
        	
        	((FrameLayout)findViewById(R.id.prview_image_bg_layout)).setBackground(null);
        	
        	if( mIconType == TYPE_MYHOME_WITH_NAME) {
        		LinearLayout previewLayout = (LinearLayout)findViewById(R.id.preview_layout);
                previewLayout.setBackgroundColor(res.getColor(R.color.preview_icon_area_bg_color));        	
	        } else {
	        	// Cropped CropArea BG
	          	int cropWidth = 0, cropHeight = 0;
	        	// The layout's declared width and height become the crop size. A size of 0 skips
	        	// the wallpaper. A non-positive special size makes cropBitmap return null. Either
	        	// way the plain colour is used.
	        	LinearLayout previewLayout = (LinearLayout)findViewById(R.id.preview_layout);
	        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)previewLayout.getLayoutParams(); 
	        	if (lp != null) {
	        		cropWidth = lp.width;
	        		cropHeight = lp.height;
	        	}
	        	// A null result means the wallpaper could not be used, so the fixed preview colour
	        	// is set instead.
	        	Drawable bgImg = cropIconPreviewAreaBG(cropWidth, cropHeight);
	        	if (bgImg==null) {
	        		previewLayout.setBackgroundColor(res.getColor(R.color.preview_icon_area_bg_color));        		
	        	}else {
	        		previewLayout.setBackground(bgImg);        		
	        	}
	        }        	
        }

		// Both tabs are found and initialised before the adapter is set, so instantiateItem finds
		// them non-null and does not initialise them again.
		mTabIconEditor = (TabIconEditor)findViewById(R.id.tab_change);
		mTabIconEditor.init(mSavedInstanceState);

		mTabFrameSelector = (TabFrameSelector)findViewById(R.id.tab_frame);
		mTabFrameSelector.init(mSavedInstanceState);
		
        // ViewPager
        mViewPager = (ViewPager)findViewById(R.id.pager);
        
        mViewPager.setAdapter(new PagerAdapterClass(getApplicationContext()));
        mViewPager.setCurrentItem(0);
        
        // Swiping a page selects the matching tab and hides the keyboard. mTabHost is still null
        // until it is assigned further down, and the guard skips any page event that arrives
        // before then.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {				
			}

			@Override
			public void onPageSelected(int position) {
				if (mTabHost != null) {
					mTabHost.setCurrentTab(position);
					closeIME();
				}
			}        	
        });
        
        // Tab Host
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup();

        // Tab order must match pager positions 0 and 1. Both tabs point at the same dummy content
        // because the pages themselves live in the ViewPager.
        String[] tabName = new String[2];
        tabName[0]= getString(R.string.tab_title_change);
        tabName[1]= getString(R.string.tab_title_frame);
        
        LinearLayout tabview  = (LinearLayout)layoutInflater.inflate(R.layout.tab_widget_indicator,null,false);
        TextView text = (TextView)tabview.findViewById(R.id.group_title);
        text.setText(tabName[0]);
        mTabHost.addTab(mTabHost.newTabSpec(tabName[0]).setIndicator(tabview).setContent(R.id.dummy_tab));

        LinearLayout tabview1  = (LinearLayout)layoutInflater.inflate(R.layout.tab_widget_indicator,null,false);
        TextView text1 = (TextView)tabview1.findViewById(R.id.group_title);
        text1.setText(tabName[1]);
        mTabHost.addTab(mTabHost.newTabSpec(tabName[1]).setIndicator(tabview1).setContent(R.id.dummy_tab));
        
        // Mirrors the page listener so that tapping a tab moves the pager to the same index.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				if(mViewPager != null)
					mViewPager.setCurrentItem(mTabHost.getCurrentTab());
				// Rebuilding the menu makes onPrepareOptionsMenu re-check whether Delete is
				// visible. On the frame tab the options menu is closed.
				invalidateOptionsMenu();
				
		    	if(mTabHost.getCurrentTab()==1) {
		    		closeOptionsMenu();
		    	}
			}
        });
        
        mTabHost.setCurrentTab(0);
        
        mButtonCancel.setOnClickListener(this);
        mButtonApply.setOnClickListener(this);
    }
    
    
    @Override
    public void onResume()
    {
        super.onResume();
    	
    	
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
    	// Runs after onCreate, where the tabs were already initialised with this same bundle. The
    	// tab index is set first, then each tab restores its own state.
    	mTabHost.setCurrentTab(savedInstanceState.getInt(CURRENT_TAB));
		mTabIconEditor.restoreInstanceState(savedInstanceState);
		mTabFrameSelector.restoreInstanceState(savedInstanceState);
		
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    	// Each tab writes its own keys into the same bundle next to the tab index.
    	outState.putInt(CURRENT_TAB, mTabHost.getCurrentTab());
    	mTabIconEditor.saveInstanceState(outState);
        mTabFrameSelector.saveInstanceState(outState);    	    	

    	super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Any exception from unregistering is swallowed, so a failure here cannot break teardown.
        try {
            unregisterReceiver( mLocaleChanged_Receiver );
        } catch(Exception e) {
        }
    }
    
    private final BroadcastReceiver mLocaleChanged_Receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Intent.ACTION_LOCALE_CHANGED.equals(action);
        }
    };
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	 getMenuInflater().inflate(R.menu.icon_editor_action_bar, menu);
    	 
         // The item with id icon_editor_done is the one kept as mMenuReset. Its custom action view
         // does not trigger item selection by itself, so its click is forwarded to
         // onOptionsItemSelected.
         mMenuReset = menu.findItem(R.id.icon_editor_done);
         mMenuReset.getActionView().setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 onOptionsItemSelected(mMenuReset);
             }
          }); 
         
         // Reset is hidden for TYPE_MYHOME only.
         if( mIconType == TYPE_MYHOME){
        	 mMenuReset.setVisible(false);
        	 }

         mMenuDelete = menu.findItem(R.id.menu_delete);
        
         return true;
    }
  
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete is shown only on the change tab while the My Icon list has entries
    	boolean bvisible; 
    	if (mTabHost.getCurrentTab() == 0 && TabIconEditor.SpinnerIndex == mTabIconEditor.mMyIconSpinnerIndex
    		&& TabIconEditor.mDBCount != 0 ) {
    		bvisible = true; 
    	} else bvisible = false; 
    	
        MenuItem item = menu.findItem(R.id.menu_delete);
        item.setVisible(bvisible);
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items are matched by reference against the ones stored in onCreateOptionsMenu. Both
        // fields are null until that method has run.
        if(item == mMenuReset){
            onResetButtonClick();
    	} else if(item == mMenuDelete){
            Intent intent = new Intent(this, IconEditorDelete.class);
            // A RESULT_OK result is passed to TabIconEditor.handleOnActivityResult.
            startActivityForResult(intent, TabIconEditor.REQUEST_DELETE_ICON);
        }
        return true;
    }
 
    @Override
    public void onClick(View v) {   
		// setEffectTemplate is called with mOriginalIconSize just before the result is built, so
		// mMask and mTopLayer are read after that call in each branch.
		if (v == mButtonApply) {
			Intent intent = new Intent();

			// The two my-home types return the merged bitmap as "data". Without a chosen icon they
			// show a toast and keep the screen open.
			if (mIconType == TYPE_MYHOME) {
				if (mIconPreviewImg == null) {
					showToastMessage(R.string.please_select_icon);
					return;
				}
				
				mTabFrameSelector.setEffectTemplate(mTabFrameSelector.mCurrentPos, mOriginalIconSize);
				intent.putExtra("data", getResultBitmap());
			} else if (mIconType == TYPE_MYHOME_WITH_NAME) {
				if (mIconPreviewImg == null) {
					showToastMessage(R.string.please_select_icon);
					return;
				}
				
				mTabFrameSelector.setEffectTemplate(mTabFrameSelector.mCurrentPos, mOriginalIconSize);
				intent.putExtra("data", getResultBitmap());

				// The title is returned only when it differs from the default. It is null when
				// there is no default or when the text equals it.
				String value = mEditText.getText().toString();

				if (mShortcutTitle == null) {
					intent.putExtra("customizedTitle", (String) null);
				} else if (mShortcutTitle.equals(value)) {
					intent.putExtra("customizedTitle", (String) null);
				} else {
					intent.putExtra("customizedTitle", value);
				}
				
			} else {
				mTabFrameSelector.setEffectTemplate(mTabFrameSelector.mCurrentPos, mOriginalIconSize);
				// The generic path sends the frame layers and choices instead of a finished
				// bitmap. "NoneTemplate" is true when there is no top layer.
				intent.putExtra("NoneTemplate", (mTabFrameSelector.mTopLayer==null));
				intent.putExtra("TopLayer", mTabFrameSelector.mTopLayer);
				intent.putExtra("Mask", mTabFrameSelector.mMask);
				
				// If any of these puts throws, "customIconId" is set to 0 and the puts after the
				// failing one are left out.
				try{
					intent.putExtra("customIconId", mTabIconEditor.mCustomizedIconId);
					intent.putExtra("frameIndex", mTabFrameSelector.mCurrentPos);
					intent.putExtra("downloadPackage", mTabIconEditor.mSelectedThemePackageName);
				} catch(Exception e) {
					intent.putExtra("customIconId", 0);
				}
				
				// For example, with default "Mail", an unchanged "Mail" sends null and "Work"
				// sends "Work".
				String value = mEditText.getText().toString();
				// With no shortcut title the field starts empty.
				if (value.equals(mShortcutTitle == null ? "" : mShortcutTitle)) {
					intent.putExtra("customizedTitle", (String) null);
				} else {
					intent.putExtra("customizedTitle", value);
				}
				// Taken from the frame selector's checkbox.
				intent.putExtra("apply_all", mTabFrameSelector.mCheckBox.isChecked());
			}
			
			setResult(RESULT_OK, intent);
			finish();
			
		} else if (v == mButtonCancel) {
			finish();
		}
    }
    
    /**
     * Only RESULT_OK results are forwarded, with the request code passed through, so the icon tab
     * decides what each code means. Other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {   	    	
    	if (resultCode == RESULT_OK) {
    		mTabIconEditor.handleOnActivityResult(requestCode, data);
    	}
    }
    
    /**
     * If the icon is already at its defaults, only a toast is shown. Otherwise the icon choice,
     * theme package, frame and title are all reset. The icon check compares references, so a
     * bitmap equal in content to the original still counts as changed.
     */
    private void onResetButtonClick() {
    	if(mTabIconEditor!=null){
    		if( mOriginalIcon == mIconPreviewImg
    				&& mTabFrameSelector.mCurrentPos==0 && mEditText.getText().toString().equals(mShortcutTitle == null ? "" : mShortcutTitle)
    				&& mTabIconEditor.mSelectedThemePackageName == null) {
    			showToastMessage(R.string.defatult_icon_already_set);
			}
    		else {
    			// Position -1 deselects every list item, and notifyDataSetChanged redraws the list
    			// without a highlight.
    			mTabIconEditor.mAdapter.mSelectedPosition = -1;
    			mTabIconEditor.mCustomizedIconId = 0;
    			mTabIconEditor.mSelectedThemePackageName = null;
    			mTabIconEditor.mAdapter.notifyDataSetChanged();
    			// Acts as a tap on frame position 0. setPreviewIcon runs last, so the preview is
    			// redrawn with whatever frame state this leaves behind.
    			mTabFrameSelector.onItemClick(null, null, 0, 0L);
    			mEditText.setText(mShortcutTitle);
    			setPreviewIcon(mOriginalIcon);
    		}				
    	}
    }
    
    /**
     * The bitmap is stored before any drawing. If the frame selector is null, nothing is drawn.
     * When both the mask and the top layer exist, the framed path is used. Otherwise the raw icon
     * is shown and the frame overlay is left untouched.
     */
    public void setPreviewIcon(Bitmap icon) {
    	mIconPreviewImg = icon;
    	if (mTabFrameSelector!= null) {
	    	if(mTabFrameSelector.mMask != null && mTabFrameSelector.mTopLayer != null) {
	    		setPreviewFrame(mTabFrameSelector.mMask, mTabFrameSelector.mTopLayer, mTabFrameSelector.mCurrentPos);
	    	} else {    		
				mIconPreview.setImageBitmap(icon);
			}
    	}
    }
    
    /**
     * There are three cases. With no icon, only the overlay changes. With a mask and a top layer,
     * the icon is masked first. Otherwise the raw icon is shown, and a null top layer clears the
     * overlay.
     */
    public void setPreviewFrame(Bitmap mask, Bitmap toplayer, int pos) {
   	 	if ( mIconPreviewImg == null) {
   	 		mFramePreview.setImageBitmap( toplayer);
   	 	} else if (mask != null && toplayer != null){
   	 		Bitmap templatedIcon = IconFilterUtils.masklayerEffect(mIconPreviewImg, mask);
			
   	 		// At position 3 the masked icon is shrunk to 0.86 of its size. For example, a
   	 		// 100-pixel icon becomes about 86 pixels.
   	 		if (pos == 3) {
   	 			templatedIcon = IconFilterUtils.createScaledBitmapWithAlpha( templatedIcon, SCALEVALUE_FOR_FRAME, this);
			}
			mIconPreview.setImageBitmap(templatedIcon);
			mFramePreview.setImageBitmap(toplayer);
   	 	} else {
   	 		mIconPreview.setImageBitmap(mIconPreviewImg);
			mFramePreview.setImageBitmap(toplayer);
   	 	}
   }    
    
    /**
     * Merges the top layer, icon and mask only when both layers exist. Otherwise the preview
     * bitmap itself is returned, with no copy made.
     */
    private Bitmap getResultBitmap() {
    	Bitmap retBitmap;
    	if (mTabFrameSelector.mMask != null && mTabFrameSelector.mTopLayer != null) {
    		retBitmap = IconFilterUtils.mergeChangeIconBitmapandBitmapandMaskEffect(mTabFrameSelector.mTopLayer, mIconPreviewImg, mTabFrameSelector.mMask);	    		
		} else {
			retBitmap = mIconPreviewImg;
		}    	 	
    	return retBitmap;
    }
    
    /**
     * One Toast is reused, so a new message replaces the text of the current one instead of
     * queueing another toast.
     */
    public void showToastMessage(int id) {

        if (mToastMessage == null) {
        	mToastMessage = Toast.makeText(this, id, Toast.LENGTH_SHORT);
        } else {
            mToastMessage.setText(id);
        }

        if (mToastMessage != null) {
            mToastMessage.show();
        }
    }
    
    /**
     * Uses the wallpaper only when it is not a live wallpaper and both crop sizes are non-zero.
     * The crop is centred: a 1080x1920 wallpaper with a 720x400 area gives offsets 180 and 760. A
     * crop larger than the wallpaper gives a negative offset and falls back to colour. The null
     * return tells the caller to use the colour.
     */
    private Drawable cropIconPreviewAreaBG(int cropWidth, int cropHeight) {
    	Drawable bgDrawable = null;
    	Bitmap bgBitmap = null;
    	WallpaperManager wm = WallpaperManager.getInstance(getBaseContext());
    	
    	boolean usePreloadColor = false;
    	if (wm != null 
    			&& wm.getWallpaperInfo()==null
    			&& cropWidth != 0 && cropHeight != 0) {
    		
    		BitmapDrawable d = (BitmapDrawable)wm.getDrawable();
			Bitmap wallpaperImg = d.getBitmap();
    		
			try {
				int wallpaperWidth = wallpaperImg.getWidth();
				int wallpaperHeight = wallpaperImg.getHeight();
				int offsetX = (wallpaperWidth - cropWidth)/2;
				int offsetY = (wallpaperHeight - cropHeight)/2;
				
				if (offsetX>=0 && offsetY >=0) {
					bgBitmap = MainTabActivity.cropBitmap( wallpaperImg, 
							offsetX, 
							offsetY, 
							cropWidth, 
							cropHeight);
				} else {
					usePreloadColor = true;
				}
			} catch (Exception e) {
				usePreloadColor = true;
			}
    	} else {
    		usePreloadColor = true;
    	}
    		
    	
    	// A failed crop leaves bgBitmap null, which takes the preview colour too.
    	if (!usePreloadColor && bgBitmap != null) {
    		bgDrawable = new FastBitmapDrawable(bgBitmap);
    	}
    	
    	return bgDrawable;
    }
    
    /**
     * Returns null for a non-positive width or height, or when creating the bitmap throws, for
     * example when the region runs past the edges. Negative offsets are clamped to 0. A crop
     * covering the whole bitmap is made with copy instead, which gives a separate, mutable bitmap.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int w, int h) {
        Bitmap workingBitmap = null;
        if (w > 0 && h > 0) {
            try {
                if (x < 0) x = 0;
                if (y < 0) y = 0;              

                if (x == 0 && y == 0 && bitmap.getWidth() == w && bitmap.getHeight() == h) {
                	workingBitmap = bitmap.copy(bitmap.getConfig(), true);
                }else {
                	workingBitmap =
                        Bitmap.createBitmap(bitmap, x, y, w, h);  
                }
            } catch (Exception e) {
            	workingBitmap = null;
            }
        }

        return workingBitmap;
    } 

    /**
     * Hides the soft keyboard for the focused view. Nothing happens when no view has focus.
     */
    public void closeIME() {
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	if (getCurrentFocus()!= null)
    		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
	}
    
    /**
     * Pages are not inflated here. The two tab views already present in the layout are moved into
     * the pager.
     */
    private class PagerAdapterClass extends PagerAdapter {
		private LayoutInflater mInflater;            
  
		public PagerAdapterClass(Context c){
			super();
			mInflater = LayoutInflater.from(c);
		}
  
		@Override
		public int getCount() {
			// Fixed at two pages to match the two tabs.
			return 2;
		}
  
		/**
		 * If a tab field is still null, it is looked up and initialised with the saved bundle, as
		 * in onCreate.
		 */
		@Override
		public Object instantiateItem(View pager, int position) {
			View v = null;
			if (position == 0) {
				if (mTabIconEditor == null) {
					mTabIconEditor = (TabIconEditor)findViewById(R.id.tab_change);
					mTabIconEditor.init(mSavedInstanceState);
				}
				v = mTabIconEditor;
			} else if (position == 1) {
				if (mTabFrameSelector == null) {
					mTabFrameSelector = (TabFrameSelector)findViewById(R.id.tab_frame);
					mTabFrameSelector.init(mSavedInstanceState);
				}
				v = mTabFrameSelector;
			}
			// The tabs are inflated inside the layout, so each leaves its parent before it
			// becomes a page.
			if (v.getParent() != null)
				((ViewGroup)v.getParent()).removeView(v);
			((ViewPager)pager).addView(v, 0);
			return v;
		}
		@Override
		public void destroyItem(View pager, int position, Object view) {
			if(view!=null){
				((ViewPager)pager).removeView((View)view);
			}
		}
		@Override
		public boolean isViewFromObject(View pager, Object obj) {
			return pager == obj;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		/**
		 * The adapter saves nothing itself. Tab state travels through the activity's instance
		 * bundle.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}
    
}
