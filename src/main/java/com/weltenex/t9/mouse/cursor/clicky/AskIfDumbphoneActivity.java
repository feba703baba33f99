/*
 * Asks once whether the device is a keypad phone, stores the answer in the default shared
 * preferences and then hands off to MainActivity. onResume reads the asked-once flag and, when it
 * is set, goes straight on to MainActivity and finishes. The question therefore shows only until
 * either button has been pressed. Both button handlers fade the pressed view, send an analytics
 * event, write their flags and finish.
 */
package com.weltenex.t9.mouse.cursor.clicky;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import android.preference.PreferenceManager;

public class AskIfDumbphoneActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate. The click handlers use it without a null check, so they rely on
     * onCreate having run first.
     */
    public FirebaseAnalytics analytics = null;
    public final AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.5f);

    public void onNoClicked(View view) {
        view.startAnimation(fadeAnimation);
        analytics.a("smartphone_confirmed_by_user");
        // Only the asked-once flag is written here, so pref_is_dumbphone keeps whatever value it
        // had.
        getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE).edit().putBoolean(getString(R.string.is_question_asked_once), true).apply();
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        // Defaults to false, so a fresh install stays on this screen until a button is pressed.
        boolean isQuestionAskedOnce = prefs.getBoolean(getString(R.string.is_question_asked_once), false);
        if(isQuestionAskedOnce){
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public void onYesClicked(View view) {
        view.startAnimation(fadeAnimation);
        analytics.a("dumbphone_confirmed_by_user");
        SharedPreferences prefs = getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(this), MODE_PRIVATE);
        // Both flags are written to the same default preferences file that onResume reads, so the
        // next resume skips this screen.
        prefs.edit().putBoolean(getString(R.string.pref_is_dumbphone), true).apply();
        prefs.edit().putBoolean(getString(R.string.is_question_asked_once), true).apply();
        Intent mainActivity = new Intent(this, MainActivity.class);
        startActivity(mainActivity);
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_dumbphone);
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
