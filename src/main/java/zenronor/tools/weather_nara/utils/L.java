/*
 * Debug logging hook whose d method discards its message, so calls produce no output.
 */
package zenronor.tools.weather_nara.utils;

public class L {
    public static final void d(String strDebug) {
    }
}
