/*
 * Checks each screen other than the game, opened the way the menu opens it. It covers the menu
 * buttons and the options dialog, the exit dialog, the level grid and its locks, the about and
 * app-list screens, the Facebook tasks, the shared banner and interstitial, the saved location,
 * and sound and music. Results are read from Robolectric shadows: started intents, the latest
 * dialogs, resource ids, sound pool plays and media player states.
 */
package com.mivevan.android.RollMe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Every screen besides the game, as the menu reaches it. */
public class ScreensTest extends AppTest {
	static final String STORE = "market://details?id=com.mivevan.android.RollMe";
	Context app = RuntimeEnvironment.getApplication();

	static String started(Activity screen) {
		Intent intent = shadowOf(screen).getNextStartedActivity();
		// An intent with no component, such as the store link, is identified by its data string;
		// otherwise it is identified by its short class name, for example ".Grid".
		return intent.getComponent() == null ? intent.getDataString() : intent.getComponent().getShortClassName();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the looper so the click's handler has finished its work when press returns.
		idle();
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		MenuOption menu = open(MenuOption.class, new Intent());
		// Parallel arrays: clicking each button must start the screen at the same index.
		int[] buttons = { R.id.Play, R.id.AboutUs, R.id.MoreApps, R.id.FB };
		String[] screens = { ".Grid", ".AboutUs", ".MoreApps", ".FbActivity" };
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens[i], started(menu));
		}
	}

	@Test
	public void optionsShowWhatATapSetsAndToggleSoundAndVibrate() {
		MenuOption menu = open(MenuOption.class, new Intent());
		menu.findViewById(R.id.Option).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		ImageView sound = options.findViewById(R.id.Sound);
		ImageView vibrate = options.findViewById(R.id.Vibrate);
		// The images show what a tap would set. Sound and vibrate start on, so the off images
		// show.
		assertEquals(R.drawable.soundoff, resource(sound.getDrawable()));
		assertEquals(R.drawable.vibrateoff, resource(vibrate.getDrawable()));
		sound.performClick();
		vibrate.performClick();
		assertFalse(MenuOption.soundOn || MenuOption.vibrateOn);
		assertEquals(R.drawable.soundon, resource(sound.getDrawable()));
		assertEquals(R.drawable.vibrateon, resource(vibrate.getDrawable()));

		options.findViewById(R.id.Back).performClick();
		assertFalse(options.isShowing());
		// The earlier ImageViews are read again after reopening, so this check holds only if the
		// same dialog comes back.
		menu.findViewById(R.id.Option).performClick();
		assertEquals(R.drawable.soundon, resource(sound.getDrawable()));
		sound.performClick();
		vibrate.performClick();
		assertTrue(MenuOption.soundOn && MenuOption.vibrateOn);
	}

	@Test
	public void backAsksBeforeExitAndRateUsOpensTheStore() {
		MenuOption menu = open(MenuOption.class, new Intent());
		menu.onBackPressed();
		// Negative cancels, neutral opens the store, and positive finishes the menu.
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(STORE, started(menu));
		menu.onBackPressed();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(menu.isFinishing());
	}

	static boolean shows(View cell, int id) {
		return cell.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void gridOpensLevelOneAndEachOtherLevelOnceUnlocked() {
		// Position 0 needs no key. cmp_level1 and cmp_level11 unlock positions 1 and 11, while
		// positions 2 and 12 stay locked.
		app.getSharedPreferences("lock", 0).edit().putBoolean("cmp_level1", true).putBoolean("cmp_level11", true).commit();
		Grid grid = open(Grid.class, new Intent());
		GridView levels = grid.findViewById(R.id.gridView1);
		ListAdapter cells = levels.getAdapter();
		assertEquals(42, cells.getCount());
		int[] open = { 0, 1, 11 };
		int[] locked = { 2, 12 };
		for (int level : open) {
			View cell = cells.getView(level, null, levels);
			assertEquals(R.drawable.gridbutton, resource(cell.findViewById(R.id.button).getBackground()));
			levels.performItemClick(cell, level, 0);
			// An open level starts the game with its grid position as "loadmap".
			assertEquals(level, shadowOf(grid).getNextStartedActivity().getIntExtra("loadmap", -1));
		}
		View one = cells.getView(1, null, levels);
		// Position 1 shows its label in the single image n; position 11 uses the two images n1 and
		// n2.
		assertEquals(R.drawable.a2, resource(((ImageView) one.findViewById(R.id.n)).getDrawable()));
		assertTrue(shows(one, R.id.n));
		View twelve = cells.getView(11, null, levels);
		assertEquals(R.drawable.a1, resource(((ImageView) twelve.findViewById(R.id.n1)).getDrawable()));
		assertEquals(R.drawable.a2, resource(((ImageView) twelve.findViewById(R.id.n2)).getDrawable()));
		assertTrue(shows(twelve, R.id.n1) && shows(twelve, R.id.n2));
		for (int level : locked) {
			View cell = cells.getView(level, null, levels);
			assertEquals(R.drawable.button_red, resource(cell.findViewById(R.id.button).getBackground()));
			// Locked cells hide their labels, and clicking one starts nothing.
			assertFalse(shows(cell, R.id.n) || shows(cell, R.id.n1));
			levels.performItemClick(cell, level, 0);
			assertNull(shadowOf(grid).getNextStartedActivity());
		}
	}

	@Test
	public void aboutShowsTheAssetBackgroundAndRateOpensTheStore() {
		AboutUs about = open(AboutUs.class, new Intent());
		BitmapDrawable background = (BitmapDrawable) about.findViewById(R.id.abtLayout).getBackground();
		// 320 is the width of the bitmap decoded for the background.
		assertEquals(320, background.getBitmap().getWidth());
		about.findViewById(R.id.rate).performClick();
		assertEquals(STORE, started(about));
	}

	@Test
	public void moreAppsShowsEachListedAppAndOpensItsLink() {
		MoreApps more = open(MoreApps.class, new Intent());
		GridView apps = more.findViewById(R.id.gridView1);
		// Two columns and two listed apps; the test checks the second app's cell.
		assertEquals(2, apps.getNumColumns());
		assertEquals(2, apps.getAdapter().getCount());
		View second = apps.getAdapter().getView(1, null, apps);
		assertTrue(((ImageView) second.findViewById(R.id.button)).getDrawable() instanceof BitmapDrawable);
		int[] lines = { R.id.text, R.id.text2, R.id.text3 };
		String[] texts = { "Example App Two", "Arcade", "Free" };
		for (int i = 0; i < 3; i++) {
			TextView line = second.findViewById(lines[i]);
			assertEquals(texts[i], line.getText().toString());
			// All three lines are drawn in the same opaque colour.
			assertEquals(0xFF1A237E, line.getCurrentTextColor());
		}
		apps.performItemClick(second, 1, 0);
		assertEquals("market://details?id=com.example.app2", started(more));
	}

	/** Runs a Facebook task and checks that it ends its screen; answers the message that it shows, or null. */
	static AlertDialog socialTask(String task, String token) {
		// The task is the EXTRA_SESSION_ID string, which need not be a number.
		ActivityController<SocialData> social = Robolectric.buildActivity(SocialData.class,
				new Intent().putExtra("EXTRA_SESSION_ID", task));
		// Set before setup, so the activity's creation already sees the token or its absence.
		social.get().fb.setAccessToken(token);
		// The latest dialog before setup is kept so that a new one can be told apart from it.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		social.setup();
		idle();
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		if (message != before) {
			assertEquals(social.get().Failed_msg, shadowOf(message).getMessage());
			press(message, DialogInterface.BUTTON_POSITIVE);
		}
		// Either way, the activity must have finished.
		assertTrue(social.get().isFinishing());
		return message == before ? null : message;
	}

	@Test
	public void likeAndShareEndInTheFailureMessageAndTasksWithNothingToShowFinish() {
		FbActivity fb = open(FbActivity.class, new Intent());
		fb.findViewById(R.id.fb_lyk).performClick();
		assertEquals("1", shadowOf(fb).getNextStartedActivity().getStringExtra("EXTRA_SESSION_ID"));
		fb.findViewById(R.id.fb_share).performClick();
		assertEquals("2", shadowOf(fb).getNextStartedActivity().getStringExtra("EXTRA_SESSION_ID"));

		// Like and share fail the same way with or without a token.
		assertTrue(socialTask("1", null) != null && socialTask("2", null) != null);
		assertTrue(socialTask("1", "token") != null && socialTask("2", "token") != null);
		// Other tasks, an unparsable one included, show nothing and just finish.
		assertNull(socialTask("3", null));
		assertNull(socialTask("not a number", null));
		assertNull(socialTask("0", "token"));
		assertNull(socialTask("8", null));
	}

	@Test
	public void theSharedBannerMovesFromScreenToScreen() {
		for (Class<? extends Activity> screen : List.of(MenuOption.class, Grid.class, AboutUs.class, MoreApps.class,
				FbActivity.class, BallPuzzleActivity.class, MenuOption.class)) {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
			// A single AdViewClass.myView is moved into each screen's ad container on resume and
			// out of it on pause, so it has one parent at a time.
			assertSame(controller.get().findViewById(R.id.ad), AdViewClass.myView.getParent());
			controller.pause();
			assertNull(AdViewClass.myView.getParent());
		}
	}

	@Test
	public void showAddBuildsShowsAndRebuildsTheInterstitialByItsCounters() {
		ActivityController<MenuOption> screen = Robolectric.buildActivity(MenuOption.class).setup();
		MenuOption menu = screen.get();
		Interstitials first = MenuOption.interstitial;
		// Building the menu creates the first interstitial.
		assertEquals(Interstitials.AD_CREATED, first.getAdSate());
		menu.showAdd(2);
		// While that one is fresh, showAdd(2) keeps it.
		assertSame(first, MenuOption.interstitial);

		first.onAdFailedToLoad(0);
		// After a failed load, with the counter at 3, showAdd(3) replaces the interstitial and
		// resets the counter to 0. Once the new one has loaded, the same call also resets the
		// counter.
		MenuOption.MenuAddCounter = 3;
		menu.showAdd(3);
		assertNotSame(first, MenuOption.interstitial);
		assertEquals(0, MenuOption.MenuAddCounter);
		MenuOption.interstitial.onAdLoaded();
		MenuOption.MenuAddCounter = 3;
		menu.showAdd(3);
		assertEquals(0, MenuOption.MenuAddCounter);

		screen.pause();
		BallPuzzleActivity game = open(BallPuzzleActivity.class, new Intent());
		Interstitials loaded = MenuOption.interstitial;
		// In the game, showAdd(5) with a loaded interstitial keeps it and leaves GameAddCounter at
		// -1. After a failed load, the same call builds a new one.
		game.showAdd(5);
		assertSame(loaded, MenuOption.interstitial);
		assertEquals(-1, MenuOption.GameAddCounter);
		loaded.onAdFailedToLoad(0);
		game.showAdd(5);
		assertNotSame(loaded, MenuOption.interstitial);
	}

	@Test
	public void aSeenLocationIsSavedAndReadBackWhenNoneIsCurrent() {
		LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.125);
		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		open(MenuOption.class, new Intent());
		// Opening the menu saves the latitude of the network location in the LOCATION preferences.
		assertEquals(51.5f, app.getSharedPreferences("LOCATION", 0).getFloat("mLatitude", 0), 0);

		shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		// With no current location, both the interstitial and the banner read the saved one back.
		Location read = MenuOption.interstitial.getLocation();
		assertEquals(51.5, read.getLatitude(), 1e-4);
		assertEquals(-0.125, MenuOption.banner.readLocation().getLongitude(), 1e-4);
	}

	@Test
	public void soundOffPlaysNothingAndMusicStartsAndStopsWithItsScreen() {
		SoundManager sounds = new SoundManager(app);
		SoundPool pool = ReflectionHelpers.getField(sounds, "soundPool");
		MenuOption.soundOn = false;
		sounds.playSound(0);
		// playSound(0) plays the win sound only while soundOn is true.
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.win));
		MenuOption.soundOn = true;
		sounds.playSound(0);
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.win));

		for (int music : new int[] { R.raw.menu, R.raw.splash }) {
			// Robolectric's MediaPlayer needs media info for each data source before it can
			// prepare; here each track lasts 150 ms with no preparation delay.
			ShadowMediaPlayer.addMediaInfo(
					DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + music), new MediaInfo(150, 0));
		}
		ActivityController<MenuOption> menu = Robolectric.buildActivity(MenuOption.class).setup();
		ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class).setup();
		for (MediaPlayer player : new MediaPlayer[] { menu.get().player, splash.get().player }) {
			assertTrue(player.isPlaying());
		}
		MediaPlayer menuMusic = menu.get().player, splashMusic = splash.get().player;
		menu.pause();
		splash.pause();
		// Pausing releases each player, leaving it in END, and clears the field.
		assertNull(menu.get().player);
		assertNull(splash.get().player);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(menuMusic).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(splashMusic).getState());
		// A touch after the player is gone must not throw.
		splash.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}
}
