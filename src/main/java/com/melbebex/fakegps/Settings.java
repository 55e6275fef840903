/*
 * Preference screen whose change listeners keep dependent options enabled or disabled and tell the
 * running FakeGPSService which key changed, by sending ACTION_SETTINGS_CHANGED inside this package
 * with the key in "wc". History size and speed multiplier have their own listeners that validate
 * the new value and refuse it with a toast; the history one trims the database and sends no
 * broadcast.
 */
package com.melbebex.fakegps;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.melbebex.App;
import com.melbebex.fakegpsdonate.R;

import unnamed.HistoryDbHelper;
import unnamed.PrefKeys;

public class Settings extends PreferenceActivity {

    /**
     * Read from resources when the class loads, so App must already hold its context;
     * FakeGPSService registers for this same action.
     */
    public static final String ACTION_SETTINGS_CHANGED = App.getAppContext().getString(R.string.i_sch);

    /**
     * Kept as fields so the shared listener can enable or disable the dependent preference.
     */
    public CheckBoxPreference randomOffsetEnabledPref, jitterPref;
    public Preference randomOffsetPref, altitudePref;

    public Preference.OnPreferenceChangeListener changeListener = new
            Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            boolean enabled;

            // The offset distance is editable only while random offset is on; the new checkbox
            // value arrives as a Boolean in newValue.
            if (PrefKeys.RANDOM_OFFSET_ENABLED.equals(key)) {
                enabled = (boolean) newValue;
                randomOffsetPref.setEnabled(enabled);
            } else if (PrefKeys.JITTER.equals(key)) {
                enabled = (boolean) newValue;
                // Altitude is editable only while jitter is off.
                altitudePref.setEnabled(!enabled);
                // When jitter is turned off, the broadcast names ALTITUDE, and the service rereads
                // both altitude and jitterEnabled.
                if (!enabled) {
                    // unjitter altitude
                    sendBroadcast(new Intent(ACTION_SETTINGS_CHANGED)
                            .setPackage("com.melbebex.fakegpsdonate")
                            .putExtra("wc", PrefKeys.ALTITUDE));
                    // Returns early so only the ALTITUDE broadcast is sent, not a second one for
                    // the jitter key.
                    return true;
                }
            }
            sendBroadcast(new Intent(ACTION_SETTINGS_CHANGED)
                    .setPackage("com.melbebex.fakegpsdonate")
                    .putExtra("wc", key));
            // Returning true lets the preference store the new value.
            return true;
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);

        // Boot start only triggers a broadcast here; BootReceiver reads the flag from shared
        // preferences at boot.
        findPreference(PrefKeys.BOOT_START).setOnPreferenceChangeListener(changeListener);


        findPreference(PrefKeys.UPDATE_INTERVAL).setOnPreferenceChangeListener(changeListener);
        findPreference(PrefKeys.NOTIFY).setOnPreferenceChangeListener(changeListener);

        // constrained
        randomOffsetEnabledPref = (CheckBoxPreference)findPreference(PrefKeys.RANDOM_OFFSET_ENABLED);
        randomOffsetEnabledPref.setOnPreferenceChangeListener(changeListener);
        randomOffsetPref = findPreference(PrefKeys.RANDOM_OFFSET);
        randomOffsetPref.setOnPreferenceChangeListener(changeListener);
        // Initial enabled state mirrors the stored checkbox, matching what the listener sets on
        // later changes.
        randomOffsetPref.setEnabled(randomOffsetEnabledPref.isChecked());

        // constrained
        jitterPref = (CheckBoxPreference)findPreference(PrefKeys.JITTER);
        jitterPref.setOnPreferenceChangeListener(changeListener);
        altitudePref = findPreference(PrefKeys.ALTITUDE);
        altitudePref.setOnPreferenceChangeListener(changeListener);
        // Inverse of the jitter checkbox, as in the listener.
        altitudePref.setEnabled(!jitterPref.isChecked());

        // check history size
        findPreference(PrefKeys.HISTORY_SIZE).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    try {
                        // Values below 1 or above 200, unparsable text and a failed trim are all
                        // rejected with a toast. The history is trimmed before the new size is
                        // stored.
                        int newSize = Integer.valueOf(newValue.toString());
                        if (newSize < 1 || newSize > 200) throw new Exception();

                        HistoryDbHelper dbHelper = new HistoryDbHelper(Settings.this);
                        SQLiteDatabase db = dbHelper.getWritableDatabase();
                        dbHelper.trimHistory(db, newSize);
                        db.close();
                    } catch (Exception e) {
                        Toast.makeText(Settings.this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    return true;
                }
            });

        // check speed multiplier
        findPreference(PrefKeys.SPEED_MULTIPLIER).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            // Zero and unparsable text are rejected with a toast and false, so the stored value
            // stays; any other number, e.g. 2.5, is broadcast under its key for the service to
            // reload.
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                try {
                    float mult = Float.parseFloat(newValue.toString());
                    if (mult == 0.f) throw new Exception();
                    sendBroadcast(new Intent(ACTION_SETTINGS_CHANGED)
                            .setPackage("com.melbebex.fakegpsdonate")
                            .putExtra("wc", preference.getKey())
                    );
                } catch (Exception e) {
                    Toast.makeText(Settings.this, R.string.invalid_value, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
    }
}
