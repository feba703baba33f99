/*
 * Shows a new SettingsFragment inside the settings_container view of the activity's layout.
 */
package com.weltenex.t9.mouse.cursor.clicky;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.control.SettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Runs on every onCreate, so after recreation replace swaps the restored fragment for a
        // fresh one instead of stacking a second.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(
                R.id.settings_container,
                new SettingsFragment(),
                null);
        transaction.commit();
    }
}
