package com.daltalor.studio.paintorcore.gallery;

// SKELETON
import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class DrawingGallery extends Gallery {
    GalleryActivity mGalleryActivity;

    public DrawingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
