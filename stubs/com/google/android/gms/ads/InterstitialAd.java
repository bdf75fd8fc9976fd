// Stand-in for the ad service's interstitial (not served by any registry): the offers screen only
// declares a field of this type, so it has no members.
package com.google.android.gms.ads;

/**
 * Has only the default constructor; the real class takes a Context.
 */
public class InterstitialAd {
}
