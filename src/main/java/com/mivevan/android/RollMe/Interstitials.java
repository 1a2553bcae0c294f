/*
 * Builds one full-screen ad request, tagged with the device's last known location when one can be
 * found, and records the ad's progress in an integer state that callers poll with getAdSate before
 * calling showFullScreenAd. The location comes from the network provider, then GPS, then a copy
 * kept in the "LOCATION" shared preferences. Each fresh fix is saved there so later constructions
 * can reuse it. nullAllListner detaches the listener and drops the ad, after which
 * showFullScreenAd does nothing. A separate helper reports whether any network connection is up.
 */
package com.mivevan.android.RollMe;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads one interstitial when constructed and tracks its progress in adState, which callers read
 * through getAdSate.
 */
public class Interstitials extends AdListener 
{	   
	/**
	 * Values held in adState: the constructor sets AD_CREATED, the load callbacks set AD_LOADED or
	 * AD_FAILED, and showFullScreenAd sets AD_SHOWN.
	 */
	public static final int AD_NOT_CREATED = 0;
	public static final int AD_CREATED = 1;
	public static final int AD_LOADED = 2;
	public static final int AD_OPENED = 3;
	public static final int AD_FAILED = 4;
	public static final int AD_SHOWN = 5;
	
	/**
	 * Set to null by nullAllListner, which is why showFullScreenAd checks it for null.
	 */
	private InterstitialAd interstitialAd;
	Context context = null;
	/**
	 * Reads 0 (AD_NOT_CREATED) by Java default until the constructor finishes.
	 */
	int adState;

	public Interstitials(Context context){
		this.context = context;
		interstitialAd = new InterstitialAd(context);
		interstitialAd.setAdUnitId(context.getResources().getString(R.string.fullscreen_app_id));
		AdRequest adRequest;
		
		 // getLocation uses the context field, so that field must be assigned first, as it is
		 // above.
		 Location location = getLocation();  
         if (location != null) {  
        	 // Both branches tag child-directed treatment as false; only the attached location
        	 // differs.
        	 adRequest = new AdRequest.Builder().setLocation( location ).tagForChildDirectedTreatment(false).build(); 
         } else  
        	 adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build(); 

        	 interstitialAd.loadAd(adRequest); 
        	 
		interstitialAd.setAdListener(this);
		adState = AD_CREATED;
	
	}
	
	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		// Once this runs, callers polling getAdSate see AD_LOADED.
		adState = AD_LOADED;
		Log.e("Interstitials onAdLoaded", "called");
		
	}

	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}

	@Override
	public void onAdLeftApplication() {
		super.onAdLeftApplication();
	}

	

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
		// The errorCode is not kept; the state records only that loading failed.
		adState = AD_FAILED;
		Log.e("Interstitials onAdFailedToLoad", "called");
	}

	@Override
	public void onAdClosed() {
		super.onAdClosed();
	
	}
	
	/**
	 * After this call, no further callbacks arrive, so adState keeps its last value.
	 */
	public void nullAllListner(){
		if(interstitialAd != null){
			interstitialAd.setAdListener(null);
			interstitialAd = null;
		}
	}
	
	public void showFullScreenAd()
	{
		
			// Uses the SDK's isLoaded rather than adState; when nothing is loaded, adState is left
			// unchanged.
			if (interstitialAd != null && interstitialAd.isLoaded()) {
				adState = AD_SHOWN ;  
				interstitialAd.show();
			}

		}

	public int getAdSate()
	{
		return adState ; 
	}
	
	
	/*
	 * Stores the given location in shared preferences so it can be
	 * reused when no current location is available.
	 */
	 public void saveLocation(Location l)
	    {
	      // Mode 0 is Context.MODE_PRIVATE.
	      SharedPreferences settings = context.getSharedPreferences("LOCATION", 0);
	      SharedPreferences.Editor editor = settings.edit();

	     // readLocation checks this flag to tell a saved fix from none at all.
	     editor.putBoolean("SAVED", true);
	     editor.putString("mProvider", l.getProvider());
	     editor.putLong("mTime", l.getTime());
	     editor.putLong("mElapsedRealtimeNanos", 0);
	     // Coordinates are narrowed to float, so about seven significant digits survive, e.g.
	     // 51.5073509 reads back near 51.50735.
	     editor.putFloat("mLatitude", (float) l.getLatitude());
	     editor.putFloat("mLongitude", (float) l.getLongitude());
	     editor.putBoolean("mHasAltitude", l.hasAltitude());
	     editor.putFloat("mAltitude", (float) l.getAltitude());
	     editor.putBoolean("mHasSpeed", l.hasSpeed());
	     editor.putFloat("mSpeed", l.getSpeed());
	     editor.putBoolean("mHasBearing", l.hasBearing());
	     editor.putFloat("mBearing", l.getBearing());
	     editor.putBoolean("mHasAccuracy", l.hasAccuracy());
	     editor.putFloat("mAccuracy", l.getAccuracy());

	     // commit writes synchronously before returning.
	     editor.commit();
	}

	/**
	 * This method reconstructs the location from
	 * shared preferences and returns it
	 * 
	 *
	 */
	    public Location readLocation()
	    { 
	        SharedPreferences settings = context.getSharedPreferences("LOCATION", 0);
	       
	         // With nothing saved this returns null, and the constructor then builds a request
	         // without a location.
	         if (!settings.getBoolean("SAVED",false)) return null;
	         
	         Location l = new Location(settings.getString("mProvider", null));
	         l.setProvider(settings.getString("mProvider", null));
	         l.setTime(settings.getLong("mTime", 0));
	         l.setLatitude(settings.getFloat("mLatitude", 0));
	         l.setLongitude(settings.getFloat("mLongitude", 0));
	         // The has-flags restore a missing value as absent rather than as zero.
	         if (settings.getBoolean("mHasAltitude", false))
	         l.setAltitude(settings.getFloat("mAltitude", 0));
	         else
	         l.removeAltitude();
	         if (settings.getBoolean("mHasSpeed", false))
	         l.setSpeed(settings.getFloat("mSpeed", 0));
	         else
	         l.removeSpeed();
	         if (settings.getBoolean("mHasBearing", false))
	         l.setBearing(settings.getFloat("mBearing", 0));
	         else l.removeBearing();
	         if (settings.getBoolean("mHasAccuracy", false))
	         l.setAccuracy(settings.getFloat("mAccuracy", 0));
	         else l.removeAccuracy();
	          
	         // Extras are not persisted, so they are cleared.
	         l.setExtras(null);
	       
	      return l; 
	    }	
	    
	    /**
		 * 
		 * Auto location wrapper. Also handles saving the last location
		 * and reading it if needed
		 * 
		 */
		public Location getLocation(){
			//Call the location manager.
			LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			//Get our location.
			Location location = locManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// Order of preference is network fix, then GPS fix, then the saved copy.
			if (location != null) //If we have a valid location - save it
			saveLocation(location); else { //If we have no valid location - get GPS then
			location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER); //If we have a location from the GPS - save it. Otherwise read a saved location.
			if (location != null) saveLocation(location); else location = readLocation();
			}
			return location; 
			}
		/**
		 * 
		 * Check if there is any connectivity
		 * 
		 */
		public boolean isNetworkAvailable(Context ctx) {
			// Stays false when ctx is null or any exception is thrown.
			boolean isAvailable = false;
			try {
				if (ctx != null) {
					ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo info = connectivity.getActiveNetworkInfo();
					// The network must be both connected and available to count.
					if (info != null && info.isConnected() && info.isAvailable()  )
						isAvailable = true;
				}
			} catch (Exception e) {
				isAvailable = false;
			}
			return isAvailable;
		}

}
