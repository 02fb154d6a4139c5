/*
 * Lazily created singleton whose getPref returns the app's default SharedPreferences, the store
 * Const reads widget and saved-location strings from.
 */
package zenronor.tools.weather_nara.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Pref {
    private static Pref mPrefs;

    public static Pref getInstance() {
        if ( mPrefs == null )
            mPrefs = new Pref();

        return mPrefs;
    }

    public SharedPreferences getPref(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
