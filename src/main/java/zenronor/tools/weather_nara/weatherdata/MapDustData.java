/*
 * Serializable list of locals and values for one dust type; both lists start empty, while dustType
 * and updateTime start null.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.io.Serializable;
import java.util.ArrayList;

public class MapDustData implements Serializable {
    public String dustType;
    public ArrayList<String> locals = new ArrayList<>();
    public ArrayList<String> value = new ArrayList<>();
    public String updateTime;
    private static final long serialVersionUID = 2941143786543211181L;
}
