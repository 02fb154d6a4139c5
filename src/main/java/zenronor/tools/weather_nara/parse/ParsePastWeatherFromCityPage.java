/*
 * Creates a WeatherDustData from seven location strings and builds a city-observation URL for the
 * current hour one day earlier. The parse itself is done by ParseCityWeather when the getter is
 * called.
 */
package zenronor.tools.weather_nara.parse;

import java.util.Calendar;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ParsePastWeatherFromCityPage {

    private String url;
    private WeatherDustData weather;

    public ParsePastWeatherFromCityPage(String... data) {
        this.weather = new WeatherDustData();
        weather.dongname = data[0];
        weather.dongcode = data[1];
        weather.citycode = data[2];

        weather.weekcity = data[3];
        weather.dustcity = data[4];

        weather.fulljuso = data[5];
        weather.ID = data[6];

        Calendar calendar = Calendar.getInstance();
        // Calendar handles the month and year rollover when going back one day.
        calendar.add(Calendar.DATE, -1);

        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added.
        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DATE);
        // HOUR runs from 0 to 11, so PM adds 12: 3 PM gives 15, noon gives 12 and midnight gives
        // 0.
        int hour = calendar.get(Calendar.HOUR);
        int amPmVal = calendar.get(Calendar.AM_PM);

        if (amPmVal == Calendar.PM) {
            hour = hour + 12;
        }


        // No zero padding is used, so month 3, day 7 at 9 AM yields "3.7.9:00" after the year.
        String tm = year + "." + month + "." + day + "." + hour + ":00";
        this.url = "https://www.weather.go.kr/w/obs-climate/land/city-obs.do?auto_man=m&stn=0&type=t99&reg=100&tm=" + tm;

        L.d(url);

    }

    public WeatherDustData getParseYesterdayWeather() {

        // Uses the URL fixed at construction, so the time queried does not move however late this
        // is called.
        return new ParseCityWeather(weather, url).getCityWeather();
    }
}
