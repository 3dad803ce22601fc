// Stand-in for the Google Mobile Ads SDK (not served here): a listener type that nothing calls.
package com.google.android.gms.internal.ads;

public class vu {
}
