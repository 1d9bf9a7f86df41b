// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), not the SDK itself:
// one tracker for the app, whose activity starts and stops are kept in memory.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
    private static final EasyTracker sInstance = new EasyTracker();
    Context mContext;
    int mActiveActivities;

    public static EasyTracker getInstance() {
        return sInstance;
    }

    public static EasyTracker getTracker() {
        return sInstance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void activityStart(Activity activity) {
        mActiveActivities++;
        mHits.add("start/" + activity.getClass().getName());
    }

    public void activityStop(Activity activity) {
        mActiveActivities--;
        mHits.add("stop/" + activity.getClass().getName());
    }
}
