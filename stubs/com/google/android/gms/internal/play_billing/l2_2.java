// Stand-in for the Play Billing client (not served): a failed-call log event.
package com.google.android.gms.internal.play_billing;

import m1.f_2;

public final class l2_2 {
    public final int reason;
    public final int operation;
    public final f_2 result;

    public l2_2(int reason, int operation, f_2 result) {
        this.reason = reason;
        this.operation = operation;
        this.result = result;
    }

    @Override
    public String toString() {
        return "failure reason=" + reason + " operation=" + operation + " " + result;
    }
}
