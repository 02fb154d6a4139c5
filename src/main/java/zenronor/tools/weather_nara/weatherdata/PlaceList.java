/*
 * Plain holder for one address entry with coordinates, city names and codes, all strings starting
 * null.
 */
package zenronor.tools.weather_nara.weatherdata;

public class PlaceList {
    public String fullJuso;
    public String lon;
    public String lat;
    public String weekCity;
    public String dustCity;
    public String cityCode;
    public String dongName;
    public String dongCode;
}
