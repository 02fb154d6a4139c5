/*
 * Serializable record of one area's dust statistics as strings; the empty constructor leaves every
 * field null until a caller sets it.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.io.Serializable;

public class DustwithJson implements Serializable {
    public String area;
    public String dataTime;
    public String timeAverage;
    public String dayAverage;
    public String maxValue;
    public String minValue;
    public String dustType;
    private static final long serialVersionUID = -2498602256660315551L;

    public DustwithJson(){

    }

}
