/*
 * Coroutine body that gives the web source request saved at construction to the manager's
 * measurement client when run, then returns Unit; a measurementManager of any type other than
 * MeasurementClient fails the cast.
 */
package attribution;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RegisterWebSourceTask implements Function2<CoroutineScope, Continuation, Object> {
    public final AttributionManager manager;
    public final adservices.WebSourceRequest request;

    public RegisterWebSourceTask(AttributionManager manager, adservices.WebSourceRequest request, Continuation continuation) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation continuation) {
        ((adservices.MeasurementClient) manager.measurementManager).registerWebSource(request);
        return Unit.INSTANCE;
    }
}
