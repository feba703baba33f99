/*
 * Receives a broadcast whose boolean extra KeyboardOpen carries the keyboard state, and copies
 * that state into the shared KeyboardStateHelper instance.
 */
package com.weltenex.t9.mouse.cursor.clicky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.control.KeyboardStateHelper;

public class KeyboardBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String TAG = "KeyboardBroadcastReceiver";
        Log.d(TAG, "onReceive broadcast");
        if (intent != null && intent.getBooleanExtra("KeyboardOpen", false)) {
            Log.d(TAG, "Keyboard Opened");
            KeyboardStateHelper.getInstance(null).setKeyboardOpen(true);
        } else if (intent != null && !intent.getBooleanExtra("KeyboardOpen", false)) {
            Log.d(TAG, "Keyboard Closed");
            KeyboardStateHelper.getInstance(null).setKeyboardOpen(false);
        }
    }
}
