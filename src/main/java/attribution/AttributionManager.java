package attribution;

import android.net.Uri;
import android.view.InputEvent;

import adservices.WebTriggerRequest;

import com.google.android.gms.internal.measurement.n0_2;

import common.CommonBase;

import dispatch.DispatcherPool;

public final class AttributionManager {
    public final CommonBase measurementManager;

    public AttributionManager(adservices.MeasurementClient measurementClient) {
        this.measurementManager = measurementClient;
    }

    // Checks the argument, then always throws a NullPointerException.
    public futures.ListenableResult deleteRegistrations(adservices.DeletionRequest deletionRequest) {
        kt.KtSupport.checkNotNullParameter("deletionRequest", deletionRequest);
        throw null;
    }

    public futures.ListenableResult getMeasurementStatus() {
        return n0_2.a(kt.KtSupport.launchAsync(kt.KtSupport.newScope(DispatcherPool.defaultDispatcher), new MeasurementStatusTask(this, null)));
    }

    public futures.ListenableResult registerSource(Uri uri, InputEvent inputEvent) {
        kt.KtSupport.checkNotNullParameter("attributionSource", uri);
        return n0_2.a(kt.KtSupport.launchAsync(kt.KtSupport.newScope(DispatcherPool.defaultDispatcher), new RegisterSourceTask(this, uri, inputEvent, null)));
    }

    public futures.ListenableResult registerTrigger(Uri uri) {
        kt.KtSupport.checkNotNullParameter("trigger", uri);
        return n0_2.a(kt.KtSupport.launchAsync(kt.KtSupport.newScope(DispatcherPool.defaultDispatcher), new RegisterTriggerTask(this, uri, null)));
    }

    // Checks the argument, then always throws a NullPointerException.
    public futures.ListenableResult registerWebSource(adservices.WebSourceRequest webSourceRequest) {
        kt.KtSupport.checkNotNullParameter("request", webSourceRequest);
        throw null;
    }

    // Checks the argument, then always throws a NullPointerException.
    public futures.ListenableResult registerWebTrigger(WebTriggerRequest webTriggerRequest) {
        kt.KtSupport.checkNotNullParameter("request", webTriggerRequest);
        throw null;
    }
}
