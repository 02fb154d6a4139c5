/*
 * Serializable cache of map values for six pollutants, keeping for each a long update time, a
 * server time string and a string-to-string value map.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.io.Serializable;
import java.util.HashMap;

public class MapAllDust implements Serializable{

    /**
     * Update times stay 0 until set, while server times and value maps start as empty strings and
     * empty maps, so readers need no null checks.
     */
    public long updateTime_pm10;
    public long updateTime_pm25;
    public long updateTime_o3;
    public long updateTime_no2;
    public long updateTime_co;
    public long updateTime_so2;

    public String serverTime_pm10 = "";
    public String serverTime_pm25 = "";
    public String serverTime_o3 = "";
    public String serverTime_no2 = "";
    public String serverTime_co = "";
    public String serverTime_so2 = "";

    public HashMap<String, String> value_pm10 = new HashMap<>();
    public HashMap<String,String> value_pm25 = new HashMap<>();
    public HashMap<String,String> value_o3 = new HashMap<>();
    public HashMap<String, String> value_no2 = new HashMap<>();
    public HashMap<String, String> value_co = new HashMap<>();
    public HashMap<String, String> value_so2 = new HashMap<>();


    private static final long serialVersionUID = -288449731555355036L;
}
