/*
 * Coroutine body that registers an attribution source, passing the URI and input event saved at
 * construction to the manager's measurement client, then returns Unit. The input event may be
 * null, as in the library test, and measurementManager must be a MeasurementClient or the cast
 * throws.
 */
package attribution;

import android.net.Uri;
import android.view.InputEvent;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RegisterSourceTask implements Function2<CoroutineScope, Continuation, Object> {
    public final AttributionManager manager;
    public final Uri uri;
    public final InputEvent inputEvent;

    public RegisterSourceTask(AttributionManager manager, Uri uri, InputEvent inputEvent, Continuation continuation) {
        this.manager = manager;
        this.uri = uri;
        this.inputEvent = inputEvent;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation continuation) {
        ((adservices.MeasurementClient) manager.measurementManager).registerSource(uri, inputEvent);
        return Unit.INSTANCE;
    }
}
