package zenronor.tools.weather_nara.model.rainradar;

import java.util.ArrayList;
import java.util.List;

/**
 * The RainViewer feed: radar frames (observed ones first, pastLength of them, then nowcast) and
 * infrared satellite frames.
 */
public class Rainviewer {
    public int pastLength;
    public List<Item> radar = new ArrayList<>();
    public List<Item> infrared = new ArrayList<>();
}
