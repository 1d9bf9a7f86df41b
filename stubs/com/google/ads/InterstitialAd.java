// Stand-in for the AdMob SDK (com.google.ads), not the SDK itself: a full-screen ad. A request is
// answered at once, and show() only tells the listener that the ad was presented.
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {
    private final AdListener[] mListener = new AdListener[1];

    public InterstitialAd(Activity activity, String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        request.answer(this, mListener);
    }

    public void setAdListener(AdListener listener) {
        mListener[0] = listener;
    }

    public void show() {
        if (mListener[0] != null) {
            mListener[0].onPresentScreen(this);
        }
    }
}
