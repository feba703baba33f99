/*
 * Coroutine body that asks the manager's measurement client for its status and returns that value
 * as the result, where the register tasks return Unit; the library test expects 1.
 */
package attribution;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class MeasurementStatusTask implements Function2<CoroutineScope, Continuation, Object> {
    public final AttributionManager manager;

    public MeasurementStatusTask(AttributionManager manager, Continuation continuation) {
        this.manager = manager;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation continuation) {
        return ((adservices.MeasurementClient) manager.measurementManager).getMeasurementStatus();
    }
}
