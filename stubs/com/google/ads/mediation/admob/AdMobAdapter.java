// Stand-in for the Google Mobile Ads SDK (play-services-ads), which is not served here: no ad network is reached.
package com.google.ads.mediation.admob;

/** Names the AdMob network when a request carries extras for it. */
public class AdMobAdapter {
}
