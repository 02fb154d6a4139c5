package zenronor.tools.weather_nara.parse;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.weatherdata.WeatherDustData;

/**
 * Adds the city observation table (one row per city, named as in CityData) to the given data and
 * returns the same object.
 */
public class ParseCityWeather {
    // Columns of the table: 지점, 현재일기, 시정, 운량, 중하운량, 현재기온, 이슬점온도, 체감온도 or 불쾌지수,
    // 일강수, 습도, 풍향, 풍속, 해면기압.
    private static final int REGION = 0, WEATHER = 1, TEMP = 5, COMFORT = 7, RAIN = 8, HUMIDITY = 9,
            WIND_DIRECTION = 10, WIND_SPEED = 11;

    private final WeatherDustData weather;
    private final String url;

    public ParseCityWeather(WeatherDustData weather, String url) {
        this.weather = weather;
        this.url = url;
    }

    /** On a failed page the lists keep the rows read before the failure. */
    public WeatherDustData getCityWeather() {
        try {
            Document doc = Jsoup.connect(url).get();

            weather.cityTime = doc.select("p.tm").text();
            // In summer the table gives the discomfort index where it gives the wind chill in winter.
            weather.isComfortIndex = doc.select("#weather_table thead th").get(COMFORT).text().contains("불쾌지수");

            Elements rows = doc.select("#weather_table tbody tr");
            for (Element row : rows) {
                Elements td = row.select("td");
                String windSpeed = td.get(WIND_SPEED).text();

                weather.cityRegion.add(td.get(REGION).text());
                weather.cityWeather.add(td.get(WEATHER).text());
                weather.cityTemp.add(td.get(TEMP).text());
                weather.cityComfortIndex.add(td.get(COMFORT).text());
                weather.cityRain.add(td.get(RAIN).text());
                weather.cityHumidity.add(td.get(HUMIDITY).text());
                weather.cityWindDirection.add(td.get(WIND_DIRECTION).text());
                weather.cityWindSpeed.add(windSpeed);
                // m/s to km/h, one decimal: 2.7 gives 9.7. A missing speed stays as it is.
                weather.cityWindSpeedKmh.add(windSpeed.matches("[0-9.]+")
                        ? ((int) (Double.parseDouble(windSpeed) * 36 + 0.5) / 10.0) + "" : windSpeed);
            }
            weather.cityWeatherSize = weather.cityRegion.size();
        } catch (final Throwable e) {
            e.printStackTrace();
        }
        return weather;
    }
}
