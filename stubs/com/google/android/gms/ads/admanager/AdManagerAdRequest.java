// Stand-in for the Google Mobile Ads SDK (not served here): a request carries no targeting.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
