/*
 * Opens the editor for each item type a launcher sends and checks its preview, title, tabs and
 * grid, then checks that tab and pager changes mirror each other. The wallpaper is painted with a
 * known centre, so the preview's background can be checked by colour.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EditorStartTest {
	@Test
	public void opensEachKindOfItemAsTheLauncherStartsIt() throws Exception {
		// A wallpaper whose centre, the size of the preview area, is green.
		Bitmap wallpaper = Launcher.filled(400, 400, Color.RED);
		Canvas c = new Canvas(wallpaper);
		// The green rectangle is 320x150, centred in the 400x400 wallpaper, so red remains only
		// outside it.
		c.clipRect(40, 125, 360, 275);
		c.drawColor(Color.GREEN);
		WallpaperManager.getInstance(RuntimeEnvironment.getApplication()).setBitmap(wallpaper);

		for (int type : new int[] { 0, 10, 20, 21 }) {
			Bitmap icon = Launcher.icon(0xFF336699);
			// Each type starts with the icon and title as sent, two tabs and 87 icons.
			MainTabActivity a = Launcher.open(type, icon);

			assertSame(icon, Launcher.shown(a, R.id.template_preview_bg));
			assertEquals(Launcher.TITLE, ((EditText) a.findViewById(R.id.name_edit_text)).getText().toString());
			TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
			assertEquals(2, tabs.getTabWidget().getTabCount());
			assertEquals(87, Launcher.gridCount(a));

			View right = a.findViewById(R.id.preview_right_layout);
			View checkboxRow = a.findViewById(R.id.checkbox_layout);
			View previewArea = a.findViewById(R.id.preview_layout);
			TextView checkboxMsg = (TextView) a.findViewById(R.id.checkbox_msg);
			// Only type 20 hides the right-hand panel; types 20 and 21 also drop the checkbox row
			// and use a flat colour instead of the wallpaper.
			if (type == 20) {
				assertEquals(View.GONE, right.getVisibility());
			} else {
				assertEquals(View.VISIBLE, right.getVisibility());
			}
			if (type == 20 || type == 21) {
				assertEquals(View.GONE, checkboxRow.getVisibility());
				assertEquals(a.getResources().getColor(R.color.preview_icon_area_bg_color),
						((ColorDrawable) previewArea.getBackground()).getColor());
			} else {
				// Shortcuts and folders sit on the wallpaper's centre.
				Bitmap drawn = Bitmap.createBitmap(previewArea.getWidth(), previewArea.getHeight(), Bitmap.Config.ARGB_8888);
				previewArea.draw(new Canvas(drawn));
				// Both opposite corners are green, so the preview drew the wallpaper's centre at
				// its own size; a shift or a wider part would show red at a corner.
				assertEquals(Color.GREEN, drawn.getPixel(0, 0));
				assertEquals(Color.GREEN, drawn.getPixel(drawn.getWidth() - 1, drawn.getHeight() - 1));
				// Type 10 gets the folder wording and no sub-message, and type 0 gets the general
				// wording with its sub-message shown.
				assertEquals(type == 10 ? a.getString(R.string.apply_checkbox_message_folder_port)
						: a.getString(R.string.apply_checkbox_message_port), checkboxMsg.getText().toString());
				assertEquals(type == 10 ? View.GONE : View.VISIBLE, a.findViewById(R.id.checkbox_msg_sub).getVisibility());
			}
		}
	}

	@Test
	public void tabsAndPagerFollowEachOther() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		TabHost tabs = (TabHost) a.findViewById(android.R.id.tabhost);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) a.findViewById(R.id.pager);

		// Tapping the second tab moves the pager to page 1, and moving the pager back selects tab
		// 0.
		tabs.getTabWidget().getChildTabViewAt(1).performClick();
		Launcher.idle();
		assertEquals(1, pager.getCurrentItem());

		pager.setCurrentItem(0);
		Launcher.idle();
		assertEquals(0, tabs.getCurrentTab());
	}
}
