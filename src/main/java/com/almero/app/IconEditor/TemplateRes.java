/*
 * Lazily loads and caches per-theme template bitmaps in two kinds, a top layer and a mask, and two
 * sizes, the activity's original and preview icon sizes. The constructor reads both sizes from the
 * MainTabActivity passed in and allocates four arrays, one per kind and size, each indexed
 * directly by theme number. getLayerImage and getMaskImage choose an array by comparing the
 * requested size with the two stored sizes. They return the cached slot if it is filled, and
 * otherwise decode the matching drawable resource and store its bitmap first. Themes 1 to 11 are
 * served; any other number, or a size matching neither stored size, yields null, and destroy
 * discards all four arrays, so it has to be the last call on an instance.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Each instance fills its own four arrays, so two instances built from the same activity load and
 * hold their bitmaps independently.
 */
public class TemplateRes
{
	static final String TAG = "Template";

	/**
	 * Theme 0 has no case in either switch, so a request for it falls through to default and
	 * returns null, and slot 0 of every array stays empty.
	 */
	private static final int TOP_LAYER_THEME0 = 0;
	/**
	 * Values 1 through 11 are both the switch labels and the array indices of their cached
	 * bitmaps, so changing a value also moves where that theme is stored.
	 */
	private static final int TOP_LAYER_THEME1 = 1;
	private static final int TOP_LAYER_THEME2 = 2;
	private static final int TOP_LAYER_THEME3 = 3;
	private static final int TOP_LAYER_THEME4 = 4;
	private static final int TOP_LAYER_THEME5 = 5;
	private static final int TOP_LAYER_THEME6 = 6;
	private static final int TOP_LAYER_THEME7 = 7;
	private static final int TOP_LAYER_THEME8 = 8;
	private static final int TOP_LAYER_THEME9 = 9;
	private static final int TOP_LAYER_THEME10 = 10;
	private static final int TOP_LAYER_THEME11 = 11;
	/**
	 * Length of each cache array: 12 slots cover indices 0 to 11, so THEME11 is the highest index
	 * that fits. A theme 12 would need this raised, or storing it would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int TOP_LAYER = 12;

	/**
	 * Top-layer bitmaps for the original icon size, one slot per theme number; a slot stays null
	 * until the first request for that theme at that size.
	 */
	private Bitmap[] mTopLayerBitmap = null;
	/**
	 * Top-layer bitmaps for the preview size, loaded from the resources whose names end in _px.
	 */
	private Bitmap[] mTopLayerBitmap_256 = null;
	/**
	 * Mask bitmaps for the original icon size, filled by getMaskImage in the same lazy way.
	 */
	private Bitmap[] mTopLayerBitmap_mask = null;
	/**
	 * Mask bitmaps for the preview size, loaded from the _px mask resources.
	 */
	private Bitmap[] mTopLayerBitmap_mask_256 = null;

	/**
	 * Both sizes are copied once in the constructor, so later changes to the activity's fields are
	 * not seen here. The getters compare their size argument with these using ==, so a caller must
	 * pass exactly one of the two values.
	 */
	private int ICON_SIZE_PREVIEW;
	private int ICON_SIZE_ORIGINAL;

	/**
	 * Kept from the constructor; the getters resolve resources through their own ctx argument
	 * instead.
	 */
	private Context mContext = null;

	/**
	 * The context must be a MainTabActivity, because its size fields are read through a cast; any
	 * other Context throws ClassCastException here.
	 */
	TemplateRes(Context c)
	{
		mContext = c;
		// Every slot of the four arrays starts as null, which is what marks a bitmap as not yet
		// loaded.
		mTopLayerBitmap = new Bitmap[TOP_LAYER];
		mTopLayerBitmap_256 = new Bitmap[TOP_LAYER];
		mTopLayerBitmap_mask = new Bitmap[TOP_LAYER];
		mTopLayerBitmap_mask_256 = new Bitmap[TOP_LAYER];

		// The getters test the original size before the preview size. If both fields hold the same
		// value, every request takes the original-size branch, and the preview arrays and _px
		// resources are never used.
		ICON_SIZE_PREVIEW =  ((MainTabActivity)mContext).mPreviewIconSize;
		ICON_SIZE_ORIGINAL = ((MainTabActivity)mContext).mOriginalIconSize;
		
	}

	/**
	 * Returns the top-layer bitmap for templateNum at the given size. Example: the first
	 * getLayerImage(ctx, 3, ICON_SIZE_PREVIEW) finds mTopLayerBitmap_256[3] null, decodes
	 * ic_template_top_layer_theme03_px, stores the bitmap in slot 3 and returns it. A second
	 * identical call returns the same Bitmap reference without touching resources.
	 */
	public Bitmap getLayerImage(Context ctx, int templateNum, int size)
	{
		// Stays null unless a case and a matching size branch assign it, which produces the null
		// result for unknown themes and unmatched sizes.
		Bitmap bitmap = null;

		// Numbers such as 12 or -1 reach default before any array is indexed, so they return null
		// instead of throwing.
		switch(templateNum)
		{
			// Every case repeats the same two-branch pattern with its own resource ids, so a new
			// theme needs a case here and in getMaskImage, plus a larger TOP_LAYER.
			case TOP_LAYER_THEME1 :
			{
				// Because this branch is tested first, it wins whenever the original and preview
				// sizes are equal.
				if (size == ICON_SIZE_ORIGINAL)
				{
					// A null slot means the bitmap was never loaded; a filled slot is never
					// cleared, except when destroy drops the whole array.
					if(mTopLayerBitmap[TOP_LAYER_THEME1] == null)
					{
						// The cast requires the resource to decode to a BitmapDrawable; any other
						// drawable type throws ClassCastException. The ctx argument, not mContext,
						// supplies the resources, and whichever context loads a slot first decides
						// the bitmap that every later caller receives.
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme01);
						// Only the Bitmap is kept, not the drawable, and this stored reference is
						// returned on every later call, so all callers share one object.
						mTopLayerBitmap[TOP_LAYER_THEME1] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME1];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME1];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{ 
					// Preview requests use the separate _256 array, so the original and preview
					// bitmaps of one theme can be cached at the same time.
					if(mTopLayerBitmap_256[TOP_LAYER_THEME1] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme01_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME1] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME1];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME1];
				}
			}
			// Without this break, theme 1 would fall into the theme 2 case and overwrite bitmap
			// with theme 2's image.
			break;
			case TOP_LAYER_THEME2 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME2] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme02);
						mTopLayerBitmap[TOP_LAYER_THEME2] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME2];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME2];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME2] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme02_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME2] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME2];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME2];
				}
			}
			break;
			case TOP_LAYER_THEME3 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME3] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme03);
						mTopLayerBitmap[TOP_LAYER_THEME3] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME3];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME3];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME3] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme03_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME3] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME3];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME3];
				}
			}
			break;
			// The ids come from R.drawable, so both images of each theme must exist as drawable
			// resources for this code to compile.
			case TOP_LAYER_THEME4 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME4] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme04);
						mTopLayerBitmap[TOP_LAYER_THEME4] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME4];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME4];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME4] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme04_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME4] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME4];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME4];
				}
			}
			break;
			// If size matches neither stored value, this case assigns nothing and the method
			// returns null, even though theme 5 exists.
			case TOP_LAYER_THEME5 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME5] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme05);
						mTopLayerBitmap[TOP_LAYER_THEME5] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME5];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME5];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME5] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme05_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME5] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME5];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME5];
				}
			}
			break;
			case TOP_LAYER_THEME6 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME6] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme06);
						mTopLayerBitmap[TOP_LAYER_THEME6] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME6];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME6];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME6] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme06_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME6] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME6];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME6];
				}
			}
			break;
			// Only the first request for a slot decodes a resource, on the calling thread; later
			// requests are plain array reads.
			case TOP_LAYER_THEME7 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME7] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme07);
						mTopLayerBitmap[TOP_LAYER_THEME7] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME7];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME7];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME7] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme07_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME7] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME7];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME7];
				}
			}
			break;
			case TOP_LAYER_THEME8 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME8] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme08);
						mTopLayerBitmap[TOP_LAYER_THEME8] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME8];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME8];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME8] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme08_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME8] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME8];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME8];
				}
			}
			break;
			case TOP_LAYER_THEME9 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME9] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme09);
						mTopLayerBitmap[TOP_LAYER_THEME9] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME9];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME9];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME9] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme09_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME9] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME9];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME9];
				}
			}
			break;
			case TOP_LAYER_THEME10 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME10] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme10);
						mTopLayerBitmap[TOP_LAYER_THEME10] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME10];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME10];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME10] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme10_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME10] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME10];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME10];
				}
			}
			break;
			// Theme 11 is the last case and uses index 11, the highest slot that arrays of length
			// TOP_LAYER allow.
			case TOP_LAYER_THEME11 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap[TOP_LAYER_THEME11] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme11);
						mTopLayerBitmap[TOP_LAYER_THEME11] = d.getBitmap();
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME11];
					}
					else
						bitmap = mTopLayerBitmap[TOP_LAYER_THEME11];
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_256[TOP_LAYER_THEME11] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_top_layer_theme11_px);
						mTopLayerBitmap_256[TOP_LAYER_THEME11] = d.getBitmap();
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME11];
					}
					else
						bitmap = mTopLayerBitmap_256[TOP_LAYER_THEME11];
				}
			}
			break;
			// Covers theme 0 and every number outside 1 to 11, leaving bitmap null.
			default:
			break;
		}

		// The result is a cached bitmap, one just loaded and cached, or null, so callers need a
		// null check before drawing it.
		return bitmap;
	}

	/**
	 * Same lookup as getLayerImage, but over the two mask arrays and the ic_template_mask_layer
	 * resources. The caches are independent, so loading a theme's top layer does not load its
	 * mask. Example: getMaskImage(ctx, 7, ICON_SIZE_ORIGINAL) fills mTopLayerBitmap_mask[7] from
	 * ic_template_mask_layer_theme07 on its first call only, and returns that slot unchanged
	 * afterwards.
	 */
	public Bitmap getMaskImage(Context ctx, int templateNum, int size)
	{
		Bitmap bitmap = null;
		
		// Theme numbers mean the same here as in getLayerImage, so a caller pairs a layer with its
		// mask by passing the same templateNum and size to both methods.
		switch(templateNum)
		{
			case TOP_LAYER_THEME1 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					// A theme's mask slot is filled only through this method, so it can be empty
					// while the same theme's top-layer slot is already filled.
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME1] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme01);
						mTopLayerBitmap_mask[TOP_LAYER_THEME1] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME1];
					}
					else
					{
						// Cache hit: no resource access, and the bitmap from the first load is
						// returned.
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME1];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					// Preview masks have their own array, separate from the preview top layers in
					// mTopLayerBitmap_256, so the two cannot overwrite each other.
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME1] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme01_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME1] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME1];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME1];
					}
				}
			}
			// As in getLayerImage, each break keeps one theme's result from being replaced by the
			// next case.
			break;
			case TOP_LAYER_THEME2 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME2] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme02);
						mTopLayerBitmap_mask[TOP_LAYER_THEME2] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME2];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME2];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME2] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme02_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME2] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME2];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME2];
					}
				}
			}
			break;
			case TOP_LAYER_THEME3 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME3] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme03);
						mTopLayerBitmap_mask[TOP_LAYER_THEME3] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME3];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME3];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME3] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme03_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME3] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME3];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME3];
					}
				}
			}
			break;
			case TOP_LAYER_THEME4 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME4] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme04);
						mTopLayerBitmap_mask[TOP_LAYER_THEME4] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME4];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME4];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME4] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme04_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME4] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME4];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME4];
					}
				}
			}
			break;
			// At each size, the mask and the top layer of a theme come from differently named
			// resources, mask_layer versus top_layer, with the same theme number.
			case TOP_LAYER_THEME5 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME5] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme05);
						mTopLayerBitmap_mask[TOP_LAYER_THEME5] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME5];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME5];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME5] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme05_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME5] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME5];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME5];
					}
				}
			}
			break;
			case TOP_LAYER_THEME6 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME6] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme06);
						mTopLayerBitmap_mask[TOP_LAYER_THEME6] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME6];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME6];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME6] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme06_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME6] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME6];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME6];
					}
				}
			}
			break;
			case TOP_LAYER_THEME7 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME7] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme07);
						mTopLayerBitmap_mask[TOP_LAYER_THEME7] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME7];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME7];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME7] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme07_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME7] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME7];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME7];
					}
				}
			}
			break;
			case TOP_LAYER_THEME8 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME8] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme08);
						mTopLayerBitmap_mask[TOP_LAYER_THEME8] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME8];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME8];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME8] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme08_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME8] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME8];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME8];
					}
				}
			}
			break;
			case TOP_LAYER_THEME9 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME9] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme09);
						mTopLayerBitmap_mask[TOP_LAYER_THEME9] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME9];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME9];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME9] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme09_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME9] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME9];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME9];
					}
				}
			}
			break;
			case TOP_LAYER_THEME10 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME10] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme10);
						mTopLayerBitmap_mask[TOP_LAYER_THEME10] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME10];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME10];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME10] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme10_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME10] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME10];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME10];
					}
				}
			}
			break;
			// Theme 11 is again the upper bound; any larger number goes to default.
			case TOP_LAYER_THEME11 :
			{
				if (size == ICON_SIZE_ORIGINAL)
				{
					if(mTopLayerBitmap_mask[TOP_LAYER_THEME11] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme11);
						mTopLayerBitmap_mask[TOP_LAYER_THEME11] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME11];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask[TOP_LAYER_THEME11];
					}
				}
				else if (size == ICON_SIZE_PREVIEW)
				{
					if(mTopLayerBitmap_mask_256[TOP_LAYER_THEME11] == null)
					{
						BitmapDrawable d = (BitmapDrawable)ctx.getResources().getDrawable(R.drawable.ic_template_mask_layer_theme11_px);
						mTopLayerBitmap_mask_256[TOP_LAYER_THEME11] = d.getBitmap();
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME11];
					}
					else
					{
						bitmap = mTopLayerBitmap_mask_256[TOP_LAYER_THEME11];
					}
				}
			}
			break;
			// Theme 0 and out-of-range numbers give no mask, matching the top-layer getter.
			default:
			break;
		}

		// Null here means no mask for this theme and size combination, either because the theme is
		// unknown or because size matched neither stored value.
		return bitmap;
	}

	// Drops the references to the cached bitmap arrays.
	public void destroy() {
		// After these assignments, any later getter call that reaches an array access, that is, a
		// theme from 1 to 11 with a matching size, throws NullPointerException, while all other
		// requests still return null.
		mTopLayerBitmap = null;
		mTopLayerBitmap_256 = null;
		mTopLayerBitmap_mask = null;
		mTopLayerBitmap_mask_256 = null;
	}

}
