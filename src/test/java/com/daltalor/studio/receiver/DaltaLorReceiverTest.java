/*
 * Sends an install-referrer broadcast carrying a referrer extra and checks that the same string is
 * stored under the key referrer in both the ga_campaign and the moreexchange preference files, so
 * each of two receivers must get the broadcast.
 */
package com.daltalor.studio.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DaltaLorReceiverTest {

    @Test
    public void installReferrerBroadcastReachesBothReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.putExtra("referrer", "utm_source=preface&utm_medium=poster");
        app.sendBroadcast(intent);
        // Idling delivers the broadcast to the registered receivers before the preferences are
        // read.
        ShadowLooper.idleMainLooper();

        // The stored value must equal the extra unchanged.
        assertEquals("utm_source=preface&utm_medium=poster",
                app.getSharedPreferences("ga_campaign", Context.MODE_PRIVATE).getString("referrer", null));
        assertEquals("utm_source=preface&utm_medium=poster",
                app.getSharedPreferences("moreexchange", Context.MODE_PRIVATE).getString("referrer", null));
    }
}
