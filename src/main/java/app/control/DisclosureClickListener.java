/*
 * Records the user's answer to the disclosure dialog in the activity's prefs under
 * "KEY_DISCLOSURE_ACCEPTED" and finishes the activity when it is declined. Actions other than 0
 * and 1 do nothing.
 */
package app.control;

import android.content.DialogInterface;

import com.weltenex.t9.mouse.cursor.clicky.MainActivity;

/**
 * Action 0 declines the disclosure and 1 accepts it.
 */
public final class DisclosureClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final MainActivity mainActivity;
    public DisclosureClickListener(int action,MainActivity mainActivity){
        this.action = action;
        this.mainActivity=mainActivity;

    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch(action){
            case 0:{
                mainActivity.prefs.edit().putBoolean("KEY_DISCLOSURE_ACCEPTED", false).apply();
                // apply() writes to disk in the background, but the in-memory value is already
                // false before finish runs.
                mainActivity.finish();// exit the app if not accepted
                break;
            }
            case 1:{

                mainActivity.prefs.edit().putBoolean("KEY_DISCLOSURE_ACCEPTED", true).apply();
                break;
            }
        }
    }
}
