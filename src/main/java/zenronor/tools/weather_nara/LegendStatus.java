/*
 * Enumerates NONE, UNIT and DETAIL, whose ordinals are 0, 1 and 2.
 */
package zenronor.tools.weather_nara;

enum LegendStatus {
    NONE, UNIT, DETAIL;
}
