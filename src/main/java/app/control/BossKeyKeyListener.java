/*
 * Captures the next key press in the boss key dialog. Each key-down writes its code into the
 * fragment's bossKeyCode and shows the key's name in the dialog label, where
 * BossKeyDialogClickListener later reads and saves it.
 */
package app.control;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

public final class BossKeyKeyListener implements DialogInterface.OnKeyListener {
    public final SettingsFragment fragment;
    public final TextView keyLabel;
    public BossKeyKeyListener(SettingsFragment fragment, TextView keyText){
        this.fragment = fragment;
        keyLabel = keyText;

    }
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        Log.d("MySettingsFragment","BossKey listener onKey:"+keyEvent) ;

        // Only ACTION_DOWN is consumed; key-up returns false, so the dialog handles it normally.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            fragment.bossKeyCode = keyCode;
            String s =  "Current Boss Key: " + KeyEvent.keyCodeToString(keyCode);
            keyLabel.setText(s);
            return true;
        }
        return false;
    }
}
