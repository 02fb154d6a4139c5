/*
 * Plain holder for one current-weather result; string fields and the boxed sunrise and sunset
 * times start null, while currentTemperature and weatherid start at 0.
 */
package zenronor.tools.weather_nara.weatherdata;

public class OpenWeatherMapData {
    public String country;
    public String sunrise;
    public Long sunriseLong;
    public String sunset;
    public Long sunsetLong;
    public String weather;
    public String updatedOn;
    public float currentTemperature;
    public String maxTemp;
    public String minTemp;
    public String humidity;
    public String pressure;
    public String windSpeed;
    public String windDirection;
    public String city;
    public int weatherid;
}
