/*
 * Rewrites text by replacing every character outside the Basic Multilingual Plane, and each BMP
 * code point in a fixed list, with a given replacement, optionally capping how many original
 * characters are kept. Two InputFilter classes apply a length limit and that rewrite to edits,
 * reporting changes through MainTabActivity toasts. A last helper asks the package manager whether
 * a package name is known.
 */
package com.almero.app.IconEditor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.InputFilter;
import android.text.Spanned;

final class Utilities {
	// BMP code points that are treated as emoji
	private static int[] emojiIcons = {0x00A9, 0x00AE, 0x203C, 0x2049, 0x2122, 0x2139, 0x2198, 0x2199, 0x21A9, 0x21AA,
		                               0x231A, 0x231B, 0x23E9, 0x23EA, 0x23EB, 0x23EC, 0x23F0, 0x23F3, 0x24C2, 0x25AA,
		                               0x25AB, 0x25FB, 0x25FC, 0x25FD, 0x25FE, 0x2600, 0x2601, 0x2611, 0x2614, 0x2615,
		                               0x261D, 0x263A, 0x2648, 0x2649, 0x264A, 0x264B, 0x264C, 0x264D, 0x264E, 0x264F,
		                               0x2650, 0x2651, 0x2652, 0x2653, 0x2660, 0x2663, 0x2666, 0x2668, 0x267B, 0x267F,
		                               0x2693, 0x26A0, 0x26A1, 0x26AA, 0x26AB, 0x26BD, 0x26BE, 0x26C4, 0x26C5, 0x26CE,
		                               0x26D4, 0x26EA, 0x26F2, 0x26F3, 0x26F5, 0x26FA, 0x26FD, 0x2702, 0x2705, 0x2708,
		                               0x2709, 0x270A, 0x270B, 0x270C, 0x270F, 0x2712, 0x2714, 0x2716, 0x2728, 0x2733,
		                               0x2734, 0x2744, 0x2747, 0x274C, 0x274E, 0x2753, 0x2754, 0x2755, 0x2757, 0x2764,
		                               0x2795, 0x2796, 0x2797, 0x27A1, 0x27B0, 0x27BF, 0x2934, 0x2935, 0x2B05, 0x2B06,
		                               0x2B07, 0x2B1B, 0x2B1C, 0x2B50, 0x2B55, 0x3030, 0x303D, 0x3297, 0x3299
		                               };

	/**
	 * A maxLength of 0 disables the cutoff, so every character is examined.
	 */
	public static CharSequence modifyEmojiIconText(Context context, CharSequence code,
			CharSequence replacement, boolean showToast, int toastId) {
		return modifyEmojiIconText(context, code, replacement, 0, showToast, toastId);
	}

	/**
	 * Only kept characters count toward maxLength, not replacements. Example: with maxLength 2,
	 * input a, an emoji above U+FFFF, b, c gives a, replacement, b, because the loop stops once b
	 * is kept.
	 */
	public static CharSequence modifyEmojiIconText(Context context, CharSequence code,
			CharSequence replacement, int maxLength, boolean showToast, int toastId) {
		boolean changed = false;
		int len = code.length();
		int codePoint;
		int keptCount = 0;
		CharSequence newCS = "";
		CharSequence newChar = null;

		for(int i=0; i <len; i++){
			// An unpaired surrogate comes back as its own char value below 0x10000, so it takes
			// the table path and is kept.
			codePoint = Character.codePointAt(code, i);
			if(codePoint >= 0x10000 && codePoint <= 0x10FFFF){
				// supplementary character: skip its low surrogate
				i++;
				newChar = replacement;
				changed = true;
			} else {
					boolean isEmoji = false;
					for(int j=0; j<emojiIcons.length; j++){
						if(codePoint == emojiIcons[j]){
							isEmoji = true;
							changed = true;
							newChar = replacement;
							break;
						}
					}
					if(!isEmoji) {
						newChar = String.copyValueOf(Character.toChars(codePoint));
						keptCount++;
					}
			}
			// The limit is checked after appending, so the character that reaches it is included.
			newCS = newCS.toString() + newChar;
			if(maxLength > 0 && keptCount >= maxLength)
				break;
		}

		if(changed) {
			// The cast requires context to be a MainTabActivity whenever a replacement happened
			// and showToast is true.
			if(showToast)
				((MainTabActivity)context).showToastMessage(R.string.icon_name_filter_replace_alert);
		} else if (newCS.length() == len) {
			// Returning the input itself keeps its spans when nothing was replaced or cut.
			newCS = code;
		}
		return newCS;
	}

	public static class CheckMaxLengthFilter implements InputFilter {
		MainTabActivity mMainTabActivity;
		int mMaxLength;

		public CheckMaxLengthFilter(MainTabActivity context, int length) {
			mMainTabActivity = context;
			mMaxLength = length;
		}

		public CharSequence filter(CharSequence s, int start, int end, Spanned dest, int dstart, int dend) {
			int destLen = dest.length();
			int delLen = 0;

			CharSequence retVal = null;

			if(dstart < dend)
				delLen = dend - dstart;

			// Room left after the edit: with max 10, dest length 8 and 2 chars being replaced,
			// room is 4, so pasting 6 chars keeps the first 4 and shows the toast.
			int normalLen = mMaxLength - destLen + delLen;
			if(normalLen < end - start) {
				mMainTabActivity.showToastMessage(R.string.item_name_exceeded);
				// Room is negative when dest already exceeds the limit, so the whole insertion is
				// dropped.
				if(normalLen < 0)
					retVal = "";
				else
					retVal = s.subSequence(start, start+normalLen);
			}
			// A null return makes the framework accept the source unchanged.
			return retVal;
		}
	}

	/**
	 * Only the inserted range is rewritten, with no length cap, and the returned text always
	 * replaces that range.
	 */
	public static class EmojiFilter implements InputFilter {
		Context mContext;
		CharSequence mReplacement;

		public EmojiFilter(Context context, CharSequence replacement) {
			mContext = context;
			mReplacement = replacement;
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			return modifyEmojiIconText(mContext, source.subSequence(start, end), mReplacement, true, R.string.icon_name_filter_replace_alert);
		}

	}

	public static boolean isAvailablePackageInfo(PackageManager pm, String pkgName) {
		PackageInfo packageInfo = null;
		try {
			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
			packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
		} catch (Exception e) {
			// package not found: treated as unavailable
		}
		// Any exception, not only a missing package, leaves packageInfo null and yields false.
		return packageInfo != null;
	}
}
