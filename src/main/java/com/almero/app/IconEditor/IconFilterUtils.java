/*
 * Builds masked and composited icon bitmaps pixel by pixel. maskEffect and masklayerEffect combine
 * a source image with a mask. mergeChangeIconBitmapandBitmapandMaskEffect chooses, for each pixel,
 * between a replacement icon, the original icon and a blend from mergePixel.
 * createScaledBitmapWithAlpha shrinks an image inside a transparent frame of its original size.
 * The methods share no state, and every pixel loop goes through getPixel and setPixel, so any
 * bitmap they write must be mutable.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class IconFilterUtils {

	/**
	 * Each output pixel takes its colour from the mask at (x - offSetX, y - offSetY) and an alpha
	 * equal to source alpha times mask alpha over 255. For example, 255 and 128 give 128, and 128
	 * and 128 give 64. A point outside the mask gives a transparent pixel, and the output keeps the
	 * mask's size. When finally_maskbit is false, maskBitmap itself is written, so it must be
	 * mutable.
	 */
	public static Bitmap maskEffect(Bitmap sourceBitmap, Bitmap maskBitmap, int offSetX, int offSetY, boolean finally_maskbit) {
        Bitmap shapedBitmapToDraw = null;
        int iWidth, iHeight;
        // define return bitmap

        if(finally_maskbit) {
            shapedBitmapToDraw = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        } else {
            shapedBitmapToDraw = maskBitmap;
        }
        
        // Only the overlap of source and output is visited; output pixels outside it keep the
        // mask's original colour and alpha.
        iWidth = Math.min(sourceBitmap.getWidth(), shapedBitmapToDraw.getWidth());
        iHeight = Math.min(sourceBitmap.getHeight(), shapedBitmapToDraw.getHeight());

        int pixelColor;
        int pixelMaskColor;
        int pixelTempColor;
        int alpha;

        for (int x = 0; x < iWidth; x++) {
            for (int y = 0; y < iHeight; y++) {
                // Despite its name, this holds the source pixel, and only its alpha is used.
                pixelMaskColor = sourceBitmap.getPixel(x,y); // mask icon
                int maskX = x-offSetX, maskY = y-offSetY;
                pixelTempColor = (maskX >= 0 && maskY >= 0 && maskX < maskBitmap.getWidth() && maskY < maskBitmap.getHeight())
                        ? maskBitmap.getPixel(maskX, maskY) : Color.TRANSPARENT;
                // The unsigned shift gives an alpha of 0 to 255 without sign extension. The
                // integer division on the next line truncates, so 200 and 100 give 20000 / 255 =
                // 78.
                alpha = (pixelMaskColor >>> 24);
                alpha = (alpha*(pixelTempColor >>> 24)/255); 

                pixelColor = alpha << 24 | (pixelTempColor & 0x00ffffff);

                shapedBitmapToDraw.setPixel(x,y, pixelColor);

            }
        }

        return shapedBitmapToDraw;
    }

	public static Bitmap masklayerEffect(Bitmap sourceBitmap, Bitmap maskBitmap) {
		// ORed into a source pixel, this sets the four low bits of the blue channel, so 0xFF102030
		// becomes 0xFF10203F.
		int maskedColor = 0xF;

		Bitmap bitmapToDraw = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);

		// Scaling to the mask's size lets one (x, y) index the mask, the scaled source and the
		// output alike.
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap,
				bitmapToDraw.getWidth(), bitmapToDraw.getHeight(), true);
		int w = scaledBitmap.getWidth();
		int h = scaledBitmap.getHeight();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				int maskPixel = maskBitmap.getPixel(x, y);

				int sourcePixel = scaledBitmap.getPixel(x, y);

				// Only exact opaque white, 0xFFFFFFFF, takes the source pixel; near-white or
				// translucent mask pixels keep the mask's own colour.
				if (maskPixel == Color.WHITE) {
					bitmapToDraw.setPixel(x, y, sourcePixel | maskedColor);
				}
			}
		}
		// An immutable source already at the mask's size comes back as itself and stays the caller's.
		if (scaledBitmap != sourceBitmap)
			scaledBitmap.recycle();
		return bitmapToDraw;
	}

	/**
	 * Blends overlayColor over pixel channel by channel, weighted by overlayAlpha out of 255, and
	 * gives the result the larger of the two alphas. A fully transparent pixel is returned
	 * unchanged. For example, red 200 over red 100 at weight 128 gives 200*128/255 = 100 plus
	 * 100*127/255 = 49, which is 149.
	 */
	static private int mergePixel(int overlayColor, int pixel, int overlayAlpha) {
		int alpha = Color.alpha(pixel);
		if (alpha != 0) { // apply alpha blending
			int r, g, b;
			r = ((Color.red(overlayColor) * overlayAlpha) / 255)
					+ ((Color.red(pixel) * (255 - overlayAlpha)) / 255);
			g = ((Color.green(overlayColor) * overlayAlpha) / 255)
					+ ((Color.green(pixel) * (255 - overlayAlpha)) / 255);
			b = ((Color.blue(overlayColor) * overlayAlpha) / 255)
					+ ((Color.blue(pixel) * (255 - overlayAlpha)) / 255);

			if (overlayAlpha > alpha) {
				pixel = Color.argb(overlayAlpha, r, g, b);
			} else {
				pixel = Color.argb(alpha, r, g, b);
			}
		}
		return pixel;
	}

	/**
	 * Returns null when any input is null or recycled. It also returns null, after recycling the
	 * partial copy, when reading a pixel throws, for instance because changeIconBitmap or
	 * originalBitmap is smaller than the mask. The output has the mask's size.
	 */
	public static Bitmap mergeChangeIconBitmapandBitmapandMaskEffect(
			Bitmap changeIconBitmap, Bitmap originalBitmap, Bitmap maskBitmap) {
		if ((changeIconBitmap == null)
				|| changeIconBitmap.isRecycled()
				|| (originalBitmap == null)
				|| originalBitmap.isRecycled()
				|| (maskBitmap == null)
				|| maskBitmap.isRecycled())
			return null;
		Bitmap shapedBitmapToDraw = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);

		final int maskedColor = 0x0000000F;
		int w;
		int h;
		w = shapedBitmapToDraw.getWidth();
		h = shapedBitmapToDraw.getHeight();
		for (int x = 0; x < w; x++) {
			for (int y = 0; y < h; y++) {
				try {
					int maskPixel = shapedBitmapToDraw.getPixel(x, y);
					int changeIconPixel = changeIconBitmap.getPixel(x, y);
					
					// Where the mask is fully transparent, the replacement icon pixel is used
					// whatever the original holds there.
					if (maskPixel == Color.TRANSPARENT) {
						shapedBitmapToDraw.setPixel(x, y, changeIconPixel | maskedColor);
						continue;
					}

					int originalPixel = originalBitmap.getPixel(x, y);
					int originalAlpha = Color.alpha(originalPixel);
					int changeAlpha = Color.alpha(changeIconPixel);

					// Color.alpha is at most 255, so these three branches cover every alpha and
					// each visited pixel is written.
					if (changeAlpha >= 255){
						shapedBitmapToDraw.setPixel(x, y, changeIconPixel | maskedColor);
					}
					else if (changeAlpha > 0) {
						// A translucent replacement that is more opaque than the original wins
						// outright. Otherwise mergePixel runs with originalAlpha at least
						// changeAlpha and above zero, so the merged pixel keeps originalAlpha and
						// is not ORed with maskedColor.
						if(originalAlpha - changeAlpha < 0)
						{
							shapedBitmapToDraw.setPixel(x, y, changeIconPixel | maskedColor);
						}
						else
						{
							int mergedPixel = mergePixel(changeIconPixel, originalPixel, changeAlpha);
							shapedBitmapToDraw.setPixel(x, y, mergedPixel); // merge pixel
						}
					}
					else if (changeAlpha == 0) {
						shapedBitmapToDraw.setPixel(x, y, originalPixel | maskedColor);
					}
				} catch (Exception e) {
					shapedBitmapToDraw.recycle();
					return null;
				}
			}
		}
		return shapedBitmapToDraw;
	}

	// return null if scale is greater than 1
	static Bitmap createScaledBitmapWithAlpha(Bitmap b, float scale, Context context) {
		if (scale > 1) {
			return null;
		}

		int width  = b.getWidth();
		int height = b.getHeight();
		// The casts round the inset size down. For width 101 and scale 0.5, sw is 50, left is 25
		// and right is 75, which centres the image in a frame of the original size with
		// transparent borders.
		int sw  = (int)(width  * scale);
		int sh  = (int)(height * scale);
		int left = (width - sw) / 2;
		int top = (height - sh) / 2;
		int right = left + sw;
		int bottom = top + sh;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		Drawable d = new BitmapDrawable(context.getResources(), b);
		d.setBounds(left, top, right, bottom);
		d.draw(c);
		return bitmap;
	}
}
