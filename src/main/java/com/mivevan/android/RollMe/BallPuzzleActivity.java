/*
 * Runs one play screen of the ball maze game. It builds a GameEngine for the maze number passed in
 * the launching intent, links it with the MazeView, and turns flings, D-pad keys and the two
 * buttons into engine calls. The sensor on/off choice is kept in the activity's private
 * preferences and handed to the engine on create and on restore. Window focus pairs sensor
 * listener registration with the screen wake lock, and onResume/onPause attach and detach the
 * banner shared through MenuOption. A counter in MenuOption, advanced on resume and on each
 * restart, decides when showAdd prepares or shows a full-screen ad.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BallPuzzleActivity extends Activity 
{
	/**
	 * Request code for the maze picker started from the Menu key; onActivityResult acts only on
	 * this code.
	 */
	private static final int REQUEST_SELECT_MAZE = 1;
	private static final int MENU_RESTART = 1;
	private static final int MENU_SENSOR_OFF = 2;
	private static final int MENU_SENSOR_ON = 3;
	
	public static final int SOUND_WON = 0;
	public static final int SOUND_MOVE = 1;
	public static final int SOUND_HIT = 2;
	public static final int NUM_SOUNDS = 3;
	
	private MazeView mMazeView;
	private TextView mRemainingGoalsLabel;
	private TextView mStepsLabel;
	private TextView mMazeNameLabel;
	private Intent mSelectMazeIntent;
	private GestureDetector mGestureDetector;
	
	private GameEngine mGameEngine;
		
	/**
	 * Screen-bright lock created in onCreate; it is acquired when the window gains focus and
	 * released when it loses focus.
	 */
	protected PowerManager.WakeLock mWakeLock;
	
	/**
	 * Static reference to the last created instance, used as the Context for new Interstitials in
	 * showAdd.
	 */
	public static Context temp;
	
	public View linearView;
	
	/**
	 * Ad container; it is set by AdOnResume and emptied by AdOnPause.
	 */
	RelativeLayout rel;
	
	public ImageButton btnReset;
	public ImageButton btnSensor; 
	
	/**
	 * Maze index read from the launch intent's loadmap extra, 0 when absent.
	 */
	int map = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate( savedInstanceState );
		Runtime.getRuntime().gc();
		System.gc();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "TiltMazes");
		// Intent for the Grid maze picker, reused each time the Menu key is pressed.
		mSelectMazeIntent = new Intent(this, Grid.class);

		map = getIntent().getIntExtra("loadmap", 0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_layout);
         
        linearView = findViewById(R.id.linear);
        		
        // The engine and view are given references to each other, and calculateUnit is called
        // after the engine has been set on the view.
        mGameEngine = new GameEngine(this,this,map);
        mMazeView = (MazeView) findViewById( R.id.maze_view );
        mGameEngine.setTiltMazesView(mMazeView);
        mMazeView.setGameEngine(mGameEngine);
        mMazeView.calculateUnit();
        
        mGameEngine.setRemainingGoalsLabel(mRemainingGoalsLabel);               
        // On a fresh start savedInstanceState is null, and the sensor flag defaults to true when
        // it has never been stored.
        mGameEngine.restoreState(savedInstanceState,this.getPreferences(MODE_PRIVATE).getBoolean("sensorenabled", true));
        
        btnReset = (ImageButton) findViewById(R.id.reset);
        
        
        btnReset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Each restart passes the current counter to showAdd and then advances it; see
				// showAdd for how the count wraps back to 0.
				showAdd(MenuOption.GameAddCounter);
				MenuOption.GameAddCounter++;

				// restart message
				mGameEngine.sendEmptyMessage(Messages.MSG_RESTART);
			}
		});
        
        btnSensor = (ImageButton) findViewById(R.id.sensor);
        
        // The button shows the sensor_off image while tilt control is on and the sensor_on image
        // while it is off.
        if(mGameEngine.mSensorEnabled)
        {
        	btnSensor.setBackgroundResource(R.drawable.sensor_off);
        }
        else
        {
        	btnSensor.setBackgroundResource(R.drawable.sensor_on);
        }
        
        btnSensor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				mGameEngine.toggleSensorEnabled();
				
				// Stores the toggled state so the next onCreate or restore starts with it.
				BallPuzzleActivity.this.getPreferences(MODE_PRIVATE).edit().putBoolean("sensorenabled",mGameEngine.isSensorEnabled()).commit();
				if(mGameEngine.mSensorEnabled)
		        {
		        	btnSensor.setBackgroundResource(R.drawable.sensor_off);
		        }
		        else
		        {
		        	btnSensor.setBackgroundResource(R.drawable.sensor_on);
		        }
			}
		});
        
        mGestureDetector = new GestureDetector( new SimpleOnGestureListener() 
        {
			@Override
			public boolean onDown( MotionEvent e ) 
			{
				// Claiming the down event lets the detector follow the rest of the gesture and
				// report the fling.
				return true;
			}

			@Override
			public boolean onFling (MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) 
			{
				Direction mCommandedRollDirection = Direction.NONE;		
				// The axis with the larger velocity picks the direction. For example, velocityX
				// -300 and velocityY 100 gives LEFT, while equal magnitudes fall to the vertical
				// branch.
				if ( Math.abs(velocityX) > Math.abs(velocityY) ) 
				{
					if (velocityX < 0.0F)
					mCommandedRollDirection = Direction.LEFT;
					else
					mCommandedRollDirection = Direction.RIGHT;
				}
				else
				{
					if (velocityY < 0.0F)
					mCommandedRollDirection = Direction.UP;
					else
					mCommandedRollDirection = Direction.DOWN;
				}
				
				if ( mCommandedRollDirection != Direction.NONE )
				mGameEngine.rollBall(mCommandedRollDirection);
				return true;
			}
		});
        
        mGestureDetector.setIsLongpressEnabled(false);
        temp = this;
         
        createBanner();
    }
	
	/**
	 * Creates the banner only once; MenuOption.banner is shared, so later screens reuse the same
	 * instance.
	 */
	private void createBanner()
	{
		if(MenuOption.banner==null)
		{
			MenuOption.banner = new AdViewClass(this);
		}
	}
	
	public void AdOnPause()
	{
		if(MenuOption.banner!=null)
		{
			MenuOption.banner.AdOnPause();
			// The shared ad view is detached here so another screen's AdOnResume can add it to its
			// own container, because an Android view can have only one parent.
			rel.removeAllViews();
		}
	}
	
	public void AdOnResume() 
	{
		if(MenuOption.banner!=null) 
		{
			rel = (RelativeLayout) findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.banner.AdOnResume();
		}
	}
	
	/**
	 * A counter of 0 creates the interstitial, or replaces one that is not created, failed or
	 * already shown. Values 1 to 4 do nothing. Any other value shows a loaded ad, or rebuilds a
	 * failed one, and sets the counter to -1. Because the reset button increments the counter
	 * after the call, a counter of 5 that shows an ad ends at 0, so the next restart prepares a
	 * fresh ad. Any exception thrown here is caught and dropped so that ad handling does not stop
	 * play.
	 */
	public void showAdd(int menucounter)
	{
		try
		{
			Log.e("Air horn","called "+menucounter);
			
			switch (menucounter) 
			{
			case 0:
				
				if(MenuOption.interstitial==null)
				{
					Log.e("Air horn","called if");
					MenuOption.interstitial = new Interstitials(temp);
				}
				
				else if(MenuOption.interstitial.getAdSate()==Interstitials.AD_NOT_CREATED||
						MenuOption.interstitial.getAdSate()==Interstitials.AD_FAILED||
						MenuOption.interstitial.getAdSate()==Interstitials.AD_SHOWN)
				{	
					Log.e("Air horn","called else");
					MenuOption.interstitial.nullAllListner();
					MenuOption.interstitial = null;
					MenuOption.interstitial = new Interstitials(temp);
				}
				
			break;

			case 1:

			break;

			case 2:
			
				
			break;

			case 3:
			
				
			break;

			case 4:

			break;
			
			default:
				
				if(MenuOption.interstitial.getAdSate()==Interstitials.AD_LOADED)
				{
					Log.e("Air horn", "called default");
					MenuOption.GameAddCounter=-1;
					MenuOption.interstitial.showFullScreenAd();
				}	
				else if(MenuOption.interstitial.getAdSate()==Interstitials.AD_FAILED)
				{
					Log.e("Menuoption ","called  default failed");
					MenuOption.GameAddCounter=-1;
					MenuOption.interstitial.nullAllListner();
					MenuOption.interstitial = null;
					MenuOption.interstitial = new Interstitials(temp);
				}
			break;
			}
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * Maze numbers 5 to 10 each select a matching background image; any other number leaves the
	 * current background unchanged.
	 */
	public void BackgroundChange(int maze)
	{
		switch (maze) {
		
		case 5:
			linearView.setBackgroundResource(R.drawable.background_5);
		break;
		
		case 6:
			linearView.setBackgroundResource(R.drawable.background_6);
		break;

		case 7:
			linearView.setBackgroundResource(R.drawable.background_7);
		break;
			
		case 8:
			linearView.setBackgroundResource(R.drawable.background_8);
		break;
			
		case 9:
			linearView.setBackgroundResource(R.drawable.background_9);
		break;
			
		case 10:
			linearView.setBackgroundResource(R.drawable.background_10);
		break;

		default:
			
		break;
		}
	}

	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		// Every touch goes to the gesture detector, so a fling is the only touch input that rolls
		// the ball.
		return mGestureDetector.onTouchEvent( event );
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event )
	{
		// Keys handled here report true; any other key goes to the default handling.
		boolean processed = true;
		
		switch ( keyCode )
		{
			case KeyEvent.KEYCODE_DPAD_UP:
				mGameEngine.rollBall(Direction.UP);
				break;
				
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				mGameEngine.rollBall(Direction.RIGHT);
				break;
				
			case KeyEvent.KEYCODE_DPAD_DOWN:
				mGameEngine.rollBall(Direction.DOWN);
				break;
				
			case KeyEvent.KEYCODE_DPAD_LEFT:
				mGameEngine.rollBall(Direction.LEFT);
				break;

			case KeyEvent.KEYCODE_MENU:
				startActivityForResult(mSelectMazeIntent, REQUEST_SELECT_MAZE);
				break;
				
			default:
				processed = super.onKeyDown(keyCode, event);
		}

		return processed;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode )
		{
			case REQUEST_SELECT_MAZE:
				
				if (resultCode == Activity.RESULT_OK)
				{
					// The picker returns its choice in selected_maze, with maze 0 used if the
					// extra is missing; a cancelled pick changes nothing.
					int selectedMaze = data.getIntExtra( "selected_maze", 0 );
					
					mGameEngine.loadMap( selectedMaze );
				}
		}
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		AdOnPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		Runtime.getRuntime().gc();
		System.gc();
		AdOnResume();
		
		// An ad is prepared on resume only when the counter is 0, so returning to this screen does
		// not otherwise advance the count.
		if(MenuOption.GameAddCounter==0)
		{
			showAdd(MenuOption.GameAddCounter);
			MenuOption.GameAddCounter++;
		}
	}

	@Override
	public void onSaveInstanceState( Bundle icicle )
	{
			super.onSaveInstanceState( icicle );
			mGameEngine.saveState( icicle );
			// The sensor listener stops when state is saved; onWindowFocusChanged registers it
			// again when focus returns.
			mGameEngine.unregisterListener();
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		mGameEngine.restoreState(savedInstanceState,getPreferences(MODE_PRIVATE).getBoolean("sensorenabled", true));
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Engine cleanup (the ball's roll and the sounds) and tile release run before the engine
		// reference is dropped.
		mGameEngine.getBall().stop();
		mGameEngine.releaseSoundManager();
				
		mGestureDetector = null;
			
		mGameEngine.mMazeView.releaseMazeTiles();
		mGameEngine=null;
		mWakeLock=null;
		
		Runtime.getRuntime().gc();
		System.gc();
	}
	
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
	
	/*On window focus changed callback allows application to acquire and release WakeLock 
	 * when application is not visible*/
	public void onWindowFocusChanged( boolean hasFocus )
	{
		super.onWindowFocusChanged( hasFocus );

		// Listener registration and the wake lock follow window focus, so tilt sensing and the
		// bright screen are active while the game is in front.
		if ( hasFocus )
		{
			mGameEngine.registerListener();
			mWakeLock.acquire();
		}
		else
		{
			mGameEngine.unregisterListener();
			mWakeLock.release();
		}
	}
}
