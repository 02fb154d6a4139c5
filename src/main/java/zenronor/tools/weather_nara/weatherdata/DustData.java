/*
 * Serializable holder for one location's readings of six pollutants, each kept in its own string
 * map, plus location text and display state.
 */
package zenronor.tools.weather_nara.weatherdata;

import java.io.Serializable;
import java.util.HashMap;

public class DustData implements Serializable{

	/**
	 * Gives every string a non-null start value and every map an empty instance, with dustType set
	 * to the same text as PM10 and buttonNum to "0".
	 */
	public DustData() {
		lat = "";
		lon = "";
		spot = "";
		juso = "";
		time = "";
		dustType = "pm10";
		buttonNum = "0";
		valueUnit = new String[] { "㎍/m³", "ppm" };
		pm10 = new HashMap<String, String>();
		pm25 = new HashMap<String, String>();
		o3 = new HashMap<String, String>();
		no2 = new HashMap<String, String>();
		co = new HashMap<String, String>();
		so2 = new HashMap<String, String>();

	}

	public String lat;
	public String lon;
	public String spot;
	public String juso;
	public String time;
	public String dustType;
	public String buttonNum;
	public String[] valueUnit;
	public HashMap<String, String> pm10;
	public HashMap<String, String> pm25;
	public HashMap<String, String> o3;
	public HashMap<String, String> no2;
	public HashMap<String, String> co;
	public HashMap<String, String> so2;
	public final String PM10 = "pm10";
	public final String PM25 = "pm25";
	public final String O3 = "o3";
	public final String NO2 = "no2";
	public final String CO = "co";
	public final String SO2 = "so2";
	/**
	 * A fixed serialVersionUID lets stored objects be read back after the class is recompiled, as
	 * long as field changes stay compatible.
	 */
	private static final long serialVersionUID = 441271542265957594L;

}
