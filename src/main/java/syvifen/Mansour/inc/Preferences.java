package syvifen.Mansour.inc;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that Notifications reads: the period between reminders, notify by, and show as.
 */
public class Preferences extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
