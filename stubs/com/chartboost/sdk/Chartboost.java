// Stand-in for the Chartboost SDK (com.chartboost.sdk), not the SDK itself: no network; a cache
// request is answered at once, and a shown interstitial shows nothing, so it is closed at once.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    private static final String DEFAULT = "Default";
    private static final Chartboost sInstance = new Chartboost();
    private ChartboostDelegate mDelegate;
    private final Set<String> mCached = new HashSet<String>();

    public static Chartboost sharedChartboost() {
        return sInstance;
    }

    public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
        mDelegate = delegate;
    }

    public void startSession() {
    }

    public void onStart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    /** No interstitial stays up, so the back key is never taken. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean hasCachedInterstitial() {
        return hasCachedInterstitial(DEFAULT);
    }

    public boolean hasCachedInterstitial(String location) {
        return mCached.contains(location);
    }

    public void cacheInterstitial() {
        cacheInterstitial(DEFAULT);
    }

    public void cacheInterstitial(String location) {
        if (mDelegate.shouldRequestInterstitial(location)) {
            mCached.add(location);
            mDelegate.didCacheInterstitial(location);
        }
    }

    public void showInterstitial() {
        showInterstitial(DEFAULT);
    }

    public void showInterstitial(String location) {
        if (mCached.remove(location) && mDelegate.shouldDisplayInterstitial(location)) {
            mDelegate.didShowInterstitial(location);
            mDelegate.didDismissInterstitial(location);
            mDelegate.didCloseInterstitial(location);
        }
    }

    public void clearCache() {
        mCached.clear();
    }
}
