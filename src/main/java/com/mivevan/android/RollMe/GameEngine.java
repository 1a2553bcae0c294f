package com.mivevan.android.RollMe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Contains the core of the game. It manages, amongst others:
 * <ul>
 * <li>the sensors management</li>
 * <li>the messages to render and interact with the ball, the maze, the dialogs,
 * etc.</li>
 * </ul>
 */
public class GameEngine {
	private static int flag = 0;
	/**
	 * Minimum tilt along an axis before a roll is commanded. Readings within ±2.0 on the dominant
	 * axis leave the direction at NONE.
	 */
	private static float ACCEL_THRESHOLD = 2.0f;
	private Context mContext;
	private BallPuzzleActivity mActivity;
	private SoundManager mSoundManager;
	private SensorManager mSensorManager;
	private Vibrator mVibrator;
	private Handler mHandler;
	// Database
	private BallPuzzleDBAdapter mDB;

	// Map
	private Map mMap;
	public int tiles;
	private int mCurrentMap;
	private int mMapToLoad;
	private int mStepCount;

	private float mAccelY;
	private float mAccelZ;

	// Movement
	private Direction mCommandedRollDirection;

	// Sensors
	private float mAccelX;

	// components
	private TextView mRemainingGoalsLabel;
	private TextView mStepsView;
	public MazeView mMazeView;
	private TextView mMazeNameLabel;
	private Dialog mMDialog;

	private Ball mBall;
	/**
	 * activity must be a BallPuzzleActivity, and startingMap must index MapDesigns.designList. The
	 * accelerometer listener is registered during construction; unregisterListener stops it.
	 */
	public GameEngine(Context context, Activity activity, int startingMap) {
		this.mAccelX = this.mAccelY = this.mAccelZ = 0.0f;
		this.mCurrentMap = 0;
		this.mMapToLoad =0;
		this.mStepCount = 0;
		this.mCommandedRollDirection = Direction.NONE;

		mContext = context;
		mActivity = (BallPuzzleActivity) activity;
		MenuOption.GameAddCounter++;
		mDB = new BallPuzzleDBAdapter(context).open();

		mSoundManager = new SoundManager(mContext);
		mCurrentMap = startingMap;

		mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		registerListener();

		// load the initial map and ball
		mMap = new Map(MapDesigns.designList.get(mCurrentMap));
		tiles = mMap.getSizeX();

		mActivity.BackgroundChange(tiles);
		mBall = new Ball(this, mMap, mMap.getInitialPositionX(), mMap.getInitialPositionY(), context);
		final Dialog mDialog = new Dialog(context, R.style.FullHeightDialog);
		mDialog.setContentView(R.layout.dialog);
		message = (ImageView) mDialog.findViewById(R.id.Message);
		back = (ImageView) mDialog.findViewById(R.id.Ok);
		mDialog.setCancelable(true);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

				// While frmAdd is false, a back press only sets it, and the next back press goes
				// to the activity. Returning true consumes every key, so the dialog never cancels
				// itself on back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (frmAdd) {
						mActivity.onBackPressed();
					} else {
						frmAdd = true;
					}

				}
				return true;
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing the dialog always advances to the next map, wrapping to the first
				// after the last.
				GameEngine.this.sendEmptyMessage(MAP_NEXT);
				if (mSensorEnabled) {

				} else {

				}

				mDialog.dismiss();
			}
		});
		// set a message handler that can interpret different engine messages
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				boolean callSuper = false;

				switch (msg.what) {

				case BALL_MADE_ONE_STEP:
					if (MenuOption.vibrateOn) {
						vibrate(12);
					}

					if (mSoundManager != null) {
						mSoundManager.playSound(BallPuzzleActivity.SOUND_HIT);
					}

					break;
				case REDRAW:
					break;
				case BALL_REACHED_DESTINATION:
					// the ball has reached its destination
					if (MenuOption.vibrateOn) {

						vibrate(100);

						if (mSensorEnabled) {
							flag = 1;
						}
					}

					if (mMap.getGoalCount() == 0) {
						// remember progress
						mDB.updateMaze(mCurrentMap, mStepCount);
						// all mazes solved?
						Cursor unsolved = mDB.unsolvedMazes();
						int unsolvedCount = unsolved.getCount();
						unsolved.close();
						if (unsolvedCount == 0) {
							mSoundManager.playSound(BallPuzzleActivity.SOUND_WON);
							back.setImageResource(R.drawable.congratulations);
							mDialog.show();
						} else {

							mSoundManager.playSound(BallPuzzleActivity.SOUND_WON);

							// unlock the next level
							SharedPreferences settings = mContext.getSharedPreferences(Grid.PREFS_NAME, 0);
							SharedPreferences.Editor editor = settings.edit();
							// Completing map N stores cmp_level(N+1), the key the level grid
							// checks before opening position N+1.
							editor.putBoolean("cmp_level" + (mCurrentMap + 1), true);
							editor.commit();

							message.setImageResource(R.drawable.level_complete);
							back.setImageResource(R.drawable.next);
							mDialog.show();

						}
						mDB.close();
					}
					break;
				case INITIALIZE:
					// (re)initialize engine with a new map and the mazeview

					loadMap(mCurrentMap);

					// loadMap calls into mMazeView, so setTiltMazesView must have run before
					// INITIALIZE, MAP_NEXT or MAP_PREV is handled.
					mMazeView.initMazeTiles(tiles);

					break;

				case MAP_NEXT:
				case MAP_PREV:
					switch (msg.what) {
					case MAP_PREV:
						// Both directions wrap: with 10 designs, previous from 0 loads 9 and next
						// from 9 loads 0. The modulo here leaves 0..size-2 unchanged.
						if (mCurrentMap == 0)
							mMapToLoad = MapDesigns.designList.size() - 1;
						else
							mMapToLoad = (mCurrentMap - 1) % MapDesigns.designList.size();
						break;
					case MAP_NEXT:
						mMapToLoad = (mCurrentMap + 1) % MapDesigns.designList.size();
						break;
					}
					// load map
					loadMap(mMapToLoad);
					mMazeView.initMazeTiles(tiles);
					mActivity.showAdd(MenuOption.GameAddCounter);
					MenuOption.GameAddCounter++;
					break;

				default:
					callSuper = true;
					break;
				}

				if (callSuper) {
					// Codes other than those handled above fall through to the base Handler.
					super.handleMessage(msg);
				}

			}
		};

		mDB.close();

	}

	ImageView message;
	ImageView back;
	static public boolean frmAdd;

	/**
	 * (Re)loads the given map.
	 * 
	 * @param mapID
	 */
	public void loadMap(int mapID) {
		// A fresh sound manager is created for each map, which also replaces one released by
		// releaseSoundManager().
		if (mSoundManager != null)
			mSoundManager.cleanUp();
		mSoundManager = new SoundManager(mContext);

		// Set first so that later MAP_NEXT and MAP_PREV steps count from this map. mapID must be a
		// valid index into designList.
		mCurrentMap = mapID;

		// remove the ball from the current map
		mBall.stop();

		// load the new map
		mMap = new Map(MapDesigns.designList.get(mCurrentMap));

		// initialize the ball for the new map
		mBall.setMap(mMap);
		mBall.setX(mMap.getInitialPositionX());
		mBall.setY(mMap.getInitialPositionY());
		// A target equal to the position leaves the ball at rest on the start cell.
		mBall.setXTarget(mMap.getInitialPositionX());
		mBall.setYTarget(mMap.getInitialPositionY());

		// initialize the new map
		mMap.init();
		mStepCount = 0;

		// update ui components
		tiles = mMap.getSizeX();
		mActivity.BackgroundChange(tiles);
		mMazeView.calculateUnit();
		mMazeView.invalidate();

	}

	/**
	 * Sets the label that will be used to display the name of the current maze.
	 * 
	 * @param nameLabel
	 */
	public void setMazeNameLabel(TextView nameLabel) {
		mMazeNameLabel = nameLabel;
	}

	/**
	 * Sets the label that will be used to display the count of remaining
	 * goals/bullseye
	 * 
	 * @param remainingGoalsLabel
	 */
	public void setRemainingGoalsLabel(TextView remainingGoalsLabel) {
		mRemainingGoalsLabel = remainingGoalsLabel;
	}

	/**
	 * Sets the view that will be used as the game panel.
	 * This view will let us draw on it.
	 * 
	 * @param mazeView
	 */
	public void setTiltMazesView(MazeView mazeView) {
		mMazeView = mazeView;
		this.mBall.setMazeView(mazeView);
	}

	/**
	 * Sets the label that will be used to display the number of steps of the
	 * ball for the current map.
	 * 
	 * @param stepsView
	 */
	public void setStepsLabel(TextView stepsView) {
		mStepsView = stepsView;
	}

	public void sendEmptyMessage(int m) {
		mHandler.sendEmptyMessage(m);
	}

	public void sendMessage(Message msg) {
		mHandler.sendMessage(msg);
	}

	/**
	 * Register sensors listeners (in order to detect the phone orientation)
	 */
	public void registerListener() {
		// Register a listener for the accelerometer
		mSensorManager.registerListener(mSensorAccelerometer, SensorManager.SENSOR_ACCELEROMETER,
				SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Un-register sensors listeners
	 */
	public void unregisterListener() {
		mSensorManager.unregisterListener(mSensorAccelerometer);
	}

	public void releaseSoundManager() {
		mSoundManager.cleanUp();
		// mSoundManager stays null until loadMap creates a new one; loadMap and the step-sound
		// path check for null.
		mSoundManager = null;
	}

	/**
	 * Ask the ball to roll in the given direction.
	 */
	public void rollBall(Direction dir) {
		// The step counter and roll sound advance only when the ball accepts the roll.
		if (mBall.roll(dir)) {
			mSoundManager.playSound(BallPuzzleActivity.SOUND_MOVE);
			mStepCount++;
		}
	}

	/**
	 * Retrieves the ball contained in the engine.
	 * 
	 * @return
	 */
	public Ball getBall() {
		return mBall;
	}

	/**
	 * Retrieves the map that is managed by the engine.
	 * 
	 * @return
	 */
	public Map getMap() {
		return mMap;
	}

	public boolean mSensorEnabled = true;

	/**
	 * Returns true if the sensor is enabled.
	 * 
	 * @return
	 */
	public boolean isSensorEnabled() {
		return mSensorEnabled;
	}

	/**
	 * Enables/disable the sensor.
	 */
	public void toggleSensorEnabled() {
		mSensorEnabled = !mSensorEnabled;
	}

	public final static int INITIALIZE = 4;
	public final static int BALL_MADE_ONE_STEP = 2;
	public final static int BALL_REACHED_DESTINATION = 3;
	public final static int MAP_PREV = 6;
	public final static int MAP_NEXT = 7;
	public final static int REDRAW = 1;

	private final SensorListener mSensorAccelerometer = new SensorListener() {

		@Override
		public void onSensorChanged(int sensor, float[] values) {
			// Readings are ignored while the sensor is toggled off or once no goals remain, so a
			// solved maze cannot be rolled further.
			if (mSensorEnabled && mMap.getGoalCount() != 0) {
				mAccelX = values[0];
				mAccelY = values[1];
				mAccelZ = values[2];
				mCommandedRollDirection = Direction.NONE;

				// The axis with the larger magnitude wins, and a tie goes to the vertical axis.
				// Example: x=3.0, y=-2.5 picks the horizontal axis and gives RIGHT; x=1.0, y=-3.0
				// gives DOWN.
				if (Math.abs(mAccelX) > Math.abs(mAccelY)) {
					// left or right
					if (mAccelX < -ACCEL_THRESHOLD) {
						mCommandedRollDirection = Direction.LEFT;
					}
					if (mAccelX > ACCEL_THRESHOLD) {
						mCommandedRollDirection = Direction.RIGHT;
					}
				} else {
					// up or down
					if (mAccelY < -ACCEL_THRESHOLD) {
						mCommandedRollDirection = Direction.DOWN;
					}
					if (mAccelY > ACCEL_THRESHOLD) {
						mCommandedRollDirection = Direction.UP;
					}
				}

				// Samples that arrive while the ball is still rolling are dropped, not queued.
				if (mCommandedRollDirection != Direction.NONE && !mBall.isRolling()) {
					rollBall(mCommandedRollDirection);
				}
			}

		}

		@Override
		public void onAccuracyChanged(int sensor, int accuracy) {
			// Do nothing
		}
	};

	/**
	 * Start vibrating.
	 * 
	 * @param milliseconds
	 */
	public void vibrate(long milliseconds) {
		mVibrator.vibrate(milliseconds);
	}

	private static final String STATE_MAP_ID = "map.id";
	private static final String STATE_MAP_GOALS = "map.goals";
	private static final String STATE_BALL_X = "ball.x";
	private static final String STATE_BALL_Y = "ball.y";
	private static final String STATE_STEP_COUNTER = "stepcount";

	/**
	 * Saves the state of the given bundle.
	 * 
	 * @param icicle
	 */
	public void saveState(Bundle icicle) {
		// stop the ball from continuing its animation
		mBall.stop();

		// save current map
		icicle.putInt(STATE_MAP_ID, mCurrentMap);

		// save remaining goals/bullseye
		int[][] goals = mMap.getGoals();
		int sizeX = mMap.getSizeX();
		int sizeY = mMap.getSizeY();
		int[] goalsToSave = new int[sizeX * sizeY];
		for (int y = 0; y < sizeY; y++) {
			for (int x = 0; x < sizeX; x++) {
				// Cell (x, y) is stored at index x*sizeX + y. restoreState reads with the same
				// formula, so the two must change together. Example: sizeX=5, x=2, y=3 gives index
				// 13.
				goalsToSave[x * sizeX + y] = goals[y][x];
			}
		}
		icicle.putIntArray(STATE_MAP_GOALS, goalsToSave);

		// save the step counter
		icicle.putInt(STATE_STEP_COUNTER, mStepCount);

		// save the ball location
		icicle.putInt(STATE_BALL_X, Math.round(mBall.getX()));
		icicle.putInt(STATE_BALL_Y, Math.round(mBall.getY()));
	}

	/**
	 * Restores the state from the given bundle. It also loads a previously
	 * loaded map.
	 * 
	 * @param icicle
	 */
	public void restoreState(Bundle icicle, boolean sensorEnabled) {
		if (icicle != null) {

			// load the given map
			int mapID = icicle.getInt(STATE_MAP_ID, -1);

			// Returning early here, or on missing goals below, also skips restoring the sensor
			// flag at the end.
			if (mapID == -1)
				return;

			// loadMap resets goals and steps; the saved values then overwrite them.
			loadMap(mapID);

			// load the remaining goals
			int[] goals = icicle.getIntArray(STATE_MAP_GOALS);

			if (goals == null)
				return;

			int sizeX = mMap.getSizeX();
			int sizeY = mMap.getSizeY();

			for (int y = 0; y < sizeY; y++) {
				for (int x = 0; x < sizeX; x++) {
					mMap.setGoal(x, y, goals[x * sizeX + y]);
				}
			}

			// load ball location
			mBall.setX(icicle.getInt(STATE_BALL_X));
			mBall.setY(icicle.getInt(STATE_BALL_Y));

			mMazeView.initMazeTiles(tiles);
			mMazeView.invalidate();
			// restore the step count
			mStepCount = icicle.getInt(STATE_STEP_COUNTER, 0);
		}
		
		// finally, restore the sensor state
		mSensorEnabled = sensorEnabled;
	}

}
