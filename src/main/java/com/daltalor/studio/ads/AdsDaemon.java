/*
 * Decides when each kind of ad may appear, using static wall-clock timestamps and per-kind
 * intervals that every caller in the process shares. Each kind keeps an interval and a
 * previous-event time, where 0 means not yet seeded. The first eligibility check only seeds that
 * time, so the first show is held back by a short grace period. When one full-screen kind is
 * shown, the others are postponed so that none becomes eligible within MINIMAL_ADS_INTERVAL. The
 * push dialog is scheduled by returning a delay rather than a yes/no answer.
 */
package com.daltalor.studio.ads;

import android.util.Log;

public class AdsDaemon
{
	/**
	 * Every duration and timestamp in this class is in milliseconds, measured against
	 * System.currentTimeMillis().
	 */
	public static final long SECOND = 1000;
	public static final long MINUTE = SECOND*60;
	public static final long HOUR = MINUTE * 60;
	static String TAG = "Ads";
	/**
	 * Least gap a postpone guarantees: once one full-screen kind is shown, every other
	 * already-seeded kind stays ineligible for at least this long.
	 */
	public static long MINIMAL_ADS_INTERVAL = 3*MINUTE;
	
	public static String chartboostAppId;
	public static String chartboostAppSignature;
	public static String admobInterstitialAppId;
	
	/**
	 * Each kind pairs an interval with a previous-time stamp; a kind is eligible once more than
	 * the interval has passed since that stamp.
	 */
	public static long mChartBoostAdsInterval = 30*MINUTE;// 30 min
	public static long mTimeOfPrevChartboostAdsShow = 0;
	public static long mAdmobBannerAdsInterval = 5*MINUTE;// 5 min
	public static long mTimeOfPrevAdmobBannerAdsClicked = 0;
	public static long mTimeToWaitForFirstAdmobBannerAds = 180 * SECOND; // 3min
	public static long mAdmobInterstitialAdsInterval = 11*MINUTE;// 11 min
	public static long mTimeOfPrevAdmobInterstitialAdsShow = 0;
	
	public static long mDroidhenIAdsInterval = 10*HOUR;// 10 hour
	public static long mTimeOfPrevDroidhenAdsShow = 0;
	public static long mPushToClickAdsDialogInterval= 12*HOUR;// 12 hour
	public static long mTimeOfPrevPushToClickAdsDialog = 0;
	public static long mTimeToWaitForFirstAdsPushDialog = 2*HOUR;// 2 hours
	
	public static void setChartboostId(String appId, String appSignature)
	{
		chartboostAppId = appId;
		chartboostAppSignature = appSignature;
	}
	public static void setChartboostAdsInterval(long millis)
	{
		mChartBoostAdsInterval = millis;
	}
	/**
	 * The first call only seeds the stamp and returns false; later calls return true once the
	 * interval has passed since the last show or postpone.
	 */
	public static boolean isEligibleToShowChartboostAds()
	{
		boolean eligible = false;
		if(mTimeOfPrevChartboostAdsShow == 0)
		{
			// Backdates the stamp so eligibility arrives 5 minutes from now: with a 30 minute
			// interval, stamp = now - 25 min, and 30 minutes have passed 5 minutes later.
			mTimeOfPrevChartboostAdsShow = System.currentTimeMillis() - mChartBoostAdsInterval + 5* MINUTE;//give postpone time
			Log.i(TAG, "cb - f");
		}
		else if((System.currentTimeMillis() - mTimeOfPrevChartboostAdsShow)> mChartBoostAdsInterval )
		{
			Log.i(TAG, "cb - t");
			eligible = true;
		}else
		{
			Log.i(TAG, "cb - f");
			eligible = false;
		}
		return eligible;
	}
	
	public static void postponeChartboostAds()
	{
		// An unseeded stamp is left at 0, so that kind still gets its normal first-check grace
		// period.
		if(mTimeOfPrevChartboostAdsShow !=0)
		{
			//set prev time forward
			long now = System.currentTimeMillis();
			// Example with a 30 minute interval: prev = now - 27 min, so the kind becomes eligible
			// 3 minutes from now. Math.max keeps a stamp that already points later, so a postpone
			// never makes an ad come sooner.
			long prev = now + MINIMAL_ADS_INTERVAL - mChartBoostAdsInterval;
			mTimeOfPrevChartboostAdsShow = Math.max(mTimeOfPrevChartboostAdsShow, prev);
		}
	}
	
	/**
	 * Restarts this kind's full interval and pushes the other two full-screen kinds at least
	 * MINIMAL_ADS_INTERVAL away.
	 */
	public static void chartboostAdsIsShown()
	{
		Log.i(TAG, "cb - show");
		long now = System.currentTimeMillis();
		mTimeOfPrevChartboostAdsShow = now;
		
		//postpone other ads
		postponeAdmobInterstitialAds();
		postponeDroidhenAds();
	}
	
	
	public static void setAdmobBannerAdsInterval(long millis)
	{
		mAdmobBannerAdsInterval = millis;
	}
	/**
	 * The banner is throttled by its last click, not its last show, and other kinds never postpone
	 * it.
	 */
	public static boolean isEligibleToShowAdmobBannerAds()
	{
		boolean eligible = false;
		
		if(mTimeOfPrevAdmobBannerAdsClicked == 0)
		{
			// With the 5 minute interval and 180 s wait, stamp = now - 2 min, so the banner
			// becomes eligible 3 minutes after the first check.
			mTimeOfPrevAdmobBannerAdsClicked = System.currentTimeMillis() - mAdmobBannerAdsInterval + mTimeToWaitForFirstAdmobBannerAds;
			
		}
		else if((System.currentTimeMillis() - mTimeOfPrevAdmobBannerAdsClicked) > mAdmobBannerAdsInterval )
		{
			eligible = true;
		}else
		{
			eligible = false;
		}
		return eligible;
	}
	
	public static void admobBannerAdsIsClicked()
	{
		long now = System.currentTimeMillis();
		mTimeOfPrevAdmobBannerAdsClicked = now;
	}
	
	
	public static void setAdmobInterstitialAppId(String id)
	{	
		admobInterstitialAppId = id;
	}
	public static void setAdmobInterstitialAdsInterval(long millis)
	{
		mAdmobInterstitialAdsInterval = millis;
	}
	public static boolean isEligibleToShowAdmobInterstitialAds()
	{
		boolean eligible = false;
		if(mTimeOfPrevAdmobInterstitialAdsShow == 0)
		{
			// Seeds the stamp to allow the first interstitial 2 minutes after this check.
			mTimeOfPrevAdmobInterstitialAdsShow = System.currentTimeMillis() - mAdmobInterstitialAdsInterval + 2 * MINUTE;//give postpone time
			Log.i(TAG, "ins - f");
		}
		else if((System.currentTimeMillis() - mTimeOfPrevAdmobInterstitialAdsShow)> mAdmobInterstitialAdsInterval )
		{
			Log.i(TAG, "ins - t");
			eligible = true;
		}else
		{
			Log.i(TAG, "ins - f");
			eligible = false;
		}
		return eligible;
	}
	
	public static void postponeAdmobInterstitialAds()
	{
		if(mTimeOfPrevAdmobInterstitialAdsShow != 0)
		{
			//set prev time forward
			long now = System.currentTimeMillis();
			long prev = now+ MINIMAL_ADS_INTERVAL- mAdmobInterstitialAdsInterval;
			mTimeOfPrevAdmobInterstitialAdsShow = Math.max(mTimeOfPrevAdmobInterstitialAdsShow, prev);
		}
	}
	
	public static void admobInterstitialAdsIsShown()
	{
		Log.i(TAG, "ins - show");
		long now = System.currentTimeMillis();
		mTimeOfPrevAdmobInterstitialAdsShow = now;
		
		//postpone other ads
		postponeChartboostAds();
		postponeDroidhenAds();
	}
	
	public static boolean isEligibleToShowDroidhenAds()
	{
		boolean eligible = false;
		if(mTimeOfPrevDroidhenAdsShow == 0)
		{
			// Seeds the stamp to allow the first show of this kind 15 minutes after this check.
			mTimeOfPrevDroidhenAdsShow = System.currentTimeMillis() - mDroidhenIAdsInterval + 15 * MINUTE;//give postpone time
			Log.i(TAG, "dh - f");
		}
		else if((System.currentTimeMillis() - mTimeOfPrevDroidhenAdsShow)> mDroidhenIAdsInterval )
		{
			Log.i(TAG, "dh - t");
			eligible = true;
		}else
		{
			Log.i(TAG, "dh - f");
			eligible = false;
		}
		return eligible;
	}
	
	public static void postponeDroidhenAds()
	{
		if(mTimeOfPrevDroidhenAdsShow != 0)
		{
			//set prev time forward
			long now = System.currentTimeMillis();
			long prev = now + MINIMAL_ADS_INTERVAL-mDroidhenIAdsInterval;
			mTimeOfPrevDroidhenAdsShow = Math.max(mTimeOfPrevDroidhenAdsShow, prev);
		}
	}
	
	public static void droidhenAdsIsShown()
	{
		Log.i(TAG, "dh - show");
		long now = System.currentTimeMillis();
		mTimeOfPrevDroidhenAdsShow = now;
		
		//postpone other ads
		postponeChartboostAds();
		postponeAdmobInterstitialAds();
	}
	
	/**
	 * Returns a delay in milliseconds from now, not an absolute time, and on the first call it
	 * seeds the stamp as a side effect.
	 */
	public static long getTimeOfNextPushToClickAdsDialog()
	{
		long next = 0;
		
		if(mTimeOfPrevPushToClickAdsDialog == 0)
		{
			// Backdates the stamp so the returned 2 hour wait matches the interval: stamp + 12 h
			// equals now + 2 h.
			mTimeOfPrevPushToClickAdsDialog = System.currentTimeMillis() + mTimeToWaitForFirstAdsPushDialog - mPushToClickAdsDialogInterval;
			Log.i(TAG, "dg " + mTimeToWaitForFirstAdsPushDialog);
			next = mTimeToWaitForFirstAdsPushDialog;
		}else
		{
			next = (mTimeOfPrevPushToClickAdsDialog + mPushToClickAdsDialogInterval) - System.currentTimeMillis();
			// The delay never falls below one minute; if the last dialog was 13 hours ago, the raw
			// value of -1 h becomes 1 minute.
			next = Math.max(MINUTE, next);
			Log.i(TAG, "dg " + next);
		}
		return next;
	}
	
	public static void pushToClickAdsDialogIsShown()
	{
		
		mTimeOfPrevPushToClickAdsDialog = System.currentTimeMillis();
	}
	/**
	 * Records no timestamp of its own; it only postpones the three full-screen kinds.
	 */
	public static void inHouseAdsIsShown()
	{
		Log.i(TAG, "dh - show");
		
		//postpone other ads
		postponeDroidhenAds();
		postponeChartboostAds();
		postponeAdmobInterstitialAds();
	}
	
}
