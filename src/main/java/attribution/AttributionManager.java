/*
 * Runs measurement requests off the caller's thread and hands the results back as Guava
 * ListenableFutures. Each public method null-checks its request argument where it has one, then
 * starts a task coroutine and wraps the resulting Deferred with asListenableFuture. The task is
 * started with CoroutineStart.DEFAULT in a new CoroutineScope on Dispatchers.getDefault(). Every
 * task is built with this manager, the request values and a null last argument, so the client
 * stays reachable only through the measurementManager field.
 */
package attribution;

import android.net.Uri;
import android.view.InputEvent;

import adservices.WebTriggerRequest;

import com.google.common.util.concurrent.ListenableFuture;

import common.CommonBase;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.guava.ListenableFutureKt;

public final class AttributionManager {
    /**
     * Holds the MeasurementClient passed to the constructor under the wider CommonBase type; the
     * tasks receive the whole manager rather than the client itself.
     */
    public final CommonBase measurementManager;

    public AttributionManager(adservices.MeasurementClient measurementClient) {
        this.measurementManager = measurementClient;
    }

    public ListenableFuture deleteRegistrations(adservices.DeletionRequest deletionRequest) {
        Intrinsics.checkNotNullParameter(deletionRequest, "deletionRequest");
        // Each call makes its own scope instead of sharing one, so requests are not tied to each
        // other's lifetime; the future completes with whatever the Deferred produces.
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteRegistrationsTask(this, deletionRequest, null)));
    }

    public ListenableFuture getMeasurementStatus() {
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MeasurementStatusTask(this, null)));
    }

    public ListenableFuture registerSource(Uri uri, InputEvent inputEvent) {
        // Only the URI is checked; inputEvent is passed to the task as given and may be null.
        Intrinsics.checkNotNullParameter(uri, "attributionSource");
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterSourceTask(this, uri, inputEvent, null)));
    }

    public ListenableFuture registerTrigger(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "trigger");
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterTriggerTask(this, uri, null)));
    }

    public ListenableFuture registerWebSource(adservices.WebSourceRequest webSourceRequest) {
        Intrinsics.checkNotNullParameter(webSourceRequest, "request");
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterWebSourceTask(this, webSourceRequest, null)));
    }

    public ListenableFuture registerWebTrigger(WebTriggerRequest webTriggerRequest) {
        Intrinsics.checkNotNullParameter(webTriggerRequest, "request");
        return ListenableFutureKt.asListenableFuture(BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RegisterWebTriggerTask(this, webTriggerRequest, null)));
    }
}
