/*
 * Shows a grid of other apps read from the asset file moreicon/moreapps.txt and opens an app's
 * link when the user taps its cell. readTxt fills in a color, the number of grid columns and the
 * Links table; gridview then sets up the GridView with ImageAdapter_Room and a click handler. The
 * banner ad is shared with the menu through MenuOption.banner: it is created here only if absent,
 * detached on pause and attached again on resume. onDestroy clears background callbacks and
 * removes the views across the layout tree.
 */
package com.mivevan.android.RollMe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MoreApps extends Activity {
 
	GridView gridView;

	RelativeLayout rel;

	Context temp;
	
	int noofapps=0;
	int noofcolumns=0;
	int color=0;
	int gridColumns=3;
	//0 row 1 coln
	String [][] Links=null;
	/**
	 * readTxt must run before gridview, because gridview sets the column count from gridColumns
	 * and its clicks read Links.
	 */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moregridroom);
		
		readTxt();
	
		gridview();		
	}
	private void readTxt() 
	{
		AssetManager assetManager = getAssets();
		
		InputStream inputStream = null;
		try {
			inputStream = assetManager.open("moreicon/moreapps.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}
		InputStreamReader inputreader = new InputStreamReader(inputStream);
		BufferedReader buffreader = new BufferedReader(inputreader); 
		String line = "";
		
		try
		{
			line = buffreader.readLine();

			line = buffreader.readLine();
			color=Color.parseColor(line);
			
			line = buffreader.readLine();
			line = buffreader.readLine();
			gridColumns=Integer.parseInt(line);
			
			line = buffreader.readLine();
			line = buffreader.readLine();
			noofapps=Integer.parseInt(line);
			
			line = buffreader.readLine();
			line = buffreader.readLine();
			noofcolumns=Integer.parseInt(line);
			
			line = buffreader.readLine();
		}
		catch ( Exception e) {
		}
		// The table is sized from the counts read above; if parsing threw, those counts stay at 0.
		Links=new String[noofapps][noofcolumns];
		int i=0;
		int j=0;
		try 
		{
			// Fills the table row by row: with 2 fields per app, the lines go to [0][0], [0][1],
			// [1][0], [1][1] and so on; once the last cell is reached, neither index moves, so any
			// further lines overwrite that cell.
			while (( line = buffreader.readLine()) != null)
			{
				Links[i][j]=line;
				
				if(j<noofcolumns-1)
				{
					j++;
				}
				else if(i<noofapps-1)
				{
					i++;
					j=0;
				}
			}
			buffreader.close();
		} catch (IOException e) {
			
		}
	}
	
	private void createBanner()
	{
		// Reuses the banner the menu created; a new one is built only when the menu has already
		// dropped it.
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
		// Detaching the view lets the menu or this screen attach it again later.
		rel.removeAllViews();
		}
	}
	
	private void AdOnResume() 
	{
		
		if(MenuOption.banner!=null)
		{
		rel=(RelativeLayout) findViewById(R.id.ad);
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
	protected void onResume() 
	{
		super.onResume();
		AdOnResume();
	}
	
	@Override
	protected void onRestart() 
	{
		super.onRestart();
		
		// Sets up the grid's adapter and listener again when the screen comes back after being
		// stopped, using the Links already read.
		gridview();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		gridView=null;
		
		// Clearing each background's callback and removing the child views lets the drawables be
		// collected once the activity is gone.
		unbindDrawables(findViewById(R.id.gridrelative));
		System.gc();
		
	}
	
	/**
	 * Walks the view tree depth-first, clears each background callback, and removes a group's
	 * children only after visiting them.
	 */
	private void unbindDrawables(View view) {
		try
		{
	    if (view.getBackground() != null) {
	    	
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
		}catch(Exception e){
		}
	}
	private void gridview()
	{
		
		
		gridView=(GridView)findViewById(R.id.gridView1);
		gridView.setNumColumns(gridColumns);
		gridView.setAdapter(new ImageAdapter_Room(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				try {
					
					Intent intent = new Intent(Intent.ACTION_VIEW);
		        	// Column 1 of the row at the tapped position holds the link; the catch ignores
		        	// any failure, such as an empty cell or no app to open the link.
		        	intent.setData(Uri.parse(Links[position][1]));
		        	startActivity(intent);
				} 
				catch (Exception e) 
				{
				}
				
			}
		});
		
		temp=this;
		createBanner();
		
	}
}
