/*
 * Returns the app's private preferences file named "MyPrefs", the store that Bank uses to read and
 * write coins.
 */
package trex.tndevlab.org.dinot_rex.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefProvider {

    private static final String MY_PREFERENCES = "MyPrefs";

    public static SharedPreferences getSharedPreferenceInstance(Context context) {
        return context.getSharedPreferences(MY_PREFERENCES, Context.MODE_PRIVATE);
    }
}
