/*
 * Loads three game sounds into one SoundPool at construction and plays them by index. Playback is
 * scaled to the current music-stream volume and skipped while the menu's sound switch is off.
 * cleanUp releases the pool. BallPuzzleActivity's constants size the sm array and index it.
 */
package com.mivevan.android.RollMe;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager {

	// POOL所有可以播放上述的声音的资源
	Context context;

	private SoundPool soundPool;
	private int[] sm;

	public SoundManager(Context context) {
		Log.v("Sound Manager", "called");
		// SoundPool的作用相当于一个容器，可以容纳多个声音文件
		this.context = context;

		// At most 4 sounds play at once on the music stream; the last argument is the sample-rate
		// quality.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		sm = new int[BallPuzzleActivity.NUM_SOUNDS];

		/*
		 * Load()加载声音文件：使用SoundPool对象的好处在于它帮助我们管理声音的加载。 第 一个参数为上下文，
		 * 接着传入声音资源ID（来自“res/raw”目录）， 最后一个参数目前没有使用，设置成1即可。
		 */
		sm[BallPuzzleActivity.SOUND_WON] = soundPool.load(context, R.raw.win, 1);
		sm[BallPuzzleActivity.SOUND_MOVE] = soundPool.load(context, R.raw.move, 1);
		sm[BallPuzzleActivity.SOUND_HIT] = soundPool.load(context, R.raw.hit, 1);
	}

	/**
	 * sound must be a valid index into sm, and cleanUp must not have run yet, because it sets sm
	 * and soundPool to null.
	 */
	public final void playSound(int sound) {
		// Returns before any pool or audio-service work while sound is off.
		if (!MenuOption.soundOn)
			return;

		AudioManager mgr = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Example: stream volume 6 of a maximum 15 gives 0.4, used for both channels.
		float volume = streamVolumeCurrent / streamVolumeMax;

		// playSound()将播放声音，其组成部分是这样的：
		/*
		 * 第一个播放器参数是已经加载的声音的ID。接着是两个立体声音量级别，通常在现代手机上面我们一般认为0 = 静音，1 =
		 * 最大音量
		 */
		soundPool.play(sm[sound], volume, volume, 1, 0, 1.0f);
	}

	/*
	 * 不过有一件事是必须要做的，我们需要在某个时刻释放SoundPool和其中的声音数据。
	 */
	public final void cleanUp() {
		Log.v("sound manager ", "clean up called");

		sm = null;
		context = null;

		soundPool.release();
		soundPool = null;
	}
}
