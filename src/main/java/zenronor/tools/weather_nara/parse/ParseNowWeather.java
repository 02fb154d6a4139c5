/*
 * Creates a WeatherDustData from seven location strings, then reads the current-weather page: the
 * short hourly list, the current conditions and the observation time. The object then goes to
 * ParseCityWeather with a second URL, and that call's result is returned. Failures are printed,
 * and the hand-off still runs with whatever was filled before the failure.
 */
package zenronor.tools.weather_nara.parse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.utils.L;
import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

public class ParseNowWeather {

    /**
     * Package-private so that the subclass can read it and replace it.
     */
    WeatherDustData weather;

    /**
     * Needs at least seven values in this fixed order; fewer values throw
     * ArrayIndexOutOfBoundsException from the constructor.
     */
    public ParseNowWeather(String... data) {

        weather = new WeatherDustData();
        weather.dongname = data[0];
        weather.dongcode = data[1];
        weather.citycode = data[2];
        weather.weekcity = data[3];
        weather.dustcity = data[4];
        weather.fulljuso = data[5];
        weather.ID = data[6];

        L.d(getClass()+"  weather.dongname="+weather.dongname);
        L.d(getClass()+"  weather.dongcode="+weather.dongcode);
        L.d(getClass()+"  weather.ID="+weather.ID);

    }

    public WeatherDustData getParseNowWeather() {
        try {

            Document doc = Jsoup.connect(weather.arrWeatherUrlData[1] + weather.dongcode).get();

            Elements timeWeatherDiv = doc.select("div.time_weather1");
            Elements hourTimeElements = timeWeatherDiv.select("dl dt");
            Elements hourWeatherElements = timeWeatherDiv.select("dl img");

            for (Element hourTimeElement : hourTimeElements) {

                // Keeps only the first space-separated token of each time label.
                weather.hourShortTime.add(hourTimeElement.text().split(" ")[0]);
            }

            for (Element hourWeatherElement : hourWeatherElements) {
                weather.hourShortWeather.add(hourWeatherElement.attr("alt"));
            }

                Elements cityWeatherNowWeatherDiv = doc.select("div.now_weather1");
                String[] windDirection;
                // When the block has an image with alt text, the readings sit at dd 1 to 4;
                // without one they shift down to dd 0 to 3, and the weather comes from the first
                // hourly entry, which depends on the loop above having filled that list.
                if (cityWeatherNowWeatherDiv.select("img").attr("alt").length() > 0) {

                    weather.nowTemp = cityWeatherNowWeatherDiv.select("dd").get(1).text().replace("℃", "");
                    weather.nowWeather = cityWeatherNowWeatherDiv.select("img").attr("alt");

                    // Split on spaces: the first token is the direction, and the second is the
                    // speed with everything from its first "m" dropped.
                    windDirection = cityWeatherNowWeatherDiv.select("dd").get(2).text().split(" ");

                    weather.nowHumidity = cityWeatherNowWeatherDiv.select("dd").get(3).text().replace("%","");
                    weather.nowRain = cityWeatherNowWeatherDiv.select("dd").get(4).text();
                } else {
                    weather.nowTemp = cityWeatherNowWeatherDiv.select("dd").get(0).text().replace("℃", "");
                    weather.nowWeather = weather.hourShortWeather.get(0);

                    windDirection = cityWeatherNowWeatherDiv.select("dd").get(1).text().split(" ");

                    weather.nowHumidity = cityWeatherNowWeatherDiv.select("dd").get(2).text().replace("%","");

                    weather.nowRain= cityWeatherNowWeatherDiv.select("dd").get(3).text();
                }

                weather.nowWindDirection = windDirection[0];
                // A "-" direction is stored as "정온" (calm).
                if (windDirection[0].equals("-")) {
                    weather.nowWindDirection = "정온";
                }
                weather.nowWindSpeed = windDirection[1].split("m")[0];

                // Same one-decimal km/h rounding: 2.3 gives 82.8 + 0.5 = 83.3, truncated to 83,
                // giving 8.3.
                weather.nowWindSpeedKmh = ((int)(Double.parseDouble(weather.nowWindSpeed) * 36 + 0.5) / 10.0) + "";

                Elements cityWeatherDateDiv = doc.select("div.timeseries_subn3");
                String nowDate = cityWeatherDateDiv.select("span").text();

                // The text after "요일 " becomes nowTime; without that marker, index 1 throws and
                // the error is caught.
                String[] splitNowDate = nowDate.split("요일 ");
                weather.nowTime = splitNowDate[1];


            } catch (final Throwable e) {
                e.printStackTrace();
            }

        // Runs even after the try block failed.
        return new ParseCityWeather(weather, weather.arrWeatherUrlData[0]).getCityWeather();
    }

}
