/*
 * Fixed list of widget kinds. Each constant carries the string name used as the key for
 * Const.getInstance and for InitWidget.
 */
package zenronor.tools.weather_nara.widgetinform;

public enum WidgetType {
    W2x1_NOW("w2x1_now"),
    W4x1_HOUR("w4x1_hour"),
    W4x1_WEEK("w4x1_week"),
    W4x1_DUST("w4x1_dust"),
    W4x2_NOW_CLOCK("w4x2_now_clock"),
    W2x2_RADAR("w2x2_radar"),
    W2x2_SATELLITE("w2x2_satellite"),
    W2x1_NOW_LARGE("w2x1_now_large");



    private final String widgetName;
    WidgetType(final String name) { widgetName = name; }

    public String getWidgetName() { return widgetName; }
}
