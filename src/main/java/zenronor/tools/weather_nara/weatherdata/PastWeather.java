/*
 * Holds past daily weather as six lists that start empty; dates are stored as Integer values,
 * while temperatures, cloud and rain stay strings.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.util.ArrayList;

public class PastWeather {
    public ArrayList<Integer> pastDate = new ArrayList<>();
    public ArrayList<String> pastAveTemp = new ArrayList<>();
    public ArrayList<String> pastHighTemp = new ArrayList<>();
    public ArrayList<String> pastLowTemp = new ArrayList<>();
    public ArrayList<String> pastAveCloud = new ArrayList<>();
    public ArrayList<String> pastDayRain = new ArrayList<>();

}
