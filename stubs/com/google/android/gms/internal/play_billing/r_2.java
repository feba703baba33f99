// Stand-in for the Play Billing client (not served): its log helper.
package com.google.android.gms.internal.play_billing;

import android.util.Log;

public final class r_2 {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void f(String tag, String msg, Throwable t) {
        Log.w(tag, msg, t);
    }
}
