// Stand-in for the AdServices measurement API (ad service, not served): keeps registered sources and triggers in memory.
package adservices;

import android.net.Uri;
import android.view.InputEvent;

import common.CommonBase;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeasurementClient extends CommonBase {
    public final List<Uri> sources = new CopyOnWriteArrayList<>();
    public final List<Uri> triggers = new CopyOnWriteArrayList<>();
    public volatile boolean enabled = true;

    public int getMeasurementStatus() {
        return enabled ? 1 : 0;
    }

    /**
     * Only records the URI; the real measurement API fetches the registration from it and reports
     * the outcome to a callback.
     */
    public void registerSource(Uri source, InputEvent inputEvent) {
        sources.add(source);
    }

    public void registerTrigger(Uri trigger) {
        triggers.add(trigger);
    }

    public void registerWebSource(WebSourceRequest request) {
        sources.add(request.registrationUri);
    }

    public void registerWebTrigger(WebTriggerRequest request) {
        triggers.add(request.registrationUri);
    }

    public void deleteRegistrations(DeletionRequest request) {
        sources.removeAll(request.originUris);
        triggers.removeAll(request.originUris);
    }
}
