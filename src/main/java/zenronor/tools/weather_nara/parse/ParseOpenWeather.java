/*
 * Converts an OpenWeatherMap current-weather JSON object into OpenWeatherMapData. Times are
 * formatted as 12-hour clock strings in the default time zone, and sunrise and sunset are also
 * kept as epoch milliseconds. Any missing key or failed lookup makes the whole call return null.
 */
package zenronor.tools.weather_nara.parse;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.OpenWeatherMapData;

public class ParseOpenWeather {

    // converts an OpenWeatherMap JSON response into OpenWeatherMapData, or null on error

    public static OpenWeatherMapData renderWeather(JSONObject json) {

        OpenWeatherMapData instance = new OpenWeatherMapData();
        try {

            // The first entry of the weather array supplies both the condition id and the
            // description.
            JSONObject details = json.getJSONArray("weather").getJSONObject(0);
            JSONObject main = json.getJSONObject("main");
            // "hh:mm:ss a" is a 12-hour clock with a marker, so 15:05 prints as "03:05:00"
            // followed by the locale's PM text; df2 uses the same pattern, so both log lines show
            // the same time.
            DateFormat df = new SimpleDateFormat("hh:mm:ss a");
            DateFormat df2 = new SimpleDateFormat("hh:mm:ss a");

            instance.weatherid = details.getInt("id");

            // The JSON times are in seconds, and Date needs milliseconds.
            instance.updatedOn = df.format(new Date(json.getLong("dt") * 1000));

            L.d("updatedOn = "+instance.updatedOn);
            L.d("time = "+df2.format(new Date(json.getLong("dt") * 1000)));


            instance.sunrise = df.format(new Date(json.getJSONObject("sys").getLong("sunrise") * 1000).getTime());
            instance.sunset = df.format(new Date(json.getJSONObject("sys").getLong("sunset") * 1000).getTime());

            // Raw millisecond values are kept alongside the formatted strings so that they can be
            // compared numerically.
            instance.sunriseLong = json.getJSONObject("sys").getLong("sunrise") * 1000;
            instance.sunsetLong = json.getJSONObject("sys").getLong("sunset") * 1000;

            instance.country = json.getJSONObject("sys").getString("country");

            instance.city = json.getString("name");
            instance.windSpeed = json.getJSONObject("wind").getString("speed");
            instance.windDirection = json.getJSONObject("wind").getString("deg");

            // Only the current temperature is stored as a number; the other readings are stored as
            // strings.
            instance.currentTemperature = (float) main.getDouble("temp");
            instance.maxTemp = main.getString("temp_max");
            instance.minTemp = main.getString("temp_min");


            instance.humidity = main.getString("humidity");
            instance.pressure = main.getString("pressure");

            instance.weather = details.getString("description");

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return instance;
    }

}
