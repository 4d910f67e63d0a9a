/*
 * Checks the screen that deletes stored icons, both when it is reached from the editor's options
 * menu and when it is opened on its own. Icons are stored first through the Launcher helper, and
 * the screen is driven by taps, drags and its popup menu. Its result is handed back to the editor
 * by hand through receiveResult.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class DeleteScreenTest {
	/** The options menu as the action bar builds it. */
	private static MenuItem deleteItem(MainTabActivity a) {
		// Both calls run in the order the framework uses, so the item's visibility reflects
		// whatever either of them sets.
		MenuBuilder menu = new MenuBuilder(a);
		a.onCreateOptionsMenu(menu);
		a.onPrepareOptionsMenu(menu);
		return menu.findItem(R.id.menu_delete);
	}

	private static ActivityController<IconEditorDelete> openScreen() {
		ActivityController<IconEditorDelete> c = Robolectric.buildActivity(IconEditorDelete.class).setup();
		Launcher.idle();
		return c;
	}

	private static String selectText(Activity s) {
		return ((Button) s.findViewById(R.id.icon_select_bt)).getText().toString();
	}

	@Test
	public void deletingTwoOfThreeFromTheEditorLeavesOne() {
		int[] ids = Launcher.storeIcons(3);
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		// The delete item stays hidden until the theme at spinner position 3 is chosen.
		assertFalse(deleteItem(a).isVisible());
		Launcher.chooseTheme(a, 3);
		assertTrue(deleteItem(a).isVisible());

		a.onOptionsItemSelected(deleteItem(a));
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		// The editor waits for the screen under request code 10, and the screen is then built from
		// that same intent.
		assertEquals(10, started.requestCode);
		IconEditorDelete screen = Robolectric.buildActivity(IconEditorDelete.class, started.intent).setup().get();
		Launcher.idle();
		GridView grid = (GridView) screen.findViewById(R.id.my_icon_delete_gridView);
		// Delete stays disabled until at least one cell is checked.
		assertFalse(screen.findViewById(R.id.delete_deleteBtn).isEnabled());
		Launcher.tap(grid, 0);
		Launcher.tap(grid, 2);
		assertEquals("2 selected", selectText(screen));
		screen.findViewById(R.id.delete_deleteBtn).performClick();

		assertTrue(screen.isFinishing());
		// The screen announces the removed ids in one broadcast as it finishes; cell 0 holds
		// ids[2] and cell 2 holds ids[0].
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.almero.launcher2.IconMyself_Icon_Deleted", sent.getAction());
		// The screen lists the newest first.
		assertArrayEquals(new int[] { ids[2], ids[0] }, sent.getIntArrayExtra("com.almero.launcher2.deletedIDs"));
		// The screen's result code and intent are fed back as the editor would receive them.
		shadowOf(a).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Launcher.idle();
		// After the reload the editor's grid has 2 entries, and its first icon id is ids[1], the
		// one left undeleted.
		assertEquals(2, Launcher.gridCount(a));
		assertEquals(ids[1], a.mTabIconEditor.mIconId[0]);

		((android.widget.TabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(1);
		// On the second tab the delete item is hidden again.
		assertFalse(deleteItem(a).isVisible());
	}

	@Test
	public void aHorizontalDragChecksTheCellsItCrosses() {
		Launcher.storeIcons(4);
		IconEditorDelete screen = openScreen().get();
		GridView grid = (GridView) screen.findViewById(R.id.my_icon_delete_gridView);
		View first = grid.getChildAt(0);
		float y = first.getTop() + first.getHeight() / 2f;
		float w = first.getWidth();
		long t = SystemClock.uptimeMillis();
		// The drag stays on the first row: it goes down in cell 0, jumps into cell 2, comes back
		// over cell 1 and returns to cell 2. Three checked cells means every cell crossed is
		// checked, and crossing a checked cell again does not clear it.
		float[][] moves = { { MotionEvent.ACTION_DOWN, w / 2 }, { MotionEvent.ACTION_MOVE, w * 2 + 10 },
				{ MotionEvent.ACTION_MOVE, w * 1.5f }, { MotionEvent.ACTION_MOVE, w * 2.5f }, { MotionEvent.ACTION_UP, w * 2.5f } };
		for (float[] m : moves) {
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) m[0], m[1], y, 0));
		}
		Launcher.idle();
		assertEquals("3 selected", selectText(screen));
	}

	@Test
	public void selectAllAndDeselectAll() {
		Launcher.storeIcons(3);
		IconEditorDelete screen = openScreen().get();
		screen.findViewById(R.id.icon_select_bt).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		// Select all is reached through the popup's listener with the popup's own item, as a tap
		// on it would.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.icon_select_bt));
		assertEquals("3 selected", selectText(screen));
		assertTrue(screen.findViewById(R.id.delete_deleteBtn).isEnabled());

		screen.findViewById(R.id.icon_select_bt).performClick();
		popup = ShadowPopupMenu.getLatestPopupMenu();
		// With every cell checked the popup no longer offers select all, only deselect all.
		assertNull(popup.getMenu().findItem(R.id.icon_select_bt));
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.icon_deselect_bt));
		assertEquals("0 selected", selectText(screen));
		assertFalse(screen.findViewById(R.id.delete_deleteBtn).isEnabled());
	}

	@Test
	public void checksSurviveRotationAndCloseOrCancelLeave() {
		Launcher.storeIcons(3);
		ActivityController<IconEditorDelete> c = openScreen();
		Launcher.tap((GridView) c.get().findViewById(R.id.my_icon_delete_gridView), 1);
		// Recreation keeps the checked cell, so the count reads 1 again.
		c.recreate();
		Launcher.idle();
		assertEquals("1 selected", selectText(c.get()));

		// The close button and the cancel button each finish with RESULT_CANCELED.
		for (int button : new int[] { R.id.icon_close_bt, R.id.delete_cancelBtn }) {
			IconEditorDelete screen = openScreen().get();
			screen.findViewById(button).performClick();
			assertTrue(screen.isFinishing());
			assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		}
	}

	@Test
	public void withNoIconsTheScreenFinishesAtOnce() {
		// With nothing stored the screen finishes during create, before it is ever shown.
		assertTrue(Robolectric.buildActivity(IconEditorDelete.class).create().get().isFinishing());
	}
}
