package com.daltalor.utilitytoolbox.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltalor.utilitytoolbox.R;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

/**
 * This is a Inter-Ads popup panel control.
 */
public class DaltaLorStudioAds extends Dialog implements android.view.View.OnClickListener {

	public static final int SECOND = 1000;
	public static final int MINUTE = 60*SECOND;
	public static final int HOUR = 60*MINUTE;
	
	/**
	 * 10 minutes = 10 * 60 * 1000 = 600000 ms.
	 */
	private static final int DEFAULT_SHOW_INTERVAL = 10*MINUTE;
	private static int showInterval = DEFAULT_SHOW_INTERVAL;
	private static long timestamp = 0;
	
	private ImageView fullScreenCloseButton;
	private ImageButton defaultCloseButton;
	
	private long dlgCreateTime;
	private RelativeLayout interstitialDefault;
	private android.widget.ImageView interstitialDefaultImageView;
	
	/**
	 * Alpha is on a 0-255 scale, so the backdrop is about 70% opaque. Since onCreate sets
	 * dimAmount to 0, this is the only darkening.
	 */
	private static final int BACKGROUND_DRAWABLE_ALPHA = 180;
	
	/**
	 * Static position in mAdsPriorityList of the last pick, -1 until decideAdsToPromote succeeds.
	 * The dialog and its click handlers index with it, so a dialog is only built after a
	 * successful pick.
	 */
	private static int mCurrentPromoteAppIndex = -1;
	
	//app columns list, need to update this once a new app is updated
	public static int[] mAdsPriorityList = new int[] { 
				DaltaLorStudioApps.KALEIDO, 
				DaltaLorStudioApps.KIDS_DOODLE, 
				DaltaLorStudioApps.DOODLE_JOY, 
				DaltaLorStudioApps.COLORING_VOLUME_ZOO,
				DaltaLorStudioApps.KIDS_GLOW,
				DaltaLorStudioApps.COLORING_VOLUME_1, 
				DaltaLorStudioApps.COLORING_PRINCESS, 
				DaltaLorStudioApps.COLORING_VOLUME_3, 
				DaltaLorStudioApps.COLORING_XMAS, 
				DaltaLorStudioApps.KALEIDO_2,	
				DaltaLorStudioApps.COLORING_BONNY_1					
				}; 
	
	//app icon list, need to update this once a new app is updated
	public static int[] mAppIconPriorityList = new int[] { 
				DaltaLorStudioApps.KALEIDO, 
				DaltaLorStudioApps.KIDS_DOODLE, 
				DaltaLorStudioApps.DOODLE_JOY, 
				DaltaLorStudioApps.COLORING_VOLUME_ZOO,
				DaltaLorStudioApps.KIDS_GLOW,
				DaltaLorStudioApps.COLORING_VOLUME_1, 
				DaltaLorStudioApps.COLORING_PRINCESS, 
				DaltaLorStudioApps.COLORING_VOLUME_3, 
				DaltaLorStudioApps.COLORING_XMAS, 
				DaltaLorStudioApps.KALEIDO_2,
				DaltaLorStudioApps.COLORING_BONNY_1	
				}; 
	
	//coloring book cross promotion list
	public static int[] mColorbookAdsPriorityList = new int[] {
			DaltaLorStudioApps.COLORING_PRINCESS, 
			DaltaLorStudioApps.COLORING_VOLUME_ZOO, 
			DaltaLorStudioApps.COLORING_VOLUME_1, 
			DaltaLorStudioApps.COLORING_VOLUME_3,
			DaltaLorStudioApps.COLORING_VOLUME_2,
			DaltaLorStudioApps.COLORING_VOLUME_4,
			DaltaLorStudioApps.COLORING_XMAS,
			};
	
	private static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			}
		}
	};
	
	//////////////////selection algorithm///////////////
	//decide which app poster to be used on this round
	//if the app is installed, its poster is not shown
	
	/*
	 * decides to show ads or not according to the showTime interval
	 */
	public static boolean showAd(Context context) {
		boolean result = false;
		long now = System.currentTimeMillis();
		//init when first loaded, so the first trigger won't need to wait
		if (timestamp == 0) {
			// Backdates by the interval plus one second so the first call already qualifies:
			// 600000 + 1000 = 601000 > 600000.
			timestamp = now - showInterval - 1 * SECOND; 
		}

		Log.i("InHouse Ads", "now " + now + ", timestamp "
				+ timestamp + ", interv " + showInterval);
		if (now - timestamp > showInterval) {
			//decide what ads to promote
			result = decideAdsToPromote(context);
			//go promote
			if (result)
			{
				DaltaLorStudioAds dialog = new DaltaLorStudioAds(context);
				Window window = dialog.getWindow();
				window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				dialog.show();
				
				//for flurry: show popup count
				DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
				int appId = DaltaLorStudioAds.mAdsPriorityList[DaltaLorStudioAds.mCurrentPromoteAppIndex];
				String event = bejoyApps.getAppName(appId) + ": app poster popup"; 
				FlurryAgent.onEvent(event, null);
				
				// timestamp moves only when a poster is shown, so if no app qualifies, the next
				// call checks again at once.
				timestamp = now;
			}
		}
		return result;
	}
	
	/*
	 * Shared preference key of the app download flag, according to its id
	 */
	private static String getAppString(int appId) {
		// Gives preference keys such as "App_103".
		String key = "App_";
		key += appId;
		return key;
	}
	
	//return value is indicates it can find appropriate app to be promoted or not
	private static boolean decideAdsToPromote(Context context) {
		DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
		
		boolean result = false;
		// Round robin that starts after the last pick and wraps. With 11 entries and last index 3,
		// i runs 4..14, i.e. indices 4..10 then 0..3, so the last pick is tried last. From -1, it
		// starts at 0.
		for (int i = mCurrentPromoteAppIndex + 1; i <= mCurrentPromoteAppIndex
				+ mAdsPriorityList.length; i++) {
			int index = i % mAdsPriorityList.length;
			int appId = mAdsPriorityList[index];
			String packagename = bejoyApps.getAppPackageName(appId);
			// Once seen installed, an app is flagged in preferences and skipped from then on, even
			// if it is later removed.
			boolean onceInstalled = getAppOnceInstalledInfo(context, appId);
			if (!onceInstalled) { //check if this app have been checked before
				boolean installedFlag = InstalledPackage.isTargetAppInstalled(context, packagename);
				if (!installedFlag) {
					result = true;
					mCurrentPromoteAppIndex = index;
					break;
				} else { //remember the installed app here
					setAppOnceInstalled(context, appId);
				}				
			}
			else continue;
		}
		return result;
	}
	
	
	//app install flag, using shared preference
	private static boolean getAppOnceInstalledInfo(Context context, int appId) {
		String appString = getAppString(appId);			
		// The context must be an Activity. getPreferences stores per activity, so flags written
		// from one activity are not seen from another.
		SharedPreferences settings = ((Activity) context)
				.getPreferences(Activity.MODE_PRIVATE);
		boolean installedFlag = settings.getBoolean(appString, false);
		return installedFlag;
	}
		
	//if DJstudio app is installed once, set the flag to true
	private static void setAppOnceInstalled(Context context, int appId) {
		SharedPreferences settings = ((Activity) context)
				.getPreferences(Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String appString = getAppString(appId);			
		editor.putBoolean(appString, true);
		// commit() writes synchronously, so the flag is in place for the next round.
		editor.commit();
	}
	
	//////////////////////////////////////////////////////////////
	public static void setShowInterval(int time) {
		showInterval = time;
	}

	public DaltaLorStudioAds(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
	}

	public static Handler getHandler() {
		return handler;
	}

	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		
		dlgCreateTime = System.currentTimeMillis();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		RelativeLayout content = new RelativeLayout(getContext());
		
		LinearLayout advContent = new LinearLayout(getContext());
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// handleAdvImageView below needs interstitialDefault and its ImageView, so it must run
		// after these lookups.
		advContent.addView(inflater.inflate(R.layout.djinterstitial, null));
		
		//fullscreen poster
		interstitialDefault = (RelativeLayout) advContent.findViewById(R.id.interstitialDefault);
		interstitialDefaultImageView = (ImageView) advContent.findViewById(R.id.interstitialDefaultImageView);
		interstitialDefaultImageView.setOnClickListener(this);
	
		content.addView(advContent);
		handleAdvImageView();
			
		//close button
		defaultCloseButton = (ImageButton) advContent.findViewById(R.id.defaultCloseButton);
		defaultCloseButton.setOnClickListener(this);
			
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(content, params);


		getWindow().getAttributes().dimAmount = 0.0F;
		getWindow().setBackgroundDrawable(generateBackgroundDrawable());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Back dismisses without sending the "canceled" event.
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View view) {
		if (view == fullScreenCloseButton || view == defaultCloseButton) {
			DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
			int appId = DaltaLorStudioAds.mAdsPriorityList[DaltaLorStudioAds.mCurrentPromoteAppIndex];
			String event = bejoyApps.getAppName(appId) + ": app poster canceled";
			FlurryAgent.onEvent(event, null);
			
			dismiss();
		} else if(view == interstitialDefaultImageView){
			if (System.currentTimeMillis() - dlgCreateTime > 1000) // ignore clicks within 1 second after creation
			{
				//send the click to Flurry and Google Analytics
				DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
				// Sets the shared static medium before tracking and before goApplication, whose
				// referrer reads it.
				DaltaLorStudioApps.mCampaignMedium = "poster";
				int appId = DaltaLorStudioAds.mAdsPriorityList[DaltaLorStudioAds.mCurrentPromoteAppIndex];
				String event = bejoyApps.getAppName(appId) + ": app poster clicked";
				FlurryAgent.onEvent(event, null);
				
				EasyTracker easyTracker = EasyTracker.getTracker();
				easyTracker.sendEvent(DaltaLorStudioApps.mCampaignMedium, bejoyApps.getAppName(appId), "click", 0L);
				
				bejoyApps.goApplication(getContext(), DaltaLorStudioAds.mAdsPriorityList[DaltaLorStudioAds.mCurrentPromoteAppIndex]);
				dismiss();
			}
		}
	}

	private Drawable generateBackgroundDrawable() {
	 
	 	/** allocate the background rectangular shape */
	 	RectShape rectShape = new RectShape();
	 	 
	 	/**
	 	* a ShaperDrawable visualizes a Shape Object 
	 	* pass it the rectangular background shape 
	 	*/
	 	ShapeDrawable rectBgShapeDrawable = new ShapeDrawable(rectShape);
	 	 
	 	rectBgShapeDrawable.setAlpha(BACKGROUND_DRAWABLE_ALPHA);
	 	 
	 	return rectBgShapeDrawable;
	 	 
	 }
	
	/**
	 * Show the poster of the app being promoted
	 * @return true - if good, false - something wrong
	 */
	private boolean handleAdvImageView() {
		// Any failure while loading the poster is caught and printed, leaving the dialog without
		// an image. onCreate ignores the return value.
		boolean ret = false;
		try {
			getContext().getResources().getDisplayMetrics();
			interstitialDefault.setVisibility(View.VISIBLE);
			
			//decide which app poster to be used on this round				
			DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
			int resId = bejoyApps.getAppPosterId(mAdsPriorityList[mCurrentPromoteAppIndex]);
			interstitialDefaultImageView.setImageResource(resId);
			
			ret = true;
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
}
