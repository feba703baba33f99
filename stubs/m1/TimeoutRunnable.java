// Stand-in for the Play Billing client (not served): answers a billing call that timed out.
package m1;

import carousel.MultiRoleHolder;

import listeners.EdgeSwipeListener;

public final class TimeoutRunnable implements Runnable {
    final c_2 client;
    final Object listener;
    final int mode;

    public TimeoutRunnable(c_2 client, Object listener, int mode) {
        this.client = client;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 4:
                client.f.C(m_2.b(24, 9, o_2.l));
                ((MultiRoleHolder) listener).updatePurchaseState(com.google.android.gms.internal.play_billing.j_2.p);
                break;
            case 6:
                client.f.C(m_2.b(24, 3, o_2.l));
                ((EdgeSwipeListener) listener).h(o_2.l);
                break;
        }
    }
}
