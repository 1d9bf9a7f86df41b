// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), not the SDK itself:
// nothing is dispatched; the period is only kept.
package com.google.analytics.tracking.android;

public class GAServiceManager {
    private static final GAServiceManager sInstance = new GAServiceManager();
    int mDispatchPeriod;

    public static GAServiceManager getInstance() {
        return sInstance;
    }

    public void setDispatchPeriod(int seconds) {
        mDispatchPeriod = seconds;
    }
}
