// Stand-in for the AdServices measurement API (ad service, not served): which registrations to delete.
package adservices;

import android.net.Uri;

import java.util.List;

public final class DeletionRequest {
    public final List<Uri> originUris;

    public DeletionRequest(List<Uri> originUris) {
        this.originUris = originUris;
    }
}
