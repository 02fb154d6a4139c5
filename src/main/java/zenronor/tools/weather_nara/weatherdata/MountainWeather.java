/*
 * Holds mountain forecast data as eleven string lists, one per measure such as date, temperature,
 * wind, rain and humidity; every list starts empty, so entries are appended without first creating
 * the list.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.util.ArrayList;

public class MountainWeather {
    public ArrayList<String> mountainDate = new ArrayList<>();
    public ArrayList<String> mountainTime = new ArrayList<>();
    public ArrayList<String> mountainWeather = new ArrayList<>();
    public ArrayList<String> mountainTemp = new ArrayList<>();
    public ArrayList<String> mountainChillTemp = new ArrayList<>();
    public ArrayList<String> mountainWindDirection = new ArrayList<>();
    public ArrayList<String> mountainWindSpeed = new ArrayList<>();
    public ArrayList<String> mountainWindSpeedKmh = new ArrayList<>();
    public ArrayList<String> mountainRainProb = new ArrayList<>();
    public ArrayList<String> mountainRain = new ArrayList<>();
    public ArrayList<String> mountainHumidity = new ArrayList<>();

}
