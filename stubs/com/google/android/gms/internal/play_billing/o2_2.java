// Stand-in for the Play Billing client (not served): an API-call log event.
package com.google.android.gms.internal.play_billing;

public final class o2_2 {
    public final int operation;

    public o2_2(int operation) {
        this.operation = operation;
    }

    @Override
    public String toString() {
        return "call operation=" + operation;
    }
}
