// Stand-in for the MoreExchange SDK (com.moreexchange), not the SDK itself: no network; an
// interstitial request opens the AppCatalog stand-in.
package com.moreexchange;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.moreexchange.activity.AppCatalog;

public class MoreExchange {
    static Context sContext;
    static int sInterval;

    public static void register(Context context) {
        sContext = context;
    }

    public static void setInterval(int seconds) {
        sInterval = seconds;
    }

    public static void showInterstitial(Activity activity) {
        activity.startActivity(new Intent(activity, AppCatalog.class));
    }
}
