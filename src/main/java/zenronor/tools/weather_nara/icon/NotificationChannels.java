/*
 * Wraps construction of a platform NotificationChannel from an id, a display name and an
 * importance level.
 */
package zenronor.tools.weather_nara.icon;

import android.app.NotificationChannel;

public final class NotificationChannels {
    public static NotificationChannel create(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}
