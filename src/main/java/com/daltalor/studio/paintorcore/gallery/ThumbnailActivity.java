/*
 * Shows the user's saved paintings as a grid of thumbnails and opens a tapped one in
 * GalleryActivity. It also runs an Admob banner (non-pro builds only) and a Chartboost
 * interstitial at the "gallery_start" location. onCreate picks the layout, sizes the cells and
 * starts the ad SDKs. Each onResume reloads the painting list from ImageManager into
 * mThumbnailItems, which ImageAdapter shares by reference, and restores the scroll position.
 * onPause saves that position and frees the thumbnail bitmaps, so the list must be reloaded before
 * the grid draws again.
 */
package com.daltalor.studio.paintorcore.gallery;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.daltalor.studio.ads.AdsDaemon;
import com.daltalor.studio.painting.FileManager.ImageManager;
import com.daltalor.studio.painting.PaintItem;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.daltalor.utilitytoolbox.AppConfig;
import com.daltalor.utilitytoolbox.Screen;
import com.daltalor.utilitytoolbox.promotion.AppStore;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

public class ThumbnailActivity extends Activity {
    protected static final String TAG = "GalleryPicker";
    protected View mNoImagesView;
    private final static int SECOND = 1000;
    private final static int MINUTE = 60 * SECOND;
    private final static int HOUR = 60 * MINUTE;
    /**
     * Thirty minutes in milliseconds: 30 × 60 × 1000 = 1,800,000.
     */
    private final static int DEFAULT_CHARTBOOST_ADS_INTERVAL = 30* MINUTE;
    protected Drawable mVideoOverlay;
	protected Drawable mFrameGalleryMask;
	protected Drawable mCellOutline;
    protected int mImageViewHeight;
    protected int mImageViewWidth;
	protected MenuItem mFlipItem;
	protected Dialog mMediaScanningDialog;
	protected BroadcastReceiver mReceiver;
	/**
	 * Saved from the grid in onPause and clamped to the new item count in onResume before the grid
	 * is scrolled back to it.
	 */
	protected int mFirstVisiblePosition;
	protected ImageAdapter mAdapter;
	protected SharedPreferences mPrefs;
	protected ImageManager mImageManager;
    public AdView mAdmobAdsView;
    public RelativeLayout mAdsContainer;
	protected TextView mTitleBar;
	protected GridView mGridView;
	/**
	 * The same list object is handed to mAdapter, so refilling it in place changes what the grid
	 * shows.
	 */
	protected ArrayList<PaintItem> mThumbnailItems = new ArrayList<PaintItem>();
	/**
	 * Last Chartboost show time, read and written under the preference key
	 * "gallery_chartboost_last_ads_time".
	 */
	private long mTimeOfPrevChartboostAdsShow = 0;
    private Chartboost cb;
    
    /**
     * Every should* callback returns true, so Chartboost may request and display interstitials and
     * More Apps, including in the first session. The did* callbacks only write to the log.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate()
    {
        @Override
        public boolean shouldDisplayInterstitial(String location)
        {
            Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
            return true;
        }

        @Override
        public boolean shouldRequestInterstitial(String location)
        {
            Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            return true;
        }

        @Override
        public void didCacheInterstitial(String location)
        {
            Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
        }

        @Override
        public void didFailToLoadInterstitial(String location)
        {
            Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
        }

        @Override
        public void didDismissInterstitial(String location)
        {
            Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
        }

        @Override
        public void didCloseInterstitial(String location)
        {
            Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
        }

        @Override
        public void didClickInterstitial(String location)
        {
            Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
        }

        @Override
        public void didShowInterstitial(String location)
        {
            Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
        }

        // Ad Loading Methods

        @Override
        public boolean shouldRequestInterstitialsInFirstSession()
        {
            return true;
        }

        // More Apps Delegate Methods

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps()
        {
            return true;
        }

        @Override
        public boolean shouldRequestMoreApps()
        {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps()
        {
            Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
            return true;
        }

        @Override
        public void didFailToLoadMoreApps()
        {
            Log.i(TAG, "MORE APPS REQUEST FAILED");
        }

        @Override
        public void didCacheMoreApps()
        {
            Log.i(TAG, "MORE APPS CACHED");
        }

        @Override
        public void didDismissMoreApps()
        {
            Log.i(TAG, "MORE APPS DISMISSED");
        }

        @Override
        public void didCloseMoreApps()
        {
            Log.i(TAG, "MORE APPS CLOSED");
        }

        @Override
        public void didClickMoreApps()
        {
            Log.i(TAG, "MORE APPS CLICKED");
        }

        @Override
        public void didShowMoreApps()
        {
            Log.i(TAG, "MORE APPS SHOWED");
        }
    };
    
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
        // requestWindowFeature must run before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setFullScreen();

        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
     
        // Only the non-pro layout is used with the R.id.ad AdView that setupAdmobAds and onResume
        // rely on.
        if (!AppManifest.isProversion()) {
            setContentView(R.layout.drawing_thumbnail);
        } else {
            setContentView(R.layout.drawing_thumbnail_pro);
        }
	
		mNoImagesView = findViewById(R.id.no_images);
		mGridView = (GridView) findViewById(R.id.albums);
		mTitleBar = (TextView)findViewById(R.id.thumbnail_view_title);
		
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		        // position indexes mThumbnailItems because the adapter shows that same list in the
		        // same order.
		        MyDbgLog(TAG, "Grid View click imte " + position + " " + mThumbnailItems.get(position).getFileName());
				showDrawingInGallery(position);
			}
		});

		final String action = getIntent().getAction();
		if (Intent.ACTION_PICK.equals(action)) {
		    MyDbgLog(TAG, "pick a image");
		}
		
		mImageManager = new ImageManager(this);
		mAdapter = new ImageAdapter(this);
		
		// The grid's left padding is passed into the column-width calculation below.
		int padding = mGridView.getPaddingLeft();
		
	    TypedArray attrs = obtainStyledAttributes(R.style.PaintingThumbnailGallery, new int[] {android.R.attr.numColumns, android.R.attr.padding});
	    // Falls back to 3 columns when the style does not set numColumns.
	    int numColumns = attrs.getInt(0, 3);
	    attrs.getDimensionPixelSize(1, 5);
	    // TypedArray must be recycled after use so the platform can reuse it.
	    attrs.recycle();
		// Use a different column width on different devices depending on how many columns fit.
	    mImageViewWidth = AppConfig.computeBestThumbnailWidth(this, numColumns, padding);
	    // Gives cells the screen's aspect ratio. For example, width 200 on a 720×1280 screen gives
	    // 200 × 1280 / 720 = 355 with integer division. Multiplying first keeps that precision.
	    mImageViewHeight = mImageViewWidth * Screen.getScreenHeight(this) / Screen.getScreenWidth(this);
        
        
	    AppConfig.setThumailViewColumnNumber(numColumns);
		mGridView.setNumColumns(numColumns);
		mAdsContainer = (RelativeLayout) findViewById(R.id.gallery_ads_container);
	    setupAdmobAds();
	    
        cb = Chartboost.sharedChartboost();
        // cb must be set up here because onStart, onResume and onBackPressed all call into it.
        cb.onCreate(this, AdsDaemon.chartboostAppId, AdsDaemon.chartboostAppSignature, chartBoostDelegate);
        cb.startSession();  
	}
	
    public void setFullScreen() {
        // Full screen applies only when AppStore reports a Google store build.
        if (AppStore.isForGoogle(this)) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    public void setupAdmobAds() {
        if (!AppManifest.isProversion()) {
            // Assumes the non-pro layout holds an AdView with id ad; the cast fails otherwise.
            mAdmobAdsView = (AdView) findViewById(R.id.ad);
            mAdmobAdsView.setAdListener(new AdmobAdsListener());
        }
    }
	public void setThumbnailSizePreference() {
		boolean is_small_thumbnail = false;
		// Always stores false, so thumbnails are never forced square by this method.
		AppConfig.mIsSquareThumbnail = is_small_thumbnail;
	}
	/**
	 * GalleryActivity gets the grid position as "paint_index" and must read paintings in the same
	 * order to open the right one.
	 */
	public void showDrawingInGallery(int index) {
		Intent intent = new Intent();
		intent.setClass(this, GalleryActivity.class);
		intent.putExtra("paint_index", index);
		startActivity(intent);
	}
	
    public void loadThumbnails() {
		// Frees the old items' bitmaps before clear() drops them, so they are not left unreleased.
		freeThumbnails();
    	mThumbnailItems.clear();
    	{
    		// getAllPaints fills the passed list rather than returning a new one.
    		mImageManager.getAllPaints(mThumbnailItems);
    	}
            
        mTitleBar.setText(new StringBuilder().append(mThumbnailItems.size()).append(" Painting").toString());
    }
	public void freeThumbnails() {
		for (PaintItem thumbnail : mThumbnailItems) {
			thumbnail.freeThumbnail();
		}
	}
    @Override
    public void onResume() {
        super.onResume();
        // showChartboostAds only shows an interstitial that is already cached, so one requested
        // here can only appear on a later resume.
        preloadChartboostAds();
        showChartboostAds();
        loadThumbnails();
       	mAdapter.setItemList(mThumbnailItems);
        
        // Use the 'no pictures here' variable. Only show it when there are no thumbnails.
        mGridView.setAdapter(mAdapter);
        setBackgrounds(getResources());

        mNoImagesView.setVisibility(View.GONE);
        int count = mAdapter.mItems.size();
        if (count == 0) {
            mNoImagesView.setVisibility(View.VISIBLE);
        }
        // Keeps the saved position within range. For example, saved 12 with 5 items gives 4; with
        // 0 items it gives -1.
        mFirstVisiblePosition = count - 1 < mFirstVisiblePosition? count -1: mFirstVisiblePosition;
        mGridView.invalidateViews();
        mGridView.setSelection(mFirstVisiblePosition);
		MyDbgLog(TAG, "GridView w, h " + mGridView.getWidth() + mGridView.getHeight());
		// No admob ads in the pro version
		if (!AppManifest.isProversion()) {
		    mAdmobAdsView.loadAd(new AdRequest());
		}
    }

    @Override
    public void onPause() {
        super.onPause();
		// Read before freeThumbnails so the position reflects what the user last saw.
		mFirstVisiblePosition = mGridView.getFirstVisiblePosition();
		MyDbgLog(TAG, "free thumbnails");
		freeThumbnails();
		System.gc();
    }
    
    @Override
    public void onStart()
    {
        super.onStart();

        // Notify Chartboost of the onStart() event
        cb.onStart(this);
        EasyTracker.getInstance().activityStart(this);
    }
    
    @Override
    public void onStop()
    {
        Log.i(TAG, "onStop");
        super.onStop();

        // Errors from Chartboost or analytics during stop are only printed, so onStop still
        // returns normally.
        try {
            // Notify chartboost
            cb.onStop(this);
            
            EasyTracker.getInstance().activityStop(this);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * cb.onBackPressed returns true when Chartboost used the key itself; only otherwise does the
     * activity handle Back.
     */
    @Override
    public void onBackPressed() {
        // If an interstitial is on screen, close it.
        if (cb.onBackPressed())
            return;
        else
            super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cb = null;
        if (!AppManifest.isProversion()) {
            mAdmobAdsView.destroy();
        }
        // Frees bitmaps before mImageManager is destroyed and the list and adapter references are
        // dropped.
        freeThumbnails();
    	mImageManager.destroy();
        mImageManager = null;
    	mThumbnailItems = null;
        mAdapter = null;
        System.gc();
    }
    
	/**
	 * Runs on every onResume, so both drawables are loaded again from resources each time.
	 */
	public void setBackgrounds(Resources res) {
		mFrameGalleryMask = res.getDrawable(
				R.drawable.frame_gallery_preview_album_mask);
		mCellOutline = res.getDrawable(android.R.drawable.gallery_thumb);		
	}
	
	public void MyDbgLog(String tag, String lg) {
    }
	
	
	private class AdmobAdsListener implements AdListener {

        @Override
        public void onDismissScreen(Ad ad) {
        }

        @Override
        public void onLeaveApplication(Ad ad) {
            Log.d("GalleryPicker", "onLeaveApplication");
            // Records an analytics event with category "admob", action "gallery", label "click"
            // and value 0 when an ad click takes the user out of the app.
            EasyTracker.getTracker().sendEvent("admob", "gallery", "click", 0L);
            
        }

        @Override
        public void onPresentScreen(Ad ad) {
        }

        @Override
        public void onReceiveAd(Ad ad) {
        }

        @Override
        public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
        }

	    
	}
    /**
     * Builds one ImageView per cell from mImageManager.getThumb, sized by the activity's
     * mImageViewWidth and mImageViewHeight.
     */
    protected class ImageAdapter extends BaseAdapter {
        Context mContext;
        private String TAG = "GalleryPickerAdapter";
        ArrayList<PaintItem> mItems;

        public ImageAdapter(Context c) {
    		mContext = c; 
        }
    
        public void setItemList(ArrayList<PaintItem> items) {
            // Keeps the caller's list itself, so getCount follows later changes made through
            // loadThumbnails.
            mItems = items;
        }

        public int getCount() {
            return mItems.size();
        }

        public Object getItem(int position) {
            return mItems.get(position);
        }

        public long getItemId(int position) {
            // The item id is just the position, matching the index passed to onItemClick.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView v;
            MyDbgLog(TAG, "getView " + position);
            if (convertView == null) {
                MyDbgLog(TAG, "getView convertView == null, pos " + position);
            	v = new ImageView(mContext);
            } else {
                v = (ImageView) convertView;
                // Clears the recycled view's old bitmap so it is not shown if no thumbnail is
                // found for the new position.
                v.setImageBitmap(null);
            }

            Bitmap bm = null;
            {
                bm = mImageManager.getThumb(mItems.get(position).getFileName());               
            }
            
            AbsListView.LayoutParams lp;
            // A square bitmap gets a width × width cell. Non-square or missing thumbnails get
            // width × height. With width 200 and height 355, a 100×100 thumbnail gets a 200×200
            // cell.
            if (bm != null && bm.getHeight() == bm.getWidth()) {
            	lp = new AbsListView.LayoutParams(mImageViewWidth, mImageViewWidth);
            } else {
        		lp = new AbsListView.LayoutParams(mImageViewWidth, mImageViewHeight);	
            }
            
            v.setLayoutParams(lp);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The 4-pixel padding is in raw pixels, not density-independent units.
            v.setPadding(4, 4, 4, 4);
            if (bm != null) {
                v.setImageBitmap(bm);
            }
            return v;
        }   
    }
    private void getChartBoostInfo() {
		// Defaults to 0 when nothing has been stored yet.
		mTimeOfPrevChartboostAdsShow = this.getPreferences(Context.MODE_PRIVATE)
				.getLong("gallery_chartboost_last_ads_time", 0);
    }
    private void updateChartBoostInfo() {
 	   SharedPreferences.Editor editor = this.getPreferences(Context.MODE_PRIVATE).edit();
 	    editor.putLong("gallery_chartboost_last_ads_time", mTimeOfPrevChartboostAdsShow);
 	    // commit() writes synchronously and returns only after the value is saved.
 	    editor.commit();
     } 
    /**
     * Returns true when a "gallery_start" interstitial was cached and AdsDaemon allowed it.
     * adsIsShown is set after the try block, so it is true even when showInterstitial threw.
     */
    public boolean showChartboostAds() {
        boolean adsIsShown = false;
        if (cb.hasCachedInterstitial("gallery_start")) {
            if (AdsDaemon.isEligibleToShowChartboostAds()) {
                try {
                    cb.showInterstitial("gallery_start");
                    // Clearing the cache after showing makes preloadChartboostAds request a fresh
                    // interstitial next time. AdsDaemon then records the show for its eligibility
                    // check.
                    cb.clearCache();
                    AdsDaemon.chartboostAdsIsShown();
                } catch (Exception ex) {
                    ex.printStackTrace();                
                }
                adsIsShown = true;
            }
        }
        return adsIsShown;
    }
    
    public void preloadChartboostAds() {
        // Requests caching only when nothing is cached yet for this location.
        if (!cb.hasCachedInterstitial("gallery_start")) {
            cb.cacheInterstitial("gallery_start");
        }
    }   
}
