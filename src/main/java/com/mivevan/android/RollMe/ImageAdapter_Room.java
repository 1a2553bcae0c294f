package com.mivevan.android.RollMe;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Builds one cell per row of the MoreApps screen's Links table, counted by noofapps: column 0
 * names an asset image and columns 2 to 4 give three text lines drawn in the screen's color.
 */
class ImageAdapter_Room extends BaseAdapter {

	ImageView imageView;
	private MoreApps context;
	int size;

	public ImageAdapter_Room(MoreApps context) {
		this.context = context;
	}

	public int getCount() {
		return context.noofapps;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		// Any failure while filling the cell is swallowed, and the view is returned as it stands.
		try {
			if (convertView == null) {
				LayoutInflater layoutInflater = context.getLayoutInflater();
				v = layoutInflater.inflate(R.layout.more_button, null);

			} else {
				v = convertView;
			}
			ImageView imageView = (ImageView) v.findViewById(R.id.button);
			imageView.setImageBitmap(getBitmapFromAssets(context.Links[position][0]));

			TextView text = (TextView) v.findViewById(R.id.text);
			text.setText(context.Links[position][2]);
			text.setTextColor(context.color);
			TextView text2 = (TextView) v.findViewById(R.id.text2);
			text2.setText(context.Links[position][3]);
			text2.setTextColor(context.color);
			TextView text3 = (TextView) v.findViewById(R.id.text3);
			text3.setText(context.Links[position][4]);
			text3.setTextColor(context.color);
		} catch (Exception e) {

		}
		return v;
	}

	public Bitmap getBitmapFromAssets(String fileName) {
		AssetManager am = context.getAssets();
		InputStream istr = null;
		try {
			// If opening fails, the stack trace is printed and decoding goes on with a null
			// stream; the exception from closing it is then ignored.
			istr = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			istr.close();
		} catch (Exception e) {
		}
		return bitmap;
	}

}
