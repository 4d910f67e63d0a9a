/*
 * Dialog fragment that lists the preloaded pictures in a Gallery and ends its host activity either
 * way. Set reports the centred picture's index, and a dismissal finishes the host with whatever
 * result was already set. The typed array stays open while the adapter reads resource ids from it
 * on demand.
 */
package com.almero.app.IconEditor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Shows the preloaded pictures of R.array.default_imgs. Set returns the chosen index as "imgIndex"
 * with RESULT_OK; dismissing the dialog finishes the activity with no result.
 */
public class DefaultImgChooserDialogFragment extends DialogFragment implements View.OnClickListener {
	private Gallery mGallery;

	public static DefaultImgChooserDialogFragment newInstance() {
		return new DefaultImgChooserDialogFragment();
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.defaultimg_title);
		View v = inflater.inflate(R.layout.defaultimg_chooser, container, false);

		// Kept open and captured by the adapter, which reads an id from it each time a cell is
		// drawn.
		final TypedArray imgs = getResources().obtainTypedArray(R.array.default_imgs);
		mGallery = (Gallery) v.findViewById(R.id.gallery);
		mGallery.setAdapter(new BaseAdapter() {
			public int getCount() {
				return imgs.length();
			}

			public Object getItem(int position) {
				// This is 0 when the entry at that position is not a resource.
				return imgs.getResourceId(position, 0);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when the Gallery offers one, changing only its picture.
				View item = convertView != null ? convertView : inflater.inflate(R.layout.defaultimg_item, parent, false);
				((ImageView) item.findViewById(R.id.defaultimg_image)).setImageResource(imgs.getResourceId(position, 0));
				return item;
			}
		});
		v.findViewById(R.id.set).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		Intent data = new Intent();
		// A Gallery's selected item is the one it has centred; with an empty array this is -1,
		// AdapterView.INVALID_POSITION.
		data.putExtra("imgIndex", mGallery.getSelectedItemPosition());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// getActivity is null once the fragment is detached, so a late dismissal does nothing.
		if (getActivity() != null) {
			getActivity().finish();
		}
	}
}
