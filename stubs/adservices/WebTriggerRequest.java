// Stand-in for the AdServices measurement API (ad service, not served): a web trigger registration.
package adservices;

import android.net.Uri;

public final class WebTriggerRequest {
    public final Uri registrationUri;

    public WebTriggerRequest(Uri registrationUri) {
        this.registrationUri = registrationUri;
    }
}
