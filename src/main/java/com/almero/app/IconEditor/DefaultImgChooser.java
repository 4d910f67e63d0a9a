/*
 * Shows the default image chooser dialog. After inflating the base layout, it shows a new
 * DefaultImgChooserDialogFragment under the tag "dialog", but only when the layout holds no
 * fragment with the chooser id.
 */
package com.almero.app.IconEditor;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;

public class DefaultImgChooser extends Activity 
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.defaultimg_chooser_base);
		
		Fragment fragment;
		fragment = getFragmentManager().findFragmentById(R.id.defaultimg_chooser_fragment);
		
		if(fragment == null)
		{
			DialogFragment dialogFragment = DefaultImgChooserDialogFragment.newInstance();
			dialogFragment.show(getFragmentManager(), "dialog");
		}
	}
}
