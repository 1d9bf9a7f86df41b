// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), not the SDK itself:
// keeps the install referrer of the broadcast in the app's preferences "ga_campaign".
package com.google.analytics.tracking.android;

import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver {
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE).edit()
                .putString("referrer", intent.getStringExtra("referrer")).commit();
    }
}
