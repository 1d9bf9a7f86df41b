/*
 * Shows saved paintings one at a time in a horizontal gallery, with a position/count title and an
 * icon grid for delete, share, replay and edit. onCreate builds the views and reads the start
 * index. Each onResume reloads the shared mPaintingItems list from ImageManager, rebinds both
 * adapters and restores the selection, and onPause frees the thumbnails again. An icon click
 * copies the gallery's selected position into mSelection, which the delete, share and
 * drawing-launch paths then read. Edit and replay open Paintor on the painting's file and end this
 * activity; share saves a PNG copy and opens a chooser from the save callback.
 */
package com.daltalor.studio.paintorcore.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltalor.studio.painting.FileManager.ImageManager;
import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.paintorcore.paintor.Paintor;
import com.daltalor.utilitytoolbox.Screen;
import com.daltalor.utilitytoolbox.promotion.AppStore;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Activity for showing a list of paintings on a
 * gallery view.
 */


public class GalleryActivity extends Activity {

	private static final String TAG = "GalleryPicker";
    ImageAdapter mAdapter;
    ImageManager mImageManager;
    /**
     * Gets a back-reference to this activity in onCreate.
     */
    DrawingGallery mGalleryView;
    MenuItem mFlipItem;
    
    /**
     * One list shared with ImageAdapter by reference, so entries reloaded or removed here show up
     * in the gallery once the adapter is set again.
     */
    public ArrayList<PaintItem> mPaintingItems = new ArrayList<PaintItem>();
    View mTitleBar;
    View mMenuBar;    
    public View mNoImagesView;
    GridView mButtonBar;
    IconAdapter mIconAdapter;
	SharedPreferences mPrefs;
    
    @Override
    public void onCreate(Bundle icicle){
        super.onCreate(icicle);
        // Must come before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window goes fullscreen only when AppStore.isForAmazon reports false.
        if(!AppStore.isForAmazon(this)) {
        	getWindow().setFlags(
        			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        setContentView(R.layout.drawing_gallery);
        
        mGalleryView = (DrawingGallery) findViewById(R.id.drawing_gallery);
        mGalleryView.mGalleryActivity = this;
        mAdapter = new ImageAdapter(this);
        
        
        int h = Screen.getScreenHeight(this);
        int w = Screen.getScreenWidth(this);
        float s = Screen.getDisplayScaleDensity(this);
        // On screens whose longer side is over 1500 px, spacing is width/4/2 + 20: w=1600 gives
        // 400, then 220. Otherwise it is 40 dp scaled by density, so s=2 gives 80 px.
        if(Math.max(h, w)>1500) {
            int spacing = w / 4;
            mGalleryView.setSpacing(spacing/2+20);
        } else {
            mGalleryView.setSpacing((int)(40*s));

        }
        
        // Falls back to 0 without the extra; it is applied to the gallery in onResume.
        mSelection = getIntent().getIntExtra("paint_index", 0);

        mTitleBar = findViewById(R.id.gallery_view_topbar);
        mMenuBar = findViewById(R.id.gallery_menu_bar);
        // The list is still empty here, so the title count reads 0 until onResume loads paintings.
        showMenuBar(true);
        
        mButtonBar = (GridView)findViewById(R.id.painting_menu_bar_buttons);
        mIconAdapter = new IconAdapter(this);
        mButtonBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
                // The item is a drawable id that onClickIconBar uses as the action key.
                Integer menuItem = (Integer)mIconAdapter.getItem(position);
                onClickIconBar(menuItem);
			}
		});        
        
        mImageManager = new ImageManager(this);
        
        mTimeOfPreviousSave = 0;
        
    }

    /**
     * Does nothing when the gallery has no selection; otherwise it stores the position in
     * mSelection first, because the delete dialog and the other actions read it from there.
     */
    private void onClickIconBar(int resId) {
        int pos = mGalleryView.getSelectedItemPosition();

        if (pos != GridView.INVALID_POSITION) {
            
            mSelection = pos;

            if (resId == R.drawable.gallery_delete) {
                dialogToDeletePaint(null);
                
            } else if (resId == R.drawable.gallery_edit) {
                startDoodle(mSelection, true);
                
            } else if (resId == R.drawable.gallery_replay) {
                startDoodle(mSelection, false);

            } else if (resId == R.drawable.gallery_share) {
                
                sharePainting(mSelection);
            }  
        
        }
    }

    public String getShareText() {
        return null;
    }
    
    /**
     * Time of the last accepted share; starting at 0 lets the first request through.
     */
    long mTimeOfPreviousSave;
    private void sharePainting(int selection) {
        
            // ignore repeated share requests within four seconds
            if ((System.currentTimeMillis() - mTimeOfPreviousSave) < 4000) {
                return;
            }
            mTimeOfPreviousSave = System.currentTimeMillis();
            
			EasyTracker.getTracker().sendEvent("share", "click", " ", 0L);
            // A new listener replaces the old one on each share and is set before the save, so it
            // is in place when the save reports done; if the saved uri is null, no chooser opens.
            mImageManager.setImageSavedListener(new ImageManager.OnImageSavedListener() {
                
                @Override
                public void onImageSaved() {
                    Uri uri = mImageManager.getUri();
                    // Always null here, so the intent carries a null EXTRA_TEXT.
                    String text = getShareText();
                    
                    if (uri != null) {
                        Log.i(TAG, "share painting at url "+uri.toString());
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("image/png");
                        intent.putExtra(Intent.EXTRA_STREAM, uri );
                        intent.putExtra(Intent.EXTRA_TEXT, text);
                        startActivity(Intent.createChooser(intent, "Share Painting"));
                    }
                    
                }
            });
            
            // Loads the full painting bitmap by file name, not the thumbnail, and hands it to the
            // PNG save.
            Bitmap bmp = mImageManager.loadBitmap(mPaintingItems.get(selection).getFileName());
            mImageManager.saveShareImageAsPngInSyncMode(bmp);
    }

    Drawable mVideoOverlay;
    Drawable mFrameGalleryMask;
    Drawable mCellOutline;
    int mSelection;
    Dialog mMediaScanningDialog;
    
    /**
     * The action picks edit or replay mode for Paintor, and finish ends the gallery so it is not
     * left behind the drawing screen.
     */
    public void startDoodle(int index, boolean trueForEdit) {
        Intent intent = new Intent();
        intent.setClass(this, Paintor.class);
        
        if (trueForEdit) {
            intent.setAction(Paintor.EDIT_PAINT);
        } else {
            intent.setAction(Paintor.MOVIE_PAINT);
        }

        intent.putExtra("paint_name", mPaintingItems.get(index).getFileName());
        startActivity(intent);
        
        finish();
    }
    
    private void loadPaintingList() {
        // Clearing first stops repeated resumes from adding the same paintings again.
        mPaintingItems.clear();
        mImageManager.getAllPaints(mPaintingItems);
        

    }    

    /**
     * Thumbnails are freed on pause and the list is rebuilt on the next resume.
     */
    private void freePaintingList() {
        for (PaintItem thumbnail : mPaintingItems) {
            thumbnail.freeThumbnail();
        }
        
    }

    /**
     * The gallery position is zero-based, so the third of five paintings shows "3/5".
     */
    private void showPaintIndex() {
        int pos = mGalleryView.getSelectedItemPosition();

        TextView title = (TextView)findViewById(R.id.gallery_view_title);
        title.setText(new StringBuilder().append(pos+1).append("/").append(mPaintingItems.size()).toString());
    }
    
    public void showMenuBar(boolean show) {
        
        showPaintIndex();
        
        if (show) {
            mMenuBar.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mMenuBar.setVisibility(View.INVISIBLE);
            mTitleBar.setVisibility(View.INVISIBLE);
        }
       
        
    }
    
    public void toggleMenuBar() {
        
        // Only the menu bar's visibility is checked; the title bar simply follows it.
        boolean visible = ( mMenuBar.getVisibility() == View.VISIBLE);
        
        showMenuBar(!visible);
    }

    /**
     * Reloads and rebinds on every resume because onPause freed the thumbnails; a tap on a
     * painting toggles the bars.
     */
    @Override
    public void onResume() {
        loadPaintingList();

        mAdapter.setItemList(mPaintingItems);
        
        mGalleryView.setAdapter(mAdapter);

        mGalleryView.setSelection(mSelection);
        mButtonBar.setAdapter(mIconAdapter);

        mGalleryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
                toggleMenuBar();            
            }
        });
        
        mGalleryView.invalidate();

        showMenuBar(true);
        
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
    
    @Override
    public void onPause() {

        freePaintingList();

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Dropping these references on destroy lets the bitmaps and list be collected.
        mImageManager.destroy();
        mImageManager = null;
        mPaintingItems = null;
        mAdapter = null;
        mGalleryView = null;
        super.onDestroy();
    	System.gc();
    }

    /**
     * Adapter for our image files.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context mContext;

        private ArrayList<PaintItem> mItems;
        
        public ImageAdapter(Context c) {
            mContext = c;
        }
        /**
         * Keeps the caller's list itself, so it must be set before the gallery asks for the count.
         */
        public void setItemList(ArrayList<PaintItem> itmes){
            mItems = itmes;
        }

        public int getCount() {
            return mItems.size();
        }

        /**
         * Returns the position, not the PaintItem.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled ImageView when given one, but loads the full bitmap through
         * ImageManager on each call.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView i;

            if (convertView == null) {
                i = new ImageView(mContext);
            } else {
                i = (ImageView) convertView;
            }

            i.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
            i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            Bitmap bitmap = mImageManager.loadBitmap(mItems.get(position).getFileName());
            i.setImageBitmap(bitmap);
            return i;
        }
       
    }   
    
    /**
     * Deletes the entry at mSelection once the user confirms; onClickIconBar sets mSelection just
     * before this.
     */
    private void dialogToDeletePaint(String name) {
	    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle(R.string.gallery_delete_title);
	    builder.setMessage(R.string.gallery_delete_msg)
	           .setCancelable(true)
	           .setPositiveButton(R.string.gallery_delete_yes, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                   deletePaint(mSelection);
	                   dialog.dismiss();
	               }
	           })
	           .setNegativeButton(R.string.gallery_delete_no, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	                    dialog.cancel();
	               }
	           });
	    android.app.AlertDialog alert = builder.create();
	    alert.show();

    }
    
    /**
     * Called with mSelection, so the file deletion and the list removal hit the same entry;
     * setting the adapter again makes the gallery drop the removed view.
     */
    private void deletePaint(int index) {
        mImageManager.deletePainting(mPaintingItems.get(index).getFileName());

        mPaintingItems.remove(mSelection);
        mGalleryView.setAdapter(mAdapter);
        
        // Deleting the last of five (index 4) leaves four items, so 4 >= 4 moves the selection to
        // 3; emptying the list gives -1.
        if (mSelection>=mPaintingItems.size()) {
            mSelection--;
        }
        mGalleryView.setSelection(mSelection);
        showPaintIndex();
    }
    
    /************************************************************************************
     *          
     *                      Complex Menu Bar of IconAdapter
     *          
     ************************************************************************************/
    
    private class IconAdapter extends BaseAdapter {

        private String TAG="MenuIconAdapter";

        /**
         * The order sets the icon order in the grid; mLabelList is matched by index and must keep
         * the same length, since getCount uses this array.
         */
        public int[] mMenuIdList = {
          
                R.drawable.gallery_delete,
                R.drawable.gallery_share,
                R.drawable.gallery_replay,
                R.drawable.gallery_edit,                  

    	    };
		
		private int[] mLabelList = {
		        R.string.gallery_delete,
		        R.string.gallery_share,
		        R.string.gallery_replay,
		        R.string.gallery_edit
		};
		
        private void MyDbgLog(String tag, String msg) {
        }
        
		private Activity mActivity;
		
        public IconAdapter(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public int getCount() {
            return mMenuIdList.length;
        }

        @Override
        public Object getItem(int position) {
                // The drawable id returned here is what onClickIconBar compares against.
                return mMenuIdList[position];
        }

        @Override
        public long getItemId(int position) {
                return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	
                MyDbgLog(TAG, "getView "+position);

                LayoutInflater mInflater = (LayoutInflater) mActivity
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Inflates only when no recycled view is passed in; the layout is inflated with no
                // parent.
                if (convertView == null) {
                        convertView = mInflater.inflate(R.layout.gallery_menu_icon, null);
                }

                ImageView iconView = (ImageView) convertView.findViewById(R.id.gallery_menu_icon);
                TextView text = (TextView) convertView.findViewById(R.id.gallery_menu_icon_text);

                text.setText(mLabelList[position]);                
                iconView.setImageResource(mMenuIdList[position]);

                return convertView;

        }

    }

}
