package com.almero.phone;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host fix (named in robolectric.properties): Robolectric's own TabHost shadow puts the tab
 * indicators into the TabHost instead of its TabWidget; these empty shadows let the phone's real
 * TabHost and TabSpec code run.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
	/** Lets the real TabSpec keep its indicator and content. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
