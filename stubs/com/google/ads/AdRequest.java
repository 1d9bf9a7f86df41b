// Stand-in for the AdMob SDK (com.google.ads), not the SDK itself: a request for an ad.
package com.google.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
    /** Why a request failed; every request is filled here, so none is named. */
    public enum ErrorCode { }

    /** Answers the request on the main thread, as the SDK does: there is no network, and every request is filled. */
    void answer(final Ad ad, final AdListener[] listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener[0] != null) {
                    listener[0].onReceiveAd(ad);
                }
            }
        });
    }
}
