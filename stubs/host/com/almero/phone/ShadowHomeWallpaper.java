package com.almero.phone;

import android.app.WallpaperManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * Stand-in for the phone's wallpaper (named in robolectric.properties): getDrawable returns the
 * picture set through WallpaperManager.setBitmap, or a plain screen-sized wallpaper when none is
 * set, as a phone returns its default wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowHomeWallpaper extends ShadowWallpaperManager {
	private static final int DEFAULT_WALLPAPER_COLOR = 0xFF5A7FA8;

	@Implementation
	protected Drawable getDrawable() {
		Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
		if (wallpaper == null) {
			DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
			wallpaper = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
			wallpaper.eraseColor(DEFAULT_WALLPAPER_COLOR);
		}
		return new BitmapDrawable(Resources.getSystem(), wallpaper);
	}
}
