// Stand-in for the AdServices measurement API (ad service, not served): a web source registration.
package adservices;

import android.net.Uri;

public final class WebSourceRequest {
    public final Uri registrationUri;

    public WebSourceRequest(Uri registrationUri) {
        this.registrationUri = registrationUri;
    }
}
