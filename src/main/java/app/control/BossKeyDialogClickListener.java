/*
 * Handles the OK button of the boss key dialog. If a key was captured into the fragment's
 * bossKeyCode, it saves that code under "boss_key" in the default preferences file and shows the
 * key name in a toast. Otherwise it reports that no key was set and unchecks the "enable_boss_key"
 * switch.
 */
package app.control;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.preference.SwitchPreference;

import android.preference.PreferenceManager;

public final class BossKeyDialogClickListener implements DialogInterface.OnClickListener {
    public final SettingsFragment fragment;

    public BossKeyDialogClickListener(SettingsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // -1 is the field's starting value in SettingsFragment, so it still holds when no key-down
        // reached BossKeyKeyListener before OK was pressed.
        if (fragment.bossKeyCode != -1) {
            Context ctx = fragment.getContext();
            SharedPreferences prefs = ctx.getSharedPreferences( PreferenceManager.getDefaultSharedPreferencesName(ctx), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("boss_key", fragment.bossKeyCode);
            editor.apply();
            Toast.makeText(fragment.getContext(), "Boss key set to: " + KeyEvent.keyCodeToString(fragment.bossKeyCode), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), "Boss key not set", Toast.LENGTH_SHORT).show();
            // Unchecking the switch here keeps it from staying on with no key code stored.
            SwitchPreference preference = fragment.findPreference("enable_boss_key");
            if (preference != null)
            {
                preference.setChecked(false);
            }

        }
    }
}
