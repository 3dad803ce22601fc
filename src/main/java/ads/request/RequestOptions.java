/*
 * Carries the settings of one ad request as final fields, all set once by the constructor and
 * never changed afterwards. Nothing here checks or converts a value, so null bundles, a null
 * location, null strings or any int for gender and childDirected are kept exactly as given.
 */
package ads.request;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

/**
 * The options of one ad request, each kept as it was handed in.
 */
public class RequestOptions {
    private final Context context;
    private final String format;
    private final Bundle customTargeting;
    private final Bundle nonPersonalizedAdsBundle;
    private final boolean isTesting;
    private final Location location;
    private final int gender;
    private final int childDirected;
    private final String contentUrl;
    private final String builtInTargeting;

    /**
     * The two Bundles and the Location are stored as the very objects the caller passed, so any
     * later change the caller makes to them shows through these fields.
     */
    public RequestOptions(Context context, String format, Bundle customTargeting, Bundle nonPersonalizedAdsBundle, boolean isTesting, Location location, int gender, int childDirected, String contentUrl, String builtInTargeting) {
        this.context = context;
        this.format = format;
        this.customTargeting = customTargeting;
        this.nonPersonalizedAdsBundle = nonPersonalizedAdsBundle;
        this.isTesting = isTesting;
        this.location = location;
        this.gender = gender;
        this.childDirected = childDirected;
        this.contentUrl = contentUrl;
        this.builtInTargeting = builtInTargeting;
    }
}
