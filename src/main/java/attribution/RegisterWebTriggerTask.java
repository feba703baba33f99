/*
 * Coroutine body that forwards its stored web trigger request to the manager's measurement client
 * and completes with Unit; like the other tasks it reads measurementManager through a cast to
 * MeasurementClient.
 */
package attribution;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RegisterWebTriggerTask implements Function2<CoroutineScope, Continuation, Object> {
    public final AttributionManager manager;
    public final adservices.WebTriggerRequest request;

    public RegisterWebTriggerTask(AttributionManager manager, adservices.WebTriggerRequest request, Continuation continuation) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation continuation) {
        ((adservices.MeasurementClient) manager.measurementManager).registerWebTrigger(request);
        return Unit.INSTANCE;
    }
}
