/*
 * Runs the game's main menu: it loops the menu music while soundOn is set, wires the Play,
 * Options, About, More Apps and FB buttons, and keeps a banner and an interstitial ad in static
 * fields so other screens can share them. Each button that starts another activity adds to
 * MenuAddCounter, and when the user comes back onResume passes that count to showAdd, which
 * builds, shows or rebuilds the interstitial. The options dialog flips the static soundOn and
 * vibrateOn flags and starts or releases the player to match. Back opens an exit dialog that can
 * finish the activity or open the store page.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MenuOption extends Activity
{

	/**
	 * Static, so other classes can read the sound and vibrate choices without an instance;
	 * onCreate sets soundOn back to true each time the menu is built.
	 */
	public static boolean soundOn = true;
	public static boolean vibrateOn = true;
	MediaPlayer player;
	ImageView play, option, moreApps, aboutUs,sound,vibrate,back,b_1,b_2,b_3,b_4,fb_button;
	final Context context = this; 
		/**
		 * Created when none is held, either here or by MoreApps, and shared by both screens;
		 * AdOnDestroy drops it.
		 */
		static AdViewClass banner;
	/**
	 * Each menu button that opens another activity adds one. onResume hands the value to showAdd,
	 * and only showAdd, or AdOnDestroy when it drops the interstitial, sets it back to 0.
	 */
	public static int MenuAddCounter=0;
	public static int GameAddCounter=0;
	RelativeLayout rel;
	TranslateAnimation move_1,move_2,move_3,move_4;
	/**
	 * Static, so it outlives a single menu instance; showAdd replaces it and AdOnDestroy clears
	 * it.
	 */
	public static Interstitials interstitial=null;
	/**
	 * Set to this by createBanner, and showAdd builds each Interstitials from it, so createBanner
	 * must run before the first showAdd, as onCreate does before onResume.
	 */
	Context temp;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		// Forced back on for every new menu, so turning sound off does not carry over once the
		// activity is created again.
		soundOn=true;
		try
		{
			
			
			player=new MediaPlayer();
			// create returns a player that is already prepared, or null on failure, and it
			// replaces the one built on the line above.
			player = MediaPlayer.create(getApplicationContext(), R.raw.menu);
			
			if (player!=null && soundOn)
	    	{
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			
				
	    	}
			else
	    	{
	    		player.prepareAsync();
				player.start();
	    	}
			}
			catch (Exception e) {
			}
		
		
		
		// Each listener looks up its button in the inflated layout, so these calls must come after
		// setContentView.
		addListnerOnPlay();
		addListnerOnOption();
		addListnerOnAboutUs();
		addListnerOnMoreApps();
		addListnerOnFB();
		createBanner();
	}
	
	/**
	 * Creates the shared banner only if none exists, so a menu that comes back reuses the banner
	 * that MoreApps or an earlier menu made.
	 */
	private void createBanner() 
	{
		temp=this;
		if(banner==null)
		{
			banner= new AdViewClass(this);
			
		}
		
	}
	
	/**
	 * The ad view is removed from its container on pause, so that AdOnResume can add
	 * AdViewClass.myView again; a view that still has a parent cannot be added a second time.
	 */
	public void AdOnPause() 
	{
		if(banner!=null)
		{
		banner.AdOnPause();
		rel.removeAllViews();
		}
	}
	/**
	 * The container is looked up again on each resume, and the shared view that AdOnPause detached
	 * is attached to it.
	 */
	public void AdOnResume() 
	{
		if(banner!=null)
		{
		rel=(RelativeLayout) findViewById(R.id.ad);
		rel.addView(AdViewClass.myView);
		banner.AdOnResume();
		}
	}
	public void AdOnDestroy() 
	{
		if(banner!=null)
		{
		banner.AdOnDestroy();
		// The destroyed banner is dropped, so the next menu builds a new one.
		banner=null;
			}
		if(interstitial!=null)
		{
			interstitial.nullAllListner();
			interstitial=null;
			// Back to 0, so the next showAdd builds a new interstitial.
			MenuAddCounter=0;
		}
	}
	
	/**
	 * A counter of 0 builds an interstitial when there is none, or when its state is
	 * AD_NOT_CREATED, AD_FAILED or AD_SHOWN. Counters of 1 and 2 do nothing. A counter of 3 or more
	 * shows the ad if the state is AD_LOADED, or rebuilds it if the state is AD_FAILED, and both
	 * cases reset the counter. For example, three menu taps and a return give 3, which takes the
	 * default branch.
	 */
	public void showAdd(int menucounter)
	 {
		try{
		Log.e("Menuoption ","called "+menucounter);
		switch (menucounter)
		 {
		case 0:
			// On the first return with a count of 0 there is no ad yet, so one starts loading.
			if(interstitial==null)
			 {
				 Log.e("Menuoption ","called "+" if");
				 interstitial= new Interstitials(temp);
			 }
			else if(interstitial.getAdSate()==Interstitials.AD_NOT_CREATED || interstitial.getAdSate()==Interstitials.AD_FAILED || interstitial.getAdSate()==Interstitials.AD_SHOWN)
			 {
				 
				 Log.e("Menuoption ","called "+" else");
				 interstitial.nullAllListner();
				 interstitial=null;
				 interstitial= new Interstitials(temp);
			 }
			break;
		case 1:
			break;
		case 2:
			break;
			default:
				if(interstitial.getAdSate()==Interstitials.AD_LOADED)
				 {
					Log.e("Menuoption ","called "+" default show");
					// Reset before showing, so the next return passes 0 and case 0 replaces the ad
					// that is now AD_SHOWN.
					MenuAddCounter = 0;
					interstitial.showFullScreenAd();
				 }
				
					else if(interstitial.getAdSate()==Interstitials.AD_FAILED)
					{
						// If the load failed, a new one is requested at once; a state other than
						// AD_LOADED or AD_FAILED leaves the counter climbing, so the next return
						// tries again.
						Log.e("Menuoption ","called "+" default failed");
						MenuAddCounter = 0;
						interstitial.nullAllListner();
						interstitial=null;
						interstitial=new Interstitials(temp);
						
					}
				break;
		}
		}catch (Exception e) {
		}
	}
	
	@Override
	protected void onPause() {
		// Releasing the player here stops the music whenever the menu leaves the screen; onResume
		// creates it again.
		super.onPause();
		AdOnPause();
		try{
		if(player!=null)
		{
			player.release();
			player=null;
		}
		
		}catch (Exception e) {}

	}
	@Override
	protected void onStop() {
		super.onStop();
		try{
		
		// The null check makes this a no-op when onPause has already released the player.
		if(player!=null)
		{
			player.release();
			player=null;
		}
		
		}catch (Exception e) {}
	}
	
	public void onBackPressed()
	{
		myexit();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		AdOnDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		AdOnResume();
		try{
		
		// A player is rebuilt only when onPause or the sound toggle released it and sound is on.
		if(player==null && soundOn)
		{
			player=new MediaPlayer();
			player = MediaPlayer.create(getApplicationContext(), R.raw.menu);
		}
		
			if (player!=null && soundOn)
	    	{
				player.setVolume(100, 100);
				player.setLooping(true);
				player.start();
			
				
	    	}
			else
	    	{
	    		player.prepareAsync();
				player.start();
	    	}
			}
			catch (Exception e) {}
			
		
		// Runs after the banner is attached again and passes the number of launches since the last
		// reset; for example, coming back from Play and then from About passes 1 and then 2, and
		// neither shows an ad.
		showAdd(MenuAddCounter);
	}
	
	public void myexit() 
	{
		
		// The dialog has three buttons: Exit finishes this activity, Cancel only closes the
		// dialog, and Rate us opens the app's store page through openURL.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

        // Setting Dialog Title
        alertDialog.setTitle("Confirm Exit...");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.drawable.icon);

        // Setting Positive "Exit" Button
        alertDialog.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

            	
                finish();
            }
        });

        // Setting Negative "Cancel" Button
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        
        // Neutral Button
        alertDialog.setNeutralButton("Rate us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
           openURL("market://details?id=com.mivevan.android.RollMe");
            }
        });
        

        // Showing Alert Message
        alertDialog.show();
		
	}
	
	public void openURL(String url)
	{
	    // Hands the URI to whichever activity handles ACTION_VIEW; startActivity throws
	    // ActivityNotFoundException when no app can handle it.
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(url));
	    startActivity(i);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) 
	{
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	
	private void addListnerOnPlay()
	{
		
		play = (ImageView) findViewById(R.id.Play);
		play.setImageResource(R.drawable.play_game);
		play.setOnClickListener( new View.OnClickListener() 
		{
		
			@Override
			public void onClick(View v) 
			{
				// Counted before launching, so that the return to this menu reports the launch to
				// showAdd.
				MenuAddCounter++;
				Intent intent=new Intent(getApplicationContext(), Grid.class);
				startActivity(intent);
			
			}
		});
		
	}
	
	
	
	   
	
	

private void addListnerOnOption()
{
	// One dialog is built for each menu and reused on every Options tap; its views are looked up
	// again on each tap.
	final Dialog option_dialog = new Dialog(context, R.style.FullHeightDialog);
	
	option = (ImageView) findViewById(R.id.Option);
	option.setImageResource(R.drawable.option);
	option_dialog.setContentView(R.layout.game_dialog);
	
	
	option.setOnClickListener(new View.OnClickListener() 
	{
		
		public void onClick(View v) 
		{
			sound = (ImageView) option_dialog.findViewById(R.id.Sound);
			 // The icon shows what a tap would do: soundoff while sound is on, soundon while it is
			 // off.
			 if(!soundOn)
	    		{
					sound.setImageResource(R.drawable.soundon);
	    		}
			 else if(soundOn)
			 {
				 sound.setImageResource(R.drawable.soundoff);
			 }
			 
			 // A new listener is attached on each Options tap and replaces the one set before.
			 sound.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) 
				{
					

					 // Turning sound on creates and starts a new looping player; turning it off
					 // releases the player, and onResume will not recreate it while soundOn is
					 // false.
					 if(!soundOn)
			    		{
			    			sound.setImageResource(R.drawable.soundoff);
			    			try
			    			{
			    			
			    			player=new MediaPlayer();
							player = MediaPlayer.create(getApplicationContext(), R.raw.menu);
							
							if (player!=null)
					    	{
								player.setVolume(100, 100);
								player.setLooping(true);
								player.start();
								}
					    	else
					    	{
					    		player.prepareAsync();
								player.start();
					    	}
			    			}
			    			catch (Exception e) {
							}
							// Set after the attempt to create the player, so soundOn becomes true
							// even if that attempt threw.
							soundOn=true;
			    			
			    		}
			    		else
			    		{
			    			sound.setImageResource(R.drawable.soundon);
			    			if(player!=null)
			    			{
			    				player.release();
			    				player=null;
			    			}
			    			soundOn=false;
			    			
			    			
			    		}
				}
			});
			 vibrate = (ImageView) option_dialog.findViewById(R.id.Vibrate);
			 if(!vibrateOn)
	    		{
				 vibrate.setImageResource(R.drawable.vibrateon);
	    		}
			 else if(vibrateOn)
			 {
				 vibrate.setImageResource(R.drawable.vibrateoff);
			 }
			 vibrate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) 
					{
						// Only the flag and the icon change here; nothing in this class vibrates.
						if(!vibrateOn)
			    		{
			    			vibrate.setImageResource(R.drawable.vibrateoff);
			    			vibrateOn=true;
			    			
			    		}
			    		else
			    		{
			    			vibrate.setImageResource(R.drawable.vibrateon);
			    			vibrateOn=false;
			    			
			    			
			    		}
					}
				});
	
			back=  (ImageView) option_dialog.findViewById(R.id.Back);
			 back.setImageResource(R.drawable.back);
			 back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Dismissing keeps the dialog object, so the next Options tap shows it again.
					option_dialog.dismiss();
				}
			});
			 
			option_dialog.show();
			
		}
	});
	
	
	
}





private void addListnerOnAboutUs()
{
	
	aboutUs = (ImageView) findViewById(R.id.AboutUs);
	aboutUs.setImageResource(R.drawable.about);
	aboutUs.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Counted the same way as Play.
			MenuAddCounter++;
			Intent in=new Intent(getApplicationContext(), AboutUs.class);
			startActivity(in);
			
		}
	});
	
	
}

private void addListnerOnMoreApps()
{
	moreApps = (ImageView) findViewById(R.id.MoreApps);
	moreApps.setImageResource(R.drawable.more);
	moreApps.setOnClickListener( new View.OnClickListener() 
	{
	
		@Override
		public void onClick(View v) 
		{
			try{
			// Counted the same way as Play.
			MenuAddCounter++;
			
			Intent in=new Intent(getApplicationContext(),MoreApps.class);
			startActivity(in);
			
			}catch(Exception e){
				
			}
			
				
			
		}
	});
	
}
private void addListnerOnFB()
{
	
	fb_button = (ImageView) findViewById(R.id.FB);
	fb_button.setOnClickListener(new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			// Counted the same way as Play.
			MenuAddCounter++;
			Intent in=new Intent(getApplicationContext(), FbActivity.class);
			startActivity(in);
			
		}
	});
	
	
}
}
