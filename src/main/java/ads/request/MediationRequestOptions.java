/*
 * Extends the base request options with one extra constructor argument: the other ten arguments go
 * unchanged to the superclass, and the extra object is kept in a final field.
 */
package ads.request;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.vu;

public class MediationRequestOptions extends RequestOptions {
    private final vu listener;

    public MediationRequestOptions(Context context, String format, Bundle customTargeting, Bundle nonPersonalizedAdsBundle, boolean isTesting, Location location, int gender, int childDirected, String contentUrl, String builtInTargeting, vu adError_listener) {
        super(context, format, customTargeting, nonPersonalizedAdsBundle, isTesting, location, gender, childDirected, contentUrl, builtInTargeting);
        // This runs after the superclass constructor returns, so the field is still null while
        // that constructor executes.
        this.listener = adError_listener;
    }
}
