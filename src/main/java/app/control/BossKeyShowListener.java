/*
 * Attaches key capture to the boss key dialog once it is shown, so key presses reach a
 * BossKeyKeyListener built with the same fragment and label as the dialog.
 */
package app.control;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public final class BossKeyShowListener implements DialogInterface.OnShowListener {

    public final TextView keyText;
    public final AlertDialog dialog;
    public final SettingsFragment fragment;
    public BossKeyShowListener(SettingsFragment fragment,AlertDialog dialog, TextView keyText){
        this.fragment = fragment;
        this.dialog = dialog;
        this.keyText = keyText;

    }
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // A fresh listener replaces any earlier one each time the dialog is shown.
        BossKeyKeyListener listener = new BossKeyKeyListener(fragment, keyText);
        dialog.setOnKeyListener(listener);
    }
}
