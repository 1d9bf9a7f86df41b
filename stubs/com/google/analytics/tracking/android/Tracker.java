// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), not the SDK itself:
// hits are kept in memory and never sent.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    final List<String> mHits = new ArrayList<String>();
    String mCampaign;

    public void setCampaign(String campaign) {
        mCampaign = campaign;
    }

    public void sendEvent(String category, String action, String label, Long value) {
        mHits.add(category + "/" + action + "/" + label + "/" + value);
    }
}
