/*
 * Splash screen that shows the mivevan layout for about two seconds on a background thread and
 * then opens Splash. The flag field is cleared on pause or Back and set again on focus gain, and
 * it decides whether Splash is started; the activity finishes in either case.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

public class Digee extends Activity 
{
	protected boolean flag = true;
	protected boolean _active=true;
	protected int _splashTime=2000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mivevan);
		
		// thread for displaying the SplashScreen
		
		final Thread splashThread = new Thread() 
		{
			@Override
			public void run() 
			{
				try 
				{
					int waited = 0;
					// Sleeps in 100 ms steps until 2000 ms have been counted; steps taken while
					// _active is false are not counted.
					while( _active && (waited < _splashTime))
					{
						sleep(100);
						if(_active) 
						{
							waited += 100;
						}
					}
				} 
				catch (InterruptedException e) 
				{
					// do nothing
				} 
				finally 
				{
					if(flag)
					{
						Intent i = new Intent(Digee.this, Splash.class);
						startActivity(i);
					}
					
					finish();
				}
			}
		};
		
		splashThread.start();
	}
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    	flag = false;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
    	super.onWindowFocusChanged(hasFocus);
    	if(hasFocus)
    	{
    		flag=true;
    	}
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	flag = false;
    }
}
