/*
 * Groups three string lists of forecast entries for time, first and second value; all start empty.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.util.ArrayList;

public class AqiData {

    public ArrayList<String> dustForecastTime = new ArrayList<>();
    public ArrayList<String> dustForecastFirst = new ArrayList<>();
    public ArrayList<String> dustForecastSecond = new ArrayList<>();

}
