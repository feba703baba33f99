package com.weltenex.t9.mouse.cursor.clicky;

import android.os.Bundle;

import androidx.fragment.app.a_2;
import androidx.fragment.app.n0_2;
import androidx.fragment.app.u_2;

import app.control.SettingsFragment;

import d.o_2;

public class SettingsActivity extends o_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        u_2 fragmentActivity = (u_2) this.D.m;
        n0_2 supportFragmentManager = fragmentActivity.w;
        supportFragmentManager.getClass();
        a_2 backStateRecord = new a_2( supportFragmentManager);
        backStateRecord.e(
                R.id.settings_container,
                new SettingsFragment(),
                null,
                2);
        backStateRecord.d(false);
    }
}
