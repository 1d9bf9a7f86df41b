// Stand-in for the Flurry SDK (com.flurry.android), not the SDK itself: sessions, events and
// errors are kept in memory and never sent.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlurryAgent {
    static final List<String> sEvents = new ArrayList<String>();
    static int sSessions;

    public static void onStartSession(Context context, String apiKey) {
        sSessions++;
    }

    public static void onEndSession(Context context) {
        sSessions--;
    }

    public static void onEvent(String event, Map<String, String> parameters) {
        sEvents.add(event);
    }

    public static void onError(String errorId, String message, String errorClass) {
        sEvents.add("error " + errorId + ": " + message);
    }
}
