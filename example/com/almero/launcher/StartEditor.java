/*
 * Runs the icon editor in Robolectric the way a launcher would start it, saves a picture of its
 * first screen and, on request, presses Apply and prints what came back. Theme packages are
 * installed before the activity is built, and the intent carries the icon, title and item type.
 * The main looper is drained before drawing, so work posted during setup shows in the picture.
 */
package com.almero.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.almero.app.IconEditor.MainTabActivity;
import com.almero.app.IconEditor.R;
import com.almero.phone.ThemePackages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the editor as the launcher does, on a phone with the Unique theme and one downloaded
 * theme installed. Properties: -Dicon (a PNG, "" for none), -Dtitle, -DiconType (0, 10, 20, 21),
 * -Dapply=true to press Apply and print the result. The screen is saved as
 * target/editor-ICONTYPE.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
	@Test
	public void start() throws Exception {
		ThemePackages.install(ThemePackages.UNIQUE);
		ThemePackages.install(ThemePackages.SAMPLE);
		ThemePackages.listInAgent(ThemePackages.SAMPLE);

		// Integer.getInteger gives 0 when the property is missing or not a number, so a plain run
		// opens type 0 and saves editor-0.png.
		int iconType = Integer.getInteger("iconType", 0);
		String iconPath = System.getProperty("icon", "example/icon.png");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		// Passing -Dicon= with an empty value skips the extra, so the editor starts with no
		// originalIcon at all.
		if (!iconPath.isEmpty()) {
			intent.putExtra("originalIcon", BitmapFactory.decodeFile(iconPath));
		}
		intent.putExtra("shortcutTitle", System.getProperty("title", "Camera"));
		intent.putExtra("IconType", iconType);

		MainTabActivity editor = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// Runs what setup posted to the main thread, so the drawn screen is the settled one.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = editor.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The file name carries the type: -DiconType=20 writes editor-20.png in screen.dir, which
		// defaults to target.
		File file = new File(System.getProperty("screen.dir", "target"), "editor-" + iconType + ".png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved as " + file);

		if (Boolean.getBoolean("apply")) {
			editor.findViewById(R.id.applyBtn).performClick();
			// A refused Apply leaves the activity running, and its latest toast says why.
			if (!editor.isFinishing()) {
				System.out.println("Apply refused: " + ShadowToast.getTextOfLatestToast());
				return;
			}
			System.out.println("Result: " + (shadowOf(editor).getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "none"));
			Bundle extras = shadowOf(editor).getResultIntent().getExtras();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Bitmap values are printed as their size, so a 128 px icon shows as Bitmap
				// 128x128.
				if (value instanceof Bitmap) {
					value = "Bitmap " + ((Bitmap) value).getWidth() + "x" + ((Bitmap) value).getHeight();
				}
				System.out.println("  " + key + " = " + value);
			}
		}
	}
}
