/*
 * Drives the icon editor through its choices of theme, icon, title, reset, reopening and rotation,
 * and checks what it shows and what Apply returns. Each test opens a fresh editor through the
 * Launcher helper, taps as a user would and reads the activity's fields directly. One test relies
 * on the theme choice outliving the activity that made it.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeTabTest {
	/**
	 * Positions in the theme spinner.
	 */
	private static final int WHITE = 0, BLACK = 1, FEET = 2;

	@Test
	public void preloadedThemesShowTheirIconsAndTheChoiceIsKept() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		assertEquals(87, Launcher.gridCount(a));
		Launcher.tapIcon(a, 2);
		assertSame(a.mTabIconEditor.mMyIcons[2], Launcher.shown(a, R.id.template_preview_bg));
		// In the first theme an icon's id is Integer.MAX_VALUE minus one more than its position:
		// position 2 gives MAX_VALUE - 3, and positions 4 and 5 give - 5 and - 6 in the tests
		// below.
		assertEquals(Integer.MAX_VALUE - 3, a.mTabIconEditor.mCustomizedIconId);

		Launcher.chooseTheme(a, BLACK);
		assertEquals(87, Launcher.gridCount(a));
		// Read after the switch, this is the current theme's bitmap at position 2; the check below
		// is that the icon shown for position 0 differs from it.
		Bitmap white2 = a.mTabIconEditor.mMyIcons[2];
		Launcher.tapIcon(a, 0);
		// In the second theme position 0 maps to MAX_VALUE - 201, which is 200 below the first
		// theme's position 0.
		assertEquals(Integer.MAX_VALUE - 201, a.mTabIconEditor.mCustomizedIconId);
		assertFalse(white2.sameAs(Launcher.shown(a, R.id.template_preview_bg)));

		Launcher.chooseTheme(a, FEET);
		assertEquals(72, Launcher.gridCount(a));

		// A second editor opened afterwards starts on the last chosen theme, so the choice is
		// stored beyond the activity.
		MainTabActivity next = Launcher.open(0, Launcher.icon(0xFF336699));
		assertEquals(FEET, ((Spinner) next.findViewById(R.id.theme_spinner)).getSelectedItemPosition());
		assertEquals(72, Launcher.gridCount(next));
	}

	@Test
	public void titleDropsEmojiAndStopsAtThirtyCharacters() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		EditText title = (EditText) a.findViewById(R.id.name_edit_text);

		// An emoji surrogate pair and a further symbol are appended; both are removed, the plain
		// letters are kept, and a toast explains the change.
		title.getText().append("Mail\uD83D\uDE00\u2600");
		assertEquals(Launcher.TITLE + "Mail", title.getText().toString());
		assertEquals(a.getString(R.string.icon_name_filter_replace_alert), ShadowToast.getTextOfLatestToast());

		// Twenty-six letters push past the limit, so the field stops at exactly 30 characters and
		// warns.
		title.getText().append("abcdefghijklmnopqrstuvwxyz");
		assertEquals(30, title.getText().length());
		assertEquals(a.getString(R.string.item_name_exceeded), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void applyReturnsTheChoiceAndCancelReturnsNothing() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.tapIcon(a, 4);
		// With no frame chosen the frame index is 0 and NoneTemplate is set, and an untouched
		// title comes back as no customizedTitle at all.
		Bundle r = Launcher.apply(a);
		assertEquals(Integer.MAX_VALUE - 5, r.getInt("customIconId"));
		assertEquals(0, r.getInt("frameIndex"));
		assertNull(r.getString("downloadPackage"));
		assertNull(r.getString("customizedTitle"));
		assertTrue(r.getBoolean("NoneTemplate"));
		assertFalse(r.getBoolean("apply_all"));

		MainTabActivity named = Launcher.open(21, Launcher.icon(0xFF336699));
		((EditText) named.findViewById(R.id.name_edit_text)).setText("Photos");
		r = Launcher.apply(named);
		assertEquals("Photos", r.getString("customizedTitle"));
		// The returned icon is the very bitmap the preview shows.
		assertSame(Launcher.shown(named, R.id.template_preview_bg), r.getParcelable("data"));

		MainTabActivity cancelled = Launcher.open(0, Launcher.icon(0xFF336699));
		cancelled.findViewById(R.id.cancelBtn).performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		// Cancel sets no result intent at all.
		assertNull(shadowOf(cancelled).getResultIntent());
	}

	@Test
	public void homeItemRefusesApplyUntilAnIconIsChosen() {
		MainTabActivity a = Launcher.start(Launcher.intent(20, null)).get();
		// Type 20 sent with no icon: Apply is refused with a toast and the activity stays open, so
		// the helper yields no result.
		assertNull(Launcher.apply(a));
		assertFalse(a.isFinishing());
		assertEquals(a.getString(R.string.please_select_icon), ShadowToast.getTextOfLatestToast());

		Launcher.tapIcon(a, 1);
		Bundle r = Launcher.apply(a);
		assertSame(a.mTabIconEditor.mMyIcons[1], r.getParcelable("data"));
	}

	@Test
	public void resetRestoresTheOriginalOrSaysItAlreadyIs() {
		Bitmap original = Launcher.icon(0xFF336699);
		// Sent with no title, the field starts empty: that is the original, and Apply keeps it.
		MainTabActivity untitled = Launcher.start(Launcher.intent(0, original).putExtra("shortcutTitle", (String) null)).get();
		Launcher.reset(untitled);
		// Reset on an editor already at its original says so instead of changing anything.
		assertEquals(untitled.getString(R.string.defatult_icon_already_set), ShadowToast.getTextOfLatestToast());
		assertNull(Launcher.apply(untitled).getString("customizedTitle"));

		MainTabActivity a = Launcher.open(0, original);
		EditText title = (EditText) a.findViewById(R.id.name_edit_text);
		Launcher.tapIcon(a, 3);
		title.setText("Other");

		// After an icon and title change, reset puts back the launcher's own bitmap and title, and
		// clears the id to 0 and the grid selection to -1.
		Launcher.reset(a);
		assertSame(original, Launcher.shown(a, R.id.template_preview_bg));
		assertEquals(Launcher.TITLE, title.getText().toString());
		assertEquals(0, a.mTabIconEditor.mCustomizedIconId);
		assertEquals(-1, a.mTabIconEditor.mAdapter.mSelectedPosition);

		Launcher.reset(a);
		assertEquals(a.getString(R.string.defatult_icon_already_set), ShadowToast.getTextOfLatestToast());

		MainTabActivity home = Launcher.open(20, original);
		View resetView = Launcher.viewWithText(home.getWindow().getDecorView(), "Reset");
		// Type 20 either has no Reset view or keeps it hidden.
		assertTrue(resetView == null || !resetView.isShown());
	}

	@Test
	public void reopenedEditorShowsTheEarlierIcon() {
		MainTabActivity first = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.chooseTheme(first, BLACK);
		Launcher.tapIcon(first, 6);
		int id = Launcher.apply(first).getInt("customIconId");

		// cropDBId carries the earlier result's id, so the editor opens with that same icon and
		// the same id.
		Intent reopen = Launcher.intent(0, Launcher.icon(0xFF336699)).putExtra("cropDBId", id);
		MainTabActivity again = Launcher.start(reopen).get();
		assertTrue(first.mTabIconEditor.mMyIcons[6].sameAs(Launcher.shown(again, R.id.template_preview_bg)));
		assertEquals(id, again.mTabIconEditor.mCustomizedIconId);
	}

	@Test
	public void rotationKeepsTabSelectionIdAndFrame() {
		ActivityController<MainTabActivity> c = Launcher.start(Launcher.intent(0, Launcher.icon(0xFF336699)).putExtra("frameIndex", 5));
		MainTabActivity a = c.get();
		Launcher.tapIcon(a, 5);
		// Frame 4 is picked through the frame tab's click handler, over the launcher's frame 5.
		a.mTabFrameSelector.onItemClick(null, null, 4, 4);
		((TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);

		// Recreation must keep the current tab, the grid selection, the icon id and the frame.
		c.recreate();
		Launcher.idle();
		MainTabActivity b = c.get();
		assertEquals(1, ((TabHost) b.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(5, b.mTabIconEditor.mAdapter.mSelectedPosition);
		assertEquals(Integer.MAX_VALUE - 6, b.mTabIconEditor.mCustomizedIconId);
		assertEquals(4, b.mTabFrameSelector.mCurrentPos);

		// None picked over the launcher's frame 5 stays None in the preview and in Apply's result.
		b.mTabFrameSelector.onItemClick(null, null, 0, 0);
		c.recreate();
		Launcher.idle();
		assertNull(Launcher.shown(c.get(), R.id.template_preview_fg));
		assertTrue(Launcher.apply(c.get()).getBoolean("NoneTemplate"));
	}
}
