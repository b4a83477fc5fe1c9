/*
 * Starts MainActivity from a launcher intent with native drawing, lets queued work finish, then
 * paints the activity window into a PNG. If a dialog is still showing, the save helper paints that
 * too. Nothing is asserted, so the test passes unless launching, drawing or writing throws.
 */
package com.bravonex;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the app as the launcher does, lets it run, and writes what the screen shows to
 * target/launch.png (and target/launch-dialog.png when a dialog is open).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	
	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.bravonex", "com.bravonex.MainActivity");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		// Runs what the lifecycle posted, so the capture shows the settled screen and not its
		// first frame.
		ShadowLooper.idleMainLooper();
		save(activity.getWindow().getDecorView(), "target/launch.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), "target/launch-dialog.png");
		}
	}
	
	private static void save(View view, String path) throws Exception {
		// A view that was never laid out reports 0 width or height, and createBitmap rejects 0.
		// Each side is clamped to at least 1, so such a view gives a 1×1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream constructor throws if the
		// target folder does not exist.
		try (FileOutputStream out = new FileOutputStream(new File(path))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to " + path);
	}
}
