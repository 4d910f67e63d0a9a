/*
 * Checks how theme packages from other apps join the theme spinner, and that an icon chosen from
 * one survives Apply and a reopen. The setup installs UNIQUE and SAMPLE but lists only SAMPLE and
 * a package that is not installed in the agent's provider; the expected spinner list puts Unique
 * first, Sample Theme after Feet, and has no entry for the missing package.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Spinner;

import com.almero.phone.ThemePackages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ThemePackagesTest {
	@Before
	public void installThemes() {
		ThemePackages.install(ThemePackages.UNIQUE);
		ThemePackages.install(ThemePackages.SAMPLE);
		ThemePackages.listInAgent(ThemePackages.SAMPLE, "com.almero.icontheme.notinstalled");
	}

	/** Taps an icon, applies, and reopens the editor with what Apply returned. */
	private static void assertReopenShowsChoice(int theme, int position, int expectedId, String expectedPackage) {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		Launcher.chooseTheme(a, theme);
		Launcher.tapIcon(a, position);
		// Kept before Apply so that the reopened preview can be compared with it by pixels.
		Bitmap chosen = a.mTabIconEditor.mMyIcons[position];
		Bundle r = Launcher.apply(a);
		assertEquals(expectedId, r.getInt("customIconId"));
		assertEquals(expectedPackage, r.getString("downloadPackage"));

		// The editor is reopened with exactly what Apply returned, passing customIconId back as
		// cropDBId.
		MainTabActivity again = Launcher.start(Launcher.intent(0, Launcher.icon(0xFF336699))
				.putExtra("cropDBId", r.getInt("customIconId")).putExtra("downloadPackage", r.getString("downloadPackage"))).get();
		assertTrue(chosen.sameAs(Launcher.shown(again, R.id.template_preview_bg)));
	}

	@Test
	public void uniqueThemeComesFirstAndListedThemesFollowFeet() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		assertEquals(Arrays.asList("Unique", "White", "Black", "Feet", "Sample Theme", "My Icons"), a.mTabIconEditor.mSpinnerItems);
		assertEquals(0, ((Spinner) a.findViewById(R.id.theme_spinner)).getSelectedItemPosition());
		// The package has 5 of the common icons; the others are skipped, ids keep their slot.
		assertArrayEquals(new int[] { 1, 3, 8, 29, 34 }, a.mTabIconEditor.mIconId);
		// Index 4 is Sample Theme, which gives the same five ids as Unique.
		Launcher.chooseTheme(a, 4);
		assertArrayEquals(new int[] { 1, 3, 8, 29, 34 }, a.mTabIconEditor.mIconId);
	}

	@Test
	public void iconsFromTwoPackagesComeBackOnReopen() {
		// Theme grids have no "+" tile, so the id returned is mIconId at the tapped position:
		// Unique at position 2 gives 8, and Sample Theme at position 4 gives 34.
		assertReopenShowsChoice(0, 2, 8, ThemePackages.UNIQUE);
		assertReopenShowsChoice(4, 4, 34, ThemePackages.SAMPLE);
	}
}
