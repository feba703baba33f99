/*
 * Coroutine body that hands the URI saved at construction to the manager's measurement client as a
 * trigger and returns Unit; the cast requires measurementManager to be a MeasurementClient.
 */
package attribution;

import android.net.Uri;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RegisterTriggerTask implements Function2<CoroutineScope, Continuation, Object> {
    public final AttributionManager manager;
    public final Uri uri;

    public RegisterTriggerTask(AttributionManager manager, Uri uri, Continuation continuation) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation continuation) {
        ((adservices.MeasurementClient) manager.measurementManager).registerTrigger(uri);
        return Unit.INSTANCE;
    }
}
