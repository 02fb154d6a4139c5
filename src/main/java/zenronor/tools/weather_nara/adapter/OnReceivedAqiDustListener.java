/*
 * Callback that delivers a received WeatherDustData object to its listener.
 */
package zenronor.tools.weather_nara.adapter;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public interface OnReceivedAqiDustListener {
    void success(WeatherDustData weatherDustData);
}
