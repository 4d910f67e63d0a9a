/*
 * Checks the pixel arithmetic of IconFilterUtils on tiny ARGB_8888 bitmaps from Launcher.filled,
 * so each expected colour can be worked out by hand: masking a picture by a shape's alpha, copying
 * through a white mask, merging a frame with an icon, and scaling onto a transparent canvas. Each
 * test reads single pixels with getPixel, so any change to rounding or channel order in these
 * filters shows up as an exact colour mismatch.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IconFilterUtilsTest {
	@Test
	public void maskEffectMultipliesAlphaAndKeepsTheSecondBitmapsColour() {
		// The shape is opaque at x=0 and half transparent (alpha 0x80) at x=1, while the picture
		// is opaque green at x=0 and half-transparent magenta at x=1, so the two output pixels
		// test full and partial alpha separately.
		Bitmap shape = Launcher.filled(2, 1, 0xFFFFFFFF);
		shape.setPixel(1, 0, 0x80FFFFFF);
		Bitmap picture = Launcher.filled(2, 1, 0x80FF00FF);
		picture.setPixel(0, 0, 0xFF00FF00);
		// At offset 0,0 the picture's colour is kept and the alphas are multiplied over 255, so
		// x=0 gives 255 * 255 / 255 = 255 and stays opaque green.
		Bitmap out = IconFilterUtils.maskEffect(shape, picture, 0, 0, true);
		assertEquals(0xFF00FF00, out.getPixel(0, 0));
		// 128 * 128 / 255 = 64
		assertEquals(0x40FF00FF, out.getPixel(1, 0));
		// The picture itself must be left unchanged by the call.
		assertEquals(0xFF00FF00, picture.getPixel(0, 0));

		// Shifted one pixel right, the first pixel has no picture under it.
		Bitmap shifted = IconFilterUtils.maskEffect(shape, picture, 1, 0, true);
		assertEquals(Color.TRANSPARENT, shifted.getPixel(0, 0));
		// With the offset x=1, output x=1 reads picture x=0 (opaque green) under the shape's alpha
		// 0x80, giving 0x80 * 0xFF / 0xFF = 0x80.
		assertEquals(0x8000FF00, shifted.getPixel(1, 0));
		// A shape larger than the picture is cut to the picture's size.
		assertEquals(2, IconFilterUtils.maskEffect(Launcher.filled(3, 2, Color.WHITE), picture, 0, 0, true).getWidth());
	}

	@Test
	public void maskLayerCopiesOnlyWhereTheMaskIsExactlyWhite() {
		// Only (1,1) is exactly white; (2,2) is one step off in red, which is what shows that the
		// white test is exact.
		Bitmap mask = Launcher.filled(4, 4, Color.TRANSPARENT);
		mask.setPixel(1, 1, Color.WHITE);
		mask.setPixel(2, 2, 0xFFFEFFFF);
		Bitmap out = IconFilterUtils.masklayerEffect(Launcher.filled(8, 8, 0xFF102030), mask);
		// The output takes the 4x4 mask's size, not the 8x8 source's.
		assertEquals(4, out.getWidth());
		assertEquals(0xFF10203F, out.getPixel(1, 1));
		// Where the mask is not exactly white, the expected output is the mask's own pixel.
		assertEquals(0xFFFEFFFF, out.getPixel(2, 2));
		assertEquals(Color.TRANSPARENT, out.getPixel(3, 3));
	}

	@Test
	public void mergeTakesTheFrameTheIconOrTheirBlend() {
		// The five pixels each select one case: x=0 has a transparent mask, x=1 an opaque frame,
		// x=2 a transparent frame, x=3 a half-transparent frame over an opaque icon, and x=4 a
		// frame more opaque than the icon.
		Bitmap mask = Launcher.filled(5, 1, Color.WHITE);
		mask.setPixel(0, 0, Color.TRANSPARENT);
		Bitmap top = Launcher.filled(5, 1, 0xFFC80000);
		top.setPixel(2, 0, Color.TRANSPARENT);
		top.setPixel(3, 0, 0x80FF0000);
		top.setPixel(4, 0, 0x80FF0000);
		Bitmap icon = Launcher.filled(5, 1, 0xFF640000);
		icon.setPixel(4, 0, 0x40FF0000);

		Bitmap out = IconFilterUtils.mergeChangeIconBitmapandBitmapandMaskEffect(top, icon, mask);
		// Where the mask is transparent, and where the frame is opaque, the frame's colour is
		// expected.
		assertEquals(0xFFC8000F, out.getPixel(0, 0));
		assertEquals(0xFFC8000F, out.getPixel(1, 0));
		// A transparent frame pixel lets the icon through.
		assertEquals(0xFF64000F, out.getPixel(2, 0));
		// 255 over 100 at alpha 128 gives 128 + 49 = 177, at the icon's alpha.
		assertEquals(Color.argb(255, 177, 0, 0), out.getPixel(3, 0));
		// A frame pixel more opaque than the icon's is kept.
		assertEquals(0x80, Color.alpha(out.getPixel(4, 0)));
		assertEquals(0xFF, Color.red(out.getPixel(4, 0)));
	}

	@Test
	public void mergeGivesNullForMissingRecycledOrTooSmallInput() {
		Bitmap mask = Launcher.filled(4, 4, Color.WHITE);
		Bitmap top = Launcher.filled(4, 4, Color.TRANSPARENT);
		// A null icon, a recycled icon and an icon smaller than the 4x4 mask each give null
		// instead of a bitmap.
		assertNull(IconFilterUtils.mergeChangeIconBitmapandBitmapandMaskEffect(top, null, mask));
		Bitmap recycled = Launcher.filled(4, 4, Color.RED);
		recycled.recycle();
		assertNull(IconFilterUtils.mergeChangeIconBitmapandBitmapandMaskEffect(top, recycled, mask));
		assertNull(IconFilterUtils.mergeChangeIconBitmapandBitmapandMaskEffect(top, Launcher.filled(2, 2, Color.RED), mask));
	}

	@Test
	public void scaledCopyIsCentredAndNeverLarger() {
		// Scaling 100x100 by 0.8 draws an 80-pixel image centred on a 100-pixel canvas, leaving a
		// 10-pixel transparent border, so x=5 is empty and x=50 is blue.
		Bitmap out = IconFilterUtils.createScaledBitmapWithAlpha(Launcher.filled(100, 100, Color.BLUE), 0.8f, RuntimeEnvironment.getApplication());
		assertEquals(100, out.getWidth());
		assertEquals(Color.TRANSPARENT, out.getPixel(5, 50));
		assertEquals(Color.BLUE, out.getPixel(50, 50));
		// A factor above 1 would enlarge the image, and null is expected instead.
		assertNull(IconFilterUtils.createScaledBitmapWithAlpha(Launcher.filled(10, 10, Color.BLUE), 1.5f, RuntimeEnvironment.getApplication()));
	}
}
