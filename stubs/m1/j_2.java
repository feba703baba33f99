// Stand-in for the Play Billing client (not served): the acknowledge call run on the client's executor.
package m1;

import java.util.concurrent.Callable;

import listeners.EdgeSwipeListener;

public final class j_2 implements Callable<Void> {
    final c_2 client;
    final b_2 params;
    final EdgeSwipeListener listener;

    public j_2(c_2 client, b_2 params, EdgeSwipeListener listener, int mode) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() throws Exception {
        int code = client.g.acknowledge(params.b);
        f_2 result = code == 0 ? o_2.j : new f_2(code, "Acknowledging the purchase failed.");
        client.b().post(() -> listener.h(result));
        return null;
    }
}
