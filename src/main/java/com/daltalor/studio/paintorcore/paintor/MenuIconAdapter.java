/*
 * Supplies one menu icon cell per drawable resource in a fixed array. getView inflates the
 * menu_icon layout only when no recycled view is passed in, and puts the entry's drawable into the
 * cell's first child. It then gives both the cell and the image the id 10000 and tags the cell
 * with that drawable resource id, so the tag, not the position, identifies the entry.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daltalor.studio.paintorcore.R;

public class MenuIconAdapter extends BaseAdapter {
	protected String TAG = "MenuIconAdapter";
	protected Paintor mPaintor;
	/**
	 * getCount, getItem and getView all read this array. The constructor points it at menuList
	 * itself, so assigning another array changes which icons appear and how many cells there are.
	 */
	public int[] mMenuIdList;
	protected int[] menuList = { R.drawable.btn_new, R.drawable.btn_brush,
			R.drawable.btn_color, R.drawable.btn_eyedropper,
			R.drawable.btn_undo, R.drawable.btn_redo, R.drawable.btn_movie,
			R.drawable.btn_save, R.drawable.btn_share };

	public MenuIconAdapter(Paintor paintor) {
		mPaintor = paintor;
		mMenuIdList = menuList;
	}

	public int getCount() {
		return mMenuIdList.length;
	}

	public Object getItem(int position) {
		return mMenuIdList[position];
	}

	/**
	 * The position doubles as the item id; the drawable id is available through getItem and the
	 * view tag.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		MyDbgLog(TAG, "getView " + position);
		LayoutInflater mInflater = (LayoutInflater) mPaintor
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ImageView iv = null;
		FrameLayout ll = null;
		if (convertView == null) {
			int screenWidth = mPaintor.getResources().getDisplayMetrics().widthPixels;
			final float density = mPaintor.getResources().getDisplayMetrics().density;
			int DENSITY_PAD = 88;
			// Screen width in dp minus 88 is compared with 400. For example, 1080 px at density 3
			// gives 360 − 88 = 272, which takes the else branch.
			if ((int) ((screenWidth / density) - DENSITY_PAD) > 400) {
				convertView = mInflater.inflate(R.layout.menu_icon, null);

			} else {
				convertView = mInflater.inflate(R.layout.menu_icon, null);
			}
		}

		// A recycled view has the icon too (its id is 10000 by now, so it is not looked up by id).
		ll = (FrameLayout) convertView;
		// The cast expects menu_icon's root to be a FrameLayout whose first child is an ImageView.
		iv = (ImageView) ll.getChildAt(0);

		int id = mMenuIdList[position];
		iv.setImageResource(id);
		iv.setId(10000);
		convertView.setId((10000));
		// The tag holds the drawable resource id boxed as an Integer, the same value getItem
		// returns.
		convertView.setTag(getItem(position));
		return convertView;
	}


	private void MyDbgLog(String tag, String string) {
	}

	/**
	 * Check if the device supports multi-touch
	 */
	private boolean isSupportMultiTouch() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			return true;
		else
			return false;
	}
}
