package zenronor.tools.weather_nara.icon;

import android.app.NotificationChannel;

public final class BaseIcon$$ExternalSyntheticApiModelOutline0 {
    /**
     * Creates a NotificationChannel. That class exists only from API 26, so callers need an SDK
     * check first.
     */
    public static  NotificationChannel m(String string, CharSequence charSequence, int i) {
        return new NotificationChannel(string, charSequence, i);
    }
}
