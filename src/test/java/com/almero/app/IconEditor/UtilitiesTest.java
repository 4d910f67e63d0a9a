/*
 * Checks the text helpers in Utilities: modifyEmojiIconText, which replaces emoji with a given
 * string and can cap the number of characters kept; the length filter for edit fields; and
 * isAvailablePackageInfo.
 */
package com.almero.app.IconEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.SpannableStringBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
	/**
	 * Uses a null context, "*" as the replacement, and false and 0 for the last two arguments,
	 * which these tests do not vary; a maxLength of 0 keeps the whole text.
	 */
	private static CharSequence strip(CharSequence s, int maxLength) {
		return Utilities.modifyEmojiIconText(null, s, "*", maxLength, false, 0);
	}

	@Test
	public void emojiAreReplacedAndOtherTextIsKept() {
		assertEquals("a*b", strip("a\uD83D\uDE00b", 0).toString());
		// Both replaced characters are below 0xFFFF, so replacement is not limited to surrogate
		// pairs.
		assertEquals("*x*", strip("\u00A9x\u3299", 0).toString());
		// An unpaired surrogate is not a code point above 0xFFFF and stays.
		assertEquals("a\uD83D", strip("a\uD83D", 0).toString());
		CharSequence plain = new SpannableStringBuilder("Phone");
		// Text with nothing to replace comes back as the same object.
		assertSame(plain, strip(plain, 0));
	}

	@Test
	public void maxLengthCountsOnlyKeptCharacters() {
		// The replacement is not counted: "a" and "b" make two kept characters, so "c" is dropped.
		assertEquals("a*b", strip("a\u00A9bc", 2).toString());
		assertEquals("abc", strip("abcdef", 3).toString());
	}

	@Test
	public void lengthFilterKeepsWhatFitsAndDropsTheRest() {
		MainTabActivity a = Launcher.open(0, Launcher.icon(0xFF336699));
		// The filter needs an activity context, taken from an opened editor.
		Utilities.CheckMaxLengthFilter f = new Utilities.CheckMaxLengthFilter(a, 10);
		SpannableStringBuilder dest = new SpannableStringBuilder("12345678");
		// Replacing 2 of 8 characters leaves room for 4.
		assertEquals("abcd", f.filter("abcdef", 0, 6, dest, 3, 5).toString());
		// "ab" added to 8 characters makes 10, which fits, and null keeps the input as typed.
		assertNull(f.filter("ab", 0, 2, dest, 8, 8));
		// The text already holds 12 characters, more than 10, so an empty result rejects all
		// input.
		assertEquals("", f.filter("ab", 0, 2, new SpannableStringBuilder("123456789012"), 12, 12).toString());
	}

	@Test
	public void installedPackagesAreAvailable() {
		// Robolectric installs the app's own package, so it counts as available.
		assertTrue(Utilities.isAvailablePackageInfo(RuntimeEnvironment.getApplication().getPackageManager(), "com.almero.app.IconEditor"));
		assertFalse(Utilities.isAvailablePackageInfo(RuntimeEnvironment.getApplication().getPackageManager(), "com.almero.none"));
	}
}
