// Stand-in for the AdMob SDK (com.google.ads), not the SDK itself: a banner view. A request is
// answered at once with an empty banner, so the app's own ad code runs without a network.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdListener[] mListener = new AdListener[1];

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener[0] = listener;
    }

    public void loadAd(AdRequest request) {
        request.answer(this, mListener);
    }

    public void destroy() {
        mListener[0] = null;
    }
}
