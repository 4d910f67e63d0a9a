package com.almero.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.almero.app.iconstyleagent.IconStyleProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Plays the phone's part for icon themes from other apps: installs the theme packages that the
 * build makes from stubs/themepackage (target/themes), and starts the icon style agent's provider
 * with the packages it lists.
 */
public final class ThemePackages {
	public static final String SAMPLE = "com.almero.icontheme.sample";
	public static final String UNIQUE = "com.almero.vegaicontheme.unique";

	private ThemePackages() {
	}

	/** Installs SAMPLE or UNIQUE from its APK. */
	public static void install(String packageName) {
		String apk = new File(System.getProperty("themes.dir", "target/themes"),
				UNIQUE.equals(packageName) ? "unique.apk" : "theme.apk").getAbsolutePath();
		PackageInfo pi = new PackageInfo();
		pi.packageName = packageName;
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = packageName;
		pi.applicationInfo.sourceDir = apk;
		pi.applicationInfo.publicSourceDir = apk;
		Context context = RuntimeEnvironment.getApplication();
		shadowOf(context.getPackageManager()).installPackage(pi);
	}

	/** Starts the agent's provider, listing the given packages, installed or not. */
	public static void listInAgent(String... packageNames) {
		Robolectric.setupContentProvider(IconStyleProvider.class, IconStyleProvider.AUTHORITY);
		for (String name : packageNames) {
			ContentValues values = new ContentValues();
			values.put("package", name);
			RuntimeEnvironment.getApplication().getContentResolver().insert(IconStyleProvider.CONTENT_URI, values);
		}
	}
}
