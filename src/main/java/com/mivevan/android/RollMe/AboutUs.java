/*
 * Shows an about screen with a rate button that opens the app's store page, a background image
 * loaded from assets, and a shared ad banner. The banner object lives in MenuOption.banner and its
 * view in the static AdViewClass.myView. onResume attaches that view to the ad container and
 * onPause detaches it, so the same view can be attached again on the next resume.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class AboutUs extends Activity {
	RelativeLayout abtLayout;
	TextView helptv;
	Activity activity;
	Context context, temp;
	RelativeLayout rel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_us);
		context = getApplicationContext();
		ImageView rate = (ImageView) findViewById(R.id.rate);
		rate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// If no app handles market: links, startActivity throws and the empty catch
				// swallows it, so the tap does nothing.
				try {
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id="
									+ "com.mivevan.android.RollMe"));
					startActivity(browserIntent);
				} catch (Exception e) {
				}
			}
		});
		
		temp = this;
		// Reuses the shared MenuOption.banner if one exists, so every screen shows the same banner
		// view.
		createBanner();
		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdOnPause();
		
		abtLayout = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdOnResume();
		// The background is read from assets again on every resume; on IOException the stack trace
		// is printed and the layout keeps the background it already had.
		abtLayout = (RelativeLayout) findViewById(R.id.abtLayout);
		Drawable bitmapDrawable = null;
		try {
			bitmapDrawable = Drawable.createFromStream(getAssets().open(
					"background_grid.jpg"), null);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmapDrawable != null) {
			abtLayout.setBackgroundDrawable(bitmapDrawable);
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}
	private void createBanner()
	{
		if(MenuOption.banner == null)
			MenuOption.banner =  new AdViewClass(this);
		
	}
	private void AdOnPause()
	{
		if(MenuOption.banner != null)
		{
			MenuOption.banner.AdOnPause();
			// rel is the container looked up in AdOnResume, which runs before onPause in the
			// lifecycle. Emptying it frees myView, because Android lets a view have only one
			// parent, and addView would throw on the next resume if the view were still attached
			// here.
			rel.removeAllViews();
		}
	}
	private void AdOnResume()
	{
		if(MenuOption.banner != null)
		{
			rel =  (RelativeLayout)findViewById(R.id.ad);
			rel.addView(AdViewClass.myView);
			MenuOption.banner.AdOnResume();
		}
	}
	

}
