/*
 * Screen with two images that both open SocialData and tell it which action was picked through the
 * EXTRA_SESSION_ID string: 1 for the like image and 2 for the share image. It also hosts the
 * shared banner, attaching it to the ad layout on resume and detaching it on pause so other
 * screens can reuse the same view.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class FbActivity extends Activity {
	ImageView fb_lyk,fb_share;
	Context temp;
	RelativeLayout rel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fb);

		addListenerOnLyk();
		addListenerOnSahre();
		
		temp = this;
		createBanner();
	}
	
	
	public void addListenerOnLyk() {
		 
		fb_lyk = (ImageView) findViewById(R.id.fb_lyk);
 
		fb_lyk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), SocialData.class);
				i.putExtra("EXTRA_SESSION_ID", "1");
				startActivity(i);
				
			}
 
		});
		
	}
	
	public void addListenerOnSahre() {
		 
		fb_share = (ImageView) findViewById(R.id.fb_share);
 
		fb_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent i = new Intent(getApplicationContext(), SocialData.class);
				i.putExtra("EXTRA_SESSION_ID", "2");
				startActivity(i);
				
			}
 
		});
		
	}
	
	
	
/**
 * Creates the shared banner only if no earlier screen has already created it.
 */
private void createBanner() 
	{
		 if(MenuOption.banner==null)
		 {
			 MenuOption.banner = new AdViewClass(this);
		 }
	}
private void AdOnPause() 
	{
		if(MenuOption.banner!=null) 
			{
				MenuOption.banner.AdOnPause();
				// Removing the ad view frees it to be added to the next screen's container.
				rel.removeAllViews();
				} 
			}
private void AdOnResume() 
	{
		if(MenuOption.banner!=null) 
			{
				// The same static view is placed in this screen's ad layout each time the activity
				// resumes.
				rel = (RelativeLayout) findViewById(R.id.ad);
				rel.addView(AdViewClass.myView);
				MenuOption.banner.AdOnResume();
				} 
			}
	@Override
	protected void onPause() {
		super.onPause();
		AdOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdOnResume();
	}
}
