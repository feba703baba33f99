// Stand-in for Firebase Analytics (analytics service, not served): logs each event.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public final class FirebaseAnalytics {
    /**
     * Gives a new instance on each call, unlike Firebase's shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void a(String event) {
        Log.i("FirebaseAnalytics", "Logging event: " + event);
    }
}
