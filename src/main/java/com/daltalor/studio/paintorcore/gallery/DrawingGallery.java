package com.daltalor.studio.paintorcore.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * The gallery of GalleryActivity; the index title follows the painting in the middle.
 */
public class DrawingGallery extends Gallery implements AdapterView.OnItemSelectedListener {
    GalleryActivity mGalleryActivity;

    public DrawingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // keeps the bars as they are and refreshes "i/N"
        mGalleryActivity.showMenuBar(mGalleryActivity.mMenuBar.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
