// Stand-in for the ad service's banner size (not served by any registry): called members only.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Carries no width or height, unlike the real 320 by 50 banner size.
     */
    public static final AdSize BANNER = new AdSize();
}
