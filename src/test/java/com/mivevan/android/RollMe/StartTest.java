/*
 * Walks the app's start inside Robolectric. Digee is built from a launcher intent. after() polls
 * until each screen has finished itself, then takes from AppTest's next the screen it started. The
 * test checks that Digee lasts at least 1.5 seconds, that a touch moves Splash on, and that the
 * last screen is MenuOption, whose decor view is then drawn into a bitmap and written out as a
 * PNG.
 */
package com.mivevan.android.RollMe;

import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a player sees it: the launcher activity Digee, its two seconds, Splash until a
 * touch, then the main menu, whose picture goes to target/menu.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {
	/** Waits for the screen's own thread to start the next screen and finish this one. */
	static Activity after(Activity screen) throws Exception {
		// Checks every 100 ms for up to 100 rounds, about ten seconds, before the assertion below
		// fails.
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(screen.isFinishing());
		Activity next = next(screen);
		System.out.println("Reached " + next.getClass().getSimpleName());
		return next;
	}

	@Test
	public void launcherReachesTheMenu() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.mivevan.android.RollMe");
		Activity digee = Robolectric.buildActivity(Digee.class, launch).setup().get();
		System.out.println("Reached " + digee.getClass().getSimpleName());
		long started = System.currentTimeMillis();
		Activity splash = after(digee);
		// The time is taken around after(), so up to 100 ms of polling lag is counted as well.
		assertTrue(System.currentTimeMillis() - started >= 1500);

		splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Activity menu = after(splash);
		assertTrue(menu instanceof MenuOption);

		View screen = menu.getWindow().getDecorView();
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// FileOutputStream does not create the target folder, so that folder must already exist.
		try (FileOutputStream out = new FileOutputStream(new File("target", "menu.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(menu.findViewById(R.id.Play).isShown() && menu.findViewById(R.id.FB).getWidth() > 0);
	}
}
