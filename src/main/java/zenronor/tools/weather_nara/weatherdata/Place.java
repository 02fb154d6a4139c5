/*
 * Plain holder for one place result; every field starts null.
 */
package zenronor.tools.weather_nara.weatherdata;

public class Place {
    public String title;
    public String address;
    public String dongCode;
    public String latitude;
    public String longitude;
}
