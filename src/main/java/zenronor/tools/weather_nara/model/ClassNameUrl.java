package zenronor.tools.weather_nara.model;

/**
 * A named image: its caption and its path on the KMA site.
 */
public class ClassNameUrl {
    public String name;
    public String url;
}
