// Stand-in for the MoreExchange SDK (com.moreexchange), not the SDK itself: keeps the install
// referrer of the broadcast in the app's preferences "moreexchange".
package com.moreexchange.receiver;

import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver {
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences("moreexchange", Context.MODE_PRIVATE).edit()
                .putString("referrer", intent.getStringExtra("referrer")).commit();
    }
}
