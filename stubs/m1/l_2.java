// Stand-in for the Play Billing client (not served): the connection to the store's billing service.
package m1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import callbacks.BillingSetupListener;

import com.android.vending.billing.StoreBillingService;
import com.google.android.gms.internal.play_billing.r_2;

public final class l_2 implements ServiceConnection {
    public final Object l = new Object();
    public BillingSetupListener n;
    public boolean m;
    final c_2 client;

    public l_2(c_2 client, BillingSetupListener listener) {
        this.client = client;
        this.n = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        synchronized (l) {
            if (m) {
                return;
            }
            r_2.d("BillingClient", "Billing service connected.");
            client.g = (StoreBillingService.Store) service;
            client.a = 2;
            if (n != null) {
                n.c(o_2.j);
            }
        }
    }

    /**
     * Unlike the library, which calls the setup listener's onBillingServiceDisconnected, this stub
     * only clears the connection state.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        r_2.e("BillingClient", "Billing service disconnected.");
        client.g = null;
        client.a = 0;
    }
}
