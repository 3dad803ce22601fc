/*
 * Holds three hard-coded string resource ids; interstitialAdUnitId supplies the ad unit for
 * interstitial loads.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

public abstract class StringIds {


// resource id
    public static int interstitialAdUnitId = 0x7f0e001d;
    public static int appTitle = 0x7f0e001f;
    public static int privacyPolicyText = 0x7f0e004d;
}
