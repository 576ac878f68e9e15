package jad.couplephoto.aqaurium.lwp;

import android.preference.PreferenceActivity;

/**
 * Base of the settings screen: a PreferenceActivity, whose members the screen uses as they are.
 */
@SuppressWarnings("deprecation")
public class AppCompatSettingsActivity extends PreferenceActivity {
}
