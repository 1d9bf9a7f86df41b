// Stand-in for the AdMob SDK (com.google.ads), not the SDK itself: an ad that a listener hears of.
package com.google.ads;

public interface Ad {
}
