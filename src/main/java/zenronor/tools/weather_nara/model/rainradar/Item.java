package zenronor.tools.weather_nara.model.rainradar;

/**
 * One RainViewer frame: its time in Unix seconds and its tile path.
 */
public class Item {
    public int time;
    public String path;
}
