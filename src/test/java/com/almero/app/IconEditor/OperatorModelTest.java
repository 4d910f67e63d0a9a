/*
 * Runs the editor as on a phone whose Build.MODEL is IM-A870S, with the sample theme package
 * installed and listed by the agent, and checks what that model adds: operator icons at the end of
 * the White theme's list, and a downloaded theme's operator icon that survives Apply and a reopen.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.almero.phone.ThemePackages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * An SK Telecom phone. Model reads the model once per process, so this class runs in a JVM of its
 * own (surefire forks one per test class).
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorModelTest {
	/**
	 * Runs before each test, so the model is set before the first Launcher.open.
	 */
	@Before
	public void skTelecomPhone() {
		ShadowBuild.setModel("IM-A870S");
		ThemePackages.install(ThemePackages.SAMPLE);
		ThemePackages.listInAgent(ThemePackages.SAMPLE);
	}

	@Test
	public void whiteThemeEndsWithTheOperatorIcons() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		// The White theme lists 115 icons, the last one the drawable my_icon_skt_w_28.
		assertEquals(115, a.mTabIconEditor.mMyIcons.length);
		int last = a.getResources().getIdentifier("my_icon_skt_w_28", "drawable", a.getPackageName());
		assertTrue(BitmapFactory.decodeResource(a.getResources(), last).sameAs(a.mTabIconEditor.mMyIcons[114]));
		// The last built-in icon's id is Integer.MAX_VALUE minus the list length: 2147483647 - 115
		// = 2147483532.
		assertEquals(Integer.MAX_VALUE - 115, a.mTabIconEditor.mIconId[114]);
	}

	@Test
	public void downloadedOperatorIconComesBackOnReopen() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.chooseTheme(a, 3);
		// Five common icons, then apps_icon_skt11street and apps_icon_sktmelon.
		assertArrayEquals(new int[] { 1, 3, 8, 29, 34, 61, 74 }, a.mTabIconEditor.mIconId);
		// Position 6 is the last of the seven icons, with id 74, which Apply returns as
		// customIconId.
		Launcher.tapIcon(a, 6);
		Bundle r = Launcher.apply(a);
		assertEquals(74, r.getInt("customIconId"));

		MainTabActivity again = Launcher.start(Launcher.intent(0, Launcher.icon(0xFF336699))
				.putExtra("cropDBId", 74).putExtra("downloadPackage", ThemePackages.SAMPLE)).get();
		// sameAs compares pixels, so the reopened preview must be decoded again to the same image,
		// not just be the same object.
		assertTrue(a.mTabIconEditor.mMyIcons[6].sameAs(Launcher.shown(again, R.id.template_preview_bg)));
	}
}
