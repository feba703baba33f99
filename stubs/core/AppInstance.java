// Stand-in for the Firebase app instance (not served): its context and the key its persisted files are named by.
package core;

import android.content.Context;

public final class AppInstance {
    public final Context context;
    public final String name;

    public AppInstance(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void ensureActive() {
    }

    public String getPersistenceKey() {
        return name;
    }
}
