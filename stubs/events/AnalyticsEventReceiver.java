// Stand-in for Firebase Crashlytics (not served): a receiver of analytics events.
package events;

import android.os.Bundle;

public interface AnalyticsEventReceiver {
    void onEvent(String name, Bundle params);
}
