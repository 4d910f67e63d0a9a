/*
 * Drives the My Icons tab of the editor end to end: adding a picture from each source the "+"
 * dialog offers, the crop screen, deleting by long click, the row limit, and reading stored rows
 * back by id. Robolectric does not launch activities the editor starts; the tests take each
 * started intent with getNextStartedActivity, build the target activity themselves when its result
 * matters, and hand a result back with receiveResult. The row counts asserted assume each test
 * starts with no rows in the icons provider.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MyIconsTest {
	/**
	 * Spinner index of My Icons when no theme package is installed; installed packages add entries
	 * ahead of it, as the list in ThemePackagesTest shows.
	 */
	private static final int MY_ICONS = 3;
	private static final Uri ICONS = TabIconEditor.CONTENT_URI;

	private static ContentResolver resolver() {
		return RuntimeEnvironment.getApplication().getContentResolver();
	}

	/**
	 * Counts every row, as the query has no selection.
	 */
	private static int rows() {
		Cursor c = resolver().query(ICONS, null, null, null, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	/** Writes the picture as a PNG file, as a camera or a gallery leaves it. */
	private static File save(Bitmap picture, File f) throws Exception {
		// The camera's output file may point into a folder that does not exist yet.
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		// PNG is lossless, so the colours read back are exact.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return f;
	}

	private static File cached(String name) {
		return new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
	}

	/** Taps "+" and the dialog's entry; returns what the editor started. */
	private static Intent chooseSource(MainTabActivity a, int entry) {
		// Position 0 of the My Icons grid is the "+" tile.
		Launcher.tapIcon(a, 0);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// Entries, as the test below uses them: 0 camera, 1 drawing, 2 gallery, 3 preloaded
		// pictures.
		d.getListView().performItemClick(null, entry, entry);
		Launcher.idle();
		// getNextStartedActivity also removes the intent from Robolectric's queue, so the next
		// call returns the activity started after it.
		return shadowOf(a).getNextStartedActivity();
	}

	private static void answer(MainTabActivity a, Intent request, Intent result) {
		// Robolectric finds the request code under which this intent was started and passes it
		// with the result to onActivityResult.
		shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
		Launcher.idle();
	}

	/** Runs the crop screen that the editor started, saves, and hands back its result. */
	private static void cropAndSave(MainTabActivity a) {
		// This is the crop request that the editor started on receiving the previous answer.
		Intent request = shadowOf(a).getNextStartedActivity();
		CustomCropImage crop = Robolectric.buildActivity(CustomCropImage.class, request).setup().get();
		crop.findViewById(R.id.save).performClick();
		answer(a, request, shadowOf(crop).getResultIntent());
	}

	/**
	 * mIconId has no entry for the "+" tile, so id index 0 belongs to bitmap index 1, the newest
	 * icon, which the editor selects and shows; the grid holds one tile more than there are rows.
	 */
	private static void assertNewIconChosen(MainTabActivity a, int rows) {
		assertEquals(rows, rows());
		assertEquals(rows + 1, Launcher.gridCount(a));
		assertEquals(1, a.mTabIconEditor.mAdapter.mSelectedPosition);
		assertSame(a.mTabIconEditor.mMyIcons[1], Launcher.shown(a, R.id.template_preview_bg));
		assertEquals(a.mTabIconEditor.mIconId[0], a.mTabIconEditor.mCustomizedIconId);
		assertEquals(a.mOriginalIconSize, a.mTabIconEditor.mMyIcons[1].getWidth());
	}

	@Test
	public void aPictureFromEachSourceBecomesAMyIcon() throws Exception {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.chooseTheme(a, MY_ICONS);

		Intent camera = chooseSource(a, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera leaves its picture in the file the editor named in EXTRA_OUTPUT, so the
		// result intent is null and the editor goes on to cropping.
		save(Launcher.icon(Color.RED), new File(output.getPath()));
		answer(a, camera, null);
		cropAndSave(a);
		assertNewIconChosen(a, 1);

		Intent draw = chooseSource(a, 1);
		// A drawing comes back as a bitmap in the data extra and is stored without a crop step.
		answer(a, draw, new Intent().putExtra("data", Launcher.icon(Color.GREEN)));
		assertNewIconChosen(a, 2);
		assertEquals(Color.GREEN, a.mTabIconEditor.mMyIcons[1].getPixel(5, 5));

		Intent gallery = chooseSource(a, 2);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		// The gallery answers with a file uri; the 200x100 picture is not square, so cropping
		// follows.
		answer(a, gallery, new Intent().setData(Uri.fromFile(save(Launcher.filled(200, 100, Color.BLUE), cached("photo.png")))));
		cropAndSave(a);
		assertNewIconChosen(a, 3);
		assertEquals(Color.BLUE, a.mTabIconEditor.mMyIcons[1].getPixel(5, 5));

		Intent preloaded = chooseSource(a, 3);
		// The test builds the chooser itself, because the editor's start request only queues the
		// intent.
		Activity chooser = Robolectric.buildActivity(DefaultImgChooser.class, preloaded).setup().get();
		Dialog d = ShadowDialog.getLatestDialog();
		((Gallery) d.findViewById(R.id.gallery)).setSelection(2);
		d.findViewById(R.id.set).performClick();
		assertTrue(chooser.isFinishing());
		// Choosing picture 2 finishes the chooser with imgIndex 2, which is then handed back to
		// the editor.
		assertEquals(2, shadowOf(chooser).getResultIntent().getIntExtra("imgIndex", -1));
		answer(a, preloaded, shadowOf(chooser).getResultIntent());
		cropAndSave(a);
		assertNewIconChosen(a, 4);
	}

	@Test
	public void dismissingThePreloadedPicturesGivesNoResult() {
		// Built without an intent, unlike the chooser started from the editor above.
		Activity chooser = Robolectric.buildActivity(DefaultImgChooser.class).setup().get();
		ShadowDialog.getLatestDialog().cancel();
		Launcher.idle();
		assertTrue(chooser.isFinishing());
		assertNull(shadowOf(chooser).getResultIntent());
	}

	@Test
	public void cropTakesTheCentreSquareAndCutsItToAShape() throws Exception {
		// Red sides, a green middle third: the 1:1 centre part is all green.
		Bitmap wide = Launcher.filled(300, 100, Color.RED);
		for (int x = 100; x < 200; x++) for (int y = 0; y < 100; y++) wide.setPixel(x, y, Color.GREEN);
		File f = save(wide, cached("wide.png"));
		Intent request = new Intent(RuntimeEnvironment.getApplication(), CustomCropImage.class).setData(Uri.fromFile(f))
				.putExtra("aspectX", 1).putExtra("aspectY", 1).putExtra("outputX", 64).putExtra("outputY", 64);

		CustomCropImage crop = Robolectric.buildActivity(CustomCropImage.class, request).setup().get();
		Launcher.idle();
		// The two arrows show which way the crop frame can still scroll: only right at the start,
		// only left after scrolling to the far right, as 10000 is past the end.
		View left = crop.findViewById(R.id.flick_q_left), right = crop.findViewById(R.id.flick_q_right);
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		crop.findViewById(R.id.cropframe_scroll).scrollTo(10000, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.INVISIBLE, right.getVisibility());

		// Saving with this mask leaves corner (0,0) fully transparent, while the centre (32,32)
		// keeps the picture's green, in a 64x64 result as outputX and outputY ask.
		crop.findViewById(R.id.button_template_mask_01).performClick();
		crop.findViewById(R.id.save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
		Bitmap data = shadowOf(crop).getResultIntent().getParcelableExtra("data");
		assertEquals(64, data.getWidth());
		assertEquals(64, data.getHeight());
		assertEquals(Color.GREEN, data.getPixel(32, 32));
		assertEquals(0, Color.alpha(data.getPixel(0, 0)));

		CustomCropImage cancelled = Robolectric.buildActivity(CustomCropImage.class, request).setup().get();
		cancelled.findViewById(R.id.cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());

		// The same request now names a file that does not exist, and the crop screen is expected
		// to finish at once, with no result and a toast.
		request.setData(Uri.fromFile(new File(f.getParent(), "missing.png")));
		CustomCropImage unreadable = Robolectric.buildActivity(CustomCropImage.class, request).setup().get();
		assertTrue(unreadable.isFinishing());
		assertNull(shadowOf(unreadable).getResultIntent());
		assertEquals(crop.getString(R.string.fail_to_load_image), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longClickDeletesTheIconAndTellsTheLauncher() {
		Launcher.storeIcons(2);
		Bitmap original = Launcher.icon(0xFF336699);
		MainTabActivity a = Launcher.open(0, original);
		Launcher.chooseTheme(a, MY_ICONS);
		// Position 1 is the newest stored row; its id is mIconId[0], as in assertNewIconChosen.
		Launcher.tapIcon(a, 1);
		int id = a.mTabIconEditor.mIconId[0];

		GridView grid = (GridView) a.findViewById(R.id.my_icon_gridView);
		// The listener is called directly, as Robolectric gives GridView no long-press gesture.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Launcher.idle();

		// One of the two rows is left, so the grid shows it and the "+" tile.
		assertEquals(1, rows());
		assertEquals(2, grid.getAdapter().getCount());
		// Index 0 is the first broadcast sent in this test.
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.almero.launcher2.IconMyself_Icon_Deleted", sent.getAction());
		assertEquals(id, sent.getIntExtra("com.almero.launcher2.deletedID", 0));
		// With its icon deleted, the preview goes back to the very bitmap the editor was started
		// with, and customized id 0 marks that no icon is chosen.
		assertSame(original, Launcher.shown(a, R.id.template_preview_bg));
		assertEquals(0, a.mTabIconEditor.mCustomizedIconId);
	}

	@Test
	public void fiftyIconsAreTheMost() {
		// The provider already holds the most rows allowed, so tapping "+" shows a toast instead
		// of the source dialog.
		Launcher.storeIcons(TabIconEditor.MAX_DB_COUNT);
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.chooseTheme(a, MY_ICONS);
		Launcher.tapIcon(a, 0);
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(a.getString(R.string.exceed_max_db_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLauncherReadsAStoredIconById() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Launcher.icon(Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues v = new ContentValues();
		v.put("icon", png.toByteArray());
		// Unlike storeIcons, this row holds a real PNG, so it can be decoded and compared.
		long id = Long.parseLong(resolver().insert(ICONS, v).getLastPathSegment());

		Cursor c = resolver().query(ICONS, null, "_id = " + id, null, null);
		assertTrue(c.moveToFirst());
		byte[] blob = c.getBlob(c.getColumnIndexOrThrow("icon"));
		c.close();
		assertEquals(Color.MAGENTA, BitmapFactory.decodeByteArray(blob, 0, blob.length).getPixel(1, 1));
		// id + 1 has no row, as id was the last row inserted, so the cursor is empty.
		c = resolver().query(ICONS, null, "_id = " + (id + 1), null, null);
		assertFalse(c.moveToFirst());
		c.close();

		// Sent back as cropDBId, the row is the preview again; a gone row falls back to the original.
		MainTabActivity a = Launcher.start(Launcher.intent(0, Launcher.icon(Color.BLACK)).putExtra("cropDBId", (int) id)).get();
		assertEquals(Color.MAGENTA, Launcher.shown(a, R.id.template_preview_bg).getPixel(1, 1));
		Bitmap original = Launcher.icon(Color.BLACK);
		// The row for id + 1 does not exist, so the preview falls back to the original bitmap.
		a = Launcher.start(Launcher.intent(0, original).putExtra("cropDBId", (int) id + 1)).get();
		assertSame(original, Launcher.shown(a, R.id.template_preview_bg));
		assertEquals(0, a.mTabIconEditor.mCustomizedIconId);
	}
}
