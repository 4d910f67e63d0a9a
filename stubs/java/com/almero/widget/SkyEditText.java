package com.almero.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for the phone's own EditText, which is part of the phone's framework and not served
 * anywhere: a plain EditText that keeps the id it is given for the phone's input method.
 */
public class SkyEditText extends EditText {
	private int mSkyEditTextId;

	public SkyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSkyEditTextId(int id) {
		mSkyEditTextId = id;
	}
}
