/*
 * Base for the Robolectric tests. It resets the app's static state before each test and provides
 * helpers to read a drawable's resource id, run the main looper, open a screen, and follow an
 * intent that a screen started. Subclasses call open or next to get activities that are already
 * resumed.
 */
package com.mivevan.android.RollMe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Shared setup: the app keeps its banner, interstitial, counters and sound flags in statics,
 * which outlive one test, so each test starts them as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	@Before
	public void freshProcess() {
		MenuOption.banner = null;
		MenuOption.interstitial = null;
		MenuOption.MenuAddCounter = 0;
		MenuOption.GameAddCounter = 0;
		MenuOption.soundOn = true;
		MenuOption.vibrateOn = true;
	}

	static int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	static void idle() {
		// Five seconds of looper time runs every posted step, well past a ten-cell roll at 40 ms a
		// cell.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() takes the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Builds the screen named by the intent's class name, passing it that same intent.
		return open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
	}
}
