// Stand-in for the Google Mobile Ads SDK (not served here): a plain view where a banner would be.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the request; no banner is fetched. */
    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
