/*
 * Keeps a catalog of promoted apps and opens their store pages. Each AppItem ties an integer id to
 * a display name, package name, icon resource and poster resource. The constructor picks the
 * Google Play or Amazon array by the static mIsForGooglePlay, and every lookup scans that chosen
 * array for a matching id. The go methods turn a package name into a store Uri and start an
 * ACTION_VIEW intent, choosing the link form by AppStore.isForAmazon, which reads the manifest and
 * is independent of mIsForGooglePlay. Google-style links get a referrer built from the static
 * campaign fields.
 */
package com.daltalor.utilitytoolbox.promotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltalor.utilitytoolbox.R;

public class DaltaLorStudioApps {
	
	//all app ids
	public static final int SKETCH_GURU = 108;
	/**
	 * Ids are plain keys matched against AppItem.mId; they must stay distinct, because name and
	 * package lookups return the first match while poster and icon lookups return the last.
	 */
	public static final int SKETCH_JOY = 102;
	public static final int DOODLE_JOY = 101;
	public static final int KIDS_DOODLE = 100;
	public static final int KALEIDO = 103;
	public static final int COLORING_BONNY_1 = 104;
	public static final int COLORING_XMAS = 105;
	public static final int COLORING_PRINCESS = 106;
	public static final int SCRATCH_DOODLE = 107;
	public static final int COLORING_VOLUME_1 = 109;
	public static final int COLORING_VOLUME_2 = 110;
	public static final int COLORING_VOLUME_3 = 112; //V3
	public static final int COLORING_VOLUME_4 = 113; 
	/**
	 * Appears in neither array, so every lookup for it yields null or 0.
	 */
	public static final int COLORING_VOLUME_6 = 115; //V6 is not included here
	public static final int COLORING_VOLUME_ZOO = 114;
	/**
	 * Only in the Amazon array, where it shares its package name with the KALEIDO_2 entry of the
	 * Google Play array.
	 */
	public static final int KALEIDOO = 111;
	public static final int KALEIDO_2 = 116;
	public static final int KIDS_GLOW = 117;
	
	/**
	 * Read only by the constructor, so a change affects instances created afterwards, not existing
	 * ones.
	 */
	public static boolean mIsForGooglePlay = true;
	
	//campaign values now is used for tracking
	public static String mCampaignName = "house_ads";
	/**
	 * These campaign strings are joined as they stand into the referrer by getCampaignParameter;
	 * nothing encodes them.
	 */
	public static String mCampaignSource = "preface";
	public static String mCampaignContent = "djs";
	/**
	 * Static and shared. DaltaLorStudioAds overwrites it on a poster click, and
	 * getCampaignParameter reads it when the link is built.
	 */
	public static String mCampaignMedium = "poster";

	/**
	 * Application item, main application info for our Apps
	 */
	public class AppItem {
		/**
		 * Stores the values as given; a 0 icon or poster id means the entry has no such resource,
		 * as the SKETCH_JOY entry shows.
		 */
		public AppItem(int appId, String appname, String packagename,
				int iconId, int postId) {
			mId = appId;
			mAppName = appname;
			mPackageName = packagename;
			mIconId = iconId;
			mPostId = postId;
	    }
		public int mId;
		public String mAppName;
		public String mPackageName;
		public int mIconId; //icon resource
		public int mPostId; //poster resource, 0 if none
	}
	
	//app item list for google play version
	public AppItem[] DaltaLorApplicationList_GooglePlay = new AppItem[]
	            {
				new AppItem(KIDS_DOODLE, "Kids Doodle", "com.daltalor.studio.kidsdoojoy",
				    	R.drawable.app_kidsdoodle, R.drawable.kidsdoodle_poster),
				new AppItem(DOODLE_JOY, "Doodle Joy", "com.daltalor.studio.doodleworld",
	    	    	R.drawable.paintjoy_128px, R.drawable.paintjoy_poster),	
				new AppItem(SKETCH_JOY, "Sketch Pad", "com.daltalor.studio.sketchpad",
				    	0, 0),
				new AppItem(KALEIDO, "Kaleido Magic", "com.daltalor.studio.kaleidomagic",
	    	    	R.drawable.app_kaleido, R.drawable.kaleidomagic_poster),
	    		new AppItem(COLORING_BONNY_1, "Coloring Bunny", "com.daltalor.colorbook.bonny1",
	    	    	R.drawable.app_coloring_bunny, R.drawable.coloring_bonny_poster),
	    		new AppItem(COLORING_XMAS, "Coloring Xmas", "com.daltalor.colorbook.xmas",
	    	    	R.drawable.app_coloring_xmas, R.drawable.coloring_xmas_poster),
	    	    new AppItem(COLORING_PRINCESS, "Coloring Princess", "com.daltalor.colorbook.princess",
	    	    	R.drawable.app_coloring_princess, R.drawable.coloring_princess_poster),
				new AppItem(SKETCH_GURU, "Sketch Guru", "com.daltalor.studio.sketcherguru",
		    	    	R.drawable.app_sketchguru, R.drawable.sketchguru_poster),
				new AppItem(COLORING_VOLUME_1, "Kolo 1", "com.daltalor.colorbook.s1",
			    	    R.drawable.app_cobo1, R.drawable.coloringbook_v1),
				new AppItem(COLORING_VOLUME_2, "Kolo 2", "com.daltalor.colorbook.v2",
							R.drawable.app_cobo2, 0),
				new AppItem(COLORING_VOLUME_3, "Kolo 3", "com.daltalor.colorbook.v3",
						R.drawable.app_cobo3, 0),
				new AppItem(COLORING_VOLUME_4, "Kolo 4", "com.daltalor.colorbook.v4",
					    R.drawable.app_cobo4, 0),
	    	    new AppItem(COLORING_VOLUME_ZOO, "Coloring Zoo", "com.daltalor.colorbook.zoo",
	    	    	R.drawable.app_zoo, R.drawable.coloring_zoo_poster),
	    	   new AppItem(KALEIDO_2, "Kaleido 2", "com.daltalor.studio.kaleidoo",
	    	    	R.drawable.app_kaleido2, R.drawable.kaleidomagic_poster),
	    	   new AppItem(KIDS_GLOW, "Kids Glow", "com.flyingmesh.glow",
	    	    	R.drawable.kids_glow, R.drawable.kidsglow_poster),	    	   
    	    };
	    
	/**
	 * Lacks SKETCH_JOY, COLORING_BONNY_1, COLORING_VOLUME_3, COLORING_VOLUME_4 and KALEIDO_2, so
	 * lookups for them give null or 0 while this array is active; it adds KALEIDOO, which the
	 * Google Play array lacks.
	 */
	public AppItem[] DaltaLorApplicationList_Amazon = new AppItem[]
	    { 	
				new AppItem(KIDS_DOODLE, "Kids Doodle", "com.daltalor.studio.kidsdoojoy",
				    	R.drawable.app_kidsdoodle, R.drawable.kidsdoodle_poster),
				new AppItem(DOODLE_JOY, "Doodle Joy", "com.daltalor.studio.doodleworld",
	    	    	R.drawable.paintjoy_128px, R.drawable.paintjoy_poster),
				new AppItem(SKETCH_GURU, "Sketch Guru", "com.daltalor.studio.sketcherguru",
		    	    	R.drawable.app_sketchguru, R.drawable.sketchguru_poster),
				new AppItem(KALEIDOO, "Kaleido Paintor", "com.daltalor.studio.kaleidoo",
				R.drawable.app_kaleidoo, R.drawable.kaleidoo_poster),
				new AppItem(KALEIDO, "Kaleido Magic", "com.daltalor.studio.kaleidomagic",
	    	    	R.drawable.app_kaleido, R.drawable.kaleidomagic_poster),
	    	    new AppItem(COLORING_XMAS, "Coloring Xmas", "com.daltalor.colorbook.xmas",
	    	    	R.drawable.app_coloring_xmas, R.drawable.coloring_xmas_poster),
	    	    new AppItem(COLORING_PRINCESS, "Coloring Princess", "com.daltalor.colorbook.princess",
	    	    	R.drawable.app_coloring_princess, R.drawable.coloring_princess_poster),
				new AppItem(COLORING_VOLUME_1, "Kolo 1", "com.daltalor.colorbook.s1",
			    	    R.drawable.app_cobo1, R.drawable.coloringbook_v1),
				new AppItem(COLORING_VOLUME_2, "Kolo 2", "com.daltalor.colorbook.v2",
							R.drawable.app_cobo2, 0),
	    	   new AppItem(KIDS_GLOW, "Kids Glow", "com.flyingmesh.glow",
	    	    	R.drawable.kids_glow, R.drawable.kidsglow_poster),
	    	    new AppItem(COLORING_VOLUME_ZOO, "Coloring Zoo", "com.daltalor.colorbook.zoo",
	    	    	R.drawable.app_zoo, R.drawable.coloring_zoo_poster),	
	    };
	
	//app item list which is actually used for promoting
	public AppItem[] DaltaLorApplicationList;
	
	/**
	 * The field initializers rebuild both arrays for every instance, and only the reference to one
	 * of them is kept in DaltaLorApplicationList.
	 */
	public DaltaLorStudioApps() {
		if (mIsForGooglePlay) {
			DaltaLorApplicationList = DaltaLorApplicationList_GooglePlay;
		} else {
			DaltaLorApplicationList = DaltaLorApplicationList_Amazon;
		}
	}
	
	/**
	 * Returns null when the id is absent from the active array; goApplication relies on that to do
	 * nothing.
	 */
	public String getAppPackageName(int appId) {
		//loop through all apps, find out the one with appId, using packagename to install
		String packageName = null;
		for (int i=0; i<DaltaLorApplicationList.length; i++) {
			if (DaltaLorApplicationList[i].mId == appId) {
				packageName = DaltaLorApplicationList[i].mPackageName;
				break;
			}
		}
		return packageName;
	}
	
	public String getAppName(int appId) {
		//loop through all apps, find out the one with appId
		String appName = null;
		for (int i=0; i<DaltaLorApplicationList.length; i++) {
			if (DaltaLorApplicationList[i].mId == appId) {
				appName = DaltaLorApplicationList[i].mAppName;
				break;
			}
		}
		return appName;
	}
	
	/**
	 * With no break, the last matching entry wins; 0 comes back both for an unknown id and for an
	 * entry with no poster, e.g. COLORING_VOLUME_3 in the Google Play array.
	 */
	public int getAppPosterId(int appId) {
		int posterId = 0;
		for (int i=0; i<DaltaLorApplicationList.length; i++) {
			if (DaltaLorApplicationList[i].mId == appId) {
				posterId = DaltaLorApplicationList[i].mPostId;
			}
		}
		return posterId;
	}
	
	/**
	 * Same scan as getAppPosterId: the last match wins, and 0 comes back for an absent id or for
	 * SKETCH_JOY.
	 */
	public int getAppIconId(int appId) {
		int appIconId = 0;
		for (int i=0; i<DaltaLorApplicationList.length; i++) {
			if (DaltaLorApplicationList[i].mId == appId) {
				appIconId = DaltaLorApplicationList[i].mIconId;
			}
		}
		return appIconId;
	}


	/* 
	* modify the campaign parameter here
	*/
	private String getCampaignParameter() {
		// Builds one referrer query parameter whose value is itself a query string: %26 and %3D
		// are the percent-encoded forms of & and =, so the store sees a single referrer value.
		// With the default fields the result is
		// &referrer=utm_source%3Dpreface%26utm_medium%3Dposter%26utm_term%3Dcross%26utm_content%3Ddjs%26utm_campaign%3Dhouse_ads.
		String campaignName = "%26utm_campaign%3D" + mCampaignName;
		// No leading %26 here, because the source comes first inside the referrer value.
		String source = "utm_source%3D" + mCampaignSource;
		String medium = "%26utm_medium%3D" + mCampaignMedium;
		String term = "%26utm_term%3D" + "cross";
		String content = "%26utm_content%3D" + mCampaignContent;
		String referrer = "&referrer=" + source + medium + term + content + campaignName;
		return referrer;
	}
	
	//open the store page listing all DaltaLor apps
	public static final void goAllApps(Context context) {
		if (AppStore.isForAmazon(context)) {
			Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.daltalor.studio.kidsdoojoy&showAll=1");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else {
			// Searches the store by publisher name rather than opening a single package.
			Uri uri = Uri.parse("market://search?q=pub:" + "Doodle Joy Studio");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	//go to this application --- don't care it's installed or not
	public void goThisApp(Context context) {
		if (AppStore.isForAmazon(context)) {
			// Uses the calling app's own package name, so this opens the store page of whichever
			// app runs this code.
			String urlString = "http://www.amazon.com/gp/mas/dl/android?p=" + context.getPackageName();
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			// Only the Google-style link gets the referrer; the Amazon link above carries no
			// campaign data.
			String urlString = "market://details?id=" + context.getPackageName() + getCampaignParameter();
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	//go to the store page of the given application
	public void goApplication(Context context, int appId) {
		String packagename = getAppPackageName(appId);
		// An id unknown to the active array opens nothing and reports nothing.
		if (packagename != null) {
			if (AppStore.isForAmazon(context)) {
				Uri uri = Uri.parse("http://www.amazon.com/gp/mas/dl/android?p="
						+ packagename);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(intent);
			} else {
				Uri uri = Uri.parse("market://details?id=" + packagename + getCampaignParameter());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		}
	}
}
