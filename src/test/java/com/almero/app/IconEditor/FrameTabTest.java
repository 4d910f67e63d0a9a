/*
 * Covers the frame tab: its 12 tiles, what tapping a frame does to the preview, how the launcher's
 * icon is kept intact, and what Apply returns with a frame. Pixel checks read the centre (64, 64)
 * of the 128 px preview for the icon's colour, and corners for the mask's cut or the frame's own
 * colour.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameTabTest {
	/**
	 * The icon colour; a masked pixel is expected as ICON | 0xF.
	 */
	private static final int ICON = 0xFF336699;

	private static GridView frames(MainTabActivity a) {
		return (GridView) a.findViewById(R.id.template_scrollview);
	}

	@Test
	public void tappingAFrameShowsTheIconMaskedAndFramed() {
		Bitmap icon = Launcher.icon(ICON);
		MainTabActivity a = Launcher.open(0, icon);
		assertEquals(12, frames(a).getAdapter().getCount());
		// The Tape tile shows its frame's top layer, open in the middle, not its mask.
		assertEquals(0, ((Bitmap) frames(a).getAdapter().getItem(2)).getPixel(48, 48));

		for (int frame : new int[] { 1, 5 }) {
			// For each of frames 1 and 5, the selection moves to the tile and the preview is
			// masked at preview size with a clear corner. The top layer is opaque at the corner
			// and clear in the middle.
			Launcher.tap(frames(a), frame);
			assertEquals(frame, ((TemplateAdapter) frames(a).getAdapter()).getSelectPos());
			Bitmap masked = Launcher.shown(a, R.id.template_preview_bg);
			Bitmap top = Launcher.shown(a, R.id.template_preview_fg);
			assertEquals(a.mPreviewIconSize, masked.getWidth());
			assertEquals(ICON | 0xF, masked.getPixel(64, 64));
			assertEquals(0, masked.getPixel(0, 0) >>> 24);
			// The top layer is the frame's own colour around a transparent middle.
			assertEquals(0xFF, top.getPixel(0, 0) >>> 24);
			assertEquals(0, top.getPixel(64, 64));
		}

		// Frame 3 scales the masked icon down, so its edge moves inwards.
		Launcher.tap(frames(a), 3);
		Bitmap scaled = Launcher.shown(a, R.id.template_preview_bg);
		assertEquals(ICON | 0xF, scaled.getPixel(64, 64));
		assertEquals(0, scaled.getPixel(12, 64) >>> 24);
		// The mask alone still colours (12, 64), while the framed preview is clear there.
		assertEquals(ICON | 0xF, IconFilterUtils.masklayerEffect(icon, a.mTabFrameSelector.mMask).getPixel(12, 64));

		Launcher.tap(frames(a), 0);
		// No frame shows the launcher's bitmap itself and no top layer.
		assertSame(icon, Launcher.shown(a, R.id.template_preview_bg));
		assertNull(Launcher.shown(a, R.id.template_preview_fg));

		// Scrolled to its end, the Wood tile takes a recycled cell and says nothing of "No frame".
		frames(a).setSelection(11);
		Launcher.idle();
		// Child indexes count from the first visible cell, so tile 8 is found at 8 minus that
		// position.
		View wood = frames(a).getChildAt(8 - frames(a).getFirstVisiblePosition());
		assertEquals(View.GONE, wood.findViewById(R.id.template_no_frame).getVisibility());
	}

	@Test
	public void launchersIconAtThePreviewSizeOutlivesTheFrames() {
		// Immutable and already 128 px, the preview size, as a launcher may send it.
		Bitmap icon = Launcher.filled(128, 128, ICON).copy(Bitmap.Config.ARGB_8888, false);
		MainTabActivity a = Launcher.open(0, icon);
		Launcher.tap(frames(a), 1);
		Launcher.tap(frames(a), 2);
		// Tapping two frames must leave the launcher's bitmap unrecycled and still usable by the
		// preview.
		assertFalse(icon.isRecycled());
		assertEquals(ICON | 0xF, Launcher.shown(a, R.id.template_preview_bg).getPixel(64, 64));
	}

	@Test
	public void applyReturnsTheFrameAtTheOriginalSize() {
		MainTabActivity a = Launcher.open(10, Launcher.icon(ICON));
		Launcher.tap(frames(a), 7);
		// Tapping the row turns on apply_all.
		a.findViewById(R.id.checkbox_layout).performClick();
		Bundle r = Launcher.apply(a);
		assertEquals(7, r.getInt("frameIndex"));
		assertFalse(r.getBoolean("NoneTemplate"));
		assertTrue(r.getBoolean("apply_all"));
		// Mask and top layer come back at the original icon size, not the preview size.
		assertEquals(a.mOriginalIconSize, ((Bitmap) r.getParcelable("Mask")).getWidth());
		assertEquals(a.mOriginalIconSize, ((Bitmap) r.getParcelable("TopLayer")).getHeight());
	}

	@Test
	public void homeItemGetsTheIconMergedWithTheFrame() {
		MainTabActivity a = Launcher.open(21, Launcher.icon(ICON));
		Launcher.tapIcon(a, 0);
		int iconColor = a.mTabIconEditor.mMyIcons[0].getPixel(48, 48);
		Launcher.tap(frames(a), 2);
		// For type 21 the frame is merged into data: the middle keeps the icon colour through the
		// open top layer, and the corner takes the top layer's colour.
		Bitmap data = Launcher.apply(a).getParcelable("data");
		assertEquals(a.mOriginalIconSize, data.getWidth());
		assertEquals(iconColor | 0xF, data.getPixel(48, 48));
		assertEquals(a.mTabFrameSelector.mTopLayer.getPixel(0, 0) | 0xF, data.getPixel(0, 0));
	}

	@Test
	public void frameSentByTheLauncherIsPreselected() {
		MainTabActivity a = Launcher.start(Launcher.intent(0, Launcher.icon(ICON)).putExtra("frameIndex", 6)).get();
		// frameIndex 6 in the intent selects tile 6, masks the preview, and comes back unchanged
		// from Apply.
		assertEquals(6, ((TemplateAdapter) frames(a).getAdapter()).getSelectPos());
		assertEquals(ICON | 0xF, Launcher.shown(a, R.id.template_preview_bg).getPixel(64, 64));
		assertEquals(6, Launcher.apply(a).getInt("frameIndex"));
	}
}
