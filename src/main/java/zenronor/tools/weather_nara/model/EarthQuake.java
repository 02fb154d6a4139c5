package zenronor.tools.weather_nara.model;

/**
 * One earthquake report: the list entry (data, title) and the fields read from its report page.
 */
public class EarthQuake {
    public String data;
    public String title;
    public String time;
    public String richiter;
    public String location;
    public String distance;
    public String detail;
    public String png;
}
