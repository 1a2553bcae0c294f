/*
 * Shows the level-selection screen: a grid of level buttons placed relative to the display size,
 * plus a shared ad banner while the screen is visible. onCreate turns the display size into a
 * scale and offsets, then gridview() positions the mode image, installs an ImageAdapter and a
 * click handler. startGame either launches the game or, when this screen was started for a result,
 * hands the chosen level back and closes.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Grid extends Activity {
	GridView gridView;
	public static final int EXTENDED_GAMEFIELD_WIDTH = 640;

	/*
	 * Reference resolution of the game field 320x480
	 */
	public static final int GAMEFIELD_WIDTH = 320;
	public static final int GAMEFIELD_HEIGHT = 480;
	/**
	 * Scale from the 320x480 reference field to the screen, plus pixel offsets; set by
	 * setSurfaceSize and used for view margins.
	 */
	private double mDisplayScale;
	private int mDisplayDX;
	private int mDisplayDY;
	// preferences holding the completed levels
	public static String PREFS_NAME = "lock";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid);
		Display display = getWindowManager().getDefaultDisplay();
		setSurfaceSize(display.getWidth(), display.getHeight());

		gridview();
	}

	public void setSurfaceSize(int width, int height) {
		// calculate display factor
		if ((width / height) >= 0) {
			// Fits the reference height to the screen and centres the width: for 480x800, scale =
			// 800/480 ≈ 1.667, scaled width ≈ 533, so DX = (480 − 533.3)/2 → −26.
			mDisplayScale = height * 1.0 / GAMEFIELD_HEIGHT;
			mDisplayDX = (int) ((width - (mDisplayScale * GAMEFIELD_WIDTH)) / 2.0);
			mDisplayDY = 0;
		} else {
			mDisplayScale = width * 1.0 / GAMEFIELD_WIDTH;
			mDisplayDX = (int) (-(mDisplayScale * GAMEFIELD_WIDTH) / 2.0);
			mDisplayDY = (int) ((height - (mDisplayScale * GAMEFIELD_HEIGHT)) / 2.0);
		}
	}

	RelativeLayout rel;
	Context temp;
	RelativeLayout.LayoutParams textParams;
	RelativeLayout.LayoutParams textParams2;

	private void createBanner() {

		// The banner lives in a static field on MenuOption, so it is created once and reused
		// across screens.
		if (MenuOption.banner == null)
			MenuOption.banner = new AdViewClass(this);

	}

	private void AdOnPause() {

		if (MenuOption.banner != null) {

			MenuOption.banner.AdOnPause();
			// Detaching the banner lets AdOnResume add it again, since an Android view that still
			// has a parent cannot be added to another layout.
			rel.removeAllViews();

		}
	}

	private void AdOnResume() {

		if (MenuOption.banner != null) {

			rel = (RelativeLayout) findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.banner.AdOnResume();

		}

	}

	ImageView mode;
	ImageView mode2;

	@Override
	protected void onRestart() {
		super.onRestart();
		System.gc();
		Runtime.getRuntime().gc();
		// Rebuilding the grid with a fresh adapter lets levels unlocked during a game show up when
		// this screen returns.
		gridview();
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.gc();
		Runtime.getRuntime().gc();
		AdOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.gc();
		Runtime.getRuntime().gc();
		AdOnResume();

	}

	private void gridview() {
		textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		textParams.topMargin = (int) ((40.0 * mDisplayScale + mDisplayDY));
		mode = (ImageView) findViewById(R.id.mode);
		mode.setLayoutParams(textParams);

		gridView = (GridView) findViewById(R.id.gridView1);
		gridView.setAdapter(new ImageAdapter(this));

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				System.gc();
				Runtime.getRuntime().gc();

				if (position == 0) {
					Intent intent = new Intent(getApplicationContext(), BallPuzzleActivity.class);
					intent.putExtra("loadmap", position);
					startGame(intent);
				} else {
					// only completed levels can be opened
					SharedPreferences sp1 = getSharedPreferences(PREFS_NAME, 0);
					// The game writes "cmp_level" plus (level + 1) on completing a level, so a
					// cell opens once the level before it is solved.
					boolean cmplet = sp1.getBoolean("cmp_level" + position, false);
					if (cmplet) {

						Intent intent = new Intent(getApplicationContext(), BallPuzzleActivity.class);
						intent.putExtra("loadmap", position);
						startGame(intent);
					}
				}
			}
		});
		temp = this;
		createBanner();
	}

	/**
	 * Started for a result by the game screen, the grid answers the level instead of starting a
	 * second game.
	 */
	private void startGame(Intent intent) {
		// getCallingActivity() is non-null only when started with startActivityForResult; the
		// caller then gets the index under "selected_maze".
		if (getCallingActivity() == null) {
			startActivity(intent);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("selected_maze", intent.getIntExtra("loadmap", 0)));
			finish();
		}
	}

}
