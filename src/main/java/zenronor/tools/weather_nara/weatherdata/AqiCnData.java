/*
 * Holds air-quality forecast text in six lists, one per field; every list starts empty, so callers
 * can append without creating it first.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.util.ArrayList;

public class AqiCnData {

    public ArrayList<String> dustForecastDate = new ArrayList<String>();
    public ArrayList<String> dustForecastTime = new ArrayList<String>();
    public ArrayList<String> dustForecastPM25 = new ArrayList<String>();
    public ArrayList<String> dustForecastPM10 = new ArrayList<String>();
    public ArrayList<String> dustForecastO3 = new ArrayList<String>();
    public ArrayList<String> dustForecastUVI = new ArrayList<String>();
}
