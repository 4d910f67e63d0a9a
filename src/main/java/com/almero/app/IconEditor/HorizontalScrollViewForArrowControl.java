/*
 * A HorizontalScrollView that tells its one registered callback each time the scroll position
 * changes, before the base class handles the change. Setting a new callback replaces the old one.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewForArrowControl extends HorizontalScrollView {
	
	public int AAA;

	public HorizontalScrollViewForArrowControl(Context context)
	{
		super(context);
	}

	public HorizontalScrollViewForArrowControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HorizontalScrollViewForArrowControl(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	interface OnScrollChangedCb {
		void onScrollChangedReceived();
	}

	private OnScrollChangedCb scrollCallback;
	
	public void setOnScrollChanged(OnScrollChangedCb callback) {
		this.scrollCallback = callback;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

		// A callback is optional; without one, only the base class handling runs.
		if (this.scrollCallback != null)
			this.scrollCallback.onScrollChangedReceived();

		super.onScrollChanged(l, t, oldl, oldt);
	}
}
