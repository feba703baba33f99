/*
 * Keeps one process-wide wrapper around the sign-in SharedPreferences. getInstance creates it
 * under a static lock the first time, using the application context so a passed activity is not
 * kept alive. Later calls return the same object whatever context they pass.
 */
package signin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.locks.ReentrantLock;

import common.CommonBase;

public final class SignInPrefsCache {

    public static SignInPrefsCache instance;

    public final SharedPreferences preferences;
    public final ReentrantLock lock = new ReentrantLock();

    public static final ReentrantLock instanceLock = new ReentrantLock();

    public SignInPrefsCache(Context context) {
        this.preferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    public static SignInPrefsCache getInstance(Context context) {
        CommonBase.checkNotNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new SignInPrefsCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }
}
