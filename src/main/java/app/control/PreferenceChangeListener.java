/*
 * Change handler for settings preferences, chosen by mode. Mode 0 handles the cursor image list,
 * mode 1 opens the boss key capture dialog when its switch turns on, and other modes accept any
 * change. The return value tells the preference whether to keep the new value.
 */
package app.control;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;

public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final int mode;
    public PreferenceChangeListener(SettingsFragment fragment,int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0: {
                int index = Integer.parseInt((String) newValue);
                // Index 11 is the custom image entry. It opens an image picker with request code
                // 100, which SettingsFragment.onActivityResult handles.
                if (index == 11) {
                    Intent picker = new Intent(Intent.ACTION_GET_CONTENT);
                    picker.setType("image/*");
                    fragment.startActivityForResult(picker, 100);
                    // Returning false keeps the list on its old value; onActivityResult sets it to
                    // 11 only after the image is saved.
                    return false;
                }
                SettingsFragment.cursorImageIndex = index;
                return true;
            }
            case 1: {
                if ((Boolean) newValue) {
                    TextView keyText = new TextView(fragment.requireContext());
                    keyText.setText("Press the key to use as boss key");
                    AlertDialog dialog = new AlertDialog.Builder(fragment.requireContext())
                            .setTitle("Boss Key")
                            .setView(keyText)
                            .setPositiveButton("OK", new BossKeyDialogClickListener(fragment))
                            .create();
                    dialog.setOnShowListener(new BossKeyShowListener(fragment, dialog, keyText));
                    dialog.show();
                }
                // The switch change is accepted either way; if no key is captured,
                // BossKeyDialogClickListener unchecks it again.
                return true;
            }
            default:
                return true;
        }
    }
}
