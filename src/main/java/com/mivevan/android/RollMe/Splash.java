/*
 * Shows the splash layout with looping music, then opens the menu activity after five seconds or
 * on the first touch, and closes itself. A background thread waits on its own monitor, and
 * onTouchEvent wakes it early. The flag decides whether the menu starts: pause and Back clear it,
 * and regaining focus sets it again.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;

public class Splash extends Activity {

	Thread splashThread;
	public MediaPlayer player;
	protected boolean flag = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.splash);
		// sound
		try {
			player = new MediaPlayer();
			// MediaPlayer.create returns an already prepared player, or null if creation fails.
			player = MediaPlayer.create(getApplicationContext(), R.raw.splash);

			if (player != null) {
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			} else {

				player.prepare();
				player.start();
			}

		} catch (Exception e) {

		}

		// Here we design the thread which will set the splash dialog to dismis
		// after 5000 mili secs
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					// Locks the thread object itself, the same monitor onTouchEvent uses, so its
					// notifyAll ends this wait early.
					synchronized (this) {
						// Wait given period of time or exit on touch
						wait(5000);
					}
				} catch (InterruptedException ex) {
				}

				finally {
					if (flag) {// only while the splash is still in the foreground
						Intent intent = new Intent();
						intent.setClass(Splash.this, MenuOption.class);
						Splash.this.startActivity(intent);
						// Both menu counters are reset to 0 each time the splash hands over to the
						// menu.
						MenuOption.MenuAddCounter = 0;
						MenuOption.GameAddCounter = 0;
					}
					// Runs in finally, so the splash closes whether or not the menu was started.
					Splash.this.finish();
				}
			}
		};

		splashThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Releasing on pause stops the music as soon as the splash leaves the foreground.
		if (player != null) {
			player.release();
			player = null;
		}

		flag = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus)
			flag = true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			synchronized (splashThread) {
				// A touch before the five seconds pass ends the wait at once; later touches find
				// no waiting thread.
				splashThread.notifyAll();
			}
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		flag = false;
	}
}
