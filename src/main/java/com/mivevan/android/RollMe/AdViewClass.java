/*
 * Drives one AdMob banner inside a layout that is inflated into the static myView, which the
 * hosting screen attaches and detaches. The banner is built lazily by createBanner, which
 * AdOnResume calls whenever no AdView exists yet. It starts one pixel high, grows to smart-banner
 * height once an ad loads, and after each failed load retries while the network is up. Ad requests
 * carry the device's last known location when one is found, and each fresh fix is copied into
 * SharedPreferences so a later request can fall back to it.
 */
package com.mivevan.android.RollMe;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdViewClass {
	LayoutInflater inflater =null;
	Context temp;
	static RelativeLayout myView;
	private AdView adView;
	public AdViewClass(Context ct)
	{
		temp = ct;
		inflater = (LayoutInflater) temp.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// myView is static, so each construction replaces the view shared by every instance.
		myView = (RelativeLayout) inflater.inflate(R.layout.service, null);
		
	}
	public void createBanner()
	{
		// Runs only while no AdView is held; once one exists, later calls change nothing until
		// AdOnDestroy clears it.
		if(adView == null)
		{
			
			if(isNetworkAvailable(temp)){
				
				adView = (AdView) myView.findViewById(R.id.ad);
				// keep the banner one pixel high until an ad has loaded
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, 1);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						adView.setLayoutParams(params);
						myView.setLayoutParams(params);
				
				Location location= getLocation();
				AdRequest adRequest = null;
				if(location != null){
					adRequest = new AdRequest.Builder().setLocation(location).tagForChildDirectedTreatment(false).build();
				}else{
					adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
				}
				adView.loadAd(adRequest);
				
				adView.setAdListener(new AdListener()
				{
					
					public void onAdLoaded(){
						
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, AdSize.SMART_BANNER.getHeightInPixels(temp));
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
								adView.setLayoutParams(params);
								myView.setLayoutParams(params);
					}
					
					public void onAdOpened(){}
					
					public void onAdClosed(){}
					
					
					public void onAdLeftApplication(){}
					
					// Retries at once with a fresh request while the network reports connected, so
					// repeated failures keep reloading. With no network the banner stays one pixel
					// high.
					public void onAdFailedToLoad(int code){
						if(isNetworkAvailable(temp)){
							Location location= getLocation();
							AdRequest adRequest = null;
							if(location != null){
								adRequest = new AdRequest.Builder().setLocation(location).tagForChildDirectedTreatment(false).build();
							}else{
								adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(false).build();
							}
							adView.loadAd(adRequest);
						}
						}
					});
				
				
			}
			else if(adView == null && !isNetworkAvailable(temp))
			{
				// no network: collapse the banner area
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
				// adView stays null here, so the next AdOnResume calls createBanner again and can
				// build the banner once connectivity returns.
				myView.setLayoutParams(params);
			}
		}
	}
	
		
	public void AdOnPause()
	{
		
		if (adView!=null) adView.pause();
		
		
	}
	public void AdOnResume()
	{
		
		// Resumes an existing ad, or, if none has been built yet (no network earlier, or after
		// AdOnDestroy), tries to build one now.
		if(adView!=null) adView.resume();
		else
			createBanner();
		
		
	}
	public void AdOnDestroy()
	{	
		if(adView!=null)adView.destroy();
		// Clearing the reference lets the next AdOnResume build a fresh banner through
		// createBanner.
		adView = null;
		
	}
	private boolean isNetworkAvailable(Context ct)
	{
		if(ct != null)
		{
			boolean isAvailable = false;
			try{
				// ct is only checked for null; the service itself is fetched through temp. Any
				// exception gives false, and so does an active network that is missing, not
				// connected or not available.
				ConnectivityManager connMgr = 
						(ConnectivityManager)temp.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if(networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()){
					isAvailable = true;
				}
				connMgr = null;
				networkInfo = null;
				return isAvailable;
			}catch(Exception e){
				return false;
			}

		}else{
			return false;
		}
	}
	// last known location from network, then GPS, then the saved copy
	private Location getLocation(){
		// A fix found from either provider is saved before it is returned, so readLocation can
		// supply the last one when both providers have none.
		LocationManager manager = (LocationManager)temp.getSystemService(Context.LOCATION_SERVICE);
		Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if(location != null){
			saveLocation(location);
			return location;
		}else{
			location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location != null){
				saveLocation(location);
				return location;
			}else{
				return readLocation();
			}
		}
	}
	public void saveLocation(Location location){
		SharedPreferences sp = temp.getSharedPreferences("LOCATION", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("SAVED", true);
		editor.putString("mProvider", location.getProvider() ); 
		editor.putLong("mTime",location.getTime()); 
		// The elapsed-realtime value is always written as 0, and readLocation never reads it back.
		editor.putLong("mElapsedRealtimeNanos",0); 
		// Coordinates are stored as float, which keeps about seven significant digits. At a
		// latitude near 37 the float step is 2^-18, about 3.8e-6 degrees, which is under half a
		// metre.
		editor.putFloat("mLatitude",(float)location.getLatitude()); 
		editor.putFloat("mLongitude",(float)location.getLongitude()); 
		editor.putBoolean("mHasAltitude",location.hasAltitude()); 
		editor.putFloat("mAltitude",(float) location.getAltitude()); 
		editor.putBoolean("mHasSpeed",location.hasSpeed()); 
		editor.putFloat("mSpeed",location.getSpeed()); 
		editor.putBoolean("mHasBearing", location.hasBearing()); 
		editor.putFloat("mBearing",location.getBearing()); 
		editor.putBoolean("mHasAccuracy",location.hasAccuracy()); 
		editor.putFloat("mAccuracy",location.getAccuracy());
		
		// commit writes synchronously, and its success flag is ignored.
		editor.commit();
	}
	public Location readLocation(){
		Location location = null; 
		SharedPreferences sp = temp.getSharedPreferences("LOCATION", 0);
		// Without the SAVED flag nothing has ever been stored and null is returned, so
		// getLocation's caller builds a request without a location.
		if(sp.getBoolean("SAVED", false)){
			location = new Location(sp.getString("mProvider", null));
			location.setProvider(sp.getString("mProvider", null));
			location.setTime(sp.getLong("mTime", 0));
			location.setLatitude(sp.getFloat("mLatitude", 0));
			location.setLongitude(sp.getFloat("mLongitude", 0));
			// Each has-flag decides whether the stored value is applied or the field is removed,
			// so a value saved as absent does not come back as 0.
			if(sp.getBoolean("mHasAltitude", false)){
				location.setAltitude(sp.getFloat("mAltitude", 0));
			}else{
				location.removeAltitude(); 
			}
			if(sp.getBoolean("mHasSpeed", false)){
				location.setSpeed(sp.getFloat("mSpeed", 0));
			}else{
				location.removeSpeed();
			}
			if(sp.getBoolean("mHasBearing", false)){
				location.setBearing(sp.getFloat("mBearing", 0));
			}else{
				location.removeBearing();
			}
		
			 if(sp.getBoolean("mHasAccuracy", false)){
					location.setAccuracy(sp.getFloat("mAccuracy", 0));
				}
				else{
					location.removeAccuracy();
				}
			    
			    location.setExtras(null);
		}
		    
		return location;
	}
	
}
