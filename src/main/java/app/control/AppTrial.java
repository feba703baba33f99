package app.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Keeps only the trial start time and checks on every use whether 10 hours have passed since then.
 */
public final class AppTrial { //solo se tiene seguad el tiempo de inicio ,cada vez que se intente usar, se verifica
        // si se paso el limete de 10 horas

    public static AppTrial instance;
    public static Context appContext;

    public final SharedPreferences prefs;
    /**
     * 10 h × 3,600,000 ms = 36,000,000 ms, which still fits in int arithmetic before widening to
     * long.
     */
    private static final long TRIAL_DURATION_MILLIS = 10 * 60 * 60 * 1000; // 10 HORAS EN MILLISECONDS

    // Método estático para obtener la instancia singleton
    public static AppTrial getInstance(Context context) {
        // A null context returns null even when an instance already exists.
        if(context==null)
            return null;

        // Only the first non-null context is kept. Later calls reuse it and ignore their argument.
        if (instance == null) {
            appContext = context;
            instance = new AppTrial();
        }
        return instance;
    }
    public AppTrial() {
        prefs = appContext.getSharedPreferences("AppTrialPrefs", Context.MODE_PRIVATE);
    }

    public final long getStartTime() {
        // -1 means no start time has been stored, so the trial has not started.
        long startTime = prefs.getLong("startTime", -1);
        Log.d("AppTrial","getStartTime:"+startTime);
        return startTime;
    }


    public final boolean isTrialStarted() {
        boolean ret = getStartTime() != -1;
        Log.d("AppTrial","isTrialStarted:"+ret);
        return ret;
    }


    public final boolean isTrialPeriodOver() {
        long startTime = getStartTime();
        if (startTime == -1) {
            return false;  // El período de prueba no ha comenzado
        }
        long currentTime = System.currentTimeMillis();
        // The comparison is strict, so exactly 10 hours after the start still counts as inside the
        // trial.
        boolean ret = (currentTime - startTime) > TRIAL_DURATION_MILLIS;
        Log.d("AppTrial","isTrialPeriodOver: currtime:"+currentTime+" startTime:"+startTime+" ret:"+ret);

        return ret;
    }


}
