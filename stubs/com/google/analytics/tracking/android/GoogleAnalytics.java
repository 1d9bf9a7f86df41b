// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), not the SDK itself.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics sInstance = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return sInstance;
    }

    public Tracker getDefaultTracker() {
        return EasyTracker.getTracker();
    }
}
