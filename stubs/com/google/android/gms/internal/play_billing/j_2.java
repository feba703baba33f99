// Stand-in for the Play Billing client (not served): the empty purchase list.
package com.google.android.gms.internal.play_billing;

import java.util.Collections;
import java.util.List;

public final class j_2 {
    public static final List p = Collections.emptyList();
}
