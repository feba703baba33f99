package app.control;

import prefs.PreferenceChangeCallback;

public final class PreferenceChangeListener implements PreferenceChangeCallback {
    public final SettingsFragment fragment;
    public final int mode;
    /**
     * SettingsFragment uses mode 0 for the cursor image list, 1 for the boss-key switch and 2 for
     * Bluetooth support.
     */
    public PreferenceChangeListener(SettingsFragment fragment,int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

}
