/*
 * Loads one picture, keeps its largest centred part of the requested aspect scaled to the output
 * size, and previews it above a strip of shape buttons. mCropped holds that crop for the
 * activity's life, and each shape tap masks it afresh into mResult, so shapes replace each other
 * instead of stacking. Save hands back whatever mResult was last shown. The strip reports its
 * scrolling back here, so the two arrows track whether buttons lie off either side.
 */
package com.almero.app.IconEditor;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.InputStream;

/**
 * Crops a picture to its centre part of aspect aspectX:aspectY, scales it to outputX by outputY
 * and, when a shape is chosen, cuts it to that shape. Save returns it in "data" with RESULT_OK.
 * The picture is the intent's data Uri, or with "defaultimg" 0 or more that preloaded picture.
 */
public class CustomCropImage extends Activity implements View.OnClickListener,
		HorizontalScrollViewForArrowControl.OnScrollChangedCb {
	/**
	 * Parallel to SHAPES: button i applies shape i, so both arrays need the same order and length.
	 */
	private static final int[] SHAPE_BUTTONS = {
		R.id.button_template_mask_01, R.id.button_template_mask_02, R.id.button_template_mask_03, R.id.button_template_mask_04,
		R.id.button_template_mask_05, R.id.button_template_mask_06, R.id.button_template_mask_07, R.id.button_template_mask_08 };
	private static final int[] SHAPES = {
		R.drawable.ic_template_mask_theme01, R.drawable.ic_template_mask_theme02, R.drawable.ic_template_mask_theme03, R.drawable.ic_template_mask_theme04,
		R.drawable.ic_template_mask_theme05, R.drawable.ic_template_mask_theme06, R.drawable.ic_template_mask_theme07, R.drawable.ic_template_mask_theme08 };

	private Bitmap mCropped;
	/**
	 * Shown and saved: this is mCropped itself until a shape is tapped.
	 */
	private Bitmap mResult;
	private ImageView mPreview;
	private HorizontalScrollViewForArrowControl mScroll;
	private View mFlickLeft, mFlickRight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customcropimage);

		Intent intent = getIntent();
		Bitmap source = loadPicture(intent);
		if (source == null) {
			Toast.makeText(this, R.string.fail_to_load_image, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Unset sizes fall back in a chain: with no extras a 300x200 picture gets outputX 300,
		// outputY 300 and aspect 300:300, so its centre 200x200 is scaled up to 300x300.
		int outputX = intent.getIntExtra("outputX", source.getWidth());
		int outputY = intent.getIntExtra("outputY", outputX);
		mCropped = cropCenter(source, intent.getIntExtra("aspectX", outputX), intent.getIntExtra("aspectY", outputY), outputX, outputY);
		mResult = mCropped;

		mPreview = (ImageView) findViewById(R.id.customcropimgae_frame);
		mPreview.setImageBitmap(mResult);
		for (int id : SHAPE_BUTTONS) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		mFlickLeft = findViewById(R.id.flick_q_left);
		mFlickRight = findViewById(R.id.flick_q_right);
		mScroll = (HorizontalScrollViewForArrowControl) findViewById(R.id.cropframe_scroll);
		mScroll.setOnScrollChanged(this);
		// Posted so the arrows are first set after layout, when the strip's widths are known.
		mScroll.post(new Runnable() {
			public void run() {
				onScrollChangedReceived();
			}
		});
	}

	private Bitmap loadPicture(Intent intent) {
		// An index of 0 or more wins over any data Uri.
		int index = intent.getIntExtra("defaultimg", -1);
		if (index >= 0) {
			TypedArray imgs = getResources().obtainTypedArray(R.array.default_imgs);
			// getResourceId yields 0 for an index past the array or for an entry that is not a
			// resource, and that ends in the load-failure toast and finish.
			int resId = imgs.getResourceId(index, 0);
			imgs.recycle();
			return resId == 0 ? null : BitmapFactory.decodeResource(getResources(), resId);
		}
		Uri uri = intent.getData();
		if (uri == null) {
			return null;
		}
		// Any exception while opening or reading counts as no picture, as does data that
		// decodeStream cannot decode.
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Takes the largest centred part of the given aspect and scales it to outputX by outputY: a
	 * 200x100 picture at 1:1 gives its middle 100x100.
	 */
	static Bitmap cropCenter(Bitmap source, int aspectX, int aspectY, int outputX, int outputY) {
		int w = source.getWidth();
		int h = source.getHeight();
		int cropW = w, cropH = h;
		// The sizes are cross-multiplied in long so large sizes cannot overflow. A picture wider
		// than the aspect keeps its height and loses width; otherwise it keeps its width and loses
		// height.
		if ((long) w * aspectY > (long) h * aspectX) {
			cropW = h * aspectX / aspectY;
		} else {
			cropH = w * aspectY / aspectX;
		}
		// Half the leftover goes on each side; with an odd leftover the extra pixel falls on the
		// right or bottom.
		Bitmap part = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
		return Bitmap.createScaledBitmap(part, outputX, outputY, true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.save) {
			Intent data = new Intent();
			data.putExtra("data", mResult);
			setResult(RESULT_OK, data);
			finish();
		} else if (id == R.id.cancel) {
			setResult(RESULT_CANCELED);
			finish();
		} else {
			for (int i = 0; i < SHAPE_BUTTONS.length; i++) {
				if (id == SHAPE_BUTTONS[i]) {
					// The shape is stretched to the crop's size so mask and picture line up, and
					// it is always applied to mCropped, never to an earlier mResult.
					Bitmap shape = BitmapFactory.decodeResource(getResources(), SHAPES[i]);
					shape = Bitmap.createScaledBitmap(shape, mCropped.getWidth(), mCropped.getHeight(), true);
					mResult = IconFilterUtils.maskEffect(shape, mCropped, 0, 0, true);
					mPreview.setImageBitmap(mResult);
				}
			}
		}
	}

	/**
	 * Each arrow shows only while the strip can still scroll that way.
	 */
	public void onScrollChangedReceived() {
		mFlickLeft.setVisibility(mScroll.canScrollHorizontally(-1) ? View.VISIBLE : View.INVISIBLE);
		mFlickRight.setVisibility(mScroll.canScrollHorizontally(1) ? View.VISIBLE : View.INVISIBLE);
	}
}
