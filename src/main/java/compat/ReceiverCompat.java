/*
 * Registers broadcast receivers across API levels.
 */
package compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

public final class ReceiverCompat {

    // Exported, so that the keyboard app's broadcasts reach the receiver.
    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33 registerReceiver takes an export flag, which is passed here; older versions
        // use the two-argument call, which has none.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
