/*
 * Helpers shared by the editor tests: they build solid bitmaps, start MainTabActivity with the
 * extras the editor reads, fill its My Icons provider, and drive views by id or by visible text.
 * The helpers that start, select or click, apart from apply, end with idle(), which runs the
 * paused main looper so that posted work is done before the test's next assertion; a new helper
 * that changes the UI needs the same step.
 */
package com.almero.app.IconEditor;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Plays the launcher: starts the editor with its extras and works it as a user would. */
final class Launcher {
	static final String TITLE = "Camera";

	/**
	 * ARGB_8888 keeps a full alpha channel, which the alpha-based filter tests depend on;
	 * eraseColor fills every pixel.
	 */
	static Bitmap filled(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	static Bitmap icon(int color) {
		return filled(96, 96, color);
	}

	/**
	 * Tests add further extras such as cropDBId and downloadPackage to this intent before passing
	 * it to start.
	 */
	static Intent intent(int iconType, Bitmap icon) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		i.putExtra("originalIcon", icon);
		i.putExtra("shortcutTitle", TITLE);
		i.putExtra("IconType", iconType);
		return i;
	}

	/** Stores n rows in the app's My Icons provider, as the editor does; returns their ids. */
	static int[] storeIcons(int n) {
		int[] ids = new int[n];
		for (int i = 0; i < n; i++) {
			ContentValues v = new ContentValues();
			// A one-byte blob is enough to create a row but is not a decodable image, so these
			// rows serve only for counts and ids.
			v.put("icon", new byte[] { 1 });
			// The new row's id is read from the last path segment of the uri that insert returns.
			ids[i] = Integer.parseInt(RuntimeEnvironment.getApplication().getContentResolver()
					.insert(TabIconEditor.CONTENT_URI, v).getLastPathSegment());
		}
		return ids;
	}

	static ActivityController<MainTabActivity> start(Intent intent) {
		// setup() takes the activity through create, start, resume and visible; the idle() after
		// it runs what those steps posted.
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, intent).setup();
		idle();
		return c;
	}

	static MainTabActivity open(int iconType, Bitmap icon) {
		return start(intent(iconType, icon)).get();
	}

	static int gridCount(MainTabActivity a) {
		return ((GridView) a.findViewById(R.id.my_icon_gridView)).getAdapter().getCount();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void chooseTheme(MainTabActivity a, int index) {
		((Spinner) a.findViewById(R.id.theme_spinner)).setSelection(index);
		idle();
	}

	static void tap(GridView grid, int position) {
		// getChildAt takes an index among the visible children, so the adapter position is shifted
		// by the first visible position; the position is also passed as the item id.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
		idle();
	}

	static void tapIcon(MainTabActivity a, int position) {
		tap((GridView) a.findViewById(R.id.my_icon_gridView), position);
	}

	static Bitmap shown(MainTabActivity a, int imageViewId) {
		BitmapDrawable d = (BitmapDrawable) ((ImageView) a.findViewById(imageViewId)).getDrawable();
		return d == null ? null : d.getBitmap();
	}

	/**
	 * Searches depth first and returns the first view, in child order, whose text equals the given
	 * text exactly, or null when none does.
	 */
	static View viewWithText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void reset(MainTabActivity a) {
		// Throws a NullPointerException when no view shows the text Reset.
		viewWithText(a.getWindow().getDecorView(), "Reset").performClick();
		idle();
	}

	static Bundle apply(MainTabActivity a) {
		a.findViewById(R.id.applyBtn).performClick();
		// Gives null when the click set no result on the activity.
		Intent result = shadowOf(a).getResultIntent();
		return result == null ? null : result.getExtras();
	}
}
