/*
 * Settings screen built from R.xml.prefs. onCreatePreferences loads the current cursor image index
 * into a static field, wires change listeners and enables keypad-dependent preferences using
 * KeyboardStateHelper. Picking the custom cursor starts an image picker, and onActivityResult
 * decodes, scales and saves the image, stores its path, tells a running MouseAccessibilityService
 * to use index 11 and syncs the list.
 */
package app.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreference;

import com.weltenex.t9.mouse.cursor.clicky.MouseAccessibilityService;
import com.weltenex.t9.mouse.cursor.clicky.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;


public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Static, and written by PreferenceChangeListener as well as by this class;
     * updateCursorImagePreference copies it back into the list.
     */
    public static int cursorImageIndex;
    /**
     * -1 means no key has been captured; BossKeyKeyListener writes this field and
     * BossKeyDialogClickListener reads it.
     */
    public int bossKeyCode = -1;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.prefs, rootKey);

        ListPreference cursorPreference = (ListPreference) findPreference("key_mouse_cursor_image");

        // The list stores its value as a string, which parseInt turns into the index, for example
        // "3" becomes 3; a non-numeric value throws.
        cursorImageIndex = Integer.parseInt(cursorPreference.getValue());
        Log.d("MySettingsFragment", "onCreatePreferences mCursorImgIdx:" + cursorImageIndex);
        cursorPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this,0));


        SwitchPreference bossKeyPreference = findPreference("enable_boss_key");
        if(bossKeyPreference!=null) {
            bossKeyPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this,1));
            // The boss key switch is usable only on a keypad phone or a device with a twelve-key
            // keypad.
            bossKeyPreference.setEnabled(KeyboardStateHelper.getInstance(getContext()).isKeypadPhone() || KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());
        }
        SeekBarPreference seekerPreference = findPreference("circle_tracker_inactivity_timeout");
        // Inverted gate: the timeout preference is on only when neither keypad check passes. The
        // Bluetooth preference below follows the same rule.
        if(seekerPreference!=null)
            seekerPreference.setEnabled(!(KeyboardStateHelper.getInstance(getContext()).isKeypadPhone()) && !KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());

        // The same variable is reused for the pointer speed bar, which follows the keypad rule
        // rather than the inverted one above.
        seekerPreference = findPreference("pointer_speed");
        if(seekerPreference!=null)
            seekerPreference.setEnabled(KeyboardStateHelper.getInstance(getContext()).isKeypadPhone() || KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());


        SwitchPreference pointerInLauncherPreference = findPreference("disable_pointer_in_launcher");
        if(pointerInLauncherPreference!=null)
            pointerInLauncherPreference.setEnabled(KeyboardStateHelper.getInstance(getContext()).isKeypadPhone() || KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());

        SwitchPreference bluetoothPreference = findPreference("enable_bluetooth_keypad_support");
        if(bluetoothPreference!=null) {
            bluetoothPreference.setEnabled(!KeyboardStateHelper.getInstance(getContext()).isKeypadPhone() && !KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());
            // Mode 2 accepts every change as it is.
            bluetoothPreference.setOnPreferenceChangeListener(new PreferenceChangeListener(this,2));
        }

        SwitchPreference enableScrollingWithNumberKeysPreference = findPreference("enable_scrolling_with_number_keys");
        if(enableScrollingWithNumberKeysPreference!=null)
            enableScrollingWithNumberKeysPreference.setEnabled(KeyboardStateHelper.getInstance(getContext()).isKeypadPhone() || KeyboardStateHelper.getInstance(getContext()).hasTwelveKeyKeypad());

    }
    // Method to update the value of the ListPreference
    public final void updateCursorImagePreference() {
        ListPreference cursorPreference = (ListPreference) findPreference("key_mouse_cursor_image");
        // setValue moves the list selection to the cached index, for example to 11 after a custom
        // image is saved.
        cursorPreference.setValue(String.valueOf(cursorImageIndex));
    }

    /**
     * Writes the bitmap as custom_cursor.png in the app's files directory, replacing any earlier
     * file, and stores its absolute path under the cursor_path string key in the default
     * preferences.
     */
    public final void saveCursorToInternalStorage(Bitmap bitmap, Context context) throws IOException {
        Log.d("MySettingsFragment", "saveCursorToInternalStorage");
        try {
            // File in the internal storage directory
            File cursorFile = new File(context.getFilesDir(), "custom_cursor.png");

            // Create an output stream to save the file in PNG format
            FileOutputStream fos = new FileOutputStream(cursorFile);

            // Compress the bitmap in PNG format
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

            // Close the output stream
            fos.close();

            // Get the path of the saved image
            String imagePath = cursorFile.getAbsolutePath();

            // Store the image path in SharedPreferences
            SharedPreferences preferences = context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(this.getResources().getString(R.string.cursor_path), imagePath);
            editor.apply();

        } catch (IOException e) {
            e.printStackTrace();
            throw e; // the caller then keeps the list on the cursor in use
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Check if the request code matches the one we used to open the file picker
        Log.d("MySettingsFragment", "onActivityResult: requestCode:" + requestCode + " resultCode:" + resultCode);
        // 100 is the request code that PreferenceChangeListener mode 0 passes when it opens the
        // picker.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Uri selectedImageUri = data.getData();  // Get the selected image URI
                // Handle the selected image URI (save, process, etc.)
                Log.d("MySettingsFragment", "imageUri:" + selectedImageUri);
                // Validate the selected URI, ensuring it's not null
                if (selectedImageUri != null) {
                    // Attempt to open the InputStream from the URI
                    try (InputStream inputStream = this.getActivity().getContentResolver().openInputStream(selectedImageUri)) {
                        // Load the image as a Bitmap
                        Bitmap cursorBitmap = BitmapFactory.decodeStream(inputStream);
                        // decodeStream returns null for data it cannot decode; throwing sends that
                        // case to the same catch and toast as a read failure.
                        if (cursorBitmap == null) throw new IOException("not an image");
                        // The target size is 192 scaled by a quarter of the display density: at
                        // density 2.0 it is round(192 × 0.5) = 96 pixels square, and at 4.0 it is
                        // 192.
                        int svgW = Math.round(192 * (this.getResources().getDisplayMetrics().density / 4.0f));
                        // Width and height are the same, so a non-square image is stretched to a
                        // square; the filter flag smooths the result.
                        Bitmap mBitmap = Bitmap.createScaledBitmap(cursorBitmap, svgW, svgW, true);
                        if (mBitmap != null) {
                            saveCursorToInternalStorage(mBitmap, getContext());
                            MouseAccessibilityService instance = MouseAccessibilityService.instance;
                            if (instance != null) {
                                // A running service is told to use index 11 right away; if none is
                                // running, only the stored path and the list value change.
                                instance.setCursorImageIndex(11);
                            }
                        }
                        // The success path puts the list on the custom image and returns.
                        cursorImageIndex = 11;
                        updateCursorImagePreference();
                        // Returning here skips the final updateCursorImagePreference, which runs
                        // only after a cancel or a failure.
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), "Unable to read image file", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getContext(), "Unable to read image file", Toast.LENGTH_SHORT).show();
                    Log.e("MySettingsFragment", "Unable to read image file");
                }

            } else {
                Log.e("MySettingsFragment", "Error in file selection:" + "mCursorImgIdx:" + cursorImageIndex);
            }
            // Reached after a cancelled pick, a null URI or a read failure. cursorImageIndex was
            // not changed on those paths, so the list returns to the previous cursor.
            updateCursorImagePreference();

        }
    }
}
