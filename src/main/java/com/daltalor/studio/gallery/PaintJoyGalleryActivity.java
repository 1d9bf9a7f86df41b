/*
 * Gallery screen that opens the selected painting in the PaintJoy painter and takes its share text
 * from string resources.
 */
package com.daltalor.studio.gallery;

import android.content.Intent;

import com.daltalor.studio.doodleworld.R;
import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.paintorcore.gallery.GalleryActivity;
import com.daltalor.studio.paintorcore.paintor.Paintor;

public class PaintJoyGalleryActivity extends GalleryActivity {

	@Override
	public void startDoodle(int position, boolean isEdit) {
		Intent i = new Intent();
		i.setClass(this, PaintJoyPaintor.class);
		// isEdit selects the EDIT_PAINT action; otherwise the painter gets MOVIE_PAINT.
		i.setAction(isEdit ? Paintor.EDIT_PAINT
				: Paintor.MOVIE_PAINT);
		i.putExtra("paint_name", mPaintingItems.get(position).getFileName());
		startActivity(i);
		// Finishing the gallery means backing out of the painter does not return here.
		finish();
	}

	@Override
	public String getShareText() {
		return getString(R.string.share_text);
	}
}
