/*
 * Supplies the 42 cells of the level grid, each drawn from the button layout as the level number
 * in digit images over a background. Level 1 always gets the gridbutton background; another cell
 * gets it only when its "cmp_level" preference is true, otherwise button_red with its digits left
 * hidden.
 */
package com.mivevan.android.RollMe;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class ImageAdapter extends BaseAdapter {

	private Grid context;
	/**
	 * Digit images indexed by digit value, 0 through 9.
	 */
	Integer[] mThumbIds = {

	R.drawable.a0, R.drawable.a1, R.drawable.a2, R.drawable.a3, R.drawable.a4,

	R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a8, R.drawable.a9, };
	int size;

	public ImageAdapter(Grid context) {
		this.context = context;
	}

	public int getCount() {
		return 42;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	private static final int x = 0;
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		try {
			if (convertView == null) {
				LayoutInflater layoutInflater = context.getLayoutInflater();
				v = layoutInflater.inflate(R.layout.button, null);

			} else {
				v = convertView;
			}

			SharedPreferences sp = context.getSharedPreferences(Grid.PREFS_NAME, 0);

			ImageView imageView = (ImageView) v.findViewById(R.id.button);
			ImageView n1 = (ImageView) v.findViewById(R.id.n1);
			ImageView n2 = (ImageView) v.findViewById(R.id.n2);
			ImageView n = (ImageView) v.findViewById(R.id.n);
			// Positions 0 to 8 show levels 1 to 9 with one digit: position 3 uses mThumbIds[4].
			if (position < 9) {
				// single digit level number

				n.setImageResource(mThumbIds[position + 1]);

				// Visibilities are reset before the lock check because a recycled convertView may
				// still carry the previous cell's state.
				n.setVisibility(View.INVISIBLE);
				n1.setVisibility(View.INVISIBLE);
				n2.setVisibility(View.GONE);

				if (position == 0) {
					imageView.setBackgroundResource(R.drawable.gridbutton);
					n.setVisibility(View.VISIBLE);
				} else {

					boolean cmp = sp.getBoolean("cmp_level" + position, false);
					if (cmp) {
						imageView.setBackgroundResource(R.drawable.gridbutton);
						n.setVisibility(View.VISIBLE);

					} else {
						imageView.setBackgroundResource(R.drawable.button_red);
					}

				}
			} else {
				// two digit level number
				String num = "" + (position + 1);
				// Splits the level number into digits: position 41 gives "42", so num1 = 4 and
				// num2 = 2.
				int num1 = Integer.parseInt(num.substring(0, 1));
				int num2 = Integer.parseInt(num.substring(1, 2));
				n1.setVisibility(View.INVISIBLE);
				n2.setVisibility(View.INVISIBLE);
				n.setVisibility(View.INVISIBLE);

				n.setImageResource(R.drawable.p_1);
				n1.setImageResource(mThumbIds[num1]);
				n2.setImageResource(mThumbIds[num2]);

				if (position == 0) {
					imageView.setBackgroundResource(R.drawable.gridbutton);
					n1.setVisibility(View.VISIBLE);
					n2.setVisibility(View.VISIBLE);
				} else {

					boolean cmp = sp.getBoolean("cmp_level" + position, false);
					if (cmp) {
						imageView.setBackgroundResource(R.drawable.gridbutton);
						n1.setVisibility(View.VISIBLE);
						n2.setVisibility(View.VISIBLE);

					} else {
						imageView.setBackgroundResource(R.drawable.button_red);
					}

				}
			}
		} catch (Exception e) {

		}
		return v;
	}
}
